package net.minecraft;

// Stand-in for Minecraft's PersistentProjectileEntity (class_1665): an arrow hurts the living thing it
// hits by damage x speed (rounded up) and is gone; in a block it stays stuck for a minute.
public abstract class class_1665 extends class_1676 {
    private double damage = 2.0;
    private class_2338 stuckIn;
    private int inGroundTicks;

    protected class_1665(class_1299<? extends class_1665> type, class_1937 world) {
        super(type, world);
    }

    public void method_7438(double damage) {  // setDamage
        this.damage = damage;
    }

    public double getDamage() {
        return damage;
    }

    @Override
    protected float getGravity() {
        return 0.05F;
    }

    // tick: a stuck arrow waits (and falls again if its block is gone); otherwise it flies.
    @Override
    public void tick() {
        if (stuckIn != null && world.method_8320(stuckIn).method_26215()) stuckIn = null;
        if (stuckIn == null) {
            super.tick();
            return;
        }
        age++;
        if (++inGroundTicks >= 1200) method_31472();
    }

    @Override
    protected void onEntityHit(class_3966 hit) {
        if (!(hit.getEntity() instanceof class_1309 target)) return;
        // No critical bonus here; the game adds random damage to a critical arrow.
        int amount = (int) Math.ceil(Math.min(Math.sqrt(velocity.method_1027()) * damage, Integer.MAX_VALUE));
        class_1297 owner = method_24921();
        target.method_5643(method_48923().arrow(this, owner == null ? this : owner), amount);
        method_31472();
    }

    @Override
    protected void onBlockHit(class_3965 hit) {
        stuckIn = hit.method_17777();
        inGroundTicks = 0;
        velocity = class_243.ZERO;
    }

    @Override
    public String describe() {
        return super.describe() + " damage=" + damage + (stuckIn != null ? " in ground" : "");
    }
}
