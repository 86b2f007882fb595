/*
 * Runs the dungeon and settlement rules of one server world from a per-tick entry point. tick
 * calls timed maintenance passes and then checks each player for a trigger plate, with a
 * per-player cooldown between plate actions. Every position is an offset from a settlement origin,
 * found through SETTLEMENT_CACHE, then SettlementWorldState, then a search, with chapter distances
 * along +Z taken from DungeonLayout. Encounter progress lives in SettlementWorldState (started,
 * second wave, cleared, reset time), while player progress lives in entity tags (checkpoints,
 * unlocks, FORCED_ADVENTURE_TAG, PREVIOUS_CREATIVE_TAG). Code that sets FORCED_ADVENTURE_TAG
 * relies on restorePreviousGameMode or handleRespawn to undo the game-mode change later.
 */
package com.valvitix.world;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;

public final class DungeonMechanics {
    /**
     * Maps a player UUID to the world time until which plate actions are skipped for that player;
     * tick prunes an entry once it is more than 1200 ticks past its expiry.
     */
    private static final Map<UUID, Long> ACTION_COOLDOWNS = new HashMap<>();
    /**
     * Holds one origin per dimension key; once an entry exists, findSettlementOrigin returns it
     * without consulting the saved state or searching again.
     */
    private static final Map<class_5321<class_1937>, class_2338> SETTLEMENT_CACHE = new HashMap<>();
    /**
     * 20 * 60 * 15 = 18000 ticks, which the boss message presents as 15 minutes at 20 ticks per
     * second.
     */
    private static final long CLEARED_CHAPTER_RESET_DELAY = 20L * 60L * 15L;
    /**
     * Marks a player whose game mode was switched by dungeon code, so leaving the dungeon,
     * returning or respawning knows to switch it back.
     */
    private static final String FORCED_ADVENTURE_TAG = "grietas_aventura_forzada";
    /**
     * Set only when a player passes the method_7337 check just before the forced switch, so
     * restorePreviousGameMode can pick field_9220 instead of field_9215.
     */
    private static final String PREVIOUS_CREATIVE_TAG = "grietas_modo_creativo_previo";

    private DungeonMechanics() {}

    /**
     * Overwrites any earlier origin cached for this dimension.
     */
    public static void registerSettlement(class_3218 world, class_2338 origin) {
        SETTLEMENT_CACHE.put(world.method_27983(), origin.method_10062());
    }

    /**
     * Tags from both the old and the new player object are read, so a checkpoint counts even if it
     * was not carried over to the new one. Later loop passes overwrite earlier matches, so the
     * highest chapter wins, and stage 2 beats stage 1 within it. For example, tags for 1.2 and 3.1
     * give chapter 3, stage 1.
     */
    public static void handleRespawn(class_3222 oldPlayer, class_3222 newPlayer) {
        class_3218 world = newPlayer.method_51469();
        class_2338 origin = findSettlementOrigin(world, newPlayer.method_24515());
        // Without a settlement origin the respawn is left as the game made it.
        if (origin == null) return;

        int checkpointChapter = 0;
        int checkpointStage = 0;
        Set<String> oldTags = oldPlayer.method_5752();
        Set<String> newTags = newPlayer.method_5752();
        for (int chapter = 1; chapter <= DungeonLayout.CHAPTER_COUNT; chapter++) {
            for (int stage = 1; stage <= 2; stage++) {
                String tag = DungeonLayout.checkpointTag(chapter, stage);
                if (oldTags.contains(tag) || newTags.contains(tag)) {
                    checkpointChapter = chapter;
                    checkpointStage = stage;
                }
            }
        }

        class_2338 target;
        if (checkpointChapter > 0) {
            // Any value other than 2 uses the first checkpoint's Z.
            int targetZ = checkpointStage == 2
                ? DungeonLayout.checkpointTwoZ(checkpointChapter)
                : DungeonLayout.checkpointOneZ(checkpointChapter);
            // y + 2 puts the player above the plate, which findCheckpointPlateNear places at y + 1
            // of the origin.
            target = origin.method_10069(0, 2, targetZ);
            newPlayer.method_7336(class_1934.field_9216);
            newPlayer.method_5780(FORCED_ADVENTURE_TAG);
            newPlayer.method_7353(class_2561.method_43470("Has regresado al punto de control " + checkpointChapter + "." + checkpointStage + "."), false);
        } else {
            // With no checkpoint, the player returns to the platform 13 blocks along +Z from the
            // origin, and both game-mode tags are cleared after the mode is restored from them.
            target = origin.method_10069(0, 2, 13);
            boolean wasCreative = oldTags.contains(PREVIOUS_CREATIVE_TAG) || newTags.contains(PREVIOUS_CREATIVE_TAG);
            newPlayer.method_7336(wasCreative ? class_1934.field_9220 : class_1934.field_9215);
            newPlayer.method_5738(FORCED_ADVENTURE_TAG);
            newPlayer.method_5738(PREVIOUS_CREATIVE_TAG);
            newPlayer.method_7353(class_2561.method_43470("Has regresado a la plataforma segura de Última Llama."), false);
        }

        // This is the same call activateCheckpoint makes with its spawn position, here aimed at
        // target with yaw 180.
        newPlayer.method_26284(world.method_27983(), target, 180.0F, true, false);
        // Teleport on the next server task so the respawn has finished first
        world.method_8503().execute(() -> newPlayer.method_5859(target.method_10263() + 0.5, target.method_10264(), target.method_10260() + 0.5));
    }

