package net.minecraft;

// Stand-in for Minecraft's Vec3d (class_243).
public class class_243 {
    public static final class_243 ZERO = new class_243(0, 0, 0);

    public final double field_1352;  // x
    public final double field_1351;  // y
    public final double field_1350;  // z

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    public class_243 method_1019(class_243 other) {  // add
        return method_1031(other.field_1352, other.field_1351, other.field_1350);
    }

    public class_243 method_1020(class_243 other) {  // subtract
        return method_1031(-other.field_1352, -other.field_1351, -other.field_1350);
    }

    public class_243 method_1021(double factor) {  // multiply
        return new class_243(field_1352 * factor, field_1351 * factor, field_1350 * factor);
    }

    public double method_1027() {  // lengthSquared
        return field_1352 * field_1352 + field_1351 * field_1351 + field_1350 * field_1350;
    }

    public class_243 method_1029() {  // normalize
        double length = Math.sqrt(method_1027());
        return length < 1.0E-4 ? ZERO : method_1021(1.0 / length);
    }

    public class_243 method_1031(double x, double y, double z) {  // add
        return new class_243(field_1352 + x, field_1351 + y, field_1350 + z);
    }

    public double squaredDistanceTo(class_243 other) {
        return method_1020(other).method_1027();
    }

    @Override
    public String toString() {
        // Two decimals here, while the game prints the three full values in parentheses, separated
        // by commas.
        return String.format(java.util.Locale.ROOT, "%.2f %.2f %.2f", field_1352, field_1351, field_1350);
    }
}
