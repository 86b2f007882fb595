/*
 * A thrown potion projectile that, when it hits something in a server world, plays a sound and
 * particles, then finds living mobs around its thrower (or around itself when no player threw it)
 * and gives each matching dungeon enemy a timed status effect. Targeting narrows to one dungeon's
 * tag when the thrower carries a current-dungeon tag numbered 1 to 11, and otherwise falls back to
 * three generic dungeon tags. Companions, settlement NPCs and bosses are never affected. A
 * server-player thrower is told how many enemies were affected, and the projectile then removes
 * itself.
 */
package com.valvitix.entity;

import com.valvitix.item.ModItems;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3857;

public final class RevealingPotionEntity extends class_3857 {
    /**
     * Used only when no player owns the potion: the box is centred on the impact point and
     * FALLBACK_RADIUS * 2.0 = 224 blocks wide on each horizontal axis, reaching 112 blocks each
     * way.
     */
    private static final double FALLBACK_RADIUS = 112.0;
    /**
     * 20 ticks per second times 60 times 3 gives 3600 ticks, the three minutes quoted in the
     * owner's message.
     */
    private static final int GLOW_TICKS = 20 * 60 * 3;
    private static final String CURRENT_DUNGEON_PREFIX = "grietas_current_dungeon_";

    public RevealingPotionEntity(class_1299<? extends RevealingPotionEntity> type, class_1937 world) {
        super(type, world);
    }

    public RevealingPotionEntity(class_1937 world, class_1309 owner) {
        super(ModEntities.REVEALING_POTION, owner, world);
    }

    @Override
    protected class_1792 method_16942() {
        return ModItems.REVEALING_POTION;
    }

    @Override
    protected void method_7488(class_239 hitResult) {
        super.method_7488(hitResult);
        // Everything below runs only in a server world; elsewhere the hit just calls super.
        if (method_37908() instanceof class_3218 world) {
            world.method_8396(null, method_24515(), class_3417.field_14839, method_5634(), 1.0f, 1.15f);
            world.method_14199(class_2398.field_11207, method_23317(), method_23318() + 0.25, method_23321(), 120, 4.0, 1.8, 4.0, 0.09);

            // Only a server player counts as owner; any other or absent owner gives null, which
            // selects both the fallback box and the generic tag filter.
            class_3222 owner = method_24921() instanceof class_3222 player ? player : null;
            String dungeonTag = owner == null ? null : currentDungeonEntityTag(owner);
            // With an owner, the owner's bounding box is expanded by 230 horizontally and 48
            // vertically, a wider area than the fallback.
            class_238 area = owner != null
                    ? owner.method_5829().method_1009(230.0, 48.0, 230.0)
                    : class_238.method_30048(method_19538(), FALLBACK_RADIUS * 2.0, 48.0, FALLBACK_RADIUS * 2.0);

            int revealed = 0;
            for (class_1308 mob : world.method_8390(class_1308.class, area, entity -> entity.method_5805()
                    && !entity.method_5752().contains("grietas_companion")
                    && !entity.method_5752().contains("grietas_settlement_npc")
                    && isTarget(entity, dungeonTag))) {
                // Bosses can pass the filter through their dungeon tags, so they are skipped here
                // and not counted.
                if (mob.method_5752().contains("grietas_boss")) {
                    continue;
                }
                mob.method_6092(new class_1293(class_1294.field_5912, GLOW_TICKS, 0));
                revealed++;
            }

            if (owner != null) {
                owner.method_7353(class_2561.method_43470(revealed == 0
                                ? "La poción no detectó enemigos de esta mazmorra."
                                : "Enemigos de la mazmorra revelados durante 3 min: " + revealed)
                        .method_27692(revealed == 0 ? class_124.field_1080 : class_124.field_1075), true);
            }
            method_31472();
        }
    }

    /**
     * With a dungeon tag only that exact tag matters, so a mob tagged only grietas_dungeon_mob is
     * missed while the owner is inside a numbered dungeon.
     */
    private static boolean isTarget(class_1308 entity, String dungeonTag) {
        if (dungeonTag != null) {
            return entity.method_5752().contains(dungeonTag);
        }
        return entity.method_5752().contains("grietas_dungeon_mob")
                || entity.method_5752().contains("grietas_endless")
                || entity.method_5752().contains("grietas_v2_hostile");
    }

    /**
     * Returns the first prefixed tag, in the set's iteration order, whose suffix parses to 1..11,
     * e.g. grietas_current_dungeon_4 becomes grietas_v2_dungeon_4; non-numeric or out-of-range
     * suffixes are skipped, and null means no usable tag.
     */
    private static String currentDungeonEntityTag(class_3222 player) {
        for (String tag : player.method_5752()) {
            if (!tag.startsWith(CURRENT_DUNGEON_PREFIX)) {
                continue;
            }
            String id = tag.substring(CURRENT_DUNGEON_PREFIX.length());
            try {
                int dungeon = Integer.parseInt(id);
                if (dungeon >= 1 && dungeon <= 11) {
                    return "grietas_v2_dungeon_" + dungeon;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return null;
    }
}