    /**
     * Lookup order is the cache, then the saved world state, then a search of radius 1800 around
     * from. A found origin is saved to the state and cached. A failed search stores nothing, so
     * each later call, including the per-player calls from tick, searches again and may return
     * null.
     */
    public static class_2338 findSettlementOrigin(class_3218 world, class_2338 from) {
        class_2338 cached = SETTLEMENT_CACHE.get(world.method_27983());
        if (cached != null) return cached;
        SettlementWorldState state = SettlementWorldState.get(world);
        if (state.isGenerated()) {
            class_2338 savedOrigin = state.getOrigin();
            registerSettlement(world, savedOrigin);
            return savedOrigin;
        }
        class_2338 located = SettlementGenerator.locateSettlement(world, from, 1800);
        if (located != null) {
            SettlementWorldState.get(world).markGenerated(located);
            registerSettlement(world, located);
        }
        return located;
    }

    /**
     * Unlike the private overload, this version asks BookOnePrototype.findDungeon and treats any
     * nonzero result as inside.
     */
    public static boolean isInsideDungeon(class_3218 world, class_2338 pos) {
        class_2338 origin = findSettlementOrigin(world, pos);
        return origin != null && BookOnePrototype.findDungeon(origin, pos) != 0;
    }

    /**
     * Fixed box around the dungeon: 34 blocks either side in X, from 24 below to 48 above the
     * origin, and from Z + 31 to finalZ + 32. For example, with origin Z 100 and finalZ 400, Z
     * from 131 to 532 counts as inside.
     */
    private static boolean isInsideDungeon(class_2338 origin, class_2338 pos) {
        int dx = pos.method_10263() - origin.method_10263();
        int dy = pos.method_10264() - origin.method_10264();
        int dz = pos.method_10260() - origin.method_10260();
        return Math.abs(dx) <= 34
            && dy >= -24
            && dy <= 48
            && dz >= 31
            && dz <= DungeonLayout.finalZ() + 32;
    }

    /**
     * Only acts once the settlement is generated. A class_1308 loading inside the dome has
     * method_31472 called on it unless it has the settlement NPC tag or the companion tag. All
     * other entities are ignored.
     */
    public static void handleEntityLoad(class_1297 entity, class_3218 world) {
        if (!(entity instanceof class_1308 mob)) return;
        SettlementWorldState state = SettlementWorldState.get(world);
        if (!state.isGenerated()) return;
        class_2338 origin = state.getOrigin();
        if (!isInsideSettlementDome(origin, mob.method_24515())) return;

        boolean settlementNpc = mob.method_5752().contains("grietas_settlement_npc");
        boolean companion = mob.method_5752().contains("grietas_companion");
        if (!settlementNpc && !companion) {
            mob.method_31472();
        }
    }

    /**
     * On ticks that are multiples of 20, all three timed passes run, in this order: health labels,
     * arena encounters, then protection and resets.
     */
    public static void tick(class_3218 world) {
        long now = world.method_8510();
        if (now % 5L == 0L) updateVisibleHealth(world);
        if (now % 10L == 0L) maintainArenaEncounters(world);
        if (now % 20L == 0L) {
            maintainProtectedDungeon(world);
            maintainChapterResets(world, now);
        }

        for (class_3222 player : world.method_18456()) {
            long cooldownUntil = ACTION_COOLDOWNS.getOrDefault(player.method_5667(), 0L);
            // A player inside their cooldown window triggers no plate at all.
            if (now < cooldownUntil) continue;

            class_2338 origin = findSettlementOrigin(world, player.method_24515());
            // Nearness to a checkpoint position is tried before the blocks under the feet, so a
            // checkpoint can fire even when the player is not standing exactly on the plate.
            class_2338 plate = origin == null ? null : findCheckpointPlateNear(player, origin);
            if (plate == null) plate = findTriggerPlate(world, player.method_24515());
            if (plate == null) continue;

            // isCheckpoint needs a field_10582 plate, while the two portal checks need
            // field_10224. The return portal is tested before the chapter portal, so it takes
            // precedence if both patterns match.
            if (isCheckpoint(world, plate)) {
                activateCheckpoint(world, player, plate, now);
            } else if (isReturnPortal(world, plate)) {
                returnToSettlement(world, player, plate, now);
            } else if (isChapterPortal(world, plate)) {
                enterChapter(world, player, plate, now);
            }
        }
        // Keeps recent expired entries for 1200 ticks and drops older ones, so the map does not
        // grow with players who have left.
        ACTION_COOLDOWNS.entrySet().removeIf(entry -> now - entry.getValue() > 1200L);
    }

    /**
     * Checks the feet block, then one and two blocks below, and returns the first that is either
     * plate block. The marker checks later read below this position.
     */
    private static class_2338 findTriggerPlate(class_3218 world, class_2338 feet) {
        for (int down = 0; down <= 2; down++) {
            class_2338 candidate = feet.method_10087(down);
            class_2248 block = world.method_8320(candidate).method_26204();
            if (block == class_2246.field_10224 || block == class_2246.field_10582) {
                return candidate;
            }
        }
        return null;
    }

