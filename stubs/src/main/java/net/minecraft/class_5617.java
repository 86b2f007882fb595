package net.minecraft;

// Stand-in for Minecraft's EntityRendererFactory (class_5617): makes an entity's renderer.
@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5617.class_5618 context);

    // EntityRendererFactory$Context: what renderers are made with; nothing is drawn here.
    class class_5618 {
    }
}
