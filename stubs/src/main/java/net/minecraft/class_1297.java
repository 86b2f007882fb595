/*
 * Keeps an entity's position, look, velocity and flags in fields that the tick physics, the
 * position setters and the ray march all read and write. Motion, hit tests and saved data are much
 * simpler than the game's.
 */
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

// Stand-in for Minecraft's Entity (class_1297): position, rotation, velocity, tags, name, removal.
public class class_1297 {
    protected final class_1299<?> type;
    protected class_1937 world;
    protected double x, y, z;
    protected float yaw, pitch;
    protected class_243 velocity = class_243.ZERO;
    protected boolean onGround;
    protected UUID uuid = UUID.randomUUID();
    private final Set<String> commandTags = new LinkedHashSet<>();
    private class_2561 customName;
    private boolean customNameVisible;
    private boolean glowing;
    private boolean invulnerable;
    protected boolean noGravity;
    protected boolean removed;
    protected int fireTicks;
    public int age;
    public int field_6008;  // timeUntilRegen

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1299<?> getType() {
        return type;
    }

    // tick: velocity with drag and gravity; a solid block under the feet stops the fall.
    public void tick() {
        age++;
        if (fireTicks > 0) fireTicks--;
        if (velocity.method_1027() > 1.0E-7 || (!onGround && !noGravity)) {
            move();
        }
    }

    /**
     * Unlike the game, only the block holding the new feet position is tested, and only while
     * falling or still, so walls and ceilings never stop motion. With zero velocity and gravity
     * on, vy becomes -0.08 and y drops by 0.08 that tick.
     */
    protected void move() {
        double vy = noGravity ? velocity.field_1351 : velocity.field_1351 - 0.08;
        double nx = x + velocity.field_1352, ny = y + vy, nz = z + velocity.field_1350;
        onGround = false;
        class_2338 below = class_2338.ofFloored(nx, ny, nz);
        if (vy <= 0 && world.method_8320(below).isSolid()) {
            ny = below.method_10264() + 1;
            vy = 0;
            onGround = true;
        }
        x = nx;
        y = ny;
        z = nz;
        velocity = new class_243(velocity.field_1352 * 0.6, vy * 0.98, velocity.field_1350 * 0.6);
        if (velocity.method_1027() < 1.0E-6) velocity = class_243.ZERO;
    }

    public boolean method_16914() {  // hasCustomName
        return customName != null;
    }

    public float getWidth() {
        return type == null ? 0.6F : type.getDimensions().width();
    }

    public float method_17682() {  // getHeight
        return type == null ? 1.8F : type.getDimensions().height();
    }

    public class_243 method_18798() {  // getVelocity
        return velocity;
    }

