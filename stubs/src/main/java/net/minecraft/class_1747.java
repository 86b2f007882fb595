package net.minecraft;

// Stand-in for Minecraft's BlockItem (class_1747).
public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
    }

    public class_2248 method_7711() {  // getBlock
        return block;
    }

    @Override
    protected String translationPrefix() {
        return "block";
    }

    // Places the block against the clicked face (or into the clicked block when that is air).
    @Override
    public class_1269 useOnBlock(class_1937 world, class_1657 user, class_1268 hand, class_2338 pos, class_2350 side) {
        // Only air is replaced and always with the default state; Minecraft also replaces blocks
        // like tall grass.
        class_2338 target = world.method_8320(pos).method_26215() ? pos : pos.method_10093(side);
        if (!world.method_8320(target).method_26215()) return class_1269.field_5814;
        if (!world.field_9236) {
            world.method_8501(target, block.method_9564());
            if (!user.method_31549().field_7477) user.method_5998(hand).method_7934(1);
        }
        return class_1269.method_29236(world.field_9236);
    }
}
