package net.minecraft;

// Stand-in for Minecraft's FlyingItemEntityRenderer (class_953): draws a projectile as its item.
public class class_953<T extends class_1297> extends class_897<T> {
    /**
     * The context is only passed on; the game's renderer takes its item renderer from it.
     */
    public class_953(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public String toString() {
        return "flying item renderer";
    }
}
