package net.minecraft;

// Stand-in helper for Minecraft's AxeItem, BowItem and ShieldItem: a damageable tool of one kind.
public class ItemTool extends class_1792 {
    public enum Kind { AXE, BOW, SHIELD }

    private final Kind kind;
    private final float attackDamage;

    public ItemTool(Kind kind, float attackDamage, class_1792.class_1793 settings) {
        super(settings);
        this.kind = kind;
        this.attackDamage = attackDamage;
    }

    public Kind getKind() {
        return kind;
    }

    @Override
    public float getAttackDamage() {
        return attackDamage;
    }
}
