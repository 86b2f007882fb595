package net.minecraft;

// Stand-in for Minecraft's Formatting (class_124).
public enum class_124 {
    /**
     * With only these values, ordinals differ from Minecraft's Formatting.
     */
    field_1060,  // GREEN
    field_1061,  // RED
    field_1065,  // GOLD
    field_1067,  // BOLD
    field_1068,  // WHITE
    field_1075,  // AQUA
    field_1076,  // LIGHT_PURPLE
    field_1078,  // BLUE
    field_1080;  // GRAY
}