    // Looks for a checkpoint plate within 1.5 blocks horizontally of the player
    private static class_2338 findCheckpointPlateNear(class_3222 player, class_2338 origin) {
        for (int chapter = 1; chapter <= DungeonLayout.CHAPTER_COUNT; chapter++) {
            for (int stage = 1; stage <= 2; stage++) {
                int z = stage == 1 ? DungeonLayout.checkpointOneZ(chapter) : DungeonLayout.checkpointTwoZ(chapter);
                class_2338 plate = origin.method_10069(0, 1, z);
                double dx = player.method_23317() - (plate.method_10263() + 0.5);
                double dz = player.method_23321() - (plate.method_10260() + 0.5);
                double dy = player.method_23318() - plate.method_10264();
                // 2.25 is 1.5 squared. The player's Y must be from 0 to 2.75 above the plate. The
                // returned position is computed, not read from the world, so isCheckpoint must
                // still confirm a real plate there.
                if (dx * dx + dz * dz <= 2.25 && dy >= 0.0 && dy <= 2.75) return plate;
            }
        }
        return null;
    }

    /**
     * Runs every 20 ticks. It collects every known origin, from the saved state and from each
     * player's lookup. It then applies the player rules and entity confinement once per distinct
     * origin, since the Set removes duplicates.
     */
    private static void maintainProtectedDungeon(class_3218 world) {
        Set<class_2338> maintainedOrigins = new HashSet<>();
        SettlementWorldState state = SettlementWorldState.get(world);
        if (state.isGenerated()) {
            class_2338 savedOrigin = state.getOrigin();
            registerSettlement(world, savedOrigin);
            maintainedOrigins.add(savedOrigin);
        }

        for (class_3222 player : world.method_18456()) {
            class_2338 origin = findSettlementOrigin(world, player.method_24515());
            if (origin == null) continue;
            maintainedOrigins.add(origin);

            boolean inside = isInsideDungeon(origin, player.method_24515());
            boolean insideSettlement = isInsideSettlementDome(origin, player.method_24515());
            if (inside || insideSettlement) {
                // Players inside the dungeon box or the settlement dome have method_7344 values
                // set to 20 and 1.0 on every pass.
                player.method_7344().method_7580(20);
                player.method_7344().method_7581(1.0F);
            }
            if (inside) {
                // The switch to field_9216 only happens while the abilities flag field_7476 is
                // true and method_7325 is false. The creative marker is added before the mode
                // change, because method_7337 is checked before the mode is overwritten.
                if (!player.method_7325() && player.method_31549().field_7476) {
                    if (player.method_7337()) player.method_5780(PREVIOUS_CREATIVE_TAG);
                    player.method_7336(class_1934.field_9216);
                    player.method_5780(FORCED_ADVENTURE_TAG);
                    player.method_7353(class_2561.method_43470("Zona protegida: no se pueden romper bloques dentro de la mazmorra."), true);
                }
            } else if (player.method_5752().contains(FORCED_ADVENTURE_TAG)) {
                restorePreviousGameMode(player);
            }
        }
        for (class_2338 origin : maintainedOrigins) {
            confineDungeonEntities(world, origin);
        }
        // This method runs only on multiples of 20, so this check is true on every second call.
        if (world.method_8510() % 40L == 0L) {
            for (class_2338 origin : maintainedOrigins) {
                ExtendedDungeonGenerator.maintainLoadedBosses(world, origin);
            }
        }
    }

    /**
     * The scan box reaches well beyond the dungeon: 80 blocks either side in X, 32 below to 64
     * above, and from 48 behind the origin to finalZ + 80. The first matching branch decides the
     * result. A dungeon mob outside the dungeon is removed. An untagged mob inside it is removed.
     * In the dome, everything except NPCs and companions is removed. Dungeon mobs that stay are
     * held to their chapter.
     */
    private static void confineDungeonEntities(class_3218 world, class_2338 origin) {
        class_238 completeArea = new class_238(origin.method_10069(-80, -32, -48), origin.method_10069(80, 64, DungeonLayout.finalZ() + 80));
        for (class_1308 mob : world.method_8390(class_1308.class, completeArea, entity -> true)) {
            boolean dungeonMob = mob.method_5752().contains("grietas_dungeon_mob");
            boolean companion = mob.method_5752().contains("grietas_companion");
            boolean settlementNpc = mob.method_5752().contains("grietas_settlement_npc");
            boolean inDungeon = isInsideDungeon(origin, mob.method_24515());
            boolean inSettlement = isInsideSettlementDome(origin, mob.method_24515());

            if (dungeonMob && !inDungeon) {
                mob.method_31472();
            } else if (!dungeonMob && !companion && inDungeon) {
                mob.method_31472();
            } else if (inSettlement && !settlementNpc && !companion) {
                mob.method_31472();
            } else if (dungeonMob) {
                confineToChapter(mob, origin);
            }
        }
    }

    /**
     * A vertical cylinder of radius 37 around the origin, from 4 below to 32 above. For example,
     * dx 30 and dz 20 give 900 + 400 = 1300, which is at most 1369, so the position is inside.
     */
    private static boolean isInsideSettlementDome(class_2338 origin, class_2338 pos) {
        double dx = pos.method_10263() - origin.method_10263();
        double dz = pos.method_10260() - origin.method_10260();
        return dx * dx + dz * dz <= 37.0 * 37.0
            && pos.method_10264() >= origin.method_10264() - 4
            && pos.method_10264() <= origin.method_10264() + 32;
    }

