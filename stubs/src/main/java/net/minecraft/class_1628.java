package net.minecraft;

// Stand-in for Minecraft's SpiderEntity (class_1628); the cave spider type uses it too.
public class class_1628 extends class_1588 {
    public class_1628(class_1299<? extends class_1628> type, class_1937 world) {
        super(type, world);
    }

    // tryAttack: a cave spider's bite also poisons a living target for 7 seconds (normal
    // difficulty); a plain spider's bite does not.
    @Override
    public boolean tryAttack(class_1297 target) {
        if (!super.tryAttack(target)) return false;
        if (type == class_1299.field_6084 && target instanceof class_1309 living) {
            // Seven seconds at every difficulty here, unlike the game.
            living.method_6092(new class_1293(class_1294.field_5899, 140, 0));
        }
        return true;
    }
}
