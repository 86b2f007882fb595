package net.minecraft;

// Stand-in for Minecraft's RegistryEntry (class_6880).
public interface class_6880<T> {
    T comp_349();  // value

    // RegistryEntry$Reference
    record class_6883<T>(T comp_349) implements class_6880<T> {
    }
}