    /**
     * A dungeon mob with no chapter tag is not confined. The X bounds lie 33 blocks either side,
     * and the Z bounds run from entryZ - 14 to bossZ + 31. A mob outside this box is moved 2
     * blocks inside the nearest edge. Its Y is clamped to origin + 1 through + 8, a narrower band
     * than the -5 to +18 test. Velocity is then zeroed.
     */
    private static void confineToChapter(class_1308 mob, class_2338 origin) {
        int chapter = entityChapter(mob);
        if (chapter == 0) return;
        double minX = origin.method_10263() - 33.0;
        double maxX = origin.method_10263() + 33.0;
        double minZ = origin.method_10260() + DungeonLayout.entryZ(chapter) - 14.0;
        double maxZ = origin.method_10260() + DungeonLayout.bossZ(chapter) + 31.0;
        double minY = origin.method_10264() - 5.0;
        double maxY = origin.method_10264() + 18.0;
        boolean outside = mob.method_23317() < minX || mob.method_23317() > maxX
            || mob.method_23321() < minZ || mob.method_23321() > maxZ
            || mob.method_23318() < minY || mob.method_23318() > maxY;
        if (!outside) return;

        double safeX = Math.max(minX + 2.0, Math.min(maxX - 2.0, mob.method_23317()));
        double safeZ = Math.max(minZ + 2.0, Math.min(maxZ - 2.0, mob.method_23321()));
        double safeY = Math.max(origin.method_10264() + 1.0, Math.min(origin.method_10264() + 8.0, mob.method_23318()));
        mob.method_5808(safeX, safeY, safeZ, mob.method_36454(), mob.method_36455());
        mob.method_18800(0.0, 0.0, 0.0);
    }

    /**
     * Returns the lowest chapter whose tag the mob carries, or 0 when it carries none.
     */
    private static int entityChapter(class_1308 mob) {
        for (int chapter = 1; chapter <= DungeonLayout.CHAPTER_COUNT; chapter++) {
            if (mob.method_5752().contains(DungeonLayout.chapterEntityTag(chapter))) return chapter;
        }
        return 0;
    }

    /**
     * Returns the lowest arena index, from 1 to 3, whose tag the mob carries, or 0 when it carries
     * none.
     */
    private static int entityArena(class_1308 mob) {
        for (int arena = 1; arena <= 3; arena++) {
            if (mob.method_5752().contains("grietas_arena_" + arena)) return arena;
        }
        return 0;
    }

