package net.minecraft;

// Stand-in for Minecraft's WolfEntity (class_1493).
public class class_1493 extends class_1321 {
    public class_1493(class_1299<? extends class_1493> type, class_1937 world) {
        super(type, world);
    }

    // setTamed: a tame wolf has 20 max health and is healed to it, a wild one 8.
    @Override
    public void method_6173(boolean tamed) {  // setTamed
        super.method_6173(tamed);
        method_5996(class_5134.field_23716).method_6192(tamed ? 20.0 : 8.0);
        if (tamed) method_6033(20.0F);
        method_5996(class_5134.field_23721).method_6192(4.0);
    }
}
