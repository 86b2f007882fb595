package net.minecraft;

// Stand-in for Minecraft's SimpleInventory (class_1277).
public class class_1277 implements class_1263 {
    private final int size;
    public final class_2371<class_1799> stacks;

    public class_1277(int size) {
        this.size = size;
        this.stacks = class_2371.method_10213(size, class_1799.field_8037);
    }

    public class_1277(class_1799... items) {
        this(items.length);
        for (int i = 0; i < items.length; i++) stacks.set(i, items[i]);
    }

    @Override
    public int method_5439() {  // size
        return size;
    }

    @Override
    public class_1799 method_5438(int slot) {  // getStack
        return slot >= 0 && slot < size ? stacks.get(slot) : class_1799.field_8037;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {  // setStack
        stacks.set(slot, stack);
        if (!stack.method_7960() && stack.getCount() > getMaxCountPerStack()) stack.method_7939(getMaxCountPerStack());
        method_5431();
    }

    /**
     * markDirty does nothing here, whereas Minecraft's SimpleInventory tells its registered
     * listeners that the inventory changed.
     */
    @Override
    public void method_5431() {  // markDirty
    }

    @Override
    public void method_5432(class_1657 player) {  // onClose
    }

    @Override
    public void method_5448() {  // clear
        for (int i = 0; i < size; i++) stacks.set(i, class_1799.field_8037);
        method_5431();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < size; i++) {
            if (!stacks.get(i).method_7960()) out.append(out.length() > 0 ? ", " : "").append(i).append(": ").append(stacks.get(i));
        }
        return "[" + out + "]";
    }
}
