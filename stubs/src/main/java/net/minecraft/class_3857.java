package net.minecraft;

// Stand-in for Minecraft's ThrownItemEntity (class_3857): a thrown projectile that carries an item stack.
public abstract class class_3857 extends class_1676 {
    private class_1799 item = class_1799.field_8037;

    public class_3857(class_1299<? extends class_3857> type, class_1937 world) {
        super(type, world);
    }

    // Thrown by owner: starts just below the owner's eyes.
    public class_3857(class_1299<? extends class_3857> type, class_1309 owner, class_1937 world) {
        this(type, world);
        setPosition(owner.method_23317(), owner.getEyeY() - 0.1, owner.method_23321());
        method_7432(owner);
    }

    public void method_16940(class_1799 stack) {  // setItem
        item = stack.method_7972();
    }

    protected abstract class_1792 method_16942();  // getDefaultItem

    // getStack: the item set, or one of the default item.
    public class_1799 getStack() {
        return item.method_7960() ? new class_1799(method_16942()) : item;
    }

    public class_1799 getItem() {
        return getStack();
    }

    @Override
    public String describe() {
        return super.describe() + " item=" + getStack();
    }
}
