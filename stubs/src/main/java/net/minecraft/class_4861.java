/*
 * Two inputs rebuild the result on each change; unlike Minecraft's, this handler takes no screen
 * type or block context.
 */
package net.minecraft;

// Stand-in for Minecraft's ForgingScreenHandler (class_4861): inputs 0 and 1, result 2, then the player's slots.
public abstract class class_4861 extends class_1703 {
    protected final class_1657 player;
    protected final class_1277 input = new class_1277(2) {
        @Override
        public void method_5431() {
            super.method_5431();
            class_4861.this.onContentChanged(this);
        }
    };
    protected final class_1277 output = new class_1277(1);

    public class_4861(int syncId, class_1661 playerInventory) {
        super(syncId);
        this.player = playerInventory.player;
        addSlot(new class_1735(input, 0, 27, 47));
        addSlot(new class_1735(input, 1, 76, 47));
        addSlot(new class_1735(output, 0, 134, 47) {
            @Override
            public boolean canInsert(class_1799 stack) {
                return false;
            }

            @Override
            public boolean canTakeItems(class_1657 player) {
                return class_4861.this.method_24927(player, hasStack());
            }

            @Override
            public void onTakeItem(class_1657 player, class_1799 stack) {
                class_4861.this.onTakeOutput(player, stack);
            }
        });
        addPlayerSlots(playerInventory);
    }

    protected abstract boolean method_24927(class_1657 player, boolean present);  // canTakeOutput

    protected abstract void onTakeOutput(class_1657 player, class_1799 stack);

    public abstract void method_24928();  // updateResult

    @Override
    public void onContentChanged(class_1263 inventory) {
        super.onContentChanged(inventory);
        // Only input changes rebuild the result, so taking the output does not.
        if (inventory == input) method_24928();
    }

    // Takes the whole result out, as a click on the result slot does; EMPTY when it may not be taken.
    public class_1799 takeOutput(class_1657 player) {
        class_1735 slot = method_7611(2);
        return slot.takeStack(player, slot.method_7677().getCount());
    }
}
