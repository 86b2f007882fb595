package net.minecraft;

import java.util.Iterator;
import java.util.NoSuchElementException;

// Stand-in for Minecraft's BlockPos (class_2338).
public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    public class_2338(double x, double y, double z) {
        this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static class_2338 ofFloored(double x, double y, double z) {
        return new class_2338(x, y, z);
    }

    /**
     * Always builds a new position here, while the game returns an immutable position itself and
     * copies only a mutable one.
     */
    public class_2338 method_10062() {  // toImmutable
        return new class_2338(x, y, z);
    }

    public class_2338 method_10069(int dx, int dy, int dz) {  // add
        return new class_2338(x + dx, y + dy, z + dz);
    }

    public class_2338 method_10074() {  // down
        return method_10069(0, -1, 0);
    }

    public class_2338 method_10084() {  // up
        return method_10069(0, 1, 0);
    }

    public class_2338 method_10086(int distance) {  // up
        return method_10069(0, distance, 0);
    }

    public class_2338 method_10087(int distance) {  // down
        return method_10069(0, -distance, 0);
    }

    public class_2338 method_10093(class_2350 direction) {  // offset
        return method_10069(direction.dx, direction.dy, direction.dz);
    }

    public class_243 method_46558() {  // toCenterPos
        return new class_243(x + 0.5, y + 0.5, z + 0.5);
    }

    // iterate: every position of the box between the two corners, as one mutable position.
    public static Iterable<class_2338> method_10097(class_2338 a, class_2338 b) {
        int minX = Math.min(a.x, b.x), minY = Math.min(a.y, b.y), minZ = Math.min(a.z, b.z);
        int maxX = Math.max(a.x, b.x), maxY = Math.max(a.y, b.y), maxZ = Math.max(a.z, b.z);
        return () -> new Iterator<>() {
            private final class_2339 pos = new class_2339(minX - 1, minY, minZ);
            private int nextX = minX, nextY = minY, nextZ = minZ;
            private boolean done;

            @Override
            public boolean hasNext() {
                return !done;
            }

            @Override
            public class_2338 next() {
                if (done) throw new NoSuchElementException();
                pos.method_10103(nextX, nextY, nextZ);
                if (++nextX > maxX) {
                    nextX = minX;
                    if (++nextY > maxY) {
                        nextY = minY;
                        if (++nextZ > maxZ) done = true;
                    }
                }
                return pos;
            }
        };
    }

    // BlockPos$Mutable
    public static class class_2339 extends class_2338 {
        public class_2339() {
            super(0, 0, 0);
        }

        public class_2339(int x, int y, int z) {
            super(x, y, z);
        }

        public class_2338.class_2339 method_10103(int x, int y, int z) {  // set
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }
    }
}
