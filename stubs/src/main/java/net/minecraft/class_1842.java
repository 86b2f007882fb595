package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's Potion (class_1842): the effects a potion gives.
public class class_1842 {
    private record Effect(class_1291 type, int duration, int amplifier) {}

    private final List<Effect> effects = new ArrayList<>();

    public class_1842 with(class_1291 type, int duration, int amplifier) {
        effects.add(new Effect(type, duration, amplifier));
        return this;
    }

    // Fresh effect instances on each call, so applying them does not change the potion.
    public List<class_1293> getEffects() {
        List<class_1293> out = new ArrayList<>();
        for (Effect e : effects) out.add(new class_1293(e.type, e.duration, e.amplifier));
        return out;
    }

    public class_2960 getId() {
        return class_7923.field_41179.method_10221(this);
    }

    @Override
    public String toString() {
        return String.valueOf(getId());
    }
}
