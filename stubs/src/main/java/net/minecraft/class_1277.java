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

    // Merges the stack into matching stacks, then empty slots; returns what did not fit.
    public class_1799 addStack(class_1799 stack) {
        class_1799 rest = stack.method_7972();
        for (int pass = 0; pass < 2 && !rest.method_7960(); pass++) {
            for (int i = 0; i < size && !rest.method_7960(); i++) {
                class_1799 here = stacks.get(i);
                if (pass == 0 && !here.method_7960() && class_1799.canCombine(here, rest)) {
                    int moved = Math.min(rest.getCount(), Math.min(here.getMaxCount(), getMaxCountPerStack()) - here.getCount());
                    if (moved > 0) {
                        here.increment(moved);
                        rest.method_7934(moved);
                    }
                } else if (pass == 1 && here.method_7960()) {
                    stacks.set(i, rest.split(Math.min(rest.getMaxCount(), getMaxCountPerStack())));
                }
            }
        }
        method_5431();
        return rest.method_7960() ? class_1799.field_8037 : rest;
    }

    // "Items" list as the game saves it, for persistent inventories.
    public class_2499 toNbtList() {
        class_2487 holder = new class_2487();
        class_1262.method_5426(holder, stacks);
        return holder.method_10554("Items", 10);
    }

    public void readNbtList(class_2499 list) {
        class_2487 holder = new class_2487();
        holder.method_10566("Items", list);
        method_5448();
        class_1262.method_5429(holder, stacks);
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
