package net.minecraft;

// Stand-in for Minecraft's MusicDiscItem (class_1813).
public class class_1813 extends class_1792 {
    private final int comparatorOutput;
    private final class_3414 sound;
    private final int lengthInSeconds;

    public class_1813(int comparatorOutput, class_3414 sound, class_1792.class_1793 settings, int lengthInSeconds) {
        super(settings);
        this.comparatorOutput = comparatorOutput;
        this.sound = sound;
        // Unlike the game, keeps no sound-to-disc lookup.
        this.lengthInSeconds = lengthInSeconds;
    }
}
