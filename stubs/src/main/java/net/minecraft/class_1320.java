/*
 * Unlike the game's ranged attributes, no value here is ever clamped.
 */
package net.minecraft;

// Stand-in for Minecraft's EntityAttribute (class_1320).
public class class_1320 {
    private final String id;
    private final double defaultValue;

    public class_1320(String id, double defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
