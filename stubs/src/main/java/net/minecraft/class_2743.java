package net.minecraft;

// Stand-in for Minecraft's EntityVelocityUpdateS2CPacket (class_2743): the entity's velocity when sent.
public class class_2743 implements class_2596 {
    private final int entityId;
    private final class_243 velocity;

    public class_2743(class_1297 entity) {
        this.entityId = entity.method_5667().hashCode();
        this.velocity = entity.method_18798();
    }

    public class_243 getVelocity() {
        return velocity;
    }
}
