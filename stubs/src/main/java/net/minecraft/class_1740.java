package net.minecraft;

// Stand-in for Minecraft's ArmorMaterials (class_1740).
public enum class_1740 implements class_1741 {
    // protection per piece: boots, leggings, chestplate, helmet
    field_7897("leather", 5, new int[] {1, 2, 3, 1}, 0F, 0F),  // LEATHER
    field_7887("chainmail", 15, new int[] {1, 4, 5, 2}, 0F, 0F),  // CHAIN
    field_7892("iron", 15, new int[] {2, 5, 6, 2}, 0F, 0F),  // IRON
    field_7895("gold", 7, new int[] {1, 3, 5, 2}, 0F, 0F),  // GOLD
    field_7889("diamond", 33, new int[] {3, 6, 8, 3}, 2F, 0F),  // DIAMOND
    field_7890("turtle", 25, new int[] {2, 5, 6, 2}, 0F, 0F),  // TURTLE
    field_21977("netherite", 37, new int[] {3, 6, 8, 3}, 3F, 0.1F);  // NETHERITE

    private static final int[] BASE_DURABILITY = {13, 15, 16, 11};

    /**
     * Keeps no enchantability, equip sound or repair ingredient, which each of Minecraft's armor
     * materials carries.
     */
    private final String name;
    private final int durabilityMultiplier;
    private final int[] protection;
    private final float toughness;
    private final float knockbackResistance;

    class_1740(String name, int durabilityMultiplier, int[] protection, float toughness, float knockbackResistance) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.protection = protection;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
    }

    @Override
    public String getName() { return name; }

    @Override
    public int getDurability(class_1304 slot) {
        return slot.isArmorSlot() ? BASE_DURABILITY[slot.getEntitySlotId()] * durabilityMultiplier : 0;
    }

    @Override
    public int getProtection(class_1304 slot) {
        return slot.isArmorSlot() ? protection[slot.getEntitySlotId()] : 0;
    }

    @Override
    public float getToughness() { return toughness; }

    @Override
    public float getKnockbackResistance() { return knockbackResistance; }
}
