/*
 * Holds type, profession and level, clamping the level to at least one, so withLevel(0) gives
 * level 1.
 */
package net.minecraft;

// Stand-in for Minecraft's VillagerData (class_3850): type, profession and level; each "with" gives a copy.
public final class class_3850 {
    private final class_3854 type;
    private final class_3852 profession;
    private final int level;

    public class_3850(class_3854 type, class_3852 profession, int level) {
        this.type = type;
        this.profession = profession;
        this.level = Math.max(1, level);
    }

    public class_3854 getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public class_3850 method_16920(int level) {  // withLevel
        return new class_3850(type, profession, level);
    }

    public class_3850 method_16921(class_3852 profession) {  // withProfession
        return new class_3850(type, profession, level);
    }

    public class_3850 method_16922(class_3854 type) {  // withType
        return new class_3850(type, profession, level);
    }

    @Override
    public String toString() {
        return type + " " + profession + " level " + level;
    }
}
