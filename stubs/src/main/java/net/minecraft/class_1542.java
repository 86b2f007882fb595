package net.minecraft;

import java.util.UUID;

// Stand-in for Minecraft's ItemEntity (class_1542): a stack lying in the world that falls, lands,
// is picked up by a player next to it once its pickup delay is over, and despawns after 5 minutes.
public class class_1542 extends class_1297 implements class_8046 {
    private static final class_3414 PICKUP = class_3414.method_47908(new class_2960("entity.item.pickup"));
    private class_1799 stack = class_1799.field_8037;
    private UUID thrower;
    private int pickupDelay;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
        super(type, world);
    }

    // A new item pops up with a small random sideways push, as dropped items do.
    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(class_1299.ITEM, world);
        setPosition(x, y, z);
        this.stack = stack;
        this.pickupDelay = 10;
        class_5819 random = world.method_8409();
        yaw = random.method_43057() * 360.0F;
        velocity = new class_243(random.method_43058() * 0.2 - 0.1, 0.2, random.method_43058() * 0.2 - 0.1);
    }

    public class_1799 method_6983() {  // getStack
        return stack;
    }

    public void setStack(class_1799 stack) {
        this.stack = stack;
    }

    // setThrower: an item dropped by a player, with or without a thrower, waits 40 ticks before it
    // can be picked up.
    public void setThrower(UUID thrower) {
        this.thrower = thrower;
        pickupDelay = 40;
    }

    @Override
    public class_1297 method_24921() {  // getOwner: the entity that threw this item
        return thrower != null && world instanceof class_3218 server ? server.method_14190(thrower) : null;
    }

    @Override
    public void tick() {
        age++;
        if (pickupDelay > 0) pickupDelay--;
        if (!noGravity) velocity = velocity.method_1031(0, -0.04, 0);
        moveItem();
        if (stack.method_7960() || age >= 6000) {
            method_31472();
            return;
        }
        // Nearby item entities never merge here, unlike the game's items.
        if (pickupDelay == 0) tryPickup();
    }

    // Moves by the velocity; walls stop the sideways motion and a solid block underneath stops the fall.
    private void moveItem() {
        double vx = velocity.field_1352, vy = velocity.field_1351, vz = velocity.field_1350;
        if (solid(x + vx, y, z)) vx = 0;
        if (solid(x + vx, y, z + vz)) vz = 0;
        double ny = y + vy;
        onGround = false;
        if (vy <= 0 && solid(x + vx, ny, z + vz)) {
            ny = Math.floor(ny) + 1;
            vy = 0;
            onGround = true;
        } else if (vy > 0 && solid(x + vx, ny + 0.25, z + vz)) {
            ny = y;
            vy = 0;
        }
        setPosition(x + vx, ny, z + vz);
        // Ground drag uses plain-block friction for every block here; the game uses the
        // slipperiness below, so ice differs.
        double drag = onGround ? 0.98 * 0.6 : 0.98;
        velocity = new class_243(vx * drag, vy * 0.98, vz * drag);
        if (velocity.method_1027() < 1.0E-6) velocity = class_243.ZERO;
    }

    private boolean solid(double x, double y, double z) {
        return world.method_8320(class_2338.ofFloored(x, y, z)).isSolid();
    }

    // A living player whose box, grown by 1 sideways and 0.5 up and down, touches the item takes
    // what fits into the inventory.
    private void tryPickup() {
        for (class_1657 player : world.method_18456()) {
            if (!player.method_5805() || player.method_7325()) continue;
            if (!player.method_5829().method_1009(1.0, 0.5, 1.0).intersects(method_5829())) continue;
            int before = stack.getCount();
            player.method_7270(stack);
            if (stack.getCount() < before) world.method_43128(null, x, y, z, PICKUP, class_3419.field_15248, 0.2F, 1.0F);
            if (stack.method_7960()) {
                method_31472();
                return;
            }
        }
    }

    @Override
    protected void readCustomDataFromNbt(class_2487 nbt) {
        if (nbt.method_10573("Item", 10)) stack = class_1799.fromNbt(nbt.getCompound("Item"));
        if (nbt.contains("PickupDelay")) pickupDelay = nbt.method_10550("PickupDelay");
    }

    @Override
    public String describe() {
        return super.describe() + " item=" + stack + (pickupDelay > 0 ? " pickupDelay=" + pickupDelay : "");
    }
}
