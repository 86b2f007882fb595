/*
 * Runs the dungeon and endless-arena gameplay on the server, driven by a per-tick callback that
 * register hooks into the server lifecycle. Each tick, every player in the checked dimension of a
 * generated settlement goes through plate travel (gated by a per-player cooldown), then dungeon
 * work (patrols, arena encounters, the enemy bar) or leaving-dungeon cleanup, then the
 * endless-arena session step. Every tenth tick a sweep removes untagged mobs, pulls stray dungeon
 * enemies back and refreshes health nameplates. All progress lives in static maps keyed by player
 * UUID or by packed dungeon numbers; server start, server stop and resetForRebuild wipe them
 * together.
 */
package com.valvitix.world;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

/**
 * Holds only static state and helpers; the private constructor keeps it from being instantiated.
 */
public final class V2PrototypeRuntime {
    /**
     * Tag set on a player while this class holds them in the mode protectPlayer chooses;
     * restorePlayerMode acts only when it is present.
     */
    private static final String FORCED_ADVENTURE = "grietas_v2_forced_adventure";
    /**
     * Tag recording that the player was in creative before protectPlayer switched them, so
     * restorePlayerMode can return them to creative rather than the other mode.
     */
    private static final String WAS_CREATIVE = "grietas_v2_was_creative";
    /**
     * Tag on every mob configureMob or spawnBoss sets up; it keeps those mobs alive through
     * cleanUnsafeSpawns' dungeon sweep and is what the enemy bar and the nameplate refresh count.
     */
    private static final String V2_HOSTILE = "grietas_v2_hostile";
    /**
     * Prefix joined with a player UUID by endlessOwnerTag so each player's arena zombies can be
     * counted and removed apart from anyone else's.
     */
    private static final String ENDLESS_OWNER_PREFIX = "grietas_endless_owner_";
    /**
     * Prefix joined with a dungeon number; setCurrentDungeonTag keeps at most one such tag on a
     * player.
     */
    private static final String CURRENT_DUNGEON_PREFIX = "grietas_current_dungeon_";

    /**
     * Ticks left before handleTravelAndCheckpoint may run for a player again; tick lowers each
     * entry by one down to 0 and entries are never removed, only reset.
     */
    private static final Map<UUID, Integer> TRAVEL_COOLDOWN = new HashMap<>();
    /**
     * Encounter progress keyed by dungeon * 10 + arena, so dungeon 3 arena 2 is key 32; arenas run
     * 1 to 3, which keeps keys from colliding.
     */
    private static final Map<Integer, EncounterState> ENCOUNTERS = new HashMap<>();
    /**
     * Patrol groups already spawned, keyed by dungeon * 100 + group index (dungeon 5 group 3 is
     * 503); a key stays here until the runtime is reset, so each patrol spawns once.
     */
    private static final Set<Integer> ACTIVATED_PATROLS = new HashSet<>();
    /**
     * One enemy bar per player, created lazily by updateEnemyBar.
     */
    private static final Map<UUID, class_3213> ENEMY_BARS = new HashMap<>();
    /**
     * Number of the next endless wave to spawn for a player; its presence also marks an active
     * session.
     */
    private static final Map<UUID, Integer> ENDLESS_WAVE = new HashMap<>();
    /**
     * Ticks until the player's next endless check; a missing entry reads as -1 in tickEndless and
     * means no session is running.
     */
    private static final Map<UUID, Integer> ENDLESS_TIMER = new HashMap<>();
    /**
     * Completed-wave count at which the player was last prompted, so the same milestone never
     * prompts twice.
     */
    private static final Map<UUID, Integer> ENDLESS_LAST_PROMPT = new HashMap<>();
    /**
     * Players whose endless session is paused until continueEndless or exitEndless runs.
     */
    private static final Set<UUID> ENDLESS_AWAITING_DECISION = new HashSet<>();
    /**
     * Counts server ticks so tick can run the heavier sweep only when the count is a multiple of
     * 10.
     */
    private static int cleanupTicker;

    private V2PrototypeRuntime() {
    }

