package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's ScreenHandler (class_1703): the slots and properties of an open screen.
public abstract class class_1703 {
    public final int syncId;
    public final List<class_1735> slots = new ArrayList<>();
    private final List<class_3915> properties = new ArrayList<>();

    protected class_1703(int syncId) {
        this.syncId = syncId;
    }

    protected class_1735 addSlot(class_1735 slot) {
        slot.id = slots.size();
        slots.add(slot);
        return slot;
    }

    protected class_3915 addProperty(class_3915 property) {
        properties.add(property);
        return property;
    }

    // The 27 main slots, then the 9 hotbar slots, as screens show them.
    protected void addPlayerSlots(class_1661 playerInventory) {
        for (int i = 9; i < 36; i++) addSlot(new class_1735(playerInventory, i, 8 + (i % 9) * 18, 84 + (i / 9 - 1) * 18));
        for (int i = 0; i < 9; i++) addSlot(new class_1735(playerInventory, i, 8 + i * 18, 142));
    }

    public int slotCount() {
        return slots.size();
    }

    public class_1735 method_7611(int index) {  // getSlot
        return slots.get(index);
    }

    public void onContentChanged(class_1263 inventory) {
    }

    public void method_7595(class_1657 player) {  // onClosed
    }

    /**
     * Every player may use the screen in this stub; in Minecraft this method is abstract.
     */
    public boolean method_7597(class_1657 player) {  // canUse
        return true;
    }
}
