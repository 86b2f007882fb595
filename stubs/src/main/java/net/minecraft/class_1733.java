package net.minecraft;

// Stand-in for Minecraft's ShulkerBoxScreenHandler (class_1733): 27 slots that take no shulker box, then the player's.
public class class_1733 extends class_1703 {
    private final class_1263 inventory;

    public class_1733(int syncId, class_1661 playerInventory, class_1263 inventory) {
        super(syncId);
        this.inventory = inventory;
        inventory.onOpen(playerInventory.player);
        for (int i = 0; i < 27; i++) {
            addSlot(new class_1735(inventory, i, 8 + (i % 9) * 18, 18 + (i / 9) * 18) {
                @Override
                public boolean canInsert(class_1799 stack) {
                    return !(stack.method_7909() instanceof class_1747 item && item.method_7711() instanceof class_2480);
                }
            });
        }
        addPlayerSlots(playerInventory);
    }

    @Override
    public boolean method_7597(class_1657 player) {  // canUse
        return inventory.method_5443(player);
    }

    @Override
    public void method_7595(class_1657 player) {  // onClosed
        super.method_7595(player);
        inventory.method_5432(player);
    }
}
