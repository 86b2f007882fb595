package net.minecraft;

// Stand-in for Minecraft's RegistryKey (class_5321).
public record class_5321<T>(class_2960 id) {
    @Override
    public String toString() {
        // Gives just the id, unlike Minecraft, whose toString also names the registry.
        return id.toString();
    }
}
