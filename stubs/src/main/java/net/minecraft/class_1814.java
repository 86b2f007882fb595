package net.minecraft;

// Stand-in for Minecraft's Rarity (class_1814).
public enum class_1814 {
    field_8906("white"),  // COMMON
    field_8907("yellow"),  // UNCOMMON
    field_8903("aqua"),  // RARE
    field_8904("light_purple");  // EPIC

    // The name color of items of this rarity.
    public final String color;

    class_1814(String color) {
        this.color = color;
    }
}
