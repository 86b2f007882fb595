/*
 * Only the plains type exists.
 */
package net.minecraft;

// Stand-in for Minecraft's VillagerType (class_3854).
public final class class_3854 {
    public static final class_3854 field_17073 = new class_3854("plains");  // PLAINS

    private final String id;

    private class_3854(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
