/*
 * Only the PlayerCreated flag is read from NBT, while the game also reads the golem's anger data.
 */
package net.minecraft;

// Stand-in for Minecraft's IronGolemEntity (class_1439): a player-built golem never turns on players.
public class class_1439 extends class_1308 {
    private boolean playerCreated;

    public class_1439(class_1299<? extends class_1439> type, class_1937 world) {
        super(type, world);
    }

    public void method_6499(boolean playerCreated) {  // setPlayerCreated
        this.playerCreated = playerCreated;
    }

    @Override
    protected void onAttacked(class_1309 attacker) {
        if (attacker != this && !(playerCreated && attacker instanceof class_1657)) method_5980(attacker);
    }

    @Override
    protected void readCustomDataFromNbt(class_2487 nbt) {
        if (nbt.contains("PlayerCreated")) playerCreated = nbt.method_10577("PlayerCreated");
    }

    @Override
    public String describe() {
        return super.describe() + (playerCreated ? " player-created" : "");
    }
}
