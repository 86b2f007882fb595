package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// Stand-in storage for a world's blocks: a flat overworld (stone up to y = 62, grass at 63, air above)
// with placed blocks kept per 16x16x16 section, allocated on first write, and the block entities.
public final class WorldBlocks {
    private static final int MIN_Y = -64;
    private final Map<Long, class_2680[]> sections = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();

    private static long sectionKey(int x, int y, int z) {
        return ((long) (x >> 4) & 0x3FFFFF) << 42 | ((long) (z >> 4) & 0x3FFFFF) << 20 | ((long) (y >> 4) & 0xFFFFF);
    }

    private static int index(int x, int y, int z) {
        return ((y & 15) << 8) | ((z & 15) << 4) | (x & 15);
    }

    private static class_2680 generated(int y) {
        // Below y = -64, and above the build limit, this gives air, while Minecraft's world gives
        // void air there.
        if (y < MIN_Y) return class_2246.field_10124.method_9564();
        if (y <= 62) return class_2246.field_10340.method_9564();
        if (y == 63) return class_2246.field_10219.method_9564();
        return class_2246.field_10124.method_9564();
    }

    public class_2680 get(int x, int y, int z) {
        class_2680[] section = sections.get(sectionKey(x, y, z));
        class_2680 state = section == null ? null : section[index(x, y, z)];
        return state != null ? state : generated(y);
    }

    // set: stores the state and replaces the block entity the block carries.
    public class_2680 set(class_2338 pos, class_2680 state) {
        int x = pos.method_10263(), y = pos.method_10264(), z = pos.method_10260();
        class_2680 previous = get(x, y, z);
        if (previous == state) return previous;
        sections.computeIfAbsent(sectionKey(x, y, z), k -> new class_2680[4096])[index(x, y, z)] = state;
        class_2338 key = pos.method_10062();
        blockEntities.remove(key);
        class_2586 blockEntity = state.method_26204().createBlockEntity(key);
        if (blockEntity != null) blockEntities.put(key, blockEntity);
        return previous;
    }

    public class_2586 getBlockEntity(class_2338 pos) {
        return blockEntities.get(pos);
    }
}
