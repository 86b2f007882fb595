package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for Minecraft's ItemCooldownManager (class_1796): per-item cooldowns in ticks.
public class class_1796 {
    private record Entry(int startTick, int endTick) {}

    private final Map<class_1792, Entry> entries = new LinkedHashMap<>();
    private int tick;

    public boolean method_7904(class_1792 item) {  // isCoolingDown
        return getCooldownProgress(item, 0.0F) > 0.0F;
    }

    // 1 just after set, falling to 0 when the cooldown ends.
    public float getCooldownProgress(class_1792 item, float tickDelta) {
        Entry entry = entries.get(item);
        if (entry == null) return 0.0F;
        float total = entry.endTick - entry.startTick;
        float left = entry.endTick - (tick + tickDelta);
        return total <= 0 ? 0.0F : Math.max(0.0F, Math.min(1.0F, left / total));
    }

    public void method_7906(class_1792 item, int duration) {  // set
        // Unlike Minecraft, setting or removing a cooldown sends no update anywhere.
        entries.put(item, new Entry(tick, tick + duration));
    }

    public void remove(class_1792 item) {
        entries.remove(item);
    }

    public int getRemainingTicks(class_1792 item) {
        Entry entry = entries.get(item);
        return entry == null ? 0 : Math.max(0, entry.endTick - tick);
    }

    // Items cooling down with their remaining ticks, for the host's status print.
    public Map<class_1792, Integer> getCooldowns() {
        Map<class_1792, Integer> out = new LinkedHashMap<>();
        for (class_1792 item : entries.keySet()) out.put(item, getRemainingTicks(item));
        return out;
    }

    // Called by the player once a tick.
    public void update() {
        tick++;
        for (Iterator<Entry> it = entries.values().iterator(); it.hasNext(); ) {
            if (it.next().endTick <= tick) it.remove();
        }
    }
}
