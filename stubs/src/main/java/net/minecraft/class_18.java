package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

// Stand-in for Minecraft's PersistentState (class_18).
public abstract class class_18 {
    private boolean dirty;

    public abstract class_2487 method_75(class_2487 nbt);  // writeNbt

    public void method_80() {  // markDirty
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    // PersistentState$Type: how a state is made new and read back.
    public record class_8645<T extends class_18>(Supplier<T> constructor, Function<class_2487, T> deserializer, class_4284 type) {
    }
}
