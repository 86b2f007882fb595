package net.minecraft;

import java.util.List;
import java.util.UUID;

// Stand-in for Minecraft's ProjectileEntity (class_1676): an owner, a throw along a look, and a flight
// that ends in the collision hook at the first non-air block or living entity on the way.
public abstract class class_1676 extends class_1297 implements class_8046 {
    private UUID ownerUuid;
    private class_1297 owner;
    // Until the projectile is clear of its owner's box, the owner cannot be hit.
    private boolean leftOwner;

    protected class_1676(class_1299<? extends class_1676> type, class_1937 world) {
        super(type, world);
    }

    public void method_7432(class_1297 owner) {  // setOwner
        this.owner = owner;
        this.ownerUuid = owner == null ? null : owner.method_5667();
    }

    // getOwner: the owner entity, found again by UUID when the one kept is gone (a respawned player).
    @Override
    public class_1297 method_24921() {  // getOwner
        if (owner != null && !owner.isRemoved()) return owner;
        if (ownerUuid != null && world instanceof class_3218 server) owner = server.method_14190(ownerUuid);
        return owner;
    }

    // setVelocity: along pitch/yaw (roll added to the pitch of the rise), at speed, with a small spread,
    // plus the shooter's own sideways motion.
    public void method_24919(class_1297 shooter, float pitch, float yaw, float roll, float speed, float divergence) {  // setVelocity
        double p = Math.toRadians(pitch), w = Math.toRadians(yaw);
        setVelocity(-Math.sin(w) * Math.cos(p), -Math.sin(Math.toRadians(pitch + roll)), Math.cos(w) * Math.cos(p), speed, divergence);
        class_243 moving = shooter.method_18798();
        // The shooter's vertical motion is never added here; the game adds it while the shooter is
        // airborne.
        velocity = velocity.method_1031(moving.field_1352, 0, moving.field_1350);
    }

    public void setVelocity(double x, double y, double z, float speed, float divergence) {
        class_5819 random = world.method_8409();
        double spread = 0.0075 * divergence;
        velocity = new class_243(x, y, z).method_1029()
                .method_1031(random.nextGaussian() * spread, random.nextGaussian() * spread, random.nextGaussian() * spread)
                .method_1021(speed);
        double horizontal = Math.sqrt(velocity.field_1352 * velocity.field_1352 + velocity.field_1350 * velocity.field_1350);
        yaw = (float) Math.toDegrees(Math.atan2(velocity.field_1352, velocity.field_1350));
        pitch = (float) Math.toDegrees(Math.atan2(velocity.field_1351, horizontal));
    }

    protected float getGravity() {
        return 0.03F;
    }

    // tick: the segment of this tick is checked for a hit; with none the projectile flies on
    // (drag 0.99, then gravity).
    @Override
    public void tick() {
        age++;
        class_1297 currentOwner = method_24921();
        if (!leftOwner) leftOwner = currentOwner == null || !currentOwner.method_5829().method_1014(1.0).intersects(method_5829());
        class_243 from = method_19538(), to = from.method_1019(velocity);
        class_239 hit = findHit(from, to, currentOwner);
        if (hit != null) {
            method_7488(hit);
            return;
        }
        setPosition(to.field_1352, to.field_1351, to.field_1350);
        velocity = velocity.method_1021(0.99).method_1031(0, noGravity ? 0 : -getGravity(), 0);
        if (y < -128) method_31472();
    }

    // Walks the segment in steps of at most 0.1 block; the projectile is left at the point of the hit
    // (for a block, the last point still outside it).
    private class_239 findHit(class_243 from, class_243 to, class_1297 currentOwner) {
        class_243 delta = to.method_1020(from);
        int steps = Math.max(1, (int) Math.ceil(Math.sqrt(delta.method_1027()) / 0.1));
        List<class_1309> targets = world.method_8390(class_1309.class, new class_238(from, to).method_1014(1.0),
                e -> e.method_5805() && !e.method_7325() && (leftOwner || e != currentOwner));
        class_2338 previous = class_2338.ofFloored(from.field_1352, from.field_1351, from.field_1350);
        class_243 free = from;
        for (int i = 1; i <= steps; i++) {
            class_243 at = from.method_1019(delta.method_1021((double) i / steps));
            for (class_1309 target : targets) {
                if (target.method_5829().method_1014(0.3).method_1008(at.field_1352, at.field_1351, at.field_1350)) {
                    setPosition(at.field_1352, at.field_1351, at.field_1350);
                    return new class_3966(target);
                }
            }
            class_2338 pos = class_2338.ofFloored(at.field_1352, at.field_1351, at.field_1350);
            class_2680 state = world.method_8320(pos);
            // Any non-air, non-liquid block stops it here, tall grass included; the game's raycast
            // passes blocks without a collision shape.
            if (!state.method_26215() && !state.isLiquid()) {
                setPosition(free.field_1352, free.field_1351, free.field_1350);
                return new class_3965(free, sideFacing(pos, previous), pos, false);
            }
            previous = pos;
            free = at;
        }
        return null;
    }

    private static class_2350 sideFacing(class_2338 hit, class_2338 from) {
        for (class_2350 side : class_2350.values()) {
            if (hit.method_10069(side.dx, side.dy, side.dz).equals(from)) return side;
        }
        return class_2350.field_11036;
    }

    protected void method_7488(class_239 hit) {  // onCollision
        if (hit instanceof class_3966 entityHit) onEntityHit(entityHit);
        else if (hit instanceof class_3965 blockHit) onBlockHit(blockHit);
    }

    protected void onEntityHit(class_3966 hit) {
    }

    /**
     * Empty here; the game's version calls the hit block's projectile hook.
     */
    protected void onBlockHit(class_3965 hit) {
    }

    @Override
    public String describe() {
        return ownerUuid == null ? super.describe() : super.describe() + " owner=" + ownerUuid.toString().substring(0, 8);
    }
}
