package net.minecraft;

// Stand-in for Minecraft's Slot (class_1735): one slot of an inventory shown in a screen.
public class class_1735 {
    public final class_1263 inventory;
    private final int index;
    public final int x, y;
    public int id;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.inventory = inventory;
        this.index = index;
        this.x = x;
        this.y = y;
    }

    public class_1799 method_7677() {  // getStack
        return inventory.method_5438(index);
    }

    public boolean hasStack() {
        return !method_7677().method_7960();
    }

    public void setStack(class_1799 stack) {
        inventory.method_5447(index, stack);
        markDirty();
    }

    public void markDirty() {
        inventory.method_5431();
    }

    public boolean canInsert(class_1799 stack) {
        return true;
    }

    public boolean canTakeItems(class_1657 player) {
        return true;
    }

    public void onTakeItem(class_1657 player, class_1799 stack) {
        markDirty();
    }

    // Takes up to amount items out, if the player may.
    public class_1799 takeStack(class_1657 player, int amount) {
        if (!canTakeItems(player) || !hasStack()) return class_1799.field_8037;
        class_1799 taken = inventory.removeStack(index, amount);
        onTakeItem(player, taken);
        return taken;
    }
}
