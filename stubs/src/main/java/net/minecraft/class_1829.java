package net.minecraft;

// Stand-in for Minecraft's SwordItem (class_1829).
public class class_1829 extends class_1792 {
    private final float attackDamage;

    /**
     * Takes the summed damage, with no tool material.
     */
    public class_1829(float attackDamage, class_1792.class_1793 settings) {
        super(settings);
        this.attackDamage = attackDamage;
    }

    @Override
    public float getAttackDamage() {
        return attackDamage;
    }
}
