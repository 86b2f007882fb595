/*
 * Registers only the items listed here, a small part of the game's item list, each under the
 * minecraft namespace and named in English from its id.
 */
package net.minecraft;

// Stand-in for Minecraft's Items (class_1802).
public class class_1802 {
    public static final class_1792 AIR = register("air", new class_1792(s()));
    public static final class_1792 field_8620 = register("iron_ingot", new class_1792(s()));  // IRON_INGOT
    public static final class_1792 field_8695 = register("gold_ingot", new class_1792(s()));  // GOLD_INGOT
    public static final class_1792 field_8713 = register("coal", new class_1792(s()));  // COAL
    public static final class_1792 DIAMOND = register("diamond", new class_1792(s()));
    public static final class_1792 field_8687 = register("emerald", new class_1792(s()));  // EMERALD
    public static final class_1792 field_8276 = register("string", new class_1792(s()));  // STRING
    public static final class_1792 field_8107 = register("arrow", new class_1792(s()));  // ARROW
    public static final class_1792 field_8236 = register("spectral_arrow", new class_1792(s()));  // SPECTRAL_ARROW
    public static final class_1792 field_8251 = register("compass", new class_1792(s()));  // COMPASS
    public static final class_1792 field_8895 = register("map", new class_1792(s()));  // MAP
    public static final class_1792 field_8175 = register("saddle", new class_1792(s().maxCount(1)));  // SADDLE
    public static final class_1792 field_8634 = register("ender_pearl", new class_1792(s().maxCount(16)));  // ENDER_PEARL
    public static final class_1792 field_8574 = register("potion", new class_1792(s().maxCount(1)));  // POTION
    public static final class_1792 field_8598 = register("enchanted_book", new class_1772(s().maxCount(1).rarity(class_1814.field_8907)));  // ENCHANTED_BOOK
    /**
     * These food settings grant no status effects, while the game's golden apple also gives
     * regeneration and absorption when eaten.
     */
    public static final class_1792 field_8463 = register("golden_apple", new class_1792(s().rarity(class_1814.field_8903)
            .food(new class_4174.class_4175().method_19238(4).method_19237(1.2F).method_19240().method_19242())));  // GOLDEN_APPLE
    public static final class_1792 field_8545 = register("shulker_box", new class_1747(class_2246.field_10603, s().maxCount(1)));  // SHULKER_BOX
    public static final class_1792 field_8810 = register("torch", new class_1747(class_2246.field_10336, s()));  // TORCH
    public static final class_1792 STONE = register("stone", new class_1747(class_2246.field_10340, s()));  // for the host's actions

    public static final class_1792 field_8528 = register("stone_sword", sword(4, 131, s()));  // STONE_SWORD
    public static final class_1792 field_8845 = register("golden_sword", sword(3, 32, s()));  // GOLDEN_SWORD
    public static final class_1792 field_8371 = register("iron_sword", sword(5, 250, s()));  // IRON_SWORD
    public static final class_1792 field_8802 = register("diamond_sword", sword(6, 1561, s()));  // DIAMOND_SWORD
    public static final class_1792 field_22022 = register("netherite_sword", sword(7, 2031, s().fireproof()));  // NETHERITE_SWORD
    /**
     * Axes here, like the bow and shield below, are ItemTool objects tagged with a kind rather
     * than the game's AxeItem, BowItem and ShieldItem classes.
     */
    public static final class_1792 field_8062 = register("stone_axe", axe(8, 131, s()));  // STONE_AXE
    public static final class_1792 field_8825 = register("golden_axe", axe(6, 32, s()));  // GOLDEN_AXE
    public static final class_1792 field_8475 = register("iron_axe", axe(8, 250, s()));  // IRON_AXE
    public static final class_1792 field_8556 = register("diamond_axe", axe(8, 1561, s()));  // DIAMOND_AXE
    public static final class_1792 field_22025 = register("netherite_axe", axe(9, 2031, s().fireproof()));  // NETHERITE_AXE
    public static final class_1792 field_8102 = register("bow", new ItemTool(ItemTool.Kind.BOW, 0, s().maxDamage(384)));  // BOW
    public static final class_1792 field_8255 = register("shield", new ItemTool(ItemTool.Kind.SHIELD, 0, s().maxDamage(336)));  // SHIELD

