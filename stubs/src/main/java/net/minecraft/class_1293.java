package net.minecraft;

// Stand-in for Minecraft's StatusEffectInstance (class_1293).
public class class_1293 {
    private final class_1291 type;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean showParticles;
    private final boolean showIcon;
    private int elapsed;

    public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.showParticles = showParticles;
        this.showIcon = showIcon;
    }

    public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this(type, duration, amplifier, ambient, showParticles, showParticles);
    }

    public class_1293(class_1291 type, int duration, int amplifier) {
        this(type, duration, amplifier, false, true, true);
    }

    public class_1293(class_1291 type, int duration) {
        this(type, duration, 0);
    }

    public int method_5578() {  // getAmplifier
        return amplifier;
    }

    public class_1291 method_5579() {  // getEffectType
        return type;
    }

    public int method_5584() {  // getDuration
        return duration;
    }

    public boolean isAmbient() {
        return ambient;
    }

    public boolean shouldShowParticles() {
        return showParticles;
    }

    // update: applies the effect and counts down; false once it has run out.
    public boolean update(class_1309 entity) {
        // Only one instance is kept here, whereas Minecraft also keeps a weaker hidden instance of
        // the same effect beneath a stronger one and switches to it when the stronger one runs
        // out.
        if (duration <= 0) return false;
        type.tick(entity, elapsed++, amplifier);
        return --duration > 0;
    }

    @Override
    public String toString() {
        return type + " " + (amplifier + 1) + " (" + duration + " ticks" + (showIcon ? "" : ", hidden") + ")";
    }
}
