package net.minecraft;

import java.util.List;

// Stand-in for Minecraft's PotionEntity (class_1686): a thrown splash potion. Where it lands, the potion
// named by its stack's "Potion" tag acts on every living thing within 4 blocks, weaker with distance.
public class class_1686 extends class_3857 {
    public class_1686(class_1299<? extends class_1686> type, class_1937 world) {
        super(type, world);
    }

    public class_1686(class_1937 world, class_1309 owner) {
        super(class_1299.POTION, owner, world);
    }

    @Override
    protected class_1792 method_16942() {  // getDefaultItem
        return class_1802.field_8574;
    }

    @Override
    protected void method_7488(class_239 hit) {  // onCollision
        super.method_7488(hit);
        if (world.field_9236) return;
        class_1842 potion = potionOf(getStack());
        if (potion != null) splash(potion.getEffects(), hit instanceof class_3966 entityHit ? entityHit.getEntity() : null);
        world.method_43128(null, x, y, z, class_3417.field_14839, method_5634(), 1.0F, world.method_8409().method_43057() * 0.1F + 0.9F);
        method_31472();
    }

    public static class_1842 potionOf(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        if (nbt == null || !nbt.contains("Potion")) return null;
        class_1847.bootstrap();
        return class_7923.field_41179.method_10223(new class_2960(nbt.getString("Potion")));
    }

    // Proximity is 1 - distance/4 (1 for the entity hit directly): instant effects act with it,
    // lasting ones get their duration scaled by it and are dropped under one second.
    private void splash(List<class_1293> effects, class_1297 hitEntity) {
        // A water potion does nothing here; the game's puts out burning entities and hurts
        // water-sensitive mobs.
        if (effects.isEmpty()) return;
        for (class_1309 living : world.method_8390(class_1309.class, method_5829().method_1009(4.0, 2.0, 4.0), class_1309::method_5805)) {
            double distanceSq = method_5858(living);
            if (distanceSq >= 16.0) continue;
            double proximity = living == hitEntity ? 1.0 : 1.0 - Math.sqrt(distanceSq) / 4.0;
            for (class_1293 effect : effects) {
                class_1291 type = effect.method_5579();
                if (type.isInstant()) {
                    type.applyInstant(living, effect.method_5578(), proximity);
                    continue;
                }
                int duration = (int) (proximity * effect.method_5584() + 0.5);
                if (duration > 20) {
                    living.method_6092(new class_1293(type, duration, effect.method_5578(), effect.isAmbient(), effect.shouldShowParticles()));
                }
            }
        }
    }
}
