package net.minecraft;

// Stand-in for Minecraft's MobEntity (class_1308): a target, persistence and AI switch; no real AI runs.
public class class_1308 extends class_1309 {
    private class_1309 target;
    private boolean aiDisabled;
    private boolean persistent;

    public class_1308(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public void method_5971() {  // setPersistent
        persistent = true;
    }

    public void method_5977(boolean aiDisabled) {  // setAiDisabled
        this.aiDisabled = aiDisabled;
    }

    public void method_5980(class_1309 target) {  // setTarget
        this.target = target;
    }

    public class_1309 getTarget() {
        return target;
    }

    // tryAttack: the mob's hit on its target, with its attack damage.
    public boolean tryAttack(class_1297 target) {
        // Only damage; the game's tryAttack also applies knockback and enchantment effects.
        return target.method_5643(method_48923().method_48812(this), (float) getAttributeValue(class_5134.field_23721));
    }

    @Override
    public void tick() {
        super.tick();
        if (target != null && !target.method_5805()) target = null;
    }

    @Override
    public String describe() {
        String base = super.describe();
        return target == null ? base : base + " target=" + target.method_5845().substring(0, 8);
    }
}
