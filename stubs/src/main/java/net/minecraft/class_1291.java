package net.minecraft;

// Stand-in for Minecraft's StatusEffect (class_1291): what an effect does each tick or at once.
public class class_1291 {
    private final String id;

    public class_1291(String id) {
        this.id = id;
    }

    public boolean isInstant() {
        return id.startsWith("instant_");
    }

    // Ticks between two applications of a lasting effect; 0 for effects that act only by being present.
    private int interval(int amplifier) {
        return switch (id) {
            case "regeneration" -> Math.max(1, 50 >> amplifier);
            case "poison" -> Math.max(1, 25 >> amplifier);
            case "wither" -> Math.max(1, 40 >> amplifier);
            default -> 0;
        };
    }

    public void tick(class_1309 entity, int elapsed, int amplifier) {
        int interval = interval(amplifier);
        if (interval == 0 || elapsed % interval != 0) return;
        switch (id) {
            case "regeneration" -> entity.heal(1.0F);
            case "poison" -> {
                if (entity.method_6032() > 1.0F) entity.method_5643(new class_1282("magic", null, null), 1.0F);
            }
            case "wither" -> entity.method_5643(new class_1282("wither", null, null), 1.0F);
            default -> {
            }
        }
    }

    public void applyInstant(class_1309 entity, int amplifier, double proximity) {
        // Nothing is reversed for undead here, whereas in Minecraft instant health hurts undead
        // mobs and instant damage heals them.
        if (id.equals("instant_health")) entity.heal((float) (int) (proximity * (4 << amplifier) + 0.5));
        if (id.equals("instant_damage")) entity.method_5643(new class_1282("magic", null, null), (float) (int) (proximity * (6 << amplifier) + 0.5));
    }

    public String getId() {
        return "minecraft:" + id;
    }

    @Override
    public String toString() {
        return getId();
    }
}
