package net.minecraft;

// Stand-in for Minecraft's GenericContainerScreenHandler (class_1707): rows of 9 slots, then the player's.
public class class_1707 extends class_1703 {
    private final class_1263 inventory;
    private final int rows;

    public class_1707(int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        super(syncId);
        this.inventory = inventory;
        this.rows = rows;
        inventory.onOpen(playerInventory.player);
        for (int i = 0; i < rows * 9; i++) addSlot(new class_1735(inventory, i, 8 + (i % 9) * 18, 18 + (i / 9) * 18));
        addPlayerSlots(playerInventory);
    }

    public static class_1707 method_19245(int syncId, class_1661 playerInventory, class_1263 inventory) {  // createGeneric9x3
        return new class_1707(syncId, playerInventory, inventory, 3);
    }

    public class_1263 getInventory() {
        return inventory;
    }

    @Override
    public void method_7595(class_1657 player) {  // onClosed
        super.method_7595(player);
        inventory.method_5432(player);
    }
}
