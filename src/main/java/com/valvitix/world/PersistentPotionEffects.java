/*
 * Keeps selected status effects of a player between two calls. capture copies the effects whose
 * type is in a fixed set into a static map, keyed by the UUID from method_5667. restore removes
 * that entry and reapplies each copy. A second capture replaces the earlier list, and restore
 * consumes the entry, so calling it again applies nothing.
 */
package com.valvitix.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_3222;

public final class PersistentPotionEffects {
    /**
     * Holds at most one non-empty list per UUID, because a capture that finds no matching effects
     * removes the key instead.
     */
    private static final Map<UUID, List<SavedEffect>> SAVED = new HashMap<>();
    private static final Set<class_1291> PERSISTENT = Set.of(
        class_1294.field_5904,
        class_1294.field_5917,
        class_1294.field_5910,
        class_1294.field_5913,
        class_1294.field_5924,
        class_1294.field_5907,
        class_1294.field_5918,
        class_1294.field_5923,
        class_1294.field_5905,
        class_1294.field_5925,
        class_1294.field_5914,
        class_1294.field_5898,
        class_1294.field_5922,
        class_1294.field_5926,
        class_1294.field_5906
    );

    private PersistentPotionEffects() {
    }

    public static void capture(class_3222 player) {
        List<SavedEffect> effects = new ArrayList<>();
        for (class_1293 effect : player.method_6026()) {
            if (!PERSISTENT.contains(effect.method_5579())) {
                continue;
            }
            effects.add(new SavedEffect(effect.method_5579(), effect.method_5584(), effect.method_5578()));
        }
        if (effects.isEmpty()) {
            SAVED.remove(player.method_5667());
        } else {
            SAVED.put(player.method_5667(), effects);
        }
    }

    public static void restore(class_3222 player) {
        List<SavedEffect> effects = SAVED.remove(player.method_5667());
        if (effects == null || effects.isEmpty()) {
            return;
        }
        for (SavedEffect saved : effects) {
            // A saved duration of -1 is passed through unchanged. Any other value is raised to at
            // least 1, so a saved 0 becomes 1.
            player.method_6092(new class_1293(
                saved.effect(),
                saved.duration() == -1 ? -1 : Math.max(1, saved.duration()),
                saved.amplifier(),
                false,
                true,
                true
            ));
        }
    }

    private record SavedEffect(class_1291 effect, int duration, int amplifier) {
    }
}
