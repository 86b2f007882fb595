package net.minecraft;

// Stand-in for Minecraft's PlayerAbilities (class_1656).
public class class_1656 {
    public boolean invulnerable;
    public boolean flying;
    public boolean allowFlying;
    public boolean field_7477;  // creativeMode
    public boolean field_7476 = true;  // allowModifyWorld
}
