package net.minecraft;

import java.util.UUID;

// Stand-in for Minecraft's TameableEntity (class_1321): an owner, kept by UUID, and the tamed flag.
public class class_1321 extends class_1308 {
    /**
     * Owner and tamed flag are not read from NBT here, unlike the game.
     */
    private UUID ownerUuid;
    private boolean tamed;

    public class_1321(class_1299<? extends class_1321> type, class_1937 world) {
        super(type, world);
    }

    // setOwner: the player becomes the owner, and the animal is tamed.
    public void method_6170(class_1657 player) {  // setOwner
        method_6173(true);
        ownerUuid = player.method_5667();
    }

    public void method_6173(boolean tamed) {  // setTamed
        this.tamed = tamed;
    }

    public boolean isTamed() {
        return tamed;
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    // getOwner: the owner when it is a player in this world.
    public class_1309 getOwner() {
        return ownerUuid == null || world == null ? null : world.method_18470(ownerUuid);
    }

    // Turns on an attacker unless it is the owner.
    @Override
    protected void onAttacked(class_1309 attacker) {
        if (attacker != this && !attacker.method_5667().equals(ownerUuid)) method_5980(attacker);
    }

    @Override
    public String describe() {
        String base = super.describe() + (tamed ? " tamed" : "");
        return ownerUuid == null ? base : base + " owner=" + ownerUuid.toString().substring(0, 8);
    }
}
