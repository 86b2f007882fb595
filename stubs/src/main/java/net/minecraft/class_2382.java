package net.minecraft;

// Stand-in for Minecraft's Vec3i (class_2382).
public class class_2382 {
    protected int x;
    protected int y;
    protected int z;

    public class_2382(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() {  // getX
        return x;
    }

    public int method_10264() {  // getY
        return y;
    }

    public int method_10260() {  // getZ
        return z;
    }

    public boolean method_19771(class_2382 other, double distance) {  // isWithinDistance
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz < distance * distance;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2382 v && v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        // Prints "x y z" here, while the game's text for a position names each field.
        return x + " " + y + " " + z;
    }
}
