package net.minecraft;

// Stand-in for Minecraft's ShulkerBoxBlock (class_2480): a container block whose item keeps its contents.
public class class_2480 extends class_2248 {
    public class_2480(String id) {
        super(id, false, false, class_2595::new);
    }
}
