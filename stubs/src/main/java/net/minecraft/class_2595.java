package net.minecraft;

// Stand-in for Minecraft's ChestBlockEntity (class_2595): 27 slots.
public class class_2595 extends class_2586 implements class_1263 {
    private final class_1277 items = new class_1277(27);

    public class_2595(class_2338 pos) {
        super(pos);
    }

    @Override
    public int method_5439() {  // size
        return items.method_5439();
    }

    @Override
    public class_1799 method_5438(int slot) {  // getStack
        return items.method_5438(slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {  // setStack
        items.method_5447(slot, stack);
    }

    @Override
    public boolean method_5442() {  // isEmpty
        return items.method_5442();
    }

    @Override
    public void method_5448() {  // clear
        items.method_5448();
    }
}
