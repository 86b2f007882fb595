package net.minecraft;

import net.minecraft.class_1887.Target;

// Stand-in for Minecraft's Enchantments (class_1893).
public class class_1893 {
    /**
     * Only these seven enchantments are registered, a small part of the game's list.
     */
    public static final class_1887 field_9111 = register("protection", 4, Target.ARMOR, "protection", 1);  // PROTECTION
    public static final class_1887 field_9118 = register("sharpness", 5, Target.WEAPON_OR_AXE, "damage", 1);  // SHARPNESS
    public static final class_1887 field_9131 = register("efficiency", 5, Target.DIGGER, null, 1);  // EFFICIENCY
    public static final class_1887 field_9119 = register("unbreaking", 3, Target.BREAKABLE, null, 2);  // UNBREAKING
    public static final class_1887 field_9103 = register("power", 5, Target.BOW, null, 1);  // POWER
    public static final class_1887 field_9125 = register("infinity", 1, Target.BOW, "infinity_mending", 8);  // INFINITY
    public static final class_1887 field_9101 = register("mending", 1, Target.BREAKABLE, "infinity_mending", 4);  // MENDING

    // Loads this class, so that every enchantment is in the enchantment registry.
    public static void bootstrap() {
    }

    private static class_1887 register(String id, int maxLevel, Target target, String exclusiveGroup, int anvilCost) {
        class_1887 enchantment = class_2378.method_10230(class_7923.field_41176, new class_2960("minecraft", id),
                new class_1887(maxLevel, target, exclusiveGroup, anvilCost));
        StringBuilder name = new StringBuilder();
        for (String word : id.split("_")) {
            name.append(name.length() > 0 ? " " : "").append(word.equals("of") ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1));
        }
        class_5250.LANGUAGE.putIfAbsent(enchantment.getTranslationKey(), name.toString());
        return enchantment;
    }
}
