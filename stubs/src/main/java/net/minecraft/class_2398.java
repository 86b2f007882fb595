package net.minecraft;

// Stand-in for Minecraft's ParticleTypes (class_2398).
public class class_2398 {
    public static final class_2400 field_22247 = new class_2400("ash");  // ASH
    public static final class_2400 field_11204 = new class_2400("cloud");  // CLOUD
    public static final class_2400 field_11205 = new class_2400("crit");  // CRIT
    public static final class_2400 field_29644 = new class_2400("electric_spark");  // ELECTRIC_SPARK
    public static final class_2400 field_11207 = new class_2400("end_rod");  // END_ROD
    public static final class_2400 field_11226 = new class_2400("entity_effect");  // ENTITY_EFFECT
    public static final class_2400 field_11236 = new class_2400("explosion");  // EXPLOSION
    public static final class_2400 field_11211 = new class_2400("happy_villager");  // HAPPY_VILLAGER
    public static final class_2400 field_11203 = new class_2400("poof");  // POOF
    public static final class_2400 field_11214 = new class_2400("portal");  // PORTAL
    public static final class_2400 field_23190 = new class_2400("reverse_portal");  // REVERSE_PORTAL
    public static final class_2400 field_22246 = new class_2400("soul_fire_flame");  // SOUL_FIRE_FLAME
    public static final class_2400 field_28803 = new class_2400("spore_blossom_air");  // SPORE_BLOSSOM_AIR
    public static final class_2400 field_11227 = new class_2400("sweep_attack");  // SWEEP_ATTACK
    public static final class_2400 field_11220 = new class_2400("totem_of_undying");  // TOTEM_OF_UNDYING
    public static final class_2400 field_29642 = new class_2400("wax_on");  // WAX_ON
}
