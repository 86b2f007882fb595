/*
 * Registers four thrown potion entity types and tracks mobs that fight for players. Temporary
 * summons and permanent allies live in two static maps keyed by entity UUID. The mark methods fill
 * these maps, and tickSummonsAndAllies, called for each world every tick, expires, drops or steers
 * their entries. Permanent allies also carry tags on the entity itself; recoverPermanentAlly reads
 * these back on load to rebuild the map entry, while temporary summons exist only in memory.
 * Steering either targets the nearest living dungeon mob or keeps the mob near its owner, and
 * rejoinOwnedAllies pulls owned mobs to a respawned player.
 */
package com.valvitix.entity;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1657;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public final class ModEntities {

    /**
     * Each type is built and registered during class initialisation with the same settings: a 0.25
     * by 0.25 box, a tracking range of 4 chunks and an update rate of 10.
     */
    public static final class_1299<WolfPackPotionEntity> WOLF_PACK_POTION =
            class_2378.method_10230(class_7923.field_41177,
                    new class_2960("valvitix", "wolf_pack_potion"),
                    FabricEntityTypeBuilder.<WolfPackPotionEntity>create(
                                    class_1311.field_17715, WolfPackPotionEntity::new)
                            .dimensions(class_4048.method_18385(0.25f, 0.25f))
                            .trackRangeChunks(4)
                            .trackedUpdateRate(10)
                            .build());

    public static final class_1299<CompanionPotionEntity> COMPANION_POTION =
            class_2378.method_10230(class_7923.field_41177,
                    new class_2960("valvitix", "companion_potion"),
                    FabricEntityTypeBuilder.<CompanionPotionEntity>create(
                                    class_1311.field_17715, CompanionPotionEntity::new)
                            .dimensions(class_4048.method_18385(0.25f, 0.25f))
                            .trackRangeChunks(4)
                            .trackedUpdateRate(10)
                            .build());

    public static final class_1299<ArrowRainPotionEntity> ARROW_RAIN_POTION =
            class_2378.method_10230(class_7923.field_41177,
                    new class_2960("valvitix", "arrow_rain_potion"),
                    FabricEntityTypeBuilder.<ArrowRainPotionEntity>create(
                                    class_1311.field_17715, ArrowRainPotionEntity::new)
                            .dimensions(class_4048.method_18385(0.25f, 0.25f))
                            .trackRangeChunks(4)
                            .trackedUpdateRate(10)
                            .build());

    public static final class_1299<RevealingPotionEntity> REVEALING_POTION =
            class_2378.method_10230(class_7923.field_41177,
                    new class_2960("valvitix", "revealing_potion"),
                    FabricEntityTypeBuilder.<RevealingPotionEntity>create(
                                    class_1311.field_17715, RevealingPotionEntity::new)
                            .dimensions(class_4048.method_18385(0.25f, 0.25f))
                            .trackRangeChunks(4)
                            .trackedUpdateRate(10)
                            .build());

    /**
     * A second mark for the same entity replaces its earlier entry. Nothing here writes these maps
     * to disk, so entries last only as long as the running server.
     */
    private static final Map<UUID, TemporarySummon> TEMPORARY_SUMMONS = new HashMap<>();
    private static final Map<UUID, PermanentAlly> PERMANENT_ALLIES = new HashMap<>();
    /**
     * Followed by the owner's UUID string, which recoverPermanentAlly parses back.
     */
    private static final String OWNER_TAG_PREFIX = "grietas_owner_";

    private ModEntities() {
    }

    /**
     * Calling this forces the class to initialise, which is what runs the four registrations
     * above.
     */
    public static void register() {
    }

    /**
     * Entries from here have no owner and no flags, so the tick only removes them when they die or
     * expire.
     */
    public static void markTemporarySummon(class_1297 entity, long removalTick) {
        TEMPORARY_SUMMONS.put(entity.method_5667(), new TemporarySummon(removalTick, null, false, false));
    }

    public static void markTemporaryCompanion(class_1297 entity, class_3222 owner, long removalTick) {
        TEMPORARY_SUMMONS.put(entity.method_5667(), new TemporarySummon(removalTick, owner.method_5667(), false, true));
    }

    public static void markTemporaryWolf(class_1297 wolf, long removalTick) {
        markTemporarySummon(wolf, removalTick);
    }

    /**
     * Both flags are set, but the tick tests bossEcho first, so an echo always takes the
     * maintainBossEcho path.
     */
    public static void markBossEcho(class_1308 entity, class_3222 owner, long removalTick) {
        TEMPORARY_SUMMONS.put(entity.method_5667(), new TemporarySummon(removalTick, owner.method_5667(), true, true));
    }

    /**
     * The tags store the owner and index on the entity, so recoverPermanentAlly can rebuild this
     * entry when the entity loads after the map has been emptied.
     */
    public static void markPermanentAlly(class_1308 entity, class_3222 owner, int allyIndex) {
        entity.method_5780("grietas_companion");
        entity.method_5780("grietas_permanent_ally");
        entity.method_5780("grietas_npc_" + allyIndex);
        entity.method_5780(OWNER_TAG_PREFIX + owner.method_5667());
        PERMANENT_ALLIES.put(entity.method_5667(), new PermanentAlly(owner.method_5667(), allyIndex));
    }

    /**
     * Linear scan. Entries for allies that are not loaded still count, since the tick keeps them.
     */
    public static boolean hasPermanentAlly(UUID ownerUuid, int allyIndex) {
        for (PermanentAlly ally : PERMANENT_ALLIES.values()) {
            if (ownerUuid.equals(ally.ownerUuid()) && ally.allyIndex() == allyIndex) return true;
        }
        return false;
    }

    public static void forgetPermanentAlly(class_1297 entity) {
        PERMANENT_ALLIES.remove(entity.method_5667());
    }

    /**
     * Only the first owner-prefixed tag is tried; a malformed UUID makes fromString throw
     * IllegalArgumentException, and the method returns with nothing registered. The index comes
     * from the first grietas_npc_ tag, and falls back to 0 when there is none or it is not a
     * number. For example, a valid owner tag plus grietas_npc_2 gives PermanentAlly(uuid, 2).
     */
    public static void recoverPermanentAlly(class_1297 entity) {
        if (!(entity instanceof class_1308 mob) || !entity.method_5752().contains("grietas_permanent_ally")) return;
        for (String tag : entity.method_5752()) {
            if (!tag.startsWith(OWNER_TAG_PREFIX)) continue;
            try {
                UUID ownerUuid = UUID.fromString(tag.substring(OWNER_TAG_PREFIX.length()));
                mob.method_5684(true);
                int allyIndex = 0;
                for (String entityTag : entity.method_5752()) {
                    if (!entityTag.startsWith("grietas_npc_")) continue;
                    try {
                        allyIndex = Integer.parseInt(entityTag.substring("grietas_npc_".length()));
                    } catch (NumberFormatException ignored) {
                        allyIndex = 0;
                    }
                    break;
                }
                PERMANENT_ALLIES.put(entity.method_5667(), new PermanentAlly(ownerUuid, allyIndex));
                return;
            } catch (IllegalArgumentException ignored) {
                return;
            }
        }
    }

    /**
     * Runs once per world each tick. An entry whose entity lives in another world or an unloaded
     * chunk resolves to null here, and it is kept until the entity is loaded in a world again.
     */
    public static void tickSummonsAndAllies(class_3218 world) {
        long now = world.method_8510();
        var iterator = TEMPORARY_SUMMONS.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            TemporarySummon data = entry.getValue();
            class_1297 entity = world.method_14190(entry.getKey());
            // Summons that are not loaded stay registered, so an expired one is discarded once it
            // loads again; dead ones are dropped from the map.
            if (entity == null) continue;
            if (!entity.method_5805()) {
                iterator.remove();
                continue;
            }
            // Expiry is inclusive: with removalTick 1200 the entity is discarded on the tick where
            // now reaches 1200.
            if (now >= data.removalTick()) {
                entity.method_31472();
                iterator.remove();
                continue;
            }
            // Summons with neither flag get no steering, only the death and expiry checks above.
            if (data.bossEcho() && entity instanceof class_1308 mob) {
                maintainBossEcho(world, mob, data.ownerUuid());
            } else if (data.followOwner() && entity instanceof class_1308 companion) {
                maintainOwnedCompanion(world, companion, data.ownerUuid());
            }
        }

        var permanentIterator = PERMANENT_ALLIES.entrySet().iterator();
        while (permanentIterator.hasNext()) {
            var entry = permanentIterator.next();
            class_1297 entity = world.method_14190(entry.getKey());
            // Permanent allies that are not currently loaded keep their
            // registration until they are loaded again.
            if (entity == null) continue;
            // A loaded entity that is dead or is not a mob loses its entry; a living one is
            // steered every tick.
            if (entity instanceof class_1308 mob && mob.method_5805()) {
                maintainOwnedCompanion(world, mob, entry.getValue().ownerUuid());
            } else {
                permanentIterator.remove();
            }
        }
    }

    /**
     * If the owner is not a living player in this world, the echo is left untouched and keeps any
     * current target. Otherwise it targets the nearest living dungeon mob that is neither a
     * companion nor itself, inside its block box grown by 32, and method_5977 gets false. With no
     * target, it clears its target, method_5977 gets true, and it jumps 1.5 blocks off the owner
     * on x and z. The jump happens only once the squared distance exceeds 256, more than 16
     * blocks.
     */
    private static void maintainBossEcho(class_3218 world, class_1308 echo, UUID ownerUuid) {
        class_1657 owner = ownerUuid == null ? null : world.method_18470(ownerUuid);
        if (owner == null || !owner.method_5805()) {
            return;
        }
        class_1308 target = world.method_8390(class_1308.class, new class_238(echo.method_24515()).method_1014(32),
                        mob -> mob.method_5805()
                                && mob != echo
                                && mob.method_5752().contains("grietas_dungeon_mob")
                                && !mob.method_5752().contains("grietas_companion"))
                .stream().min(Comparator.comparingDouble(echo::method_5858)).orElse(null);
        if (target != null) {
            echo.method_5977(false);
            echo.method_5980(target);
            return;
        }

        echo.method_5980(null);
        echo.method_5977(true);
        if (echo.method_5858(owner) > 256) {
            echo.method_5808(owner.method_23317() + 1.5, owner.method_23318(), owner.method_23321() + 1.5,
                    owner.method_36454(), 0);
        }
    }

    /**
     * Targets the same way as maintainBossEcho, but within 28, and it never passes true to
     * method_5977. method_5684(true) is reapplied every tick, even while the owner is absent or
     * dead. With no target, the companion is moved beside the owner once it is beyond 18 blocks, a
     * squared distance of 324.
     */
    private static void maintainOwnedCompanion(class_3218 world, class_1308 companion, UUID ownerUuid) {
        if (ownerUuid == null) return;
        class_1657 owner = world.method_18470(ownerUuid);
        companion.method_5684(true);
        if (owner == null || !owner.method_5805()) return;

        class_1308 target = world.method_8390(class_1308.class, new class_238(companion.method_24515()).method_1014(28),
                        mob -> mob.method_5805()
                                && mob != companion
                                && mob.method_5752().contains("grietas_dungeon_mob")
                                && !mob.method_5752().contains("grietas_companion"))
                .stream().min(Comparator.comparingDouble(companion::method_5858)).orElse(null);
        if (target != null) {
            companion.method_5977(false);
            companion.method_5980(target);
        } else {
            companion.method_5980(null);
            if (companion.method_5858(owner) > 18 * 18) {
                teleportBesideOwner(companion, owner);
            }
        }
    }

    /**
     * The work is queued on the server executor, not run inline, so the lookups happen after the
     * respawn callback has returned. Only mobs loaded in the player's current world are found.
     * Entries from markTemporarySummon never match, because their owner is null.
     */
    public static void rejoinOwnedAllies(class_3222 player) {
        player.method_5682().execute(() -> {
            class_3218 world = player.method_51469();
            UUID playerUuid = player.method_5667();
            for (var entry : TEMPORARY_SUMMONS.entrySet()) {
                TemporarySummon data = entry.getValue();
                if (!playerUuid.equals(data.ownerUuid())) continue;
                class_1297 entity = world.method_14190(entry.getKey());
                if (entity instanceof class_1308 mob && mob.method_5805()) teleportBesideOwner(mob, player);
            }
            for (var entry : PERMANENT_ALLIES.entrySet()) {
                if (!playerUuid.equals(entry.getValue().ownerUuid())) continue;
                class_1297 entity = world.method_14190(entry.getKey());
                if (entity instanceof class_1308 mob && mob.method_5805()) teleportBesideOwner(mob, player);
            }
        });
    }

    private static void teleportBesideOwner(class_1308 mob, class_1657 owner) {
        // Velocity is zeroed after the move, so earlier momentum does not carry the mob away from
        // the owner's side.
        mob.method_5808(owner.method_23317() + 1.5, owner.method_23318(), owner.method_23321() + 1.5, owner.method_36454(), 0);
        mob.method_18800(0, 0, 0);
    }

    /**
     * removalTick is compared with world time; ownerUuid is null for plain summons.
     */
    private record TemporarySummon(long removalTick, UUID ownerUuid, boolean bossEcho, boolean followOwner) {
    }

    /**
     * allyIndex tells apart several allies of one owner, as hasPermanentAlly checks.
     */
    private record PermanentAlly(UUID ownerUuid, int allyIndex) {
    }
}
