package net.minecraft;

// Stand-in for Minecraft's ArmorMaterial (class_1741).
public interface class_1741 {
    /**
     * Minecraft's interface also asks for enchantability, equip sound and repair ingredient.
     */
    String getName();

    int getDurability(class_1304 slot);

    int getProtection(class_1304 slot);

    float getToughness();

    float getKnockbackResistance();
}
