package net.minecraft;

// Stand-in for Minecraft's SoundCategory (class_3419).
public enum class_3419 {
    /**
     * Only four categories exist here; Minecraft's enum has more, such as MASTER and AMBIENT.
     */
    field_15247,  // RECORDS
    field_15248,  // PLAYERS
    field_15251,  // HOSTILE
    field_15254;  // NEUTRAL
}
