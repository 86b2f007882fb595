package net.minecraft;

// Stand-in for Minecraft's StatusEffects (class_1294).
public class class_1294 {
    /**
     * Only these effects are registered here, and each is a bare class_1291 with no category or
     * color, whereas Minecraft's StatusEffects also defines others, such as instant damage,
     * nausea, hunger and bad omen, each with its own category and color.
     */
    public static final class_1291 field_5898 = class_2378.register(class_7923.field_41174, "absorption", new class_1291("absorption"));  // ABSORPTION
    public static final class_1291 field_5919 = class_2378.register(class_7923.field_41174, "blindness", new class_1291("blindness"));  // BLINDNESS
    public static final class_1291 field_38092 = class_2378.register(class_7923.field_41174, "darkness", new class_1291("darkness"));  // DARKNESS
    public static final class_1291 field_5918 = class_2378.register(class_7923.field_41174, "fire_resistance", new class_1291("fire_resistance"));  // FIRE_RESISTANCE
    public static final class_1291 field_5912 = class_2378.register(class_7923.field_41174, "glowing", new class_1291("glowing"));  // GLOWING
    public static final class_1291 field_5917 = class_2378.register(class_7923.field_41174, "haste", new class_1291("haste"));  // HASTE
    public static final class_1291 field_5914 = class_2378.register(class_7923.field_41174, "health_boost", new class_1291("health_boost"));  // HEALTH_BOOST
    public static final class_1291 field_5905 = class_2378.register(class_7923.field_41174, "invisibility", new class_1291("invisibility"));  // INVISIBILITY
    public static final class_1291 field_5913 = class_2378.register(class_7923.field_41174, "jump_boost", new class_1291("jump_boost"));  // JUMP_BOOST
    public static final class_1291 field_5902 = class_2378.register(class_7923.field_41174, "levitation", new class_1291("levitation"));  // LEVITATION
    public static final class_1291 field_5926 = class_2378.register(class_7923.field_41174, "luck", new class_1291("luck"));  // LUCK
    public static final class_1291 field_5901 = class_2378.register(class_7923.field_41174, "mining_fatigue", new class_1291("mining_fatigue"));  // MINING_FATIGUE
    public static final class_1291 field_5925 = class_2378.register(class_7923.field_41174, "night_vision", new class_1291("night_vision"));  // NIGHT_VISION
    public static final class_1291 field_5899 = class_2378.register(class_7923.field_41174, "poison", new class_1291("poison"));  // POISON
    public static final class_1291 field_5924 = class_2378.register(class_7923.field_41174, "regeneration", new class_1291("regeneration"));  // REGENERATION
    public static final class_1291 field_5907 = class_2378.register(class_7923.field_41174, "resistance", new class_1291("resistance"));  // RESISTANCE
    public static final class_1291 field_5922 = class_2378.register(class_7923.field_41174, "saturation", new class_1291("saturation"));  // SATURATION
    public static final class_1291 field_5906 = class_2378.register(class_7923.field_41174, "slow_falling", new class_1291("slow_falling"));  // SLOW_FALLING
    public static final class_1291 field_5909 = class_2378.register(class_7923.field_41174, "slowness", new class_1291("slowness"));  // SLOWNESS
    public static final class_1291 field_5904 = class_2378.register(class_7923.field_41174, "speed", new class_1291("speed"));  // SPEED
    public static final class_1291 field_5910 = class_2378.register(class_7923.field_41174, "strength", new class_1291("strength"));  // STRENGTH
    public static final class_1291 field_5923 = class_2378.register(class_7923.field_41174, "water_breathing", new class_1291("water_breathing"));  // WATER_BREATHING
    public static final class_1291 field_5911 = class_2378.register(class_7923.field_41174, "weakness", new class_1291("weakness"));  // WEAKNESS
    public static final class_1291 field_5920 = class_2378.register(class_7923.field_41174, "wither", new class_1291("wither"));  // WITHER
    public static final class_1291 field_5915 = class_2378.register(class_7923.field_41174, "instant_health", new class_1291("instant_health"));  // INSTANT_HEALTH
}
