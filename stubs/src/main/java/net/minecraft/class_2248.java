package net.minecraft;

import java.util.function.Function;

// Stand-in for Minecraft's Block (class_2248): one default state, solidity, fluid, block entity.
public class class_2248 {
    private final String id;
    private final boolean solid;
    private final boolean liquid;
    private final Function<class_2338, class_2586> blockEntityFactory;
    private final class_2680 defaultState;

    public class_2248(String id, boolean solid, boolean liquid, Function<class_2338, class_2586> blockEntityFactory) {
        this.id = id;
        this.solid = solid;
        this.liquid = liquid;
        this.blockEntityFactory = blockEntityFactory;
        this.defaultState = new class_2680(this);
    }

    public class_2680 method_9564() {  // getDefaultState
        return defaultState;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isLiquid() {
        return liquid;
    }

    public class_2586 createBlockEntity(class_2338 pos) {
        return blockEntityFactory == null ? null : blockEntityFactory.apply(pos);
    }

    public String getId() {
        return "minecraft:" + id;
    }

    @Override
    public String toString() {
        return getId();
    }
}
