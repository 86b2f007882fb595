package net.minecraft;

// Stand-in for Minecraft's GameMode (class_1934).
public enum class_1934 {
    field_9215,  // SURVIVAL
    field_9220,  // CREATIVE
    field_9216;  // ADVENTURE

    @Override
    public String toString() {
        // The game's getName gives these lowercase names; its toString gives the constant's name.
        return switch (this) {
            case field_9215 -> "survival";
            case field_9220 -> "creative";
            case field_9216 -> "adventure";
        };
    }
}
