package net.minecraft;

// Stand-in for Minecraft's Inventories (class_1262).
public class class_1262 {
    // Writes the non-empty stacks as an "Items" list of {Slot, id, Count, tag}.
    public static class_2487 method_5426(class_2487 nbt, class_2371<class_1799> stacks) {  // writeNbt
        class_2499 list = new class_2499();
        for (int i = 0; i < stacks.size(); i++) {
            class_1799 stack = stacks.get(i);
            if (stack.method_7960()) continue;
            class_2487 entry = new class_2487();
            entry.method_10569("Slot", i);
            list.add(stack.writeNbt(entry));
        }
        nbt.method_10566("Items", list);
        return nbt;
    }

    public static void method_5429(class_2487 nbt, class_2371<class_1799> stacks) {  // readNbt
        class_2499 list = nbt.method_10554("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.getCompound(i);
            int slot = entry.method_10550("Slot") & 255;
            if (slot < stacks.size()) stacks.set(slot, class_1799.fromNbt(entry));
        }
    }
}
