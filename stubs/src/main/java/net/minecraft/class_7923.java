/*
 * Only seven registries exist here, far fewer than Minecraft has.
 */
package net.minecraft;

// Stand-in for Minecraft's Registries (class_7923).
public class class_7923 {
    public static final class_2378<class_3414> field_41172 = new class_2378<>();  // SOUND_EVENT
    public static final class_2378<class_1291> field_41174 = new class_2378<>();  // STATUS_EFFECT
    public static final class_7922<class_2248> field_41175 = new class_7922<>();  // BLOCK
    public static final class_2378<class_1887> field_41176 = new class_2378<>();  // ENCHANTMENT
    public static final class_7922<class_1299<?>> field_41177 = new class_7922<>();  // ENTITY_TYPE
    public static final class_7922<class_1792> field_41178 = new class_7922<>();  // ITEM
    public static final class_7922<class_1842> field_41179 = new class_7922<>();  // POTION
}
