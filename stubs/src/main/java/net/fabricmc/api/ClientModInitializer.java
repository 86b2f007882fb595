package net.fabricmc.api;

// Stand-in for Fabric loader's ClientModInitializer (the "client" entrypoint).
public interface ClientModInitializer {
    void onInitializeClient();
}
