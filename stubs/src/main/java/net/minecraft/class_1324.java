/*
 * Each set runs the change callback even when the value is unchanged, unlike the game, which skips
 * equal values.
 */
package net.minecraft;

// Stand-in for Minecraft's EntityAttributeInstance (class_1324): a base value, no modifiers.
public class class_1324 {
    private final class_1320 attribute;
    private final Runnable onChange;
    private double baseValue;

    public class_1324(class_1320 attribute, double baseValue, Runnable onChange) {
        this.attribute = attribute;
        this.baseValue = baseValue;
        this.onChange = onChange;
    }

    public void method_6192(double value) {  // setBaseValue
        baseValue = value;
        onChange.run();
    }

    public double getValue() {
        return baseValue;
    }
}