    public void method_18799(class_243 velocity) {  // setVelocity
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {  // setVelocity
        method_18799(new class_243(x, y, z));
    }

    public void method_5762(double x, double y, double z) {  // addVelocity
        method_18799(velocity.method_1031(x, y, z));
    }

    public class_243 method_19538() {  // getPos
        return new class_243(x, y, z);
    }

    public double method_23317() {  // getX
        return x;
    }

    public double method_23318() {  // getY
        return y;
    }

    public double method_23321() {  // getZ
        return z;
    }

    public double getEyeY() {
        return y + method_17682() * 0.85;
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_24203(double x, double y, double z) {  // refreshPositionAfterTeleport
        setPosition(x, y, z);
    }

    // requestTeleport: off the ground, so gravity brings it down onto the floor below.
    public void method_5859(double x, double y, double z) {  // requestTeleport
        setPosition(x, y, z);
        onGround = false;
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {  // refreshPositionAndAngles
        setPosition(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void method_5725(class_2338 pos, float yaw, float pitch) {  // refreshPositionAndAngles
        method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, pitch);
    }

    public class_2338 method_24515() {  // getBlockPos
        return class_2338.ofFloored(x, y, z);
    }

    public boolean method_24828() {  // isOnGround
        return onGround;
    }

    public void method_31472() {  // discard
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public float method_36454() {  // getYaw
        return yaw;
    }

    public float method_36455() {  // getPitch
        return pitch;
    }

    public void method_36456(float yaw) {  // setYaw
        this.yaw = yaw;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public class_1937 method_37908() {  // getWorld
        return world;
    }

    public void setWorld(class_1937 world) {
        this.world = world;
    }

    public class_8109 method_48923() {  // getDamageSources
        return new class_8109();
    }

    public class_3419 method_5634() {  // getSoundCategory
        return class_3419.field_15254;
    }

    public void method_5639(int seconds) {  // setOnFireFor
        fireTicks = Math.max(fireTicks, seconds * 20);
    }

    // damage: only living entities take damage.
    public boolean method_5643(class_1282 source, float amount) {  // damage
        return false;
    }

    public double method_5649(double x, double y, double z) {  // squaredDistanceTo
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5707(class_243 pos) {  // squaredDistanceTo
        return method_5649(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public double method_5858(class_1297 other) {  // squaredDistanceTo
        return method_5649(other.x, other.y, other.z);
    }

    // readNbt: the command data the game reads for every entity.
    public void method_5651(class_2487 nbt) {  // readNbt
        if (nbt.method_10573("Tags", 9)) {
            class_2499 tags = nbt.method_10554("Tags", 8);
            for (int i = 0; i < tags.size(); i++) commandTags.add(tags.getString(i));
        }
        if (nbt.contains("Glowing")) glowing = nbt.method_10577("Glowing");
        if (nbt.contains("NoGravity")) noGravity = nbt.method_10577("NoGravity");
        if (nbt.contains("Invulnerable")) invulnerable = nbt.method_10577("Invulnerable");
        readCustomDataFromNbt(nbt);
    }

    protected void readCustomDataFromNbt(class_2487 nbt) {
    }

    public Iterable<class_1799> method_5661() {  // getArmorItems
        return java.util.List.of();
    }

    public void method_5665(class_2561 name) {  // setCustomName
        this.customName = name;
    }

    public class_2561 method_5797() {  // getCustomName
        return customName;
    }

    public void method_5880(boolean visible) {  // setCustomNameVisible
        this.customNameVisible = visible;
    }

    /**
     * Without a custom name this gives the type's path as literal text, where the game gives the
     * type's translatable name.
     */
    public class_2561 getName() {
        return customName != null ? customName : class_2561.method_43470(type == null ? "entity" : type.getId().getPath());
    }

    public UUID method_5667() {  // getUuid
        return uuid;
    }

    public String method_5845() {  // getUuidAsString
        return uuid.toString();
    }

    public MinecraftServer method_5682() {  // getServer
        return world == null ? null : world.method_8503();
    }

    public void method_5684(boolean invulnerable) {  // setInvulnerable
        this.invulnerable = invulnerable;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public boolean method_5738(String tag) {  // removeCommandTag
        return commandTags.remove(tag);
    }

    public boolean method_5780(String tag) {  // addCommandTag
        return commandTags.add(tag);
    }

    public Set<String> method_5752() {  // getCommandTags
        return commandTags;
    }

    public boolean method_5805() {  // isAlive
        return !removed;
    }

    public class_243 method_5828(float tickDelta) {  // getRotationVec
        double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
        return new class_243(-Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(yawRad) * Math.cos(pitchRad));
    }

    // raycast: walks from the eyes along the look until a non-air block.
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {  // raycast
        class_243 eye = new class_243(x, getEyeY(), z);
        class_243 look = method_5828(tickDelta);
        class_2338 previous = class_2338.ofFloored(eye.field_1352, eye.field_1351, eye.field_1350);
        for (double d = 0; d <= maxDistance; d += 0.05) {
            class_243 at = eye.method_1019(look.method_1021(d));
            class_2338 pos = class_2338.ofFloored(at.field_1352, at.field_1351, at.field_1350);
            if (pos.equals(previous) && d > 0) continue;
            class_2680 state = world.method_8320(pos);
            if (!state.method_26215() && (includeFluids || !state.isLiquid())) {
                return new class_3965(at, sideBetween(pos, previous), pos, false);
            }
            previous = pos;
        }
        class_243 end = eye.method_1019(look.method_1021(maxDistance));
        return new class_3965(end, class_2350.field_11036, class_2338.ofFloored(end.field_1352, end.field_1351, end.field_1350), true);
    }

    private static class_2350 sideBetween(class_2338 hit, class_2338 from) {
        for (class_2350 side : class_2350.values()) {
            if (hit.method_10093(side).equals(from)) return side;
        }
        return class_2350.field_11036;
    }

    public class_238 method_5829() {  // getBoundingBox
        double half = getWidth() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + method_17682(), z + half);
    }

    public void method_5834(boolean glowing) {  // setGlowing
        this.glowing = glowing;
    }

    public boolean isGlowing() {
        return glowing;
    }

    public void method_5875(boolean noGravity) {  // setNoGravity
        this.noGravity = noGravity;
    }

    public boolean method_7325() {  // isSpectator
        return false;
    }

    // describe: how the host's `entities` action prints this entity.
    public String describe() {
        StringBuilder out = new StringBuilder();
        out.append(uuid.toString(), 0, 8).append(' ').append(type == null ? "?" : type.getId());
        if (customName != null) out.append(" \"").append(customName.getString()).append('"');
        if (!commandTags.isEmpty()) out.append(" tags=").append(commandTags);
        out.append(String.format(java.util.Locale.ROOT, " at %.2f %.2f %.2f", x, y, z));
        if (velocity.method_1027() > 0) out.append(" velocity=").append(velocity);
        if (isGlowing()) out.append(" glowing");
        return out.toString();
    }
}
