package net.minecraft;

import net.minecraft.class_1887.Target;

// Stand-in for Minecraft's Enchantments (class_1893).
public class class_1893 {
    public static final class_1887 field_9111 = register("protection", 4, Target.ARMOR, "protection", 1);  // PROTECTION
    public static final class_1887 FIRE_PROTECTION = register("fire_protection", 4, Target.ARMOR, "protection", 2);
    public static final class_1887 FEATHER_FALLING = register("feather_falling", 4, Target.ARMOR_FEET, null, 2);
    public static final class_1887 BLAST_PROTECTION = register("blast_protection", 4, Target.ARMOR, "protection", 4);
    public static final class_1887 PROJECTILE_PROTECTION = register("projectile_protection", 4, Target.ARMOR, "protection", 2);
    public static final class_1887 RESPIRATION = register("respiration", 3, Target.ARMOR_HEAD, null, 4);
    public static final class_1887 AQUA_AFFINITY = register("aqua_affinity", 1, Target.ARMOR_HEAD, null, 4);
    public static final class_1887 THORNS = register("thorns", 3, Target.ARMOR, null, 8);
    public static final class_1887 field_9118 = register("sharpness", 5, Target.WEAPON_OR_AXE, "damage", 1);  // SHARPNESS
    public static final class_1887 SMITE = register("smite", 5, Target.WEAPON_OR_AXE, "damage", 2);
    public static final class_1887 BANE_OF_ARTHROPODS = register("bane_of_arthropods", 5, Target.WEAPON_OR_AXE, "damage", 2);
    public static final class_1887 KNOCKBACK = register("knockback", 2, Target.WEAPON, null, 2);
    public static final class_1887 FIRE_ASPECT = register("fire_aspect", 2, Target.WEAPON, null, 4);
    public static final class_1887 LOOTING = register("looting", 3, Target.WEAPON, null, 4);
    public static final class_1887 SWEEPING = register("sweeping", 3, Target.WEAPON, null, 4);
    public static final class_1887 field_9131 = register("efficiency", 5, Target.DIGGER, null, 1);  // EFFICIENCY
    public static final class_1887 SILK_TOUCH = register("silk_touch", 1, Target.DIGGER, "drops", 8);
    public static final class_1887 FORTUNE = register("fortune", 3, Target.DIGGER, "drops", 4);
    public static final class_1887 field_9119 = register("unbreaking", 3, Target.BREAKABLE, null, 2);  // UNBREAKING
    public static final class_1887 field_9103 = register("power", 5, Target.BOW, null, 1);  // POWER
    public static final class_1887 PUNCH = register("punch", 2, Target.BOW, null, 4);
    public static final class_1887 FLAME = register("flame", 1, Target.BOW, null, 4);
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
