package net.minecraft;

// Stand-in for Minecraft's EntityRenderer (class_897): no rendering; it only names itself.
public abstract class class_897<T extends class_1297> {
    /**
     * The context is ignored; the game's renderer takes its dispatcher and text renderer from it.
     */
    protected class_897(class_5617.class_5618 context) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
