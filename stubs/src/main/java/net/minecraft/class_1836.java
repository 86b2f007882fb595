package net.minecraft;

// Stand-in for Minecraft's TooltipContext (class_1836).
public interface class_1836 {
    class_1836 BASIC = () -> false;
    class_1836 ADVANCED = () -> true;

    boolean isAdvanced();
}
