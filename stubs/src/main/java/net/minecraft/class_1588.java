package net.minecraft;

// Stand-in for Minecraft's HostileEntity (class_1588): a mob that turns on whoever hits it.
public class class_1588 extends class_1308 {
    public class_1588(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    // A hit makes the attacker the target (the game's revenge), except a creative player.
    @Override
    protected void onAttacked(class_1309 attacker) {
        if (attacker != this && !(attacker instanceof class_1657 player && player.method_7337())) method_5980(attacker);
    }
}
