package net.minecraft;

// Stand-in for Minecraft's Packet (class_2596).
public interface class_2596 {
}
