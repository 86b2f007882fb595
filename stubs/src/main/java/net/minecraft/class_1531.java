/*
 * Any hit that passes these checks breaks the stand here, while in Minecraft a survival player's
 * first punch only makes it wobble.
 */
package net.minecraft;

// Stand-in for Minecraft's ArmorStandEntity (class_1531): a hit that gets through breaks it (no death event).
public class class_1531 extends class_1309 {
    private boolean hideBasePlate;
    private boolean showArms;

    public class_1531(class_1299<? extends class_1531> type, class_1937 world) {
        super(type, world);
    }

    public class_1531(class_1937 world, double x, double y, double z) {
        this(class_1299.ARMOR_STAND, world);
        setPosition(x, y, z);
    }

    public void method_6907(boolean hide) {  // setHideBasePlate
        hideBasePlate = hide;
    }

    public void method_6913(boolean show) {  // setShowArms
        showArms = show;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {  // damage
        if (world.field_9236 || removed || (isInvulnerable() && !source.getName().equals("outOfWorld"))) return false;
        method_31472();
        return true;
    }

    @Override
    public String describe() {
        return super.describe() + (showArms ? " arms" : "") + (hideBasePlate ? " no-base-plate" : "");
    }
}
