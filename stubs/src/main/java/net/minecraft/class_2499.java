package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's NbtList (class_2499).
public class class_2499 extends java.util.AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> values = new ArrayList<>();

    @Override
    public class_2520 get(int index) {
        return values.get(index);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        return values.set(index, element);
    }

    @Override
    public void add(int index, class_2520 element) {
        values.add(index, element);
    }

    @Override
    public class_2520 remove(int index) {
        return values.remove(index);
    }

    public class_2487 getCompound(int index) {
        // A negative index throws here, while the game's list returns an empty compound for any
        // index out of range.
        return index < values.size() && values.get(index) instanceof class_2487 c ? c : new class_2487();
    }

    public String getString(int index) {
        return index < values.size() && values.get(index) instanceof class_2519 s ? s.asString() : "";
    }

    @Override
    public byte getType() {
        return 9;
    }

    @Override
    public class_2499 copy() {
        class_2499 copy = new class_2499();
        for (class_2520 value : values) copy.add(value.copy());
        return copy;
    }
}