    /**
     * Runs every 10 ticks, and only for players inside the fixed dungeon box. The break stops
     * after the first matching arena of a chapter, but every chapter is still checked, so
     * overlapping areas could drive two encounters.
     */
    private static void maintainArenaEncounters(class_3218 world) {
        SettlementWorldState state = SettlementWorldState.get(world);
        if (!state.isGenerated()) return;
        class_2338 origin = state.getOrigin();
        for (class_3222 player : world.method_18456()) {
            if (!isInsideDungeon(origin, player.method_24515())) continue;
            for (int chapter = 1; chapter <= DungeonLayout.CHAPTER_COUNT; chapter++) {
                for (int arena = 1; arena <= 3; arena++) {
                    if (isPlayerInsideArena(player, origin, chapter, arena)) {
                        ensureEncounter(world, origin, state, player, chapter, arena);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Arena 3 is the boss room. It is a square with half-width 20.5 (41 blocks across); arenas 1
     * and 2 use half-width 14.5 (29 blocks). Each square is centred on origin X + 0.5 and origin Z
     * + the arena's Z + 0.5.
     */
    private static boolean isPlayerInsideArena(class_3222 player, class_2338 origin, int chapter, int arena) {
        int z = switch (arena) {
            case 1 -> DungeonLayout.arenaOneZ(chapter);
            case 2 -> DungeonLayout.arenaTwoZ(chapter);
            default -> DungeonLayout.bossZ(chapter);
        };
        double half = arena == 3 ? 20.5 : 14.5;
        double dx = Math.abs(player.method_23317() - (origin.method_10263() + 0.5));
        double dz = Math.abs(player.method_23321() - (origin.method_10260() + z + 0.5));
        return dx <= half && dz <= half;
    }

    /**
     * Each call moves the encounter at most one step: not started, wave 1, wave 2, cleared. Wave 1
     * is marked started only when something spawned, so a spawn that yields nothing is retried on
     * the next pass. For the boss arena, wave 1 is counted after spawning, because the spawn
     * call's return value is not used. After wave 1, nothing happens until no live tagged mob
     * remains.
     */
    private static void ensureEncounter(class_3218 world, class_2338 origin, SettlementWorldState state,
                                        class_3222 player, int chapter, int arena) {
        if (state.isEncounterCleared(chapter, arena)) return;

        int alive = countEncounterMobs(world, origin, chapter, arena);
        if (!state.isEncounterStarted(chapter, arena)) {
            int spawned;
            if (arena == 3) {
                ExtendedDungeonGenerator.spawnBossEncounter(world, origin, chapter);
                spawned = countEncounterMobs(world, origin, chapter, arena);
            } else {
                spawned = ExtendedDungeonGenerator.spawnArenaEncounter(world, origin, chapter, arena, 1);
            }
            if (spawned > 0) {
                state.markEncounterStarted(chapter, arena);
                player.method_7353(class_2561.method_43470(arena == 3
                    ? "Oleada 1/2: derrota a los guardianes del jefe."
                    : "Oleada 1/2: derrota a todos los enemigos de la sala."), true);
                world.method_8396(null, player.method_24515(), class_3417.field_14819, class_3419.field_15251, 1.0F, 0.75F);
            }
            return;
        }

        if (alive == 0) {
            // In the boss arena, the second wave is the boss alone, once the guardians are dead.
            if (arena == 3 && !state.isSecondWaveStarted(chapter, arena)) {
                int spawned = ExtendedDungeonGenerator.spawnBossOnly(world, origin, chapter);
                if (spawned > 0) {
                    state.markSecondWaveStarted(chapter, arena);
                    player.method_7353(class_2561.method_43470("Oleada 2/2: " + ExtendedDungeonGenerator.bossName(chapter) + " entra solo en la arena."), true);
                    world.method_8396(null, player.method_24515(), class_3417.field_14733, class_3419.field_15251, 1.0F, 0.72F);
                    return;
                }
            }

            // In arenas 1 and 2, the second wave is spawned with wave number 2. If it yields no
            // mobs, the marker is not set, so the code falls through and the room is cleared at
            // once.
            if (arena != 3 && !state.isSecondWaveStarted(chapter, arena)) {
                int spawned = ExtendedDungeonGenerator.spawnArenaEncounter(world, origin, chapter, arena, 2);
                if (spawned > 0) {
                    state.markSecondWaveStarted(chapter, arena);
                    player.method_7353(class_2561.method_43470("Oleada 2/2: llegan refuerzos más fuertes."), true);
                    world.method_8396(null, player.method_24515(), class_3417.field_14733, class_3419.field_15251, 0.9F, 1.15F);
                    return;
                }
            }

            // The boss arena only clears after the state reports the boss defeated, even when no
            // tagged mobs remain, so a boss outside the count box keeps the arena open.
            if (arena == 3 && !state.isBossDefeated(chapter)) {
                return;
            }

            state.markEncounterCleared(chapter, arena);
            if (arena == 3) {
                // The reset time is stored before the gate opens and unlocks are handed out, and
                // maintainChapterResets acts on it later.
                state.scheduleChapterReset(chapter, world.method_8510() + CLEARED_CHAPTER_RESET_DELAY);
                completeBossArena(world, origin, chapter);
            }
            player.method_7353(class_2561.method_43470(arena == 3
                ? "Jefe derrotado. Este capítulo se reiniciará dentro de 15 minutos."
                : "Sala despejada tras dos oleadas. El camino continúa."), true);
            world.method_8396(null, player.method_24515(), class_3417.field_14703, class_3419.field_15248, 0.9F, 1.35F);
        }
    }

    /**
     * Players inside the chapter area, or within 96 blocks of the boss centre (squared distance
     * compared with 96²), receive the next chapter's unlock tag. In the last chapter they receive
     * only the final message.
     */
    private static void completeBossArena(class_3218 world, class_2338 origin, int chapter) {
        ExtendedDungeonGenerator.openBossGate(world, origin, chapter);
        class_2338 bossCenter = origin.method_10069(0, 1, DungeonLayout.bossZ(chapter));
        for (class_3222 player : world.method_18456()) {
            if (!isPlayerInsideChapter(player, origin, chapter)
                && player.method_5649(bossCenter.method_10263() + 0.5, bossCenter.method_10264(), bossCenter.method_10260() + 0.5) > 96.0 * 96.0) {
                continue;
            }
            if (chapter < DungeonLayout.CHAPTER_COUNT) {
                player.method_5780(DungeonLayout.unlockTag(chapter + 1));
                player.method_7353(class_2561.method_43470("Capítulo " + chapter + " completado. El portal " + (chapter + 1) + " ha sido desbloqueado."), false);
            } else {
                player.method_7353(class_2561.method_43470("Has derrotado al guardián final de Las Grietas del Vacío."), false);
            }
        }
    }

    /**
     * The count box is slightly larger than the confinement box, so confined mobs are counted. A
     * mob counts only if method_5805 is true and it has all three tags: dungeon, chapter and
     * arena.
     */
    private static int countEncounterMobs(class_3218 world, class_2338 origin, int chapter, int arena) {
        class_238 box = new class_238(
            origin.method_10263() - 36.0, origin.method_10264() - 6.0, origin.method_10260() + DungeonLayout.entryZ(chapter) - 18.0,
            origin.method_10263() + 37.0, origin.method_10264() + 20.0, origin.method_10260() + DungeonLayout.bossZ(chapter) + 34.0
        );
        String chapterTag = DungeonLayout.chapterEntityTag(chapter);
        String arenaTag = "grietas_arena_" + arena;
        return world.method_8390(class_1308.class, box, mob -> mob.method_5805()
            && mob.method_5752().contains("grietas_dungeon_mob")
            && mob.method_5752().contains(chapterTag)
            && mob.method_5752().contains(arenaTag)).size();
    }

    /**
     * A chapter is due for reset once its boss arena is cleared. If no time is stored (0 or less),
     * one is scheduled now instead of resetting at once. The reset also waits until no player with
     * method_7325 false is inside the chapter area.
     */
    private static void maintainChapterResets(class_3218 world, long now) {
        SettlementWorldState state = SettlementWorldState.get(world);
        if (!state.isGenerated()) return;
        class_2338 origin = state.getOrigin();
        for (int chapter = 1; chapter <= DungeonLayout.CHAPTER_COUNT; chapter++) {
            if (!state.isEncounterCleared(chapter, 3)) continue;
            long resetAt = state.getChapterResetAt(chapter);
            if (resetAt <= 0L) {
                state.scheduleChapterReset(chapter, now + CLEARED_CHAPTER_RESET_DELAY);
                continue;
            }
            if (now < resetAt) continue;

            // The copy is needed because the lambda below can only capture an effectively final
            // variable, and chapter is the loop variable.
            int currentChapter = chapter;
            boolean occupied = world.method_18456().stream().anyMatch(player ->
                !player.method_7325() && isPlayerInsideChapter(player, origin, currentChapter));
            if (!occupied) resetChapterRun(world, origin, state, chapter);
        }
    }

    /**
     * The Z range runs from entryZ - 22 to bossZ + 32, relative to origin Z; the X and Y limits
     * match the fixed dungeon box.
     */
    private static boolean isPlayerInsideChapter(class_3222 player, class_2338 origin, int chapter) {
        double dx = Math.abs(player.method_23317() - (origin.method_10263() + 0.5));
        double dz = player.method_23321() - origin.method_10260();
        int minZ = DungeonLayout.entryZ(chapter) - 22;
        int maxZ = DungeonLayout.bossZ(chapter) + 32;
        return dx <= 34.0 && dz >= minZ && dz <= maxZ
            && player.method_23318() >= origin.method_10264() - 24
            && player.method_23318() <= origin.method_10264() + 48;
    }

    /**
     * Mobs are removed first, then encounter flags are reset and the chapter blocks regenerated.
     * Finally that chapter's checkpoint tags are removed from every player in this world. Unlock
     * tags are left alone, so later chapters stay open.
     */
    private static void resetChapterRun(class_3218 world, class_2338 origin, SettlementWorldState state, int chapter) {
        int minZ = DungeonLayout.entryZ(chapter) - 24;
        int maxZ = DungeonLayout.bossZ(chapter) + 34;
        class_238 chapterArea = new class_238(origin.method_10069(-38, -24, minZ), origin.method_10069(38, 48, maxZ));
        String chapterTag = DungeonLayout.chapterEntityTag(chapter);
        for (class_1308 mob : world.method_8390(class_1308.class, chapterArea, entity ->
                entity.method_5752().contains(chapterTag) && entity.method_5752().contains("grietas_dungeon_mob"))) {
            mob.method_31472();
        }
        state.resetChapterEncounters(chapter);
        ExtendedDungeonGenerator.resetChapter(world, origin, chapter);
        for (class_3222 player : world.method_18456()) {
            player.method_5738(DungeonLayout.checkpointTag(chapter, 1));
            player.method_5738(DungeonLayout.checkpointTag(chapter, 2));
        }
    }

    /**
     * The label is rebuilt from its parts, not appended to. Text from " [" onward and a leading
     * star are stripped first, so repeated passes do not stack suffixes. For example, "★ Golem
     * [12/40 ❤]" at health 10.4 becomes "★ Golem [11/40 ❤]". Mobs near several players are
     * processed once per player, which gives the same label each time.
     */
    private static void updateVisibleHealth(class_3218 world) {
        for (class_3222 player : world.method_18456()) {
            class_238 area = player.method_5829().method_1014(64.0);
            for (class_1308 mob : world.method_8390(class_1308.class, area, entity ->
                    entity.method_5752().contains("grietas_dungeon_mob")
                    || entity.method_5752().contains("grietas_companion"))) {
                if (!mob.method_5805()) continue;
                String current = mob.method_16914() ? mob.method_5797().getString() : "Enemigo";
                int separator = current.indexOf(" [");
                String baseName = separator >= 0 ? current.substring(0, separator) : current;
                if (baseName.startsWith("★ ")) baseName = baseName.substring(2);
                int health = Math.max(0, (int) Math.ceil(mob.method_6032()));
                // The maximum is at least 1, so the label never shows a maximum of 0.
                int maximum = Math.max(1, (int) Math.ceil(mob.method_6063()));
                String prefix = mob.method_5752().contains("grietas_boss") ? "★ " : "";
                String display = prefix + baseName + " [" + health + "/" + maximum + " ❤]";
                // The name is set only when the text changed, which avoids a rename on every pass.
                if (!display.equals(current)) mob.method_5665(class_2561.method_43470(display));
                mob.method_5880(true);
            }
        }
    }

    /**
     * The block one below the plate gives the chapter, and the block two below gives the stage.
     * All checkpoint tags of every chapter are removed first, so a player holds at most one
     * checkpoint tag. The chapter's unlock tag is added too, and the plate is locked out for 100
     * ticks.
     */
    private static void activateCheckpoint(class_3218 world, class_3222 player, class_2338 plate, long now) {
        int chapter = DungeonLayout.chapterFromMarker(world.method_8320(plate.method_10074()).method_26204());
        int stage = DungeonLayout.stageFromMarker(world.method_8320(plate.method_10087(2)).method_26204());
        if (chapter == 0 || stage == 0) return;

        for (int oldChapter = 1; oldChapter <= DungeonLayout.CHAPTER_COUNT; oldChapter++) {
            for (int oldStage = 1; oldStage <= 2; oldStage++) {
                player.method_5738(DungeonLayout.checkpointTag(oldChapter, oldStage));
            }
        }
        player.method_5780(DungeonLayout.checkpointTag(chapter, stage));
        player.method_5780(DungeonLayout.unlockTag(chapter));

        class_2338 spawn = plate.method_10084();
        player.method_26284(world.method_27983(), spawn, 180.0F, true, false);
        player.method_7353(class_2561.method_43470("Punto de control " + chapter + "." + stage + " activado. Puedes volver a comprar y regresar desde la plaza."), true);
        world.method_8396(null, plate, class_3417.field_14703, class_3419.field_15248, 0.9F, 1.25F);
        world.method_14199(class_2398.field_11211, plate.method_10263() + 0.5, plate.method_10264() + 1.0, plate.method_10260() + 0.5, 24, 0.8, 0.5, 0.8, 0.05);
        ACTION_COOLDOWNS.put(player.method_5667(), now + 100L);
    }

    /**
     * The player lands at origin X + 0.5, Y + 2, Z + 7.5. Non-permanent companions within 64
     * blocks are removed before the teleport. The cooldown is 80 ticks on success and 60 ticks
     * when no settlement is found.
     */
    private static void returnToSettlement(class_3218 world, class_3222 player, class_2338 plate, long now) {
        class_2338 settlement = findSettlementOrigin(world, plate);
        if (settlement == null) {
            player.method_7353(class_2561.method_43470("No se encontró Última Llama."), true);
            ACTION_COOLDOWNS.put(player.method_5667(), now + 60L);
            return;
        }

        discardNearbyCompanions(world, player);
        player.method_5859(settlement.method_10263() + 0.5, settlement.method_10264() + 2.0, settlement.method_10260() + 7.5);
        if (player.method_5752().contains(FORCED_ADVENTURE_TAG)) {
            restorePreviousGameMode(player);
        }
        player.method_7353(class_2561.method_43470("Has regresado a Última Llama para comerciar."), true);
        world.method_8396(null, settlement, class_3417.field_14716, class_3419.field_15248, 0.7F, 1.15F);
        ACTION_COOLDOWNS.put(player.method_5667(), now + 80L);
    }

    private static void discardNearbyCompanions(class_3218 world, class_3222 player) {
        class_238 area = player.method_5829().method_1014(64.0);
        for (class_1308 mob : world.method_8390(class_1308.class, area, entity ->
                entity.method_5752().contains("grietas_companion")
                && !entity.method_5752().contains("grietas_permanent_ally"))) {
            mob.method_31472();
        }
    }

    /**
     * Checks run in order: chapter marker, unlock tag (chapter 1 needs none), armour, settlement.
     * Each failed check sets a 50-tick cooldown. Required armour is capped at tier 6, so every
     * chapter above 6 asks for tier 6, and armorTierName's default gives the matching name.
     */
    private static void enterChapter(class_3218 world, class_3222 player, class_2338 plate, long now) {
        int chapter = DungeonLayout.chapterFromMarker(world.method_8320(plate.method_10074()).method_26204());
        if (chapter == 0) return;
        if (chapter > 1 && !player.method_5752().contains(DungeonLayout.unlockTag(chapter))) {
            player.method_7353(class_2561.method_43470("Este portal todavía está sellado. Derrota al jefe del capítulo anterior."), true);
            ACTION_COOLDOWNS.put(player.method_5667(), now + 50L);
            return;
        }
        if (!hasRequiredArmor(player, Math.min(chapter, 6))) {
            player.method_7353(class_2561.method_43470("Necesitas un conjunto completo de " + armorTierName(chapter) + " o superior para entrar en este capítulo."), true);
            ACTION_COOLDOWNS.put(player.method_5667(), now + 50L);
            return;
        }

        class_2338 settlement = findSettlementOrigin(world, plate);
        if (settlement == null) {
            player.method_7353(class_2561.method_43470("No se encontró el centro del asentamiento."), true);
            ACTION_COOLDOWNS.put(player.method_5667(), now + 50L);
            return;
        }

        SettlementWorldState encounterState = SettlementWorldState.get(world);
        int targetZ = DungeonLayout.entryZ(chapter);
        // A fresh chapter run discards old checkpoints; otherwise resume at the latest one
        if (!encounterState.hasAnyEncounterStarted(chapter)) {
            player.method_5738(DungeonLayout.checkpointTag(chapter, 1));
            player.method_5738(DungeonLayout.checkpointTag(chapter, 2));
        } else if (player.method_5752().contains(DungeonLayout.checkpointTag(chapter, 2))) {
            targetZ = DungeonLayout.checkpointTwoZ(chapter);
        } else if (player.method_5752().contains(DungeonLayout.checkpointTag(chapter, 1))) {
            targetZ = DungeonLayout.checkpointOneZ(chapter);
        }

        player.method_5859(settlement.method_10263() + 0.5, settlement.method_10264() + 2.0, settlement.method_10260() + targetZ + 0.5);
        // Uses the same game-mode switch as maintainProtectedDungeon, applied right after the
        // teleport.
        if (!player.method_7325() && player.method_31549().field_7476) {
            if (player.method_7337()) player.method_5780(PREVIOUS_CREATIVE_TAG);
            player.method_7336(class_1934.field_9216);
            player.method_5780(FORCED_ADVENTURE_TAG);
        }
        player.method_7353(class_2561.method_43470("Entrada al capítulo " + chapter + ": " + armorTierName(chapter) + "."), true);
        world.method_8396(null, plate, class_3417.field_14716, class_3419.field_15248, 0.7F, 1.1F);
        ACTION_COOLDOWNS.put(player.method_5667(), now + 80L);
    }

    /**
     * Restores field_9220 if the creative marker is present, otherwise field_9215, and always
     * clears the forced tag. A player who was in any other mode before is returned to field_9215.
     */
    private static void restorePreviousGameMode(class_3222 player) {
        if (player.method_5752().contains(PREVIOUS_CREATIVE_TAG)) {
            player.method_7336(class_1934.field_9220);
            player.method_5738(PREVIOUS_CREATIVE_TAG);
        } else {
            player.method_7336(class_1934.field_9215);
        }
        player.method_5738(FORCED_ADVENTURE_TAG);
    }

    // Every armor slot must hold a piece of at least the required tier
    private static boolean hasRequiredArmor(class_3222 player, int requiredTier) {
        // Returns false at the first empty or under-tier stack. The final count only passes if
        // method_5661 yields exactly four stacks, so a shorter sequence fails.
        int pieces = 0;
        for (class_1799 stack : player.method_5661()) {
            if (!stack.method_7960() && armorTier(stack) >= requiredTier) {
                pieces++;
            } else {
                return false;
            }
        }
        return pieces == 4;
    }

    /**
     * Each tier matches one group of items, and tier 4 accepts five items. Anything else is tier
     * 0, which fails every requirement, because the required tier is at least 1.
     */
    private static int armorTier(class_1799 stack) {
        if (stack.method_31574(class_1802.field_8267) || stack.method_31574(class_1802.field_8577)
            || stack.method_31574(class_1802.field_8570) || stack.method_31574(class_1802.field_8370)) return 1;
        if (stack.method_31574(class_1802.field_8283) || stack.method_31574(class_1802.field_8873)
            || stack.method_31574(class_1802.field_8218) || stack.method_31574(class_1802.field_8313)) return 2;
        if (stack.method_31574(class_1802.field_8862) || stack.method_31574(class_1802.field_8678)
            || stack.method_31574(class_1802.field_8416) || stack.method_31574(class_1802.field_8753)) return 3;
        if (stack.method_31574(class_1802.field_8743) || stack.method_31574(class_1802.field_8523)
            || stack.method_31574(class_1802.field_8396) || stack.method_31574(class_1802.field_8660)
            || stack.method_31574(class_1802.field_8090)) return 4;
        if (stack.method_31574(class_1802.field_8805) || stack.method_31574(class_1802.field_8058)
            || stack.method_31574(class_1802.field_8348) || stack.method_31574(class_1802.field_8285)) return 5;
        if (stack.method_31574(class_1802.field_22027) || stack.method_31574(class_1802.field_22028)
            || stack.method_31574(class_1802.field_22029) || stack.method_31574(class_1802.field_22030)) return 6;
        return 0;
    }

    /**
     * 6 and any number outside 1 to 5 return "netherita".
     */
    private static String armorTierName(int chapter) {
        return switch (chapter) {
            case 1 -> "cuero";
            case 2 -> "malla";
            case 3 -> "oro";
            case 4 -> "hierro";
            case 5 -> "diamante";
            default -> "netherita";
        };
    }

    /**
     * Needs a field_10582 plate, and both marker blocks must decode to a nonzero chapter and
     * stage, the same decoding activateCheckpoint repeats.
     */
    private static boolean isCheckpoint(class_3218 world, class_2338 plate) {
        if (!world.method_8320(plate).method_27852(class_2246.field_10582)) return false;
        int chapter = DungeonLayout.chapterFromMarker(world.method_8320(plate.method_10074()).method_26204());
        int stage = DungeonLayout.stageFromMarker(world.method_8320(plate.method_10087(2)).method_26204());
        return chapter > 0 && stage > 0;
    }

    /**
     * Recognised purely by a fixed block pattern: a field_10224 plate, field_23261 one below and
     * field_22423 two below.
     */
    private static boolean isReturnPortal(class_3218 world, class_2338 plate) {
        return world.method_8320(plate).method_27852(class_2246.field_10224)
            && world.method_8320(plate.method_10074()).method_27852(class_2246.field_23261)
            && world.method_8320(plate.method_10087(2)).method_27852(class_2246.field_22423);
    }

    /**
     * The block one below must decode to a chapter, and field_10153 must sit two below.
     * enterChapter decodes the chapter again from the same block.
     */
    private static boolean isChapterPortal(class_3218 world, class_2338 plate) {
        if (!world.method_8320(plate).method_27852(class_2246.field_10224)) return false;
        class_2248 below = world.method_8320(plate.method_10074()).method_26204();
        return DungeonLayout.chapterFromMarker(below) > 0
            && world.method_8320(plate.method_10087(2)).method_27852(class_2246.field_10153);
    }
}
