package net.minecraft;

// Stand-in for Minecraft's Stats (class_3468).
public class class_3468 {
    public static final class_3448<class_1792> field_15372 = new class_3448<>("minecraft.used", class_7923.field_41178);  // USED
}
