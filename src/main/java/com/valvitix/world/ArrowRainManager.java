/*
 * Schedules timed arrow barrages over points in a server world and fires them from a per-world
 * tick. start records a rain under the world's key, with its end tick and its first volley due at
 * the current time. tick must then run every world tick: it drops expired rains and fires each due
 * rain every 5 ticks. Each volley drops arrows straight down onto nearby tagged dungeon mobs, or
 * onto random spots when none are found.
 */
package com.valvitix.world;

import com.valvitix.entity.ModEntities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_1667;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

public final class ArrowRainManager {
    /**
     * A world's list is created by the first start call and removed by tick once it empties.
     */
    private static final Map<class_5321<class_1937>, List<ActiveRain>> ACTIVE = new HashMap<>();

    private ArrowRainManager() {
    }

    /**
     * Example: at time 1000 with a duration of 100, volleys fire at 1000, 1005, …, 1095 (20
     * volleys), and the rain is removed at 1100. A duration of 0 or less is removed on the first
     * tick without firing.
     */
    public static void start(class_3218 world, class_243 center, class_3222 owner, long durationTicks) {
        ACTIVE.computeIfAbsent(world.method_27983(), ignored -> new ArrayList<>())
                .add(new ActiveRain(center, owner == null ? null : owner.method_5667(), world.method_8510() + durationTicks,
                        world.method_8510()));
    }

    public static void tick(class_3218 world) {
        List<ActiveRain> rains = ACTIVE.get(world.method_27983());
        if (rains == null || rains.isEmpty()) {
            return;
        }
        long now = world.method_8510();
        Iterator<ActiveRain> iterator = rains.iterator();
        while (iterator.hasNext()) {
            ActiveRain rain = iterator.next();
            // Expiry is checked before firing, so no volley happens at or after endTick.
            if (now >= rain.endTick) {
                iterator.remove();
                continue;
            }
            if (now < rain.nextVolley) {
                continue;
            }
            rain.nextVolley = now + 5L;
            spawnVolley(world, rain, now);
        }
        if (rains.isEmpty()) {
            ACTIVE.remove(world.method_27983());
        }
    }

    private static void spawnVolley(class_3218 world, ActiveRain rain, long now) {
        // The owner is looked up by UUID on every volley; if that player is not in this world, the
        // arrows get no owner.
        class_1657 owner = rain.ownerUuid == null ? null : world.method_18470(rain.ownerUuid);
        // The search box reaches 11 blocks out on each horizontal side, 4 below the center and 8
        // above it.
        class_238 box = new class_238(rain.center.field_1352 - 11, rain.center.field_1351 - 4, rain.center.field_1350 - 11,
                rain.center.field_1352 + 11, rain.center.field_1351 + 8, rain.center.field_1350 + 11);
        // Keeps living mobs that carry the dungeon tag and lack the companion tag, then takes the
        // four nearest to the center by squared distance.
        List<class_1308> targets = world.method_8390(class_1308.class, box,
                mob -> mob.method_5805()
                        && mob.method_5752().contains("grietas_dungeon_mob")
                        && !mob.method_5752().contains("grietas_companion"))
                .stream()
                .sorted(Comparator.comparingDouble(mob -> mob.method_5707(rain.center)))
                .limit(4)
                .toList();

        // One arrow per target, or 3 arrows at random spots within 8 blocks of the center when
        // there are no targets.
        int arrows = targets.isEmpty() ? 3 : targets.size();
        for (int i = 0; i < arrows; i++) {
            double targetX;
            double targetY;
            double targetZ;
            if (targets.isEmpty()) {
                targetX = rain.center.field_1352 + (world.method_8409().method_43058() - 0.5) * 16.0;
                targetY = rain.center.field_1351;
                targetZ = rain.center.field_1350 + (world.method_8409().method_43058() - 0.5) * 16.0;
            } else {
                class_1308 target = targets.get(i);
                // Adds up to 0.6 blocks of horizontal scatter around each target.
                targetX = target.method_23317() + (world.method_8409().method_43058() - 0.5) * 1.2;
                targetY = target.method_23318();
                targetZ = target.method_23321() + (world.method_8409().method_43058() - 0.5) * 1.2;
            }

            class_1667 arrow = class_1299.field_6122.method_5883(world);
            if (arrow == null) {
                continue;
            }
            // Starts 10 blocks above the aim point, pitched straight down, and falls at 2.2 blocks
            // per tick.
            arrow.method_5808(targetX, targetY + 10.0, targetZ, 0.0F, 90.0F);
            if (owner != null) {
                arrow.method_7432(owner);
            }
            arrow.method_18800(0.0, -2.2, 0.0);
            arrow.method_7438(4.0);
            arrow.method_5780("grietas_arrow_rain");
            // The expiry mark is only applied to arrows the world actually accepted; it makes them
            // last 70 ticks from this volley.
            if (world.method_8649(arrow)) {
                ModEntities.markTemporarySummon(arrow, now + 70L);
            }
        }

        world.method_14199(class_2398.field_11204, rain.center.field_1352, rain.center.field_1351 + 8.0,
                rain.center.field_1350, 10, 4.0, 0.5, 4.0, 0.02);
    }

    /**
     * nextVolley is the only mutable field; tick advances it.
     */
    private static final class ActiveRain {
        private final class_243 center;
        private final UUID ownerUuid;
        private final long endTick;
        private long nextVolley;

        private ActiveRain(class_243 center, UUID ownerUuid, long endTick, long nextVolley) {
            this.center = center;
            this.ownerUuid = ownerUuid;
            this.endTick = endTick;
            this.nextVolley = nextVolley;
        }
    }
}
