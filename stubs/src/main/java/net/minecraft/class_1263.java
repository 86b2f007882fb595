package net.minecraft;

// Stand-in for Minecraft's Inventory (class_1263).
public interface class_1263 {
    int method_5439();  // size

    class_1799 method_5438(int slot);  // getStack

    void method_5447(int slot, class_1799 stack);  // setStack

    default boolean method_5442() {  // isEmpty
        for (int i = 0; i < method_5439(); i++) {
            if (!method_5438(i).method_7960()) return false;
        }
        return true;
    }

    default void method_5431() {  // markDirty
    }

    default void method_5432(class_1657 player) {  // onClose
    }

    /**
     * Any player may use any inventory here, whereas in Minecraft this method is abstract and each
     * inventory decides.
     */
    default boolean method_5443(class_1657 player) {  // canPlayerUse
        return true;
    }

    default void onOpen(class_1657 player) {
    }

    default void method_5448() {  // clear
        for (int i = 0; i < method_5439(); i++) method_5447(i, class_1799.field_8037);
    }

    default int getMaxCountPerStack() {
        return 64;
    }

    // Takes up to amount items out of a slot.
    default class_1799 removeStack(int slot, int amount) {
        class_1799 stack = method_5438(slot);
        if (stack.method_7960() || amount <= 0) return class_1799.field_8037;
        class_1799 taken = stack.split(amount);
        if (stack.method_7960()) method_5447(slot, class_1799.field_8037);
        else method_5431();
        return taken;
    }

    // Empties a slot and returns what it held.
    default class_1799 removeStack(int slot) {
        class_1799 stack = method_5438(slot);
        method_5447(slot, class_1799.field_8037);
        return stack;
    }

    default int count(class_1792 item) {
        int total = 0;
        for (int i = 0; i < method_5439(); i++) {
            class_1799 stack = method_5438(i);
            if (stack.method_31574(item)) total += stack.getCount();
        }
        return total;
    }
}