    /**
     * Must be called once at mod setup; the same reset runs at start and stop so no state carries
     * over between servers, and tick runs at the end of every server tick.
     */
    public static void register() {
        ServerLifecycleEvents.SERVER_STARTED.register(server -> resetRuntime());
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> resetRuntime());
        ServerTickEvents.END_SERVER_TICK.register(V2PrototypeRuntime::tick);
    }

    /**
     * Public entry for other code that regenerates the world, clearing all encounter, patrol, bar
     * and arena state so it does not refer to rebuilt areas.
     */
    public static void resetForRebuild() {
        resetRuntime();
    }

    /**
     * Each bar gets the same release call removeBossBar makes before the map drops its reference,
     * so no bar outlives the reset.
     */
    private static void resetRuntime() {
        TRAVEL_COOLDOWN.clear();
        ENCOUNTERS.clear();
        ACTIVATED_PATROLS.clear();
        for (class_3213 bar : ENEMY_BARS.values()) {
            bar.method_14094();
        }
        ENEMY_BARS.clear();
        ENDLESS_WAVE.clear();
        ENDLESS_TIMER.clear();
        ENDLESS_LAST_PROMPT.clear();
        ENDLESS_AWAITING_DECISION.clear();
        cleanupTicker = 0;
    }

    /**
     * Drops the player's enemy bar after respawn; updateEnemyBar recreates it on the next tick the
     * player is inside a dungeon.
     */
    public static void handleRespawn(class_3222 player) {
        removeBossBar(player.method_5667());
    }

    /**
     * Order matters: the cooldown is lowered first so a value of 1 allows travel this very tick,
     * travel runs before the dungeon lookup so a teleport is reflected at once, and tickEndless
     * runs last for every player whether or not they are in a dungeon.
     */
    private static void tick(MinecraftServer server) {
        // Keeps values at 0 or above, so the equality test with 0 below is what allows travel.
        TRAVEL_COOLDOWN.replaceAll((uuid, value) -> Math.max(0, value - 1));
        for (class_3222 player : server.method_3760().method_14571()) {
            if (!player.method_37908().method_27983().equals(class_1937.field_25179)) continue;
            class_3218 level = player.method_51469();
            SettlementWorldState state = SettlementWorldState.get(level);
            if (!state.isGenerated()) continue;
            class_2338 origin = state.getOrigin();
            // A player with no entry counts as 0 and may travel at once.
            if (TRAVEL_COOLDOWN.getOrDefault(player.method_5667(), 0) == 0) {
                handleTravelAndCheckpoint(player, level, origin);
            }
            int dungeon = BookOnePrototype.findDungeon(origin, player.method_24515());
            if (dungeon > 0) {
                setCurrentDungeonTag(player, dungeon);
                protectPlayer(player);
                activateNearbyPatrols(level, origin, player, dungeon);
                tickEncounters(level, origin, player, dungeon);
                updateEnemyBar(level, origin, player, dungeon);
            } else {
                clearCurrentDungeonTag(player);
                // The endless arena protects its players in tickEndless, so they keep the mode.
                if (!player.method_24515().method_19771(BookOnePrototype.infiniteCenter(origin), 44.0)) restorePlayerMode(player);
                removeBossBar(player.method_5667());
            }
            tickEndless(player, level, origin);
        }
        // The sweep below handles every mob in the guild and dungeon boxes, so it runs only on
        // every tenth tick.
        cleanupTicker++;
        if (cleanupTicker % 10 == 0) {
            for (class_3218 level : server.method_3738()) {
                if (!level.method_27983().equals(class_1937.field_25179)) continue;
                SettlementWorldState state = SettlementWorldState.get(level);
                if (!state.isGenerated()) continue;
                cleanUnsafeSpawns(level, state.getOrigin());
                confineV2Enemies(level, state.getOrigin());
                updateAllHealthNames(level, state.getOrigin());
            }
        }
    }

    /**
     * Checks run in a fixed order and the first match returns: guild orbs for dungeons 1 to 11,
     * the endless orb, checkpoints, the boss return plate, the boss next plate, ordinary return
     * plates, and finally the endless return plate; near uses 1.5 blocks, which accepts a plate
     * one block off on two axes (distance about 1.41) but not on all three (about 1.73).
     */
    private static void handleTravelAndCheckpoint(class_3222 player, class_3218 level, class_2338 origin) {
        class_2338 plate = findPlate(level, player.method_24515());
        if (plate == null) return;
        class_2248 block = level.method_8320(plate).method_26204();
        // Only this plate type opens the orb destinations, so the same position with another plate
        // type is handled by the dungeon checks below.
        if (block == class_2246.field_10224) {
            for (int id = 1; id <= 11; id++) {
                if (near(plate, GrandGuildExpansion.orbPlate(origin, id), 1.5)) {
                    player.method_7353(class_2561.method_43470("Preparando la Mazmorra " + id + "..."), true);
                    // The dungeon is ensured before the teleport so the entry spawn exists when
                    // the player arrives.
                    BookOnePrototype.ensureDungeon(level, origin, id);
                    setCurrentDungeonTag(player, id);
                    teleport(player, BookOnePrototype.entrySpawn(origin, id), "Entrando en " + id + " · Libro I");
                    return;
                }
            }
            if (near(plate, GrandGuildExpansion.endlessOrbPlate(origin), 1.5)) {
                clearCurrentDungeonTag(player);
                // Any earlier session is cleared first, removing that player's leftover zombies,
                // so the fresh state set below always starts at wave 1.
                clearEndlessSession(player, level, origin, true);
                teleport(player, BookOnePrototype.infiniteCenter(origin).method_10069(0, 2, -28),
                        "Arena Infinita");
                ENDLESS_WAVE.put(player.method_5667(), 1);
                // 200 ticks of countdown before tickEndless first looks for survivors and spawns
                // wave 1.
                ENDLESS_TIMER.put(player.method_5667(), 200);
                ENDLESS_LAST_PROMPT.put(player.method_5667(), 0);
                ENDLESS_AWAITING_DECISION.remove(player.method_5667());
                player.method_7353(class_2561.method_43470("Cada 3 oleadas podrás continuar o regresar al Gran Gremio."), false);
                return;
            }
        }

        // Checks from here on apply only when the plate itself lies inside a dungeon; a plate
        // anywhere else falls through to the endless return check.
        int dungeon = BookOnePrototype.findDungeon(origin, plate);
        if (dungeon > 0) {
            if (block == class_2246.field_10158) {
                // Checkpoints are numbered by their position in this list, so the second of three
                // reports "2/3".
                List<class_2338> saves = BookOnePrototype.checkpointPlates(origin, dungeon);
                for (int index = 0; index < saves.size(); index++) {
                    class_2338 checkpoint = saves.get(index);
                    if (near(plate, checkpoint, 1.5)) {
                        class_2338 safe = BookOnePrototype.checkpointSpawn(checkpoint);
                        // Registers the level's dimension key and the checkpoint spawn on the
                        // player; the 40-tick cooldown that follows stops the same plate from
                        // firing again while the player stands on it.
                        player.method_26284(level.method_27983(), safe, 0.0f, true, false);
                        player.method_7353(class_2561.method_43470("Autoguardado " + (index + 1) + "/"
                                + saves.size() + " de la Mazmorra " + dungeon + " activado."), true);
                        TRAVEL_COOLDOWN.put(player.method_5667(), 40);
                        return;
                    }
                }
            }
            // This check ignores the plate type, so any plate at the boss return position counts;
            // a locked exit only sets a 20-tick cooldown so the reminder does not repeat every
            // tick.
            if (near(plate, BookOnePrototype.bossReturnPlate(origin, dungeon), 1.5)) {
                if (!BookOnePrototype.bossExitsUnlocked(level, origin, dungeon)) {
                    player.method_7353(class_2561.method_43470("Derrota al jefe para desbloquear las salidas."), true);
                    TRAVEL_COOLDOWN.put(player.method_5667(), 20);
                    return;
                }
                clearCurrentDungeonTag(player);
                teleport(player, GrandGuildExpansion.guildReturnPoint(origin), "Regreso al Gran Gremio");
                return;
            }
            // Dungeon 11 has no next plate, so only 1 to 10 can chain forward.
            if (dungeon < 11 && near(plate, BookOnePrototype.bossNextPlate(origin, dungeon), 1.5)) {
                if (!BookOnePrototype.bossExitsUnlocked(level, origin, dungeon)) {
                    player.method_7353(class_2561.method_43470("Derrota al jefe para desbloquear la siguiente mazmorra."), true);
                    TRAVEL_COOLDOWN.put(player.method_5667(), 20);
                    return;
                }
                int next = dungeon + 1;
                // The next dungeon is generated before the tag and teleport, as for the guild
                // orbs.
                BookOnePrototype.ensureDungeon(level, origin, next);
                setCurrentDungeonTag(player, next);
                teleport(player, BookOnePrototype.entrySpawn(origin, next), "Entrando en la Mazmorra " + next);
                return;
            }
            // Both the ordinary return plate and the entrance return plate must be of this plate
            // type to count.
            boolean ordinaryReturn = block == class_2246.field_10582
                    && (near(plate, BookOnePrototype.returnPlate(origin, dungeon), 1.5)
                    || near(plate, BookOnePrototype.entranceReturnPlate(origin, dungeon), 1.5));
            if (ordinaryReturn) {
                clearCurrentDungeonTag(player);
                teleport(player, GrandGuildExpansion.guildReturnPoint(origin), "Regreso al Gran Gremio");
                return;
            }
        }

        // La plataforma de regreso de la Arena Infinita siempre es un escape seguro.
        class_2338 endless = BookOnePrototype.infiniteCenter(origin);
        // Reached only when nothing above returned; the session and that player's arena zombies
        // are cleared before sending them to the guild.
        if (player.method_24515().method_19771(endless, 45.0) && block == class_2246.field_10582) {
            clearCurrentDungeonTag(player);
            clearEndlessSession(player, level, origin, true);
            teleport(player, GrandGuildExpansion.guildReturnPoint(origin), "Regreso al Gran Gremio");
        }
    }

    /**
     * Removes every other dungeon tag and adds the wanted one only if missing, so calling it every
     * tick leaves the tag set unchanged once correct.
     */
    private static void setCurrentDungeonTag(class_3222 player, int dungeon) {
        String wanted = CURRENT_DUNGEON_PREFIX + dungeon;
        boolean alreadySet = player.method_5752().contains(wanted);
        // Iterates over a copy because tags are removed from the player's own set inside the loop.
        for (String tag : new HashSet<>(player.method_5752())) {
            if (tag.startsWith(CURRENT_DUNGEON_PREFIX) && !tag.equals(wanted)) {
                player.method_5738(tag);
            }
        }
        if (!alreadySet) {
            player.method_5780(wanted);
        }
    }

    /**
     * Removes every dungeon-prefixed tag, again iterating over a copy of the set.
     */
    private static void clearCurrentDungeonTag(class_3222 player) {
        for (String tag : new HashSet<>(player.method_5752())) {
            if (tag.startsWith(CURRENT_DUNGEON_PREFIX)) {
                player.method_5738(tag);
            }
        }
    }

    /**
     * Looks at the feet block and then one and two blocks below, returning the first plate of the
     * three travel types, or null when none is found.
     */
    private static class_2338 findPlate(class_3218 level, class_2338 feet) {
        for (int down = 0; down <= 2; down++) {
            class_2338 p = feet.method_10087(down);
            class_2248 b = level.method_8320(p).method_26204();
            if (b == class_2246.field_10224 || b == class_2246.field_10582
                    || b == class_2246.field_10158) return p;
        }
        return null;
    }

    /**
     * Returns at once when method_7325 is true; otherwise switches the mode only when the forced
     * tag is absent, so the creative marker is recorded just once and is not lost to a later call
     * that sees the already-switched mode.
     */
    private static void protectPlayer(class_3222 player) {
        if (player.method_7325()) return;
        if (!player.method_5752().contains(FORCED_ADVENTURE)) {
            if (player.method_7337()) player.method_5780(WAS_CREATIVE);
            player.method_7336(class_1934.field_9216);
            player.method_5780(FORCED_ADVENTURE);
        }
    }

    /**
     * Does nothing unless protectPlayer set the forced tag; both tags are then removed so the next
     * protectPlayer records the mode afresh.
     */
    private static void restorePlayerMode(class_3222 player) {
        if (!player.method_5752().contains(FORCED_ADVENTURE)) return;
        player.method_7336(player.method_5752().contains(WAS_CREATIVE) ? class_1934.field_9220 : class_1934.field_9215);
        player.method_5738(FORCED_ADVENTURE);
        player.method_5738(WAS_CREATIVE);
    }

    /**
     * Spawns one mob at every patrol center of the dungeon not yet in ACTIVATED_PATROLS, with
     * arena 0 and the group index as spawn index, and announces only on a tick where at least one
     * spawned.
     */
    private static void activateNearbyPatrols(class_3218 level, class_2338 origin, class_3222 player, int dungeon) {
        int group = 0;
        int spawned = 0;
        for (class_2338 center : BookOnePrototype.patrolCenters(origin, dungeon)) {
            int key = dungeon * 100 + group;
            if (ACTIVATED_PATROLS.add(key)) {
                spawnMob(level, center, dungeon, 0, 1, group, false);
                spawned++;
            }
            group++;
        }
        if (spawned > 0) {
            player.method_7353(class_2561.method_43470(
                    "Centinelas activos: uno por sala ordinaria. La Poción reveladora puede localizarlos."), true);
        }
    }

    /**
     * Arena 1 and 2 use a 20-block trigger radius, the boss arena 25 blocks.
     */
    private static void tickEncounters(class_3218 level, class_2338 origin, class_3222 player, int dungeon) {
        tickEncounter(level, origin, player, dungeon, 1, BookOnePrototype.arenaOneCenter(origin, dungeon), 20.0);
        tickEncounter(level, origin, player, dungeon, 2, BookOnePrototype.arenaTwoCenter(origin, dungeon), 20.0);
        tickEncounter(level, origin, player, dungeon, 3, BookOnePrototype.bossCenter(origin, dungeon), 25.0);
    }

    /**
     * Phases: 0 not started, 1 first wave alive, 2 countdown to the second wave or boss, 3 second
     * wave or boss alive, 4 complete; each call moves at most one step and does nothing when the
     * player is out of range.
     */
    private static void tickEncounter(class_3218 level, class_2338 origin, class_3222 player,
                                      int dungeon, int arena, class_2338 center, double radius) {
        if (!player.method_24515().method_19771(center, radius)) return;
        int key = dungeon * 10 + arena;
        EncounterState state = ENCOUNTERS.computeIfAbsent(key, ignored -> new EncounterState());
        if (state.phase == 0) {
            startEncounter(level, origin, player, dungeon, arena, center);
            return;
        }
        if (state.phase == 4) return;

        // Counts living mobs carrying this arena's encounter tag inside the dungeon bounds, so
        // patrols and other arenas' mobs do not hold up progress.
        int alive = countEncounter(level, origin, dungeon, arena);
        if (state.phase == 1 && alive == 0) {
            state.phase = 2;
            state.timer = 100; // 5 segundos antes de la segunda oleada.
            broadcastNear(level, center, arena == 3 ? "Guardianes derrotados. El jefe aparecerá en 5 segundos." : "Oleada 2 en 5 segundos.");
        } else if (state.phase == 2) {
            // The 100-tick countdown reports at 80, 60, 40, 20 and 0 ticks, shown as 4, 3, 2, 1
            // and 0 s; the spawn happens on the call after the timer reaches 0.
            if (state.timer > 0) {
                state.timer--;
                if (state.timer % 20 == 0) {
                    int seconds = state.timer / 20;
                    broadcastActionBar(level, center, "Segunda oleada en " + seconds + " s");
                }
                return;
            }
            if (arena == 3) {
                spawnBoss(level, center, dungeon);
                state.expected = 1;
            } else {
                // Every fourth mob of the second wave is elite: indexes 0, 4, 8 and 12 give 4 of
                // 16 in arena 1, and index 16 adds a fifth of 18 in arena 2.
                int secondWave = arena == 1 ? 16 : 18;
                for (int i = 0; i < secondWave; i++) {
                    spawnMob(level, center, dungeon, arena, 2, i, i % 4 == 0);
                }
                state.expected = secondWave;
            }
            state.phase = 3;
            broadcastNear(level, center, arena == 3 ? "¡El jefe ha aparecido!" : "¡Oleada 2 iniciada!");
        } else if (state.phase == 3 && alive == 0) {
            // Phase 4 is final; the early return above ignores the arena from then on until the
            // runtime is reset.
            state.phase = 4;
            state.expected = 0;
            if (arena == 3) {
                BookOnePrototype.unlockBossExits(level, origin, dungeon);
                broadcastNear(level, center, "Jefe derrotado. Las placas de salida están desbloqueadas.");
            } else broadcastNear(level, center, "Sala completada.");
        }
    }

    /**
     * Called from tickEncounter only in phase 0; the phase checks here still refuse a started or
     * finished encounter with a message and a 20-tick cooldown.
     */
    private static void startEncounter(class_3218 level, class_2338 origin, class_3222 player,
                                       int dungeon, int arena, class_2338 center) {
        int key = dungeon * 10 + arena;
        EncounterState state = ENCOUNTERS.computeIfAbsent(key, ignored -> new EncounterState());
        if (state.phase == 4) {
            player.method_7353(class_2561.method_43470("Este encuentro ya fue completado."), true);
            TRAVEL_COOLDOWN.put(player.method_5667(), 20);
            return;
        }
        if (state.phase != 0) {
            player.method_7353(class_2561.method_43470("El encuentro ya está activo."), true);
            TRAVEL_COOLDOWN.put(player.method_5667(), 20);
            return;
        }
        // Wave sizes are 8 guards for the boss arena, 12 for arena 1 and 14 for arena 2.
        int firstWave = arena == 3 ? 8 : arena == 1 ? 12 : 14;
        for (int i = 0; i < firstWave; i++) {
            // Boss guards are all elite; elsewhere from dungeon 4 on, indexes 0 and 7 become
            // elite, since both waves have at most 14 mobs.
            boolean elite = arena == 3 || (dungeon >= 4 && i % 7 == 0);
            spawnMob(level, center, dungeon, arena, 1, i, elite);
        }
        state.phase = 1;
        state.expected = firstWave;
        broadcastNear(level, center, arena == 3 ? "Guardianes del jefe invocados." : "Oleada 1 iniciada.");
        // The 40-tick cooldown keeps plate travel from firing while the wave appears around the
        // player.
        TRAVEL_COOLDOWN.put(player.method_5667(), 40);
    }

    /**
     * Only counts inside the dungeon bounds, so a tagged mob outside them does not block the phase
     * change.
     */
    private static int countEncounter(class_3218 level, class_2338 origin, int dungeon, int arena) {
        String tag = encounterTag(dungeon, arena);
        return level.method_8390(class_1308.class,
                BookOnePrototype.bounds(origin, dungeon),
                mob -> mob.method_5805() && mob.method_5752().contains(tag)).size();
    }

    /**
     * Type comes from floorMod(index + dungeon + wave, 5), so index 2 in dungeon 3, wave 1 gives 6
     * mod 5 = 1; guardians override this with index % 3, limiting them to the first three types.
     */
    private static void spawnMob(class_3218 level, class_2338 center, int dungeon, int arena,
                                 int wave, int index, boolean guardian) {
        int selector = Math.floorMod(index + dungeon + wave, 5);
        if (guardian) selector = index % 3;
        class_1308 mob = switch (selector) {
            case 0 -> class_1299.field_6051.method_5883(level);
            case 1 -> class_1299.field_6137.method_5883(level);
            case 2 -> class_1299.field_6079.method_5883(level);
            case 3 -> class_1299.field_6084.method_5883(level);
            default -> class_1299.field_6071.method_5883(level);
        };
        // A mob type that fails to create is skipped silently, so a wave can hold fewer mobs than
        // the loop count.
        if (mob == null) return;
        if (arena > 0) {
            // Arena mobs use the encounter spawn points in turn, so the list must not be empty;
            // with 6 points, index 8 lands on point 2 in layer 1 and is moved 0.9 blocks along x,
            // and layers past 4 wrap around to the first offset.
            List<class_2338> markers = BookOnePrototype.encounterSpawnPoints(
                    SettlementWorldState.get(level).getOrigin(), dungeon, arena);
            class_2338 marker = markers.get(Math.floorMod(index, markers.size()));
            int layer = index / markers.size();
            double[][] offsets = {
                    {0.0, 0.0}, {0.9, 0.0}, {-0.9, 0.0}, {0.0, 0.9}, {0.0, -0.9}
            };
            double[] offset = offsets[Math.floorMod(layer, offsets.length)];
            double x = marker.method_10263() + 0.5 + offset[0];
            double z = marker.method_10260() + 0.5 + offset[1];
            mob.method_5808(x, marker.method_10264(), z, 180.0f, 0.0f);
        } else {
            // Arena-0 mobs (patrols) are placed on a 4-block circle one block above the center,
            // each index turned about 2.4 radians from the last so neighbours do not stack.
            double angle = index * 2.399963229728653;
            mob.method_5808(center.method_10263() + 0.5 + Math.cos(angle) * 4.0,
                    center.method_10264() + 1.0,
                    center.method_10260() + 0.5 + Math.sin(angle) * 4.0,
                    180.0f, 0.0f);
        }
        // Stats and tags are applied before the entity is added to the level.
        configureMob(mob, dungeon, arena, wave, guardian);
        level.method_8649(mob);
    }

    /**
     * Chapter is the dungeon clamped to 1 to CHAPTER_COUNT; for chapter 3, wave 2, elite: health
     * 30+48+14+26=118, damage 5.5+9+1.8+4.5=20.8, speed 0.30+0.084+0.025+0.03=0.439, armor
     * 8.4+2.5+4=14.9.
     */
    private static void configureMob(class_1308 mob, int dungeon, int arena,
                                     int wave, boolean elite) {
        int chapter = Math.max(1, Math.min(DungeonLayout.CHAPTER_COUNT, dungeon));
        // Las oleadas de refuerzo resultan más peligrosas que las primeras.
        double waveHealth = wave >= 2 ? 14.0 : 0.0;
        double waveAttack = wave >= 2 ? 1.8 : 0.0;
        double waveSpeed = wave >= 2 ? 0.025 : 0.0;
        double waveArmor = wave >= 2 ? 2.5 : 0.0;
        double hp = 30.0 + chapter * 16.0 + waveHealth + (elite ? 26.0 : 0.0);
        double damage = 5.5 + chapter * 3.0 + waveAttack + (elite ? 4.5 : 0.0);
        double speed = 0.30 + chapter * 0.028 + waveSpeed + (elite ? 0.03 : 0.0);
        double armor = chapter * 2.8 + waveArmor + (elite ? 4.0 : 0.0);

        // Each attribute is null-checked since a created type may lack it; current health is set
        // to the new maximum so the mob starts full.
        if (mob.method_5996(class_5134.field_23716) != null) {
            mob.method_5996(class_5134.field_23716).method_6192(hp);
            mob.method_6033((float) hp);
        }
        if (mob.method_5996(class_5134.field_23721) != null) mob.method_5996(class_5134.field_23721).method_6192(damage);
        if (mob.method_5996(class_5134.field_23719) != null) mob.method_5996(class_5134.field_23719).method_6192(speed);
        if (mob.method_5996(class_5134.field_23724) != null) mob.method_5996(class_5134.field_23724).method_6192(armor);
        if (mob.method_5996(class_5134.field_23717) != null) mob.method_5996(class_5134.field_23717).method_6192(40.0 + chapter * 3.0);
        // This value grows by 0.08 per chapter and is capped at 0.75, so chapter 10 gives 0.75
        // rather than 0.8.
        if (mob.method_5996(class_5134.field_23718) != null) mob.method_5996(class_5134.field_23718).method_6192(Math.min(0.75, chapter * 0.08));
        mob.method_5971();
        mob.method_5834(false);
        mob.method_5780(V2_HOSTILE);
        mob.method_5780("grietas_dungeon_mob");
        mob.method_5780(DungeonLayout.chapterEntityTag(chapter));
        mob.method_5780("grietas_v2_dungeon_" + dungeon);
        if (elite) mob.method_5780("grietas_elite");
        // Only arena mobs get an encounter tag, so patrols and endless zombies never count toward
        // an arena's phase.
        if (arena > 0) mob.method_5780(encounterTag(dungeon, arena));
        updateHealthName(mob, dungeon);
    }

    /**
     * The boss carries the boss-arena encounter tag, so countEncounter for arena 3 sees it and
     * phase 3 ends once it dies.
     */
    private static void spawnBoss(class_3218 level, class_2338 center, int dungeon) {
        class_1308 boss = bossType(dungeon).method_5883(level);
        if (boss == null) return;
        boss.method_5808(center.method_10263() + 0.5, center.method_10264() + 1.0, center.method_10260() + 0.5, 180.0f, 0.0f);
        double hp = bossHealth(dungeon);
        if (boss.method_5996(class_5134.field_23716) != null) {
            boss.method_5996(class_5134.field_23716).method_6192(hp);
            boss.method_6033((float) hp);
        }
        if (boss.method_5996(class_5134.field_23721) != null) boss.method_5996(class_5134.field_23721).method_6192(bossDamage(dungeon));
        if (boss.method_5996(class_5134.field_23719) != null) boss.method_5996(class_5134.field_23719).method_6192(bossSpeed(dungeon));
        int chapterStats = Math.max(1, Math.min(DungeonLayout.CHAPTER_COUNT, dungeon));
        // Armor is 9 + 3.6 per chapter, so chapter 5 gets 27.
        if (boss.method_5996(class_5134.field_23724) != null) boss.method_5996(class_5134.field_23724).method_6192(9.0 + chapterStats * 3.6);
        if (boss.method_5996(class_5134.field_23717) != null) boss.method_5996(class_5134.field_23717).method_6192(56.0);
        if (boss.method_5996(class_5134.field_23718) != null) {
            // The cap of 0.9 is reached from chapter 7, where 0.35 + 0.56 = 0.91.
            boss.method_5996(class_5134.field_23718).method_6192(Math.min(0.9, 0.35 + chapterStats * 0.08));
        }
        boss.method_5665(class_2561.method_43470(bossName(dungeon)));
        boss.method_5880(true);
        boss.method_5971();
        boss.method_5834(true);
        int chapter = Math.max(1, Math.min(DungeonLayout.CHAPTER_COUNT, dungeon));
        boss.method_5780(V2_HOSTILE);
        boss.method_5780("grietas_dungeon_mob");
        boss.method_5780("grietas_boss");
        boss.method_5780("grietas_v2_boss");
        boss.method_5780(DungeonLayout.bossTag(chapter));
        boss.method_5780(DungeonLayout.chapterEntityTag(chapter));
        boss.method_5780("grietas_v2_dungeon_" + dungeon);
        boss.method_5780(encounterTag(dungeon, 3));
        updateHealthName(boss, dungeon);
        level.method_8649(boss);
    }

    /**
     * The dungeon is clamped first, so any int maps to a case; the default covers clamped values
     * above 10.
     */
    public static class_1299<? extends class_1308> bossType(int dungeon) {
        return switch (Math.max(1, Math.min(DungeonLayout.CHAPTER_COUNT, dungeon))) {
            case 1 -> class_1299.field_6071;
            case 2 -> class_1299.field_6084;
            case 3 -> class_1299.field_6117;
            case 4 -> class_1299.field_6134;
            case 5 -> class_1299.field_6090;
            case 6 -> class_1299.field_6076;
            case 7 -> class_1299.field_6098;
            case 8 -> class_1299.field_25751;
            case 9 -> class_1299.field_6099;
            case 10 -> class_1299.field_6123;
            default -> class_1299.field_6134;
        };
    }

    /**
     * Same clamp as bossType, so a given dungeon's name and type always pair up.
     */
    public static String bossName(int dungeon) {
        return switch (Math.max(1, Math.min(DungeonLayout.CHAPTER_COUNT, dungeon))) {
            case 1 -> "Gorvak, Guardián del Primer Eco";
            case 2 -> "Arachne, Matriarca de Hierro Negro";
            case 3 -> "Auric, Señor de los Rieles Rotos";
            case 4 -> "Ferrum, Coloso de Cristal Pálido";
            case 5 -> "Seraph, Oráculo de la Veta Hundida";
            case 6 -> "Morn, Custodio de la Bruma";
            case 7 -> "Carcelero de las Cadenas";
            case 8 -> "Guardián de la Fosa del Martillo Antiguo";
            case 9 -> "Heraldo de la Llama Azul";
            case 10 -> "Corazón de Piedra";
            default -> "Gorvak, Señor de las Profundidades";
        };
    }

    /**
     * Grows with the square of the chapter: chapter 1 gives 240+34+60=334, chapter 5 gives
     * 240+850+300=1390.
     */
    public static double bossHealth(int dungeon) {
        int chapter = Math.max(1, Math.min(DungeonLayout.CHAPTER_COUNT, dungeon));
        return 240.0 + chapter * chapter * 34.0 + chapter * 60.0;
    }

    /**
     * Chapter 4 gives 15 + 22 = 37.
     */
    public static double bossDamage(int dungeon) {
        int chapter = Math.max(1, Math.min(DungeonLayout.CHAPTER_COUNT, dungeon));
        return 15.0 + chapter * 5.5;
    }

    /**
     * Chapter 1 gives 0.358, chapter 10 gives 0.61.
     */
    public static double bossSpeed(int dungeon) {
        int chapter = Math.max(1, Math.min(DungeonLayout.CHAPTER_COUNT, dungeon));
        return 0.33 + chapter * 0.028;
    }

    /**
     * Counts every living V2-tagged mob in the dungeon bounds, including patrols and the boss, not
     * just the current encounter.
     */
    private static void updateEnemyBar(class_3218 level, class_2338 origin, class_3222 player, int dungeon) {
        int alive = level.method_8390(class_1308.class,
                BookOnePrototype.bounds(origin, dungeon),
                mob -> mob.method_5805() && mob.method_5752().contains(V2_HOSTILE)).size();
        // One bar per player, created on first use and added to the player on every update, so a
        // player who reconnects still sees it; removeBossBar and resetRuntime are the only places
        // that remove it, so leaving a dungeon or respawning must go through them.
        class_3213 bar = ENEMY_BARS.computeIfAbsent(player.method_5667(), uuid -> new class_3213(
                class_2561.method_43470("Enemigos restantes"),
                class_1259.class_1260.field_5783,
                class_1259.class_1261.field_5795));
        bar.method_14088(player);
        bar.method_5413(class_2561.method_43470("Mazmorra " + dungeon + " · Enemigos restantes: " + alive));
        // Fill is alive / 22 clamped to 0.02..1, so 11 alive shows half, 30 alive a full bar, and
        // zero alive still leaves a sliver.
        bar.method_5408(Math.max(0.02f, Math.min(1.0f, alive / 22.0f)));
        bar.method_14091(true);
    }

    /**
     * Safe to call when the player has no bar, since a missing entry is simply skipped.
     */
    private static void removeBossBar(UUID uuid) {
        class_3213 bar = ENEMY_BARS.remove(uuid);
        if (bar != null) bar.method_14094();
    }

    /**
     * Visits dungeons 1 to 11 that are generated, then the endless zombies around the arena
     * center, which have no dungeon and take their level from their chapter tag.
     */
    private static void updateAllHealthNames(class_3218 level, class_2338 origin) {
        for (int dungeon = 1; dungeon <= 11; dungeon++) {
            if (!BookOnePrototype.isGenerated(level, origin, dungeon)) continue;
            for (class_1308 mob : level.method_8390(class_1308.class,
                    BookOnePrototype.bounds(origin, dungeon),
                    entity -> entity.method_5805() && entity.method_5752().contains(V2_HOSTILE))) {
                updateHealthName(mob, dungeon);
            }
        }
        class_2338 endless = BookOnePrototype.infiniteCenter(origin);
        class_238 endlessArea = class_238.method_30048(endless.method_46558(), 80.0, 30.0, 80.0);
        for (class_1308 mob : level.method_8390(class_1308.class,
                endlessArea, entity -> entity.method_5805() && entity.method_5752().contains("grietas_endless"))) {
            int tier = chapterFromTags(mob);
            // A zombie with no chapter tag is labelled as level 1.
            updateHealthName(mob, tier <= 0 ? 1 : tier);
        }
    }

    /**
     * Values are rounded up, so 12.3 of 46 shows "[13/46 ❤]"; the maximum is at least 1 and the
     * health never below 0.
     */
    private static void updateHealthName(class_1308 mob, int dungeon) {
        int health = Math.max(0, (int) Math.ceil(mob.method_6032()));
        int maximum = Math.max(1, (int) Math.ceil(mob.method_6063()));
        String base;
        // The boss tag wins over the elite tag; the dungeon number is the level text for ordinary
        // mobs and the name lookup for bosses.
        if (mob.method_5752().contains("grietas_boss")) base = bossName(dungeon);
        else if (mob.method_5752().contains("grietas_elite")) base = "Élite minero · Nv. " + dungeon;
        else base = "Minero hostil · Nv. " + dungeon;
        mob.method_5665(class_2561.method_43470(base + " [" + health + "/" + maximum + " ❤]"));
        mob.method_5880(true);
    }

    /**
     * Returns the lowest chapter whose tag the mob has, or 0 when it has none.
     */
    private static int chapterFromTags(class_1308 mob) {
        for (int chapter = 1; chapter <= DungeonLayout.CHAPTER_COUNT; chapter++) {
            if (mob.method_5752().contains(DungeonLayout.chapterEntityTag(chapter))) {
                return chapter;
            }
        }
        return 0;
    }

    /**
     * In the guild box (88 blocks each way, from 6 below to 55 above the origin) only settlement
     * NPCs and companions are kept; in each dungeon's bounds only V2 enemies and companions
     * survive.
     */
    private static void cleanUnsafeSpawns(class_3218 level, class_2338 origin) {
        class_238 guild = new class_238(origin.method_10069(-88, -6, -88), origin.method_10069(88, 55, 88));
        for (class_1308 mob : level.method_8390(class_1308.class, guild,
                entity -> true)) {
            boolean allowed = mob.method_5752().contains("grietas_settlement_npc")
                            || mob.method_5752().contains("grietas_companion");
            if (!allowed) {
                mob.method_31472();
            }
        }
        for (int dungeon = 1; dungeon <= 11; dungeon++) {
            for (class_1308 mob : level.method_8390(class_1308.class,
                    BookOnePrototype.bounds(origin, dungeon), entity -> true)) {
                boolean allowed = mob.method_5752().contains(V2_HOSTILE)
                        || mob.method_5752().contains("grietas_companion");
                if (!allowed) mob.method_31472();
            }
        }
    }

    /**
     * Searches 24 blocks beyond each dungeon's bounds for mobs tagged with that dungeon and moves
     * any found outside the bounds to a point 2 above and 45 blocks north of the dungeon center,
     * keeping their rotation.
     */
    private static void confineV2Enemies(class_3218 level, class_2338 origin) {
        for (int dungeon = 1; dungeon <= 11; dungeon++) {
            // An unchanging copy of the loop counter so the lambda below can use it.
            int dungeonId = dungeon;
            class_238 bounds = BookOnePrototype.bounds(origin, dungeonId);
            class_2338 center = BookOnePrototype.dungeonCenter(origin, dungeonId);
            for (class_1308 mob : level.method_8390(class_1308.class,
                    bounds.method_1014(24.0), entity -> entity.method_5752().contains("grietas_v2_dungeon_" + dungeonId))) {
                if (bounds.method_1008(mob.method_23317(), mob.method_23318(), mob.method_23321())) continue;
                mob.method_5808(center.method_10263() + 0.5, center.method_10264() + 2.0, center.method_10260() - 45.0,
                        mob.method_36454(), mob.method_36455());
            }
        }
    }

    /**
     * Leaving the 44-block radius ends the session and removes that player's zombies; inside it
     * the steps are protect, wait while paused, count the timer down, wait for survivors, prompt
     * at every third completed wave, and otherwise spawn the next wave.
     */
    private static void tickEndless(class_3222 player, class_3218 level, class_2338 origin) {
        class_2338 center = BookOnePrototype.infiniteCenter(origin);
        UUID uuid = player.method_5667();
        if (!player.method_24515().method_19771(center, 44.0)) {
            if (ENDLESS_WAVE.containsKey(uuid) || ENDLESS_AWAITING_DECISION.contains(uuid)) {
                clearEndlessSession(player, level, origin, true);
            }
            return;
        }
        protectPlayer(player);
        if (ENDLESS_AWAITING_DECISION.contains(uuid)) {
            // The reminder follows the level's game time, so it repeats every 40 ticks while
            // paused.
            if (level.method_8510() % 40L == 0L) {
                player.method_7353(class_2561.method_43470(
                        "Arena pausada: elige CONTINUAR o SALIR en el chat."), true);
            }
            return;
        }
        int timer = ENDLESS_TIMER.getOrDefault(uuid, -1);
        // A player in the arena without a session (no timer entry) is only protected.
        if (timer < 0) return;
        if (timer > 0) {
            ENDLESS_TIMER.put(uuid, timer - 1);
            return;
        }
        int nextWave = ENDLESS_WAVE.getOrDefault(uuid, 1);
        String ownerTag = endlessOwnerTag(uuid);
        class_238 area = class_238.method_30048(center.method_46558(), 88.0, 24.0, 88.0);
        int alive = level.method_8390(class_1308.class, area,
                mob -> mob.method_5805() && mob.method_5752().contains("grietas_endless")
                        && mob.method_5752().contains(ownerTag)).size();
        if (alive != 0) {
            // Survivors push the next check back by 20 ticks rather than re-counting every tick.
            ENDLESS_TIMER.put(uuid, 20);
            return;
        }
        int completedWave = nextWave - 1;
        int lastPrompt = ENDLESS_LAST_PROMPT.getOrDefault(uuid, 0);
        // After wave 3 spawns and is cleared, the next wave is 4 and completed is 3, so the prompt
        // fires; continueEndless restarts the timer, and this recorded milestone lets wave 4 spawn
        // instead of prompting again.
        if (completedWave > 0 && completedWave % 3 == 0 && lastPrompt != completedWave) {
            ENDLESS_LAST_PROMPT.put(uuid, completedWave);
            ENDLESS_AWAITING_DECISION.add(uuid);
            sendEndlessDecisionPrompt(player, completedWave);
            return;
        }
        // Wave 1 has 12 zombies and each wave adds 2 until the cap of 48 from wave 19.
        int count = Math.min(10 + nextWave * 2, 48);
        for (int i = 0; i < count; i++) {
            var zombie = class_1299.field_6051.method_5883(level);
            if (zombie == null) continue;
            double angle = Math.PI * 2.0 * i / count;
            // Zombies are spread evenly around the circle with radii 11, 15, 19, 23 and 27 cycling
            // by index.
            double radius = 11.0 + (i % 5) * 4.0;
            zombie.method_5808(center.method_10263() + 0.5 + Math.cos(angle) * radius, center.method_10264() + 1.0,
                    center.method_10260() + 0.5 + Math.sin(angle) * radius, 0.0f, 0.0f);
            zombie.method_5780("grietas_endless");
            zombie.method_5780(ownerTag);
            // Level follows the wave up to CHAPTER_COUNT; the wave argument is 1 through wave 9
            // and 2 or more from wave 10, which adds the reinforcement bonuses; every fifth wave
            // is elite.
            configureMob(zombie, Math.min(DungeonLayout.CHAPTER_COUNT, nextWave), 0, Math.max(1, nextWave / 5), nextWave % 5 == 0);
            level.method_8649(zombie);
        }
        player.method_7353(class_2561.method_43470("Arena Infinita · Oleada " + nextWave), true);
        ENDLESS_WAVE.put(uuid, nextWave + 1);
        ENDLESS_TIMER.put(uuid, 100);
    }

    /**
     * Returns 1 when a pause was lifted and 0 otherwise, as a command result; the 60-tick timer
     * matches the 3 seconds in the message.
     */
    public static int continueEndless(class_3222 player) {
        UUID uuid = player.method_5667();
        if (!ENDLESS_AWAITING_DECISION.remove(uuid)) {
            player.method_7353(class_2561.method_43470("No tienes una decisión pendiente en la Arena Infinita."), true);
            return 0;
        }
        ENDLESS_TIMER.put(uuid, 60);
        player.method_7353(class_2561.method_43470("La Arena Infinita continuará en 3 segundos."), false);
        return 1;
    }

    /**
     * Returns 0 without doing anything when no settlement is generated; otherwise it clears the
     * session and sends the player to the guild wherever they stand.
     */
    public static int exitEndless(class_3222 player) {
        class_3218 level = player.method_51469();
        SettlementWorldState state = SettlementWorldState.get(level);
        if (!state.isGenerated()) return 0;
        class_2338 origin = state.getOrigin();
        clearEndlessSession(player, level, origin, true);
        teleport(player, GrandGuildExpansion.guildReturnPoint(origin), "Regreso al Gran Gremio");
        return 1;
    }

    /**
     * Builds one chat line with two clickable parts carrying the continue and exit commands, then
     * a plain line with the same commands for typing.
     */
    private static void sendEndlessDecisionPrompt(class_3222 player, int completedWave) {
        class_5250 message = class_2561.method_43470("Completaste " + completedWave + " oleadas. ")
                .method_27695(class_124.field_1065, class_124.field_1067);
        message.method_10852(class_2561.method_43470("[CONTINUAR]").method_27694(style -> style
                .method_10977(class_124.field_1060)
                .method_10982(true)
                .method_10958(new class_2558(class_2558.class_2559.field_11750, "/grietas arena continuar"))));
        message.method_10852(class_2561.method_43470("  "));
        message.method_10852(class_2561.method_43470("[SALIR]").method_27694(style -> style
                .method_10977(class_124.field_1061)
                .method_10982(true)
                .method_10958(new class_2558(class_2558.class_2559.field_11750, "/grietas arena salir"))));
        player.method_7353(message, false);
        player.method_7353(class_2561.method_43470(
                "También puedes escribir /grietas arena continuar o /grietas arena salir."), false);
    }

    /**
     * Removes only zombies carrying both the endless tag and this player's owner tag, then drops
     * all four per-player arena entries, so a new session starts clean.
     */
    private static void clearEndlessSession(class_3222 player, class_3218 level,
                                            class_2338 origin, boolean removeMobs) {
        UUID uuid = player.method_5667();
        if (removeMobs) {
            class_2338 center = BookOnePrototype.infiniteCenter(origin);
            String ownerTag = endlessOwnerTag(uuid);
            class_238 area = class_238.method_30048(center.method_46558(), 88.0, 30.0, 88.0);
            for (class_1308 mob : level.method_8390(
                    class_1308.class,
                    area,
                    entity -> entity.method_5752().contains("grietas_endless")
                            && entity.method_5752().contains(ownerTag))) {
                mob.method_31472();
            }
        }
        ENDLESS_WAVE.remove(uuid);
        ENDLESS_TIMER.remove(uuid);
        ENDLESS_LAST_PROMPT.remove(uuid);
        ENDLESS_AWAITING_DECISION.remove(uuid);
    }

    /**
     * Uses the full UUID text, so each player's tag is unique.
     */
    private static String endlessOwnerTag(UUID uuid) {
        return ENDLESS_OWNER_PREFIX + uuid;
    }

    /**
     * Sends to every player of the level within 45 blocks of the center, with false as the second
     * argument.
     */
    private static void broadcastNear(class_3218 level, class_2338 center, String message) {
        for (class_3222 player : level.method_18456()) {
            if (player.method_24515().method_19771(center, 45.0)) {
                player.method_7353(class_2561.method_43470(message), false);
            }
        }
    }

    /**
     * Differs from broadcastNear only in passing true as the second argument, the form used for
     * the short status lines here.
     */
    private static void broadcastActionBar(class_3218 level, class_2338 center, String message) {
        for (class_3222 player : level.method_18456()) {
            if (player.method_24515().method_19771(center, 45.0)) {
                player.method_7353(class_2561.method_43470(message), true);
            }
        }
    }

    /**
     * Compares squared distances to avoid a square root; with radius 1.5, an offset of (1, 1, 0)
     * gives 2 ≤ 2.25 and passes.
     */
    private static boolean near(class_2338 a, class_2338 b, double radius) {
        double dx = a.method_10263() - b.method_10263();
        double dy = a.method_10264() - b.method_10264();
        double dz = a.method_10260() - b.method_10260();
        return dx * dx + dy * dy + dz * dz <= radius * radius;
    }

    /**
     * Dungeon 4's boss arena gives "grietas_v2_encounter_4_3".
     */
    private static String encounterTag(int dungeon, int arena) {
        return "grietas_v2_encounter_" + dungeon + "_" + arena;
    }

    /**
     * Centers the player on the destination block in x and z, and the 40-tick cooldown stops a
     * plate at the destination from sending them on at once.
     */
    private static void teleport(class_3222 player, class_2338 destination, String message) {
        player.method_5859(destination.method_10263() + 0.5, destination.method_10264(), destination.method_10260() + 0.5);
        player.method_7353(class_2561.method_43470(message), true);
        TRAVEL_COOLDOWN.put(player.method_5667(), 40);
    }

    /**
     * Mutable progress for one arena, created on first use by tickEncounter or startEncounter.
     */
    private static final class EncounterState {
        /**
         * Runs 0 to 4, see tickEncounter.
         */
        int phase;
        /**
         * Countdown ticks used only in phase 2.
         */
        int timer;
        /**
         * Size of the wave last spawned, 1 for the boss, and 0 once the encounter completes.
         */
        int expected;
    }
}
