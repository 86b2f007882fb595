package net.minecraft;

// Stand-in for Minecraft's Potions (class_1847).
public class class_1847 {
    public static final class_1842 field_8968 = register("night_vision", new class_1842().with(class_1294.field_5925, 3600, 0));  // NIGHT_VISION
    public static final class_1842 field_8987 = register("fire_resistance", new class_1842().with(class_1294.field_5918, 3600, 0));  // FIRE_RESISTANCE
    public static final class_1842 field_9005 = register("swiftness", new class_1842().with(class_1294.field_5904, 3600, 0));  // SWIFTNESS
    public static final class_1842 field_8963 = register("healing", new class_1842().with(class_1294.field_5915, 1, 0));  // HEALING
    public static final class_1842 field_8986 = register("regeneration", new class_1842().with(class_1294.field_5924, 900, 0));  // REGENERATION
    public static final class_1842 field_8978 = register("strength", new class_1842().with(class_1294.field_5910, 3600, 0));  // STRENGTH

    // Loads this class, so that every potion is in the potion registry.
    public static void bootstrap() {
    }

    private static class_1842 register(String id, class_1842 potion) {
        return class_2378.method_10230(class_7923.field_41179, new class_2960("minecraft", id), potion);
    }
}
