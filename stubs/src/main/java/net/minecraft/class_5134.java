/*
 * Attribute constants built from a name and default value, never registered.
 */
package net.minecraft;

// Stand-in for Minecraft's EntityAttributes (class_5134).
public class class_5134 {
    public static final class_1320 field_23724 = new class_1320("generic.armor", 0);  // GENERIC_ARMOR
    public static final class_1320 field_23721 = new class_1320("generic.attack_damage", 2);  // GENERIC_ATTACK_DAMAGE
    public static final class_1320 field_23717 = new class_1320("generic.follow_range", 32);  // GENERIC_FOLLOW_RANGE
    public static final class_1320 field_23718 = new class_1320("generic.knockback_resistance", 0);  // GENERIC_KNOCKBACK_RESISTANCE
    public static final class_1320 field_23716 = new class_1320("generic.max_health", 20);  // GENERIC_MAX_HEALTH
    public static final class_1320 field_23719 = new class_1320("generic.movement_speed", 0.7);  // GENERIC_MOVEMENT_SPEED
}
