package net.minecraft;

// Stand-in for Minecraft's DataFixTypes (class_4284); the stand-in saves no older versions.
public enum class_4284 {
    field_19212;  // LEVEL
}
