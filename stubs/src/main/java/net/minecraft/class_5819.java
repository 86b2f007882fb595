/*
 * A java.util.Random wrapper; Minecraft's is an interface.
 */
package net.minecraft;

import java.util.Random;

// Stand-in for Minecraft's Random (class_5819).
public class class_5819 {
    private final Random random;

    public class_5819(long seed) {
        random = new Random(seed);
    }

    public int method_43048(int bound) {  // nextInt
        return random.nextInt(bound);
    }

    public float method_43057() {  // nextFloat
        return random.nextFloat();
    }

    public double method_43058() {  // nextDouble
        return random.nextDouble();
    }

    public double nextGaussian() {
        return random.nextGaussian();
    }
}
