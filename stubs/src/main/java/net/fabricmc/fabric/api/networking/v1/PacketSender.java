package net.fabricmc.fabric.api.networking.v1;

// Stand-in for Fabric API's PacketSender; the host has no network, so it carries nothing.
public interface PacketSender {
}
