package net.minecraft;

// Stand-in for Minecraft's BlockState (class_2680); a block has one state here.
public class class_2680 {
    private final class_2248 block;

    public class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {  // getBlock
        return block;
    }

    public boolean method_26212(class_1937 world, class_2338 pos) {  // isSolidBlock
        // World and position are ignored here, while the game checks the block's shape at that
        // spot.
        return block.isSolid();
    }

    public boolean method_26215() {  // isAir
        return block == class_2246.field_10124;
    }

    public boolean method_27852(class_2248 other) {  // isOf
        return block == other;
    }

    public boolean isSolid() {
        return block.isSolid();
    }

    public boolean isLiquid() {
        return block.isLiquid();
    }

    public class_3610 getFluidState() {
        return block.isLiquid() ? class_3610.FLOWING : class_3610.EMPTY;
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
