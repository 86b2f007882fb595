package net.minecraft;

// Stand-in for Minecraft's HitResult (class_239).
public abstract class class_239 {
    protected final class_243 pos;

    protected class_239(class_243 pos) {
        this.pos = pos;
    }

    public class_243 getPos() {
        return pos;
    }

    public abstract class_239.class_240 method_17783();  // getType

    // HitResult$Type
    public enum class_240 {
        field_1333,  // MISS
        field_1332,  // BLOCK
        field_1331;  // ENTITY
    }
}
