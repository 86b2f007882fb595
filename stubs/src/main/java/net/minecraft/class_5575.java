package net.minecraft;

// Stand-in for Minecraft's TypeFilter (class_5575).
public interface class_5575<B, T extends B> {
    T downcast(B object);
}