    public static final class_1792 field_8090 = register("turtle_helmet", armor(class_1740.field_7890, class_1304.field_6169, s()));  // TURTLE_HELMET
    public static final class_1792 field_8267 = register("leather_helmet", armor(class_1740.field_7897, class_1304.field_6169, s()));  // LEATHER_HELMET
    public static final class_1792 field_8577 = register("leather_chestplate", armor(class_1740.field_7897, class_1304.field_6174, s()));  // LEATHER_CHESTPLATE
    public static final class_1792 field_8570 = register("leather_leggings", armor(class_1740.field_7897, class_1304.field_6172, s()));  // LEATHER_LEGGINGS
    public static final class_1792 field_8370 = register("leather_boots", armor(class_1740.field_7897, class_1304.field_6166, s()));  // LEATHER_BOOTS
    public static final class_1792 field_8283 = register("chainmail_helmet", armor(class_1740.field_7887, class_1304.field_6169, s()));  // CHAINMAIL_HELMET
    public static final class_1792 field_8873 = register("chainmail_chestplate", armor(class_1740.field_7887, class_1304.field_6174, s()));  // CHAINMAIL_CHESTPLATE
    public static final class_1792 field_8218 = register("chainmail_leggings", armor(class_1740.field_7887, class_1304.field_6172, s()));  // CHAINMAIL_LEGGINGS
    public static final class_1792 field_8313 = register("chainmail_boots", armor(class_1740.field_7887, class_1304.field_6166, s()));  // CHAINMAIL_BOOTS
    public static final class_1792 field_8743 = register("iron_helmet", armor(class_1740.field_7892, class_1304.field_6169, s()));  // IRON_HELMET
    public static final class_1792 field_8523 = register("iron_chestplate", armor(class_1740.field_7892, class_1304.field_6174, s()));  // IRON_CHESTPLATE
    public static final class_1792 field_8396 = register("iron_leggings", armor(class_1740.field_7892, class_1304.field_6172, s()));  // IRON_LEGGINGS
    public static final class_1792 field_8660 = register("iron_boots", armor(class_1740.field_7892, class_1304.field_6166, s()));  // IRON_BOOTS
    public static final class_1792 field_8862 = register("golden_helmet", armor(class_1740.field_7895, class_1304.field_6169, s()));  // GOLDEN_HELMET
    public static final class_1792 field_8678 = register("golden_chestplate", armor(class_1740.field_7895, class_1304.field_6174, s()));  // GOLDEN_CHESTPLATE
    public static final class_1792 field_8416 = register("golden_leggings", armor(class_1740.field_7895, class_1304.field_6172, s()));  // GOLDEN_LEGGINGS
    public static final class_1792 field_8753 = register("golden_boots", armor(class_1740.field_7895, class_1304.field_6166, s()));  // GOLDEN_BOOTS
    public static final class_1792 field_8805 = register("diamond_helmet", armor(class_1740.field_7889, class_1304.field_6169, s()));  // DIAMOND_HELMET
    public static final class_1792 field_8058 = register("diamond_chestplate", armor(class_1740.field_7889, class_1304.field_6174, s()));  // DIAMOND_CHESTPLATE
    public static final class_1792 field_8348 = register("diamond_leggings", armor(class_1740.field_7889, class_1304.field_6172, s()));  // DIAMOND_LEGGINGS
    public static final class_1792 field_8285 = register("diamond_boots", armor(class_1740.field_7889, class_1304.field_6166, s()));  // DIAMOND_BOOTS
    public static final class_1792 field_22027 = register("netherite_helmet", armor(class_1740.field_21977, class_1304.field_6169, s().fireproof()));  // NETHERITE_HELMET
    public static final class_1792 field_22028 = register("netherite_chestplate", armor(class_1740.field_21977, class_1304.field_6174, s().fireproof()));  // NETHERITE_CHESTPLATE
    public static final class_1792 field_22029 = register("netherite_leggings", armor(class_1740.field_21977, class_1304.field_6172, s().fireproof()));  // NETHERITE_LEGGINGS
    public static final class_1792 field_22030 = register("netherite_boots", armor(class_1740.field_21977, class_1304.field_6166, s().fireproof()));  // NETHERITE_BOOTS

    // Loads this class, so that every vanilla item is in the item registry.
    public static void bootstrap() {
    }

    private static class_1792.class_1793 s() {
        return new class_1792.class_1793();
    }

    /**
     * Takes one final damage figure instead of the game's tool material plus attack speed; the
     * figures passed match the game's getAttackDamage, e.g. iron sword 3 base + 2 material = 5.
     */
    private static class_1792 sword(float attackDamage, int durability, class_1792.class_1793 settings) {
        return new class_1829(attackDamage, settings.maxDamage(durability));
    }

    private static class_1792 axe(float attackDamage, int durability, class_1792.class_1793 settings) {
        return new ItemTool(ItemTool.Kind.AXE, attackDamage, settings.maxDamage(durability));
    }

    private static class_1792 armor(class_1740 material, class_1304 slot, class_1792.class_1793 settings) {
        return new class_1738(material, slot, settings);
    }

    private static class_1792 register(String id, class_1792 item) {
        class_2378.method_10230(class_7923.field_41178, new class_2960("minecraft", id), item);
        // English names for the vanilla items, as the game's language file would give them.
        StringBuilder name = new StringBuilder();
        for (String word : id.split("_")) {
            // Capitalises each underscore-separated word, so some names differ from the game's:
            // turtle_helmet gives Turtle Helmet where the game shows Turtle Shell.
            name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        class_5250.LANGUAGE.putIfAbsent(item.getTranslationKey(), name.toString());
        return item;
    }
}
