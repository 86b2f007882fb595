package net.minecraft;

// Stand-in for Minecraft's EnchantmentLevelEntry (class_1889).
public class class_1889 {
    public final class_1887 enchantment;
    public final int level;

    /**
     * Unlike the game, carries no selection weight.
     */
    public class_1889(class_1887 enchantment, int level) {
        this.enchantment = enchantment;
        this.level = level;
    }

    @Override
    public String toString() {
        return enchantment + " " + level;
    }
}
