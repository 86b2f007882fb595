/*
 * A food component keeping hunger, saturation, meat and always-edible, without Minecraft's snack
 * flag and status effects.
 */
package net.minecraft;

// Stand-in for Minecraft's FoodComponent (class_4174).
public class class_4174 {
    private final int hunger;
    private final float saturationModifier;
    private final boolean meat;
    private final boolean alwaysEdible;

    private class_4174(int hunger, float saturationModifier, boolean meat, boolean alwaysEdible) {
        this.hunger = hunger;
        this.saturationModifier = saturationModifier;
        this.meat = meat;
        this.alwaysEdible = alwaysEdible;
    }

    public int getHunger() { return hunger; }

    public float getSaturationModifier() { return saturationModifier; }

    public boolean isAlwaysEdible() { return alwaysEdible; }

    // item/FoodComponent$Builder
    public static class class_4175 {
        private int hunger;
        private float saturationModifier;
        private boolean meat;
        private boolean alwaysEdible;

        public class_4174.class_4175 method_19238(int hunger) {  // hunger
            this.hunger = hunger;
            return this;
        }

        public class_4174.class_4175 method_19237(float saturationModifier) {  // saturationModifier
            this.saturationModifier = saturationModifier;
            return this;
        }

        public class_4174.class_4175 method_19236() {  // meat
            this.meat = true;
            return this;
        }

        public class_4174.class_4175 method_19240() {  // alwaysEdible
            this.alwaysEdible = true;
            return this;
        }

        public class_4174 method_19242() {  // build
            return new class_4174(hunger, saturationModifier, meat, alwaysEdible);
        }
    }
}
