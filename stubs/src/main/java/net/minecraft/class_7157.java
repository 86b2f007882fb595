package net.minecraft;

// Stand-in for Minecraft's CommandRegistryAccess (class_7157); the mod's commands use no registries.
public class class_7157 {
}
