package net.minecraft;

import java.util.List;

// Stand-in for Minecraft's PlayerInventory (class_1661): 0-8 hotbar, 9-35 main, 36-39 armor (feet..head), 40 off hand.
public class class_1661 implements class_1263 {
    public static final int MAIN_SIZE = 36, ARMOR_START = 36, OFF_HAND_SLOT = 40;

    public final class_1657 player;
    public final class_2371<class_1799> main = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> armor = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> offHand = class_2371.method_10213(1, class_1799.field_8037);
    public int field_7545;  // selectedSlot
    private int changeCount;

    public class_1661(class_1657 player) {
        this.player = player;
    }

    private List<class_1799> listOf(int slot) {
        return slot < ARMOR_START ? main : slot < OFF_HAND_SLOT ? armor : offHand;
    }

    private int indexOf(int slot) {
        return slot < ARMOR_START ? slot : slot < OFF_HAND_SLOT ? slot - ARMOR_START : 0;
    }

    @Override
    public int method_5439() {  // size
        return 41;
    }

    @Override
    public class_1799 method_5438(int slot) {  // getStack
        return slot >= 0 && slot < 41 ? listOf(slot).get(indexOf(slot)) : class_1799.field_8037;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {  // setStack
        if (slot >= 0 && slot < 41) listOf(slot).set(indexOf(slot), stack);
    }

    @Override
    public void method_5431() {  // markDirty
        changeCount++;
    }

    public class_1799 getMainHandStack() {
        return main.get(field_7545);
    }

    // index: 0 feet, 1 legs, 2 chest, 3 head
    public class_1799 getArmorStack(int index) {
        return armor.get(index);
    }

    public void setArmorStack(int index, class_1799 stack) {
        armor.set(index, stack);
    }

    public int getEmptySlot() {
        for (int i = 0; i < main.size(); i++) if (main.get(i).method_7960()) return i;
        return -1;
    }

    // Merges into stacks of the same item (main hand, off hand, then the main slots), then fills
    // empty main slots. The given stack keeps what did not fit; true when all of it went in.
    public boolean method_7394(class_1799 stack) {  // insertStack
        if (stack.method_7960()) return false;
        int before = stack.getCount();
        if (stack.isStackable()) {
            mergeInto(getMainHandStack(), stack);
            mergeInto(offHand.get(0), stack);
            for (int i = 0; i < main.size() && !stack.method_7960(); i++) mergeInto(main.get(i), stack);
        }
        while (!stack.method_7960()) {
            int empty = getEmptySlot();
            if (empty < 0) break;
            main.set(empty, stack.split(stack.getMaxCount()));
        }
        if (stack.getCount() != before) method_5431();
        return stack.method_7960();
    }

    private void mergeInto(class_1799 target, class_1799 stack) {
        if (target.method_7960() || stack.method_7960() || !class_1799.canCombine(target, stack)) return;
        int moved = Math.min(stack.getCount(), Math.min(target.getMaxCount(), getMaxCountPerStack()) - target.getCount());
        if (moved > 0) {
            target.increment(moved);
            stack.method_7934(moved);
        }
    }

    // Saved as a list of {Slot, id, Count, tag}; armor slots are 100-103, the off hand 150.
    public class_2499 writeNbt(class_2499 list) {
        for (int i = 0; i < 41; i++) {
            class_1799 stack = method_5438(i);
            if (stack.method_7960()) continue;
            class_2487 entry = new class_2487();
            // The slot is written as an int here, while Minecraft stores it as a byte and reads it
            // back masked with 255.
            entry.method_10569("Slot", i < ARMOR_START ? i : i < OFF_HAND_SLOT ? 100 + i - ARMOR_START : 150);
            list.add(stack.writeNbt(entry));
        }
        return list;
    }

    public void readNbt(class_2499 list) {
        method_5448();
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.getCompound(i);
            int slot = entry.method_10550("Slot");
            class_1799 stack = class_1799.fromNbt(entry);
            if (slot >= 0 && slot < MAIN_SIZE) main.set(slot, stack);
            else if (slot >= 100 && slot < 104) armor.set(slot - 100, stack);
            else if (slot == 150) offHand.set(0, stack);
        }
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 41; i++) {
            class_1799 stack = method_5438(i);
            if (!stack.method_7960()) out.append(out.length() > 0 ? ", " : "").append(i).append(": ").append(stack);
        }
        return "[" + out + "]";
    }
}
