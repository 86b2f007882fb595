package net.minecraft;

// Stand-in for Minecraft's LightningEntity (class_1538): thunders on its first tick, is gone on its third;
// a real (not cosmetic) bolt sets living things within 3 blocks on fire and hurts them.
public class class_1538 extends class_1297 {
    private static final class_3414 THUNDER = class_3414.method_47908(new class_2960("entity.lightning_bolt.thunder"));
    private boolean cosmetic;

    public class_1538(class_1299<? extends class_1538> type, class_1937 world) {
        super(type, world);
    }

    public void method_29498(boolean cosmetic) {  // setCosmetic
        this.cosmetic = cosmetic;
    }

    public boolean isCosmetic() {
        return cosmetic;
    }

    @Override
    public void tick() {
        age++;
        if (age == 1) {
            world.method_43128(null, x, y, z, THUNDER, method_5634(), 10000.0F, 0.8F);
            // No fire blocks are placed here, unlike the game's bolt.
            if (!cosmetic) strike();
        }
        if (age >= 3) method_31472();
    }

    private void strike() {
        class_238 area = new class_238(x - 3, y - 3, z - 3, x + 3, y + 9, z + 3);
        for (class_1309 living : world.method_8390(class_1309.class, area, class_1309::method_5805)) {
            living.method_5639(8);
            living.method_5643(new class_1282("lightningBolt", this, null), 5.0F);
        }
    }

    @Override
    public String describe() {
        return super.describe() + (cosmetic ? " cosmetic" : "");
    }
}
