/*
 * Builds and queries eleven block-built dungeons and one round arena, all placed at fixed offsets
 * from a shared origin in the server world. Public helpers turn an origin and a dungeon id from 1
 * to 11 into positions: centres, spawns, plates, arenas and chests. Other code can call these
 * without building anything. buildDungeon fills a solid cube, then carves rooms and corridors,
 * reopens walkable cores and places plates, labels, loot and controls, in an order where later
 * steps overwrite earlier ones. verify and isGenerated read the world back and check the blocks
 * and labels those build steps leave. unlockBossExits swaps the lock block that
 * buildEncounterControls placed under the boss room.
 */
package com.valvitix.world;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_3218;

/** Mazmorras del Libro I. */
public final class BookOnePrototype {
    /**
     * Distance between neighbouring dungeon centres on both axes. Each dungeon spans 2 * HALF_SIZE
     * + 2 = 154 blocks, so about 21 blocks of untouched world stay between neighbours.
     */
    public static final int DUNGEON_SPACING = 175;
    /**
     * Z offset from the origin to the first row of dungeon centres.
     */
    public static final int BASE_Z = 430;
    /**
     * Half-width of the solid shell cube and the base of the bounds box. The shell runs from -76
     * to +76 around the centre, which is 153 blocks.
     */
    public static final int HALF_SIZE = 76;
    /**
     * Height above the dungeon centre of the shell's roof layer. Rooms and corridors sit below it.
     */
    private static final int ROOF_Y = 15;
    /**
     * Display titles indexed by id - 1, shown in the arrival hologram. Like FLOORS, WALLS and
     * ACCENTS it has 11 entries, so any id outside 1..11 throws ArrayIndexOutOfBoundsException
     * when used to index them.
     */
    private static final String[] NAMES = {"Galerías del Primer Eco", "Cantera de Hierro Negro",
            "Mina de los Rieles Rotos", "Caverna de Cristal Pálido", "Pozos de la Veta Hundida",
            "Galerías de la Bruma", "Mina de las Cadenas", "Fosa del Martillo Antiguo",
            "Túneles de la Llama Azul", "Caverna del Corazón de Piedra", "Trono Sepultado de Gorvak"};
    /**
     * Per-dungeon floor block, indexed by id - 1 and passed through every carving step of
     * buildDungeon.
     */
    private static final class_2248[] FLOORS = {class_2246.field_27165, class_2246.field_28888, class_2246.field_29031,
            class_2246.field_27114, class_2246.field_37557, class_2246.field_23151, class_2246.field_28896,
            class_2246.field_10093, class_2246.field_23869, class_2246.field_29032, class_2246.field_28892};
    /**
     * Per-dungeon wall block, used for the shell, room boundaries and corridor sides. The last two
     * entries are the same block, so dungeons 10 and 11 share a wall style.
     */
    private static final class_2248[] WALLS = {class_2246.field_28900, class_2246.field_28892, class_2246.field_29031,
            class_2246.field_27114, class_2246.field_10065, class_2246.field_27165, class_2246.field_28896,
            class_2246.field_10056, class_2246.field_23874, class_2246.field_38420,
            class_2246.field_38420};
    /**
     * Per-dungeon accent block, used for room floor patterns, mine decoration and every other boss
     * pillar. The entry for id 11 is the same block that verify and buildBossArena use as the
     * final boss anchor.
     */
    private static final class_2248[] ACCENTS = {class_2246.field_10161, class_2246.field_10085, class_2246.field_10075,
            class_2246.field_27159, class_2246.field_10135, class_2246.field_22110, class_2246.field_10576,
            class_2246.field_10552, class_2246.field_22090, class_2246.field_23880,
            class_2246.field_22423};

    /**
     * Only static helpers; not meant to be instantiated.
     */
    private BookOnePrototype() {}

    /**
     * Builds only the infinite arena, centred 245 blocks behind the origin on Z. The dungeons are
     * built one at a time through ensureDungeon or rebuildDungeon.
     */
    public static void build(class_3218 world, class_2338 origin) {
        buildInfiniteArena(world, infiniteCenter(origin));
    }

    /**
     * Idempotent entry point. The marker block that buildDungeon places two blocks under the
     * centre is the only thing checked, so a partly damaged dungeon whose marker survives is left
     * untouched.
     */
    public static void ensureDungeon(class_3218 world, class_2338 origin, int id) {
        if (isGenerated(world, origin, id)) return;
        buildDungeon(world, origin, id);
    }

    /**
     * Reconstruye una mazmorra existente sin borrar el mundo completo. Se conserva
     * el origen, pero se eliminan hologramas y mobs del propio recinto antes de
     * volver a colocar el plano actualizado.
     */
    public static void rebuildDungeon(class_3218 world, class_2338 origin, int id) {
        // Out-of-range ids are ignored here, whereas ensureDungeon would fail on the array lookup.
        if (id < 1 || id > 11) return;
        // Grows the dungeon box by 4 blocks on every side, so entities standing just past the
        // shell are also caught.
        class_238 area = bounds(origin, id).method_1014(4.0D);
        HologramUtil.removeInBox(world, area);
        // Only mobs carrying one of these two tags are discarded. Untagged mobs, such as those
        // spawned by the world itself, are left in place.
        for (class_1308 mob : world.method_8390(class_1308.class,
                area, entity -> entity.method_5752().contains("grietas_dungeon_mob")
                        || entity.method_5752().contains("grietas_v2_hostile"))) {
            mob.method_31472();
        }
        // Rebuilds without checking the marker. Every block is set again over the old layout, so
        // nothing needs clearing first.
        buildDungeon(world, origin, id);
    }

    /**
     * Looks for the marker two blocks below the centre. The shell starts at y = 0, so no later
     * build step overwrites this block.
     */
    public static boolean isGenerated(class_3218 world, class_2338 origin, int id) {
        // Reads one block state; it does not check that the chunk is loaded first.
        return world.method_8320(dungeonCenter(origin, id).method_10069(0, -2, 0)).method_27852(class_2246.field_23261);
    }

    /**
     * Lays the ids out four per row. col runs 0..3, giving X offsets of -175, 0, 175 and 350; row
     * grows Z by 175. Example: id 6 gives col 1 and row 1, so the offset is (0, 0, 605). Id 11
     * gives col 2 and row 2, so the offset is (175, 0, 780).
     */
    public static class_2338 dungeonCenter(class_2338 origin, int id) {
        int col = (id - 1) % 4;
        int row = (id - 1) / 4;
        // Y is the origin's own Y. The room floors sit one block higher and the player's feet two
        // blocks higher.
        return origin.method_10069((col - 1) * DUNGEON_SPACING, 0, BASE_Z + row * DUNGEON_SPACING);
    }

    /**
     * The infinite arena's centre, also used by build.
     */
    public static class_2338 infiniteCenter(class_2338 origin) { return origin.method_10069(0, 0, -245); }
    /**
     * Feet position in the entrance room, two blocks above the centre level, 56 blocks toward the
     * entrance side. buildArrival clears a 7 x 7 area around it, and verify and the reachability
     * search both start from here.
     */
    public static class_2338 entrySpawn(class_2338 origin, int id) { return dungeonCenter(origin, id).method_10069(0, 2, -56); }
    /**
     * Exit plate in the entrance room, 8 blocks to the side of the spawn and 3 blocks further out.
     */
    public static class_2338 entranceReturnPlate(class_2338 origin, int id) { return dungeonCenter(origin, id).method_10069(8, 2, -59); }
    /**
     * Last checkpoint plate, in the room at Z +40. It is also the eighth entry of
     * checkpointPlates.
     */
    public static class_2338 checkpointPlate(class_2338 origin, int id) { return dungeonCenter(origin, id).method_10069(-4, 2, 40); }

    /** Placas de autoguardado compactas de la mazmorra. */
    public static List<class_2338> checkpointPlates(class_2338 origin, int id) {
        class_2338 c = dungeonCenter(origin, id);
        return List.of(
                c.method_10069(0, 2, -50),
                c.method_10069(-9, 2, -38),
                c.method_10069(-14, 2, -18),
                c.method_10069(30, 2, -31),
                c.method_10069(0, 2, 14),
                c.method_10069(-30, 2, 31),
                c.method_10069(16, 2, 24),
                checkpointPlate(origin, id));
    }

    /**
     * The respawn spot is the block above the plate. verify requires it and the block above it to
     * be empty.
     */
    public static class_2338 checkpointSpawn(class_2338 plate) { return plate.method_10084(); }
    /**
     * Plate back to the guild, 8 blocks to the side of checkpointPlate in the same room.
     */
    public static class_2338 returnPlate(class_2338 origin, int id) { return dungeonCenter(origin, id).method_10069(4, 2, 40); }
    /**
     * The arena rooms and the boss room are one block above the centre level, the same level as
     * the corridor start points.
     */
    public static class_2338 arenaOneCenter(class_2338 origin, int id) { return dungeonCenter(origin, id).method_10069(-30, 1, -18); }
    public static class_2338 arenaTwoCenter(class_2338 origin, int id) { return dungeonCenter(origin, id).method_10069(30, 1, 24); }
    public static class_2338 bossCenter(class_2338 origin, int id) { return dungeonCenter(origin, id).method_10069(0, 1, 58); }

    /**
     * Each start plate is 11 blocks toward the entrance side from its room centre and one block
     * above the floor level.
     */
    public static class_2338 arenaOneStartPlate(class_2338 origin, int id) {
        return arenaOneCenter(origin, id).method_10069(0, 1, -11);
    }
    public static class_2338 arenaTwoStartPlate(class_2338 origin, int id) {
        return arenaTwoCenter(origin, id).method_10069(0, 1, -11);
    }
    public static class_2338 bossStartPlate(class_2338 origin, int id) {
        return bossCenter(origin, id).method_10069(0, 1, -11);
    }
    /**
     * The boss exits sit 11 blocks toward the far side, 6 blocks either side of the centre line.
     * The lock from bossExitLock is under the same row, two blocks lower.
     */
    public static class_2338 bossReturnPlate(class_2338 origin, int id) { return bossCenter(origin, id).method_10069(-6, 1, 11); }
    public static class_2338 bossNextPlate(class_2338 origin, int id) { return bossCenter(origin, id).method_10069(6, 1, 11); }
    /**
     * The reward spot is on the centre line, 4 blocks short of the exit row. buildBossArena puts a
     * special block under it and leaves it empty.
     */
    public static class_2338 bossRewardChest(class_2338 origin, int id) { return bossCenter(origin, id).method_10069(0, 1, 7); }

    /**
     * Returns four corner spawns around an arena centre. Arena 1 and 2 use offsets of ±10 on X and
     * ±9 on Z. Any other value means the boss room, with ±15 on X and ±8 on Z. Example: arena 3
     * with the boss centre at B gives B + (-15, 1, -8), (15, 1, -8), (-15, 1, 8) and (15, 1, 8).
     */
    public static List<class_2338> encounterSpawnPoints(class_2338 origin, int id, int arena) {
        class_2338 center = arena == 1 ? arenaOneCenter(origin, id)
                : arena == 2 ? arenaTwoCenter(origin, id) : bossCenter(origin, id);
        // The boss room is wider on X (half-size 30 against 18), so its spawns spread further on
        // X.
        int dx = arena == 3 ? 15 : 10;
        int dz = arena == 3 ? 8 : 9;
        return List.of(center.method_10069(-dx, 1, -dz), center.method_10069(dx, 1, -dz),
                center.method_10069(-dx, 1, dz), center.method_10069(dx, 1, dz));
    }

    /**
     * Two blocks below the exit row, under the boss floor. It holds one block while locked and
     * another once unlocked; bossExitsUnlocked reads it as the state flag.
     */
    private static class_2338 bossExitLock(class_2338 origin, int id) { return bossCenter(origin, id).method_10069(0, -1, 11); }

    /**
     * True only once unlockBossExits has replaced the lock marker. The check stays valid after a
     * restart because it reads the world itself.
     */
    public static boolean bossExitsUnlocked(class_3218 world, class_2338 origin, int id) {
        return world.method_8320(bossExitLock(origin, id)).method_27852(class_2246.field_10234);
    }

    /** Salidas compactas del jefe: volver, y avanzar salvo en el Trono Sepultado. */
    public static void unlockBossExits(class_3218 world, class_2338 origin, int id) {
        set(world, bossExitLock(origin, id), class_2246.field_10234);
        // Recolours the ring around the return plate and swaps the block under it, undoing the
        // locked look that buildExitPlate set up.
        recolorExitPad(world, bossReturnPlate(origin, id), class_2246.field_10367);
        set(world, bossReturnPlate(origin, id).method_10074(), class_2246.field_10234);
        // Dungeon 11 has no "next" plate, so only its return exit is recoloured.
        if (id < 11) {
            recolorExitPad(world, bossNextPlate(origin, id), class_2246.field_10367);
            set(world, bossNextPlate(origin, id).method_10074(), class_2246.field_10234);
        }
    }

    /**
     * Patrol anchors at floor level in five of the mid-size rooms: the hub, the east side room,
     * the central room, the west side room and the room before the boss.
     */
    public static List<class_2338> patrolCenters(class_2338 origin, int id) {
        class_2338 c = dungeonCenter(origin, id);
        return List.of(c.method_10069(0, 1, -38), c.method_10069(30, 1, -38), c.method_10069(0, 1, 4), c.method_10069(-30, 1, 24), c.method_10069(0, 1, 40));
    }

    /**
     * Returns the first id whose bounds contain the block's centre point, or 0 when the position
     * is in no dungeon. Bounds are 153 wide and centres are 175 apart, so at most one dungeon can
     * match.
     */
    public static int findDungeon(class_2338 origin, class_2338 pos) {
        // The +0.5 tests the centre of the block rather than its corner, so positions on a box
        // edge are classified by which side the block lies on.
        for (int id = 1; id <= 11; id++) if (bounds(origin, id).method_1008(pos.method_10263() + 0.5D, pos.method_10264() + 0.5D, pos.method_10260() + 0.5D)) return id;
        return 0;
    }

    /**
     * Box from 3 below to 22 above the centre level, and from -76 to +77 on X and Z. The +1 makes
     * the far face include the last shell block at +76.
     */
    public static class_238 bounds(class_2338 origin, int id) {
        class_2338 c = dungeonCenter(origin, id);
        // Example: for centre (0, 64, 430) the box runs from (-76, 61, 354) to (77, 86, 507).
        return new class_238(c.method_10069(-HALF_SIZE, -3, -HALF_SIZE), c.method_10069(HALF_SIZE + 1, 22, HALF_SIZE + 1));
    }

    /**
     * Reads every generated dungeon back and returns false at the first mismatch. Dungeons not yet
     * built (no marker) are skipped, so it returns true when none exist.
     */
    public static boolean verify(class_3218 world, class_2338 origin) {
        for (int id = 1; id <= 11; id++) {
            // Unbuilt dungeons are skipped, which lets verify run while only some dungeons exist.
            if (!isGenerated(world, origin, id)) continue;
            for (class_2338 checkpoint : checkpointPlates(origin, id)) {
                // Each checkpoint must hold the plate block that buildCompactCheckpointPad sets,
                // with its label two blocks above.
                if (!world.method_8320(checkpoint).method_27852(class_2246.field_10158)) return false;
                if (!HologramUtil.hasPlateLabelAt(world, checkpoint.method_10086(2))) return false;
                class_2338 respawn = checkpointSpawn(checkpoint);
                // The respawn spot and the block above it must both be empty so a respawning
                // player is not inside blocks.
                if (!world.method_8320(respawn).method_26215() || !world.method_8320(respawn.method_10084()).method_26215()) return false;
            }
            if (!world.method_8320(returnPlate(origin, id)).method_27852(class_2246.field_10582)) return false;
            if (!world.method_8320(entranceReturnPlate(origin, id)).method_27852(class_2246.field_10582)) return false;
            if (!world.method_8320(bossReturnPlate(origin, id)).method_27852(class_2246.field_10582)) return false;
            // Dungeon 11 has no next plate, so it is only required below id 11, matching
            // buildEncounterControls.
            if (id < 11 && !world.method_8320(bossNextPlate(origin, id)).method_27852(class_2246.field_10224)) return false;
            class_2338 spawn = entrySpawn(origin, id);
            // The spawn needs solid ground under the feet; otherwise entering players would fall.
            if (!world.method_8320(spawn.method_10074()).method_26212(world, spawn.method_10074())) return false;
            // The full 5 x 5 at feet and head height around the spawn must be empty, a smaller
            // square inside the 7 x 7 buildArrival clears.
            for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) {
                if (!world.method_8320(spawn.method_10069(x, 0, z)).method_26215()) return false;
                if (!world.method_8320(spawn.method_10069(x, 1, z)).method_26215()) return false;
            }
            // Two separate checks: each corridor must be walkable slice by slice, and a flood fill
            // from the spawn must reach every key room.
            if (!navigationIsOpen(world, origin, id)) return false;
            if (!allKeyRoomsReachable(world, origin, id)) return false;
            if (!HologramUtil.hasPlateLabelAt(world, entranceReturnPlate(origin, id).method_10086(2))) return false;
            if (!HologramUtil.hasPlateLabelAt(world, returnPlate(origin, id).method_10086(2))) return false;
            if (!HologramUtil.hasPlateLabelAt(world, bossReturnPlate(origin, id).method_10086(3))) return false;
            if (id < 11 && !HologramUtil.hasPlateLabelAt(world, bossNextPlate(origin, id).method_10086(3))) return false;
            // Must match the anchor block buildBossArena sets at the boss centre for the same id.
            class_2248 bossAnchor = id == 11 ? class_2246.field_22423 : class_2246.field_23261;
            class_2338 boss = bossCenter(origin, id);
            if (!world.method_8320(boss).method_27852(bossAnchor)) return false;
            // Checks the top of the first boss pillar. At angle 0 the pillar lands at x = round(25
            // * cos 0) = 25, z = 0, and buildBossArena caps it at y = 13.
            if (!world.method_8320(boss.method_10069(25, 13, 0)).method_27852(class_2246.field_22110)) return false;
        }
        return true;
    }

    /**
     * Steps run in a fixed order because each one overwrites blocks set by earlier ones. Each
     * later step relies on the one before it, so reordering them breaks the checks in verify.
     */
    private static void buildDungeon(class_3218 world, class_2338 origin, int id) {
        class_2338 c = dungeonCenter(origin, id);
        // Looks up all three materials by id - 1, so id must be 1..11.
        class_2248 floor = FLOORS[id - 1]; class_2248 wall = WALLS[id - 1]; class_2248 accent = ACCENTS[id - 1];
        set(world, c.method_10069(0, -2, 0), class_2246.field_23261);
        // Fills the whole 153 x 153 x 16 volume with wall, plus patterned floor and roof layers,
        // so everything later is carved out of solid rock.
        buildBoundary(world, c, floor, wall);
        // Corridors come before the rooms. Each room's boundary then cuts across the corridor
        // mouths, and reopenAllRouteInteriors has to open them again.
        carveSimplifiedRoutes(world, origin, id, floor, wall);
        // Room sizes are half-widths on X and Z and a height. The entrance room (12, 8, 9) is
        // centred on the entry spawn's column, 56 blocks toward the entrance side.
        carveRoom(world, c.method_10069(0, 1, -56), 12, 8, 9, floor, wall, accent);
        carveRoom(world, c.method_10069(0, 1, -38), 13, 10, 9, floor, wall, accent);
        carveRoom(world, arenaOneCenter(origin, id), 18, 16, 12, floor, wall, accent);
        carveRoom(world, c.method_10069(30, 1, -38), 11, 9, 9, floor, wall, accent);
        carveRoom(world, c.method_10069(0, 1, 4), 17, 13, 10, floor, wall, accent);
        carveRoom(world, c.method_10069(-30, 1, 24), 11, 9, 9, floor, wall, accent);
        carveRoom(world, arenaTwoCenter(origin, id), 18, 16, 12, floor, wall, accent);
        carveRoom(world, c.method_10069(0, 1, 40), 13, 10, 9, floor, wall, accent);
        // The boss room is the largest, with half-widths 30 by 17 and height 15, leaving room for
        // the pillar ring of radius 25 by 13.
        carveRoom(world, bossCenter(origin, id), 30, 17, 15, floor, wall, accent);
        // Pillars, beams and lines are placed before the reopen and clear steps, so any decoration
        // that lands in a corridor core or a room centre is removed again.
        decorateMine(world, c, id, accent);
        buildArrival(world, origin, id, floor, wall);
        // Reopens the 7-wide walkable core of every route, including through room walls, after the
        // rooms and decoration have been placed.
        reopenAllRouteInteriors(world, origin, id, floor);
        // Clears a 5 x 5 x 4 pocket at each key room centre, so the reachability check's 3 x 3
        // centre test can pass.
        clearKeyRoomCenters(world, origin, id);
        // Checkpoints and the boss arena come after the clearing steps, so their plates, pads and
        // pillars are not removed.
        buildCheckpoint(world, origin, id);
        buildBossArena(world, origin, id, accent);
        placeLoot(world, c.method_10069(30, 2, -38), id, 0);
        placeLoot(world, c.method_10069(-30, 2, 24), id, 1);
        placeLoot(world, c.method_10069(-10, 2, 40), id, 2);
        placeLoot(world, c.method_10069(12, 2, 56), id, 3);
        // Encounter pads and exit plates are placed last; this also sets the boss exit lock
        // marker.
        buildEncounterControls(world, origin, id);
    }

    /**
     * Fills the cube from -76 to +76 on X and Z, and from 0 to ROOF_Y above the centre. Y 0 is
     * floor with a scattered block where (x + z) is a multiple of 23. Java's % yields 0 for
     * negative multiples too, so the pattern covers all four quadrants.
     */
    private static void buildBoundary(class_3218 world, class_2338 c, class_2248 floor, class_2248 wall) {
        for (int x = -HALF_SIZE; x <= HALF_SIZE; x++) for (int z = -HALF_SIZE; z <= HALF_SIZE; z++) for (int y = 0; y <= ROOF_Y; y++) {
            class_2248 selected;
            // Example: x = -10, z = -13 gives (x + z) % 23 = -23 % 23 = 0, so that floor block
            // gets the scatter block.
            if (y == 0) selected = ((x + z) % 23 == 0) ? class_2246.field_10174 : floor;
            else if (y == ROOF_Y) selected = ((x * 3 + z) % 37 == 0) ? class_2246.field_10174 : wall;
            else selected = wall;
            set(world, c.method_10069(x, y, z), selected);
        }
    }

    /**
     * Fills a box of half-widths rx and rz and height h from the room's floor. Interior cells get
     * the interior fill and every face gets a patterned boundary block. Example: the hub with rx
     * 13, rz 10, h 9 clears 25 x 19 x 8 cells inside its shell.
     */
    private static void carveRoom(class_3218 world, class_2338 c, int rx, int rz, int h, class_2248 floor, class_2248 wall, class_2248 accent) {
        for (int x = -rx; x <= rx; x++) for (int z = -rz; z <= rz; z++) for (int y = 0; y <= h; y++) {
            // The floor, the ceiling and the four side faces are all boundary. The floor choice is
            // made first, so floor cells never get a wall or ceiling pattern.
            boolean boundary = y == 0 || y == h || Math.abs(x) == rx || Math.abs(z) == rz;
            // Floor accents come from safeFloorAccent, so certain accent blocks never end up
            // underfoot.
            class_2248 b = !boundary ? class_2246.field_10124
                    : y == 0 ? (((x + z) % 17 == 0) ? safeFloorAccent(accent) : floor)
                    : y == h && (x * x + z * z) % 41 == 0 ? class_2246.field_10174
                    : (x + z + y) % 23 == 0 ? class_2246.field_29222 : wall;
            set(world, c.method_10069(x, y, z), b);
        }
    }

    /**
     * Delegates to carveCorridor; it differs from corridorL only in having no elbow.
     */
    private static void corridorStraight(class_3218 world, class_2338 a, class_2338 b, class_2248 floor, class_2248 wall) {
        carveCorridor(world, a, b, floor, wall);
    }

    /**
     * Carves two straight legs through an elbow. With xFirst the path runs along X at a's Z, then
     * along Z at b's X. Otherwise it runs along Z first.
     */
    private static void corridorL(class_3218 world, class_2338 a, class_2338 b, boolean xFirst, class_2248 floor, class_2248 wall) {
        // Example: a = C + (0, 1, -38), b = C + (-30, 1, -18) with xFirst gives the elbow C +
        // (-30, 1, -38).
        class_2338 elbow = xFirst ? new class_2338(b.method_10263(), a.method_10264(), a.method_10260()) : new class_2338(a.method_10263(), a.method_10264(), b.method_10260());
        carveCorridor(world, a, elbow, floor, wall);
        carveCorridor(world, elbow, b, floor, wall);
    }

    /**
     * Chooses the axis by the larger extent; a tie goes along X. The slices stay at a's Z (or a's
     * X), so this only suits axis-aligned pairs like the legs corridorL passes in.
     */
    private static void carveCorridor(class_3218 world, class_2338 a, class_2338 b, class_2248 floor, class_2248 wall) {
        int minX = Math.min(a.method_10263(), b.method_10263()), maxX = Math.max(a.method_10263(), b.method_10263());
        int minZ = Math.min(a.method_10260(), b.method_10260()), maxZ = Math.max(a.method_10260(), b.method_10260());
        // For a single point (both extents 0) this picks X and carves one slice.
        boolean alongX = maxX - minX >= maxZ - minZ;
        if (alongX) {
            // Each step of the line carves one cross-section 9 wide and 9 high.
            int z = a.method_10260(); for (int x = minX; x <= maxX; x++) carveCorridorSlice(world, new class_2338(x, a.method_10264(), z), true, floor, wall);
        } else {
            int x = a.method_10263(); for (int z = minZ; z <= maxZ; z++) carveCorridorSlice(world, new class_2338(x, a.method_10264(), z), false, floor, wall);
        }
    }

    /**
     * One 9-wide cross-section across the corridor axis. The floor is at y 0, the walls are at
     * side ±4 and the ceiling at y 8, with open cells in between.
     */
    private static void carveCorridorSlice(class_3218 world, class_2338 c, boolean alongX, class_2248 floor, class_2248 wall) {
        for (int side = -4; side <= 4; side++) for (int y = 0; y <= 8; y++) {
            class_2338 p = alongX ? c.method_10069(0, y, side) : c.method_10069(side, y, 0);
            // The floor takes precedence over the wall for y = 0, so the corners of the floor row
            // stay floor.
            class_2248 b = y == 0 ? floor : Math.abs(side) == 4 || y == 8 ? wall : class_2246.field_10124;
            // Every 13th slice gets a different block in the middle of its ceiling, picked by
            // floorMod on x + z. floorMod keeps the spacing even on both sides of zero, unlike %.
            if (y == 8 && Math.floorMod(c.method_10263() + c.method_10260(), 13) == 0 && side == 0) b = class_2246.field_10174;
            set(world, p, b);
        }
    }

    /**
     * Eight routes link the nine key rooms into one connected graph, with the hub at Z -38
     * branching to arena one and the east room. The same pairs in the same order appear in
     * reopenAllRouteInteriors and navigationIsOpen.
     */
    private static void carveSimplifiedRoutes(class_3218 world, class_2338 origin, int id, class_2248 floor, class_2248 wall) {
        class_2338 c = dungeonCenter(origin, id);
        corridorStraight(world, c.method_10069(0, 1, -56), c.method_10069(0, 1, -38), floor, wall);
        // Goes along X first to arena one's column, then along Z to its centre.
        corridorL(world, c.method_10069(0, 1, -38), arenaOneCenter(origin, id), true, floor, wall);
        corridorStraight(world, c.method_10069(0, 1, -38), c.method_10069(30, 1, -38), floor, wall);
        corridorL(world, arenaOneCenter(origin, id), c.method_10069(0, 1, 4), true, floor, wall);
        // The only corridor built Z-first: from the central room it runs along Z to Z 24, then
        // along X to the west room.
        corridorL(world, c.method_10069(0, 1, 4), c.method_10069(-30, 1, 24), false, floor, wall);
        corridorL(world, c.method_10069(0, 1, 4), arenaTwoCenter(origin, id), true, floor, wall);
        corridorL(world, arenaTwoCenter(origin, id), c.method_10069(0, 1, 40), true, floor, wall);
        corridorStraight(world, c.method_10069(0, 1, 40), bossCenter(origin, id), floor, wall);
    }

    /**
     * These calls must match the routes in navigationIsOpen, which checks each slice of the cells
     * reopened here.
     */
    private static void reopenAllRouteInteriors(class_3218 world, class_2338 origin, int id, class_2248 floor) {
        // The reopen pass writes the floor at the route level and clears seven cells above across
        // the 7-wide core, which lies inside the corridor's ±4 walls.
        class_2338 c = dungeonCenter(origin, id);
        openRouteInterior(world, c.method_10069(0, 1, -56), c.method_10069(0, 1, -38), false, floor);
        openRouteInterior(world, c.method_10069(0, 1, -38), arenaOneCenter(origin, id), true, floor);
        openRouteInterior(world, c.method_10069(0, 1, -38), c.method_10069(30, 1, -38), false, floor);
        openRouteInterior(world, arenaOneCenter(origin, id), c.method_10069(0, 1, 4), true, floor);
        openRouteInterior(world, c.method_10069(0, 1, 4), c.method_10069(-30, 1, 24), true, floor);
        openRouteInterior(world, c.method_10069(0, 1, 4), arenaTwoCenter(origin, id), true, floor);
        openRouteInterior(world, arenaTwoCenter(origin, id), c.method_10069(0, 1, 40), true, floor);
        openRouteInterior(world, c.method_10069(0, 1, 40), bossCenter(origin, id), false, floor);
    }

    /**
     * Unlike corridorL, the elbow here is always X-first; lRoute only chooses between one leg and
     * two.
     */
    private static void openRouteInterior(class_3218 world, class_2338 a, class_2338 b, boolean lRoute, class_2248 floor) {
        if (!lRoute) {
            openStraightInterior(world, a, b, floor);
            return;
        }
        // Elbow at b's X with a's level and Z, matching the elbow routeIsOpen uses.
        class_2338 elbow = new class_2338(b.method_10263(), a.method_10264(), a.method_10260());
        openStraightInterior(world, a, elbow, floor);
        openStraightInterior(world, elbow, b, floor);
    }

    /**
     * Same axis and tie rule as carveCorridor, but each step opens only the walkable core instead
     * of carving walls.
     */
    private static void openStraightInterior(class_3218 world, class_2338 a, class_2338 b, class_2248 floor) {
        int minX = Math.min(a.method_10263(), b.method_10263()), maxX = Math.max(a.method_10263(), b.method_10263());
        int minZ = Math.min(a.method_10260(), b.method_10260()), maxZ = Math.max(a.method_10260(), b.method_10260());
        boolean alongX = maxX - minX >= maxZ - minZ;
        if (alongX) {
            int z = a.method_10260(); for (int x = minX; x <= maxX; x++) openInteriorSlice(world, new class_2338(x, a.method_10264(), z), true, floor);
        } else {
            int x = a.method_10263(); for (int z = minZ; z <= maxZ; z++) openInteriorSlice(world, new class_2338(x, a.method_10264(), z), false, floor);
        }
    }

    /**
     * Resets the floor and clears y 1..7 across sides -3..3, leaving the ±4 walls and the ceiling
     * at y 8 from carveCorridorSlice.
     */
    private static void openInteriorSlice(class_3218 world, class_2338 c, boolean alongX, class_2248 floor) {
        for (int side = -3; side <= 3; side++) {
            class_2338 floorPos = alongX ? c.method_10069(0, 0, side) : c.method_10069(side, 0, 0);
            set(world, floorPos, floor);
            for (int y = 1; y <= 7; y++) {
                class_2338 air = alongX ? c.method_10069(0, y, side) : c.method_10069(side, y, 0);
                set(world, air, class_2246.field_10124);
            }
        }
    }

    /** Deja estancias abiertas sin alterar el trayecto de los accesos. */
    private static void clearKeyRoomCenters(class_3218 world, class_2338 origin, int id) {
        // Uses the same nine room anchors as the reachability check in allKeyRoomsReachable.
        class_2338 c = dungeonCenter(origin, id);
        for (class_2338 center : List.of(
                c.method_10069(0, 1, -56), c.method_10069(0, 1, -38), arenaOneCenter(origin, id),
                c.method_10069(30, 1, -38), c.method_10069(0, 1, 4), c.method_10069(-30, 1, 24),
                arenaTwoCenter(origin, id), c.method_10069(0, 1, 40), bossCenter(origin, id))) {
            // The pocket starts one block above the room floor and covers the feet and head level
            // a player needs. It clears any pillar or line decorateMine put at a centre.
            for (int x = -2; x <= 2; x++)
                for (int z = -2; z <= 2; z++)
                    for (int y = 1; y <= 4; y++)
                        set(world, center.method_10069(x, y, z), class_2246.field_10124);
        }
    }

    /**
     * Short-circuits on the first blocked route. The lRoute flags must match
     * reopenAllRouteInteriors for the checked cells to be the reopened ones.
     */
    private static boolean navigationIsOpen(class_3218 world, class_2338 origin, int id) {
        class_2338 c = dungeonCenter(origin, id);
        return routeIsOpen(world, c.method_10069(0, 1, -56), c.method_10069(0, 1, -38), false)
                && routeIsOpen(world, c.method_10069(0, 1, -38), arenaOneCenter(origin, id), true)
                && routeIsOpen(world, c.method_10069(0, 1, -38), c.method_10069(30, 1, -38), false)
                && routeIsOpen(world, arenaOneCenter(origin, id), c.method_10069(0, 1, 4), true)
                && routeIsOpen(world, c.method_10069(0, 1, 4), c.method_10069(-30, 1, 24), true)
                && routeIsOpen(world, c.method_10069(0, 1, 4), arenaTwoCenter(origin, id), true)
                && routeIsOpen(world, arenaTwoCenter(origin, id), c.method_10069(0, 1, 40), true)
                && routeIsOpen(world, c.method_10069(0, 1, 40), bossCenter(origin, id), false);
    }

    /**
     * Búsqueda horizontal de alcance local. No abandona los límites interiores
     * de la mazmorra y comprueba que cada estancia clave sea alcanzable desde
     * la entrada.
     */
    private static boolean allKeyRoomsReachable(class_3218 world, class_2338 origin, int id) {
        class_2338 c = dungeonCenter(origin, id);
        class_2338 start = entrySpawn(origin, id);
        Set<Long> visited = new HashSet<>();
        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        // If the start itself is not walkable nothing can be reached, so the check fails at once.
        if (!isWalkableCell(world, start)) return false;
        queue.add(start); visited.add(horizontalKey(start));
        // The search stays two blocks inside the shell on each side, so it never steps onto the
        // outer walls.
        int minX = c.method_10263() - HALF_SIZE + 2, maxX = c.method_10263() + HALF_SIZE - 2;
        int minZ = c.method_10260() - HALF_SIZE + 2, maxZ = c.method_10260() + HALF_SIZE - 2;
        // A cap of 153 * 153 = 23409 keys. The inner area is 149 * 149 = 22201 columns, so the
        // bounds already limit the search first.
        int maxVisited = (2 * HALF_SIZE + 1) * (2 * HALF_SIZE + 1);
        // Breadth-first over four horizontal neighbours at the start's Y only. Rooms at other
        // heights could only be reached if a column at this level was walkable.
        while (!queue.isEmpty() && visited.size() <= maxVisited) {
            class_2338 current = queue.removeFirst();
            for (int[] step : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                class_2338 next = current.method_10069(step[0], 0, step[1]);
                if (next.method_10263() < minX || next.method_10263() > maxX || next.method_10260() < minZ || next.method_10260() > maxZ) continue;
                long key = horizontalKey(next);
                if (visited.contains(key) || !isWalkableCell(world, next)) continue;
                visited.add(key); queue.addLast(next);
            }
        }
        for (class_2338 roomFloor : List.of(
                c.method_10069(0, 1, -56), c.method_10069(0, 1, -38), arenaOneCenter(origin, id),
                c.method_10069(30, 1, -38), c.method_10069(0, 1, 4), c.method_10069(-30, 1, 24),
                arenaTwoCenter(origin, id), c.method_10069(0, 1, 40), bossCenter(origin, id))) {
            // The key ignores Y. A room counts as reached when any column of the 3 x 3 around its
            // centre was, so a chest on the centre does not cut it off.
            boolean reached = false;
            for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) reached |= visited.contains(horizontalKey(roomFloor.method_10069(x, 0, z)));
            if (!reached) return false;
        }
        return true;
    }

    /**
     * A cell is walkable when the block below the feet is solid and the feet and head blocks are
     * empty.
     */
    private static boolean isWalkableCell(class_3218 world, class_2338 feet) {
        class_2338 floor = feet.method_10074();
        return world.method_8320(floor).method_26212(world, floor)
                && world.method_8320(feet).method_26215() && world.method_8320(feet.method_10084()).method_26215();
    }

    /**
     * Packs X into the high 32 bits and Z into the low 32 bits, masked so a negative Z cannot flip
     * the high bits. Each (x, z) pair gets its own key and Y is dropped.
     */
    private static long horizontalKey(class_2338 pos) {
        // Example: x = 1, z = -1 gives 0x0000_0001_0000_0000 ^ 0x0000_0000_FFFF_FFFF =
        // 0x0000_0001_FFFF_FFFF.
        return ((long) pos.method_10263() << 32) ^ ((long) pos.method_10260() & 0xFFFF_FFFFL);
    }

    /**
     * Three specific accent blocks are swapped for a fixed substitute when used in room floor
     * patterns. Any other accent is returned unchanged.
     */
    private static class_2248 safeFloorAccent(class_2248 accent) {
        return accent == class_2246.field_22110 || accent == class_2246.field_10576 || accent == class_2246.field_10535
                ? class_2246.field_28904 : accent;
    }

    /**
     * Splits an L route at the same X-first elbow openRouteInterior uses and checks both legs.
     */
    private static boolean routeIsOpen(class_3218 world, class_2338 a, class_2338 b, boolean lRoute) {
        if (!lRoute) return straightRouteIsOpen(world, a, b);
        class_2338 elbow = new class_2338(b.method_10263(), a.method_10264(), a.method_10260());
        return straightRouteIsOpen(world, a, elbow) && straightRouteIsOpen(world, elbow, b);
    }

    /**
     * Each step along the line needs one walkable cell (isWalkableCell) across the corridor's
     * 7-wide core, so plates and pillars on the centre line are walked around.
     */
    private static boolean straightRouteIsOpen(class_3218 world, class_2338 a, class_2338 b) {
        // Uses the same axis and tie rule as openStraightInterior, so the same slices are tested.
        int minX = Math.min(a.method_10263(), b.method_10263()), maxX = Math.max(a.method_10263(), b.method_10263());
        int minZ = Math.min(a.method_10260(), b.method_10260()), maxZ = Math.max(a.method_10260(), b.method_10260());
        boolean alongX = maxX - minX >= maxZ - minZ;
        if (alongX) {
            int z = a.method_10260();
            for (int x = minX; x <= maxX; x++) {
                if (!sliceIsOpen(world, new class_2338(x, a.method_10264(), z), true)) return false;
            }
        } else {
            int x = a.method_10263();
            for (int z = minZ; z <= maxZ; z++) {
                if (!sliceIsOpen(world, new class_2338(x, a.method_10264(), z), false)) return false;
            }
        }
        return true;
    }

    /**
     * The feet position is one above the slice's floor level. A slice passes as soon as any of its
     * seven core cells is walkable.
     */
    private static boolean sliceIsOpen(class_3218 world, class_2338 floor, boolean alongX) {
        // Example: if the centre cell holds a plate but side -1 is clear above solid ground, the
        // slice passes.
        for (int side = -3; side <= 3; side++) if (isWalkableCell(world, alongX ? floor.method_10069(0, 1, side) : floor.method_10069(side, 1, 0))) return true;
        return false;
    }

    /**
     * Prepares the entrance after the reopen pass, so the clearing and plates here are not
     * overwritten by carving.
     */
    private static void buildArrival(class_3218 world, class_2338 origin, int id, class_2248 floor, class_2248 wall) {
        class_2338 c = dungeonCenter(origin, id); class_2338 spawn = entrySpawn(origin, id);
        // Lays a 7 x 7 floor just under the spawn and clears six levels above it, so the landing
        // area covers the 5 x 5 that verify checks.
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) { set(world, spawn.method_10069(x, -1, z), floor); for (int y = 0; y <= 5; y++) set(world, spawn.method_10069(x, y, z), class_2246.field_10124); }
        // The entrance-to-hub corridor is opened here and again later in reopenAllRouteInteriors;
        // both passes set the same cells.
        openStraightInterior(world, c.method_10069(0, 1, -56), c.method_10069(0, 1, -38), floor);
        class_2338 exit = entranceReturnPlate(origin, id);
        set(world, exit.method_10074(), class_2246.field_27159); set(world, exit, class_2246.field_10582); set(world, exit.method_10084(), class_2246.field_10124);
        // Labels hang two blocks above the plate, the height verify expects for the entrance
        // return label.
        HologramUtil.spawnPlateLabel(world, exit.method_10086(2), "VOLVER AL GRAN GREMIO", 0xAA55FF);
        // Title hologram near the entrance room, built from NAMES[id - 1].
        HologramUtil.spawn(world, c.method_10069(0, 10, -55), "LIBRO I · " + NAMES[id - 1], 0x55FFFF);
    }

    /**
     * Frames four rooms with two posts at ±6 and a beam at height 7, plus a single block at height
     * 6 in the middle. It also lays lines through the central room and scatters twelve blocks
     * across the dungeon.
     */
    private static void decorateMine(class_3218 world, class_2338 c, int id, class_2248 accent) {
        for (class_2338 p : List.of(c.method_10069(0, 1, -38), c.method_10069(30, 1, -38), c.method_10069(0, 1, 4), c.method_10069(-30, 1, 24))) {
            // These posts sit on the room anchors, which are also route endpoints, so any post in
            // a reopened corridor core is cleared later.
            for (int y = 1; y <= 7; y++) { set(world, p.method_10069(-6, y, 0), class_2246.field_10244); set(world, p.method_10069(6, y, 0), class_2246.field_10244); }
            for (int x = -6; x <= 6; x++) set(world, p.method_10069(x, 7, 0), class_2246.field_10075);
            set(world, p.method_10069(0, 6, 0), class_2246.field_16541);
        }
        // Lines across and along the central room at floor level. x % 5 picks every fifth block,
        // including -10 and -5, because Java's % gives 0 for negative multiples.
        for (int x = -10; x <= 10; x++) set(world, c.method_10069(x, 1, 4), x % 5 == 0 ? class_2246.field_10174 : accent);
        for (int z = -6; z <= 14; z++) set(world, c.method_10069(0, 1, z), z % 5 == 0 ? class_2246.field_10174 : accent);
        // Scattered blocks: x and z are -68 + floorMod(..., 136), so -68..67, and y is 3..6.
        // Example: id 1, i 0 gives x -57, z -55, y 3, using the accent because 0 % 3 == 0.
        for (int i = 0; i < 12; i++) { int x = -68 + Math.floorMod(i * 29 + id * 11, 136); int z = -68 + Math.floorMod(i * 37 + id * 13, 136); set(world, c.method_10069(x, 3 + (i % 4), z), (i % 3 == 0 ? accent : class_2246.field_10212)); }
    }

    /**
     * Builds the eight checkpoint pads and labels, then the return-to-guild pad. It runs after the
     * clearing steps, so nothing removes the plates afterwards.
     */
    private static void buildCheckpoint(class_3218 world, class_2338 origin, int id) {
        // The same list verify walks, so every plate placed here is checked there.
        List<class_2338> saves = checkpointPlates(origin, id);
        for (int index = 0; index < saves.size(); index++) {
            class_2338 save = saves.get(index);
            // Pads compactos al ras del suelo.
            buildCompactCheckpointPad(world, save);
            // Labels count from 1 using the list size. Example: the third plate reads
            // "AUTOGUARDADO 3/8".
            HologramUtil.spawnPlateLabel(world, save.method_10086(2), "AUTOGUARDADO " + (index + 1) + "/" + saves.size(), 0x55FF55);
        }
        // Built with the plate block that verify expects at returnPlate.
        class_2338 back = returnPlate(origin, id);
        buildVisibleCheckpointPad(world, back, class_2246.field_27159, class_2246.field_10582);
        HologramUtil.spawnPlateLabel(world, back.method_10086(2), "VOLVER AL GREMIO", 0xAA55FF);
    }

    /**
     * Lays a 3 x 3 base under the plate, with a distinct centre and corners, and clears five
     * levels above the pad.
     */
    private static void buildCompactCheckpointPad(class_3218 world, class_2338 plate) {
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++) {
                // The centre block goes straight under the plate, the corners use a second block
                // and the edges a third.
                class_2248 floor = x == 0 && z == 0 ? class_2246.field_10205
                        : (Math.abs(x) == 1 && Math.abs(z) == 1 ? class_2246.field_10174 : class_2246.field_28904);
                set(world, plate.method_10074().method_10069(x, 0, z), floor);
                // Skips the plate's own cell, which is set last, so the cell above the plate, the
                // respawn spot, is cleared.
                for (int y = 0; y <= 4; y++) if (x != 0 || z != 0 || y != 0) set(world, plate.method_10069(x, y, z), class_2246.field_10124);
            }
        set(world, plate, class_2246.field_10158);
    }

    /**
     * 5 x 5 version with a caller-chosen centre and plate block. The outer ring and the inner ring
     * use different blocks.
     */
    private static void buildVisibleCheckpointPad(class_3218 world, class_2338 plate, class_2248 center, class_2248 pressurePlate) {
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) {
            class_2248 floor = (Math.abs(x) == 2 || Math.abs(z) == 2) ? class_2246.field_10174
                    : ((x == 0 && z == 0) ? center : class_2246.field_28904);
            set(world, plate.method_10074().method_10069(x, 0, z), floor);
            for (int y = 0; y <= 4; y++) if (x != 0 || z != 0 || y != 0) set(world, plate.method_10069(x, y, z), class_2246.field_10124);
        }
        set(world, plate, pressurePlate);
    }

    /**
     * Builds spawn pads for both arenas and the boss room, then the boss exits in a locked state.
     */
    private static void buildEncounterControls(class_3218 world, class_2338 origin, int id) {
        buildSpawnPads(world, origin, id, 1, "ARENA 1 · INICIO AUTOMÁTICO");
        buildSpawnPads(world, origin, id, 2, "ARENA 2 · INICIO AUTOMÁTICO");
        buildSpawnPads(world, origin, id, 3, "GUARDIANES · INICIO AUTOMÁTICO");
        class_2338 back = bossReturnPlate(origin, id);
        buildExitPlate(world, back, class_2246.field_10582, "VOLVER AL GRAN GREMIO", 0xAA55FF);
        // Dungeon 11 gets no "next" plate, matching verify and unlockBossExits.
        if (id < 11) {
            class_2338 next = bossNextPlate(origin, id);
            buildExitPlate(world, next, class_2246.field_10224, "SIGUIENTE MAZMORRA", 0x55FFFF);
        }
        // Marcador bajo el suelo que se sustituye al desbloquear las salidas.
        set(world, bossExitLock(origin, id), class_2246.field_10058);
    }

    /**
     * Each spawn gets a 3 x 3 pad one block under the feet, with a rim and a distinct centre.
     * Three levels above the pad are cleared. The arena label floats four blocks above the room
     * centre.
     */
    private static void buildSpawnPads(class_3218 world, class_2338 origin, int id, int arena, String label) {
        List<class_2338> spawns = encounterSpawnPoints(origin, id, arena);
        for (class_2338 feet : spawns) {
            // The pad is under the feet position from encounterSpawnPoints, so spawned mobs stand
            // on its centre.
            class_2338 pad = feet.method_10074();
            for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) {
                set(world, pad.method_10069(x, 0, z), (Math.abs(x) == 1 || Math.abs(z) == 1) ? class_2246.field_10058 : class_2246.field_22422);
                for (int y = 1; y <= 3; y++) set(world, pad.method_10069(x, y, z), class_2246.field_10124);
            }
        }
        // Same arena selection as encounterSpawnPoints: 1, 2, and anything else means the boss
        // room.
        class_2338 center = arena == 1 ? arenaOneCenter(origin, id) : arena == 2 ? arenaTwoCenter(origin, id) : bossCenter(origin, id);
        HologramUtil.spawnPlateLabel(world, center.method_10086(4), label, arena == 3 ? 0xFFAA00 : 0x55FF55);
    }

    /**
     * Builds a 5 x 5 start pad at the plate's own level around a plate, with a support block under
     * it and a label three blocks above.
     */
    private static void buildStartPlate(class_3218 world, class_2338 plate, String label, int color) {
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) {
            if (x == 0 && z == 0) continue;
            class_2248 base = (Math.abs(x) == 2 || Math.abs(z) == 2) ? class_2246.field_28904 : class_2246.field_27159;
            set(world, plate.method_10069(x, 0, z), base);
        }
        set(world, plate.method_10074(), class_2246.field_27159);
        set(world, plate, class_2246.field_10158);
        set(world, plate.method_10084(), class_2246.field_10124);
        HologramUtil.spawnPlateLabel(world, plate.method_10086(3), label, color);
    }

    /**
     * Builds the pad ring in its locked colour. unlockBossExits later repaints it and replaces the
     * block under the plate.
     */
    private static void buildExitPlate(class_3218 world, class_2338 plate, class_2248 pressurePlate, String label, int color) {
        // Uses the same block as the lock marker in buildEncounterControls as the inner colour for
        // the locked look.
        recolorExitPad(world, plate, class_2246.field_10058);
        set(world, plate.method_10074(), class_2246.field_10002);
        set(world, plate, pressurePlate);
        set(world, plate.method_10084(), class_2246.field_10124);
        HologramUtil.spawnPlateLabel(world, plate.method_10086(3), label, color);
    }

    /**
     * Only the ring around the plate changes, never the block under the plate itself. The outer
     * ring stays the same in locked and unlocked states.
     */
    private static void recolorExitPad(class_3218 world, class_2338 plate, class_2248 centerColor) {
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) {
            if (x == 0 && z == 0) continue;
            class_2248 pad = (Math.abs(x) == 2 || Math.abs(z) == 2) ? class_2246.field_23876 : centerColor;
            set(world, plate.method_10074().method_10069(x, 0, z), pad);
        }
    }

    /**
     * Places twelve pillars on an ellipse with radii 25 and 13 around the boss centre, a line
     * through the floor and the anchor block. It also adds the boss name and prompt holograms and
     * the reward spot.
     */
    private static void buildBossArena(class_3218 world, class_2338 origin, int id, class_2248 accent) {
        class_2338 c = bossCenter(origin, id);
        for (int a = 0; a < 12; a++) {
            // The angle steps by 30 degrees. Example: a = 3 is 90 degrees, giving x = round(25 *
            // cos) = 0 and z = 13. Pillars run y 1..12 and alternate between two blocks by a % 2.
            double angle = Math.PI * 2 * a / 12.0; int x = (int) Math.round(Math.cos(angle) * 25); int z = (int) Math.round(Math.sin(angle) * 13);
            for (int y = 1; y <= 12; y++) set(world, c.method_10069(x, y, z), (a % 2 == 0 ? class_2246.field_23874 : accent));
            set(world, c.method_10069(x, 13, z), class_2246.field_22110);
        }
        // Floor line across X from -24 to 24, with a different block every sixth position.
        for (int x = -24; x <= 24; x++) set(world, c.method_10069(x, 0, 0), x % 6 == 0 ? class_2246.field_10174 : class_2246.field_23873);
        set(world, c, id == 11 ? class_2246.field_22423 : class_2246.field_23261);
        // The name comes from V2PrototypeRuntime.bossName(id), upper-cased, two blocks above the
        // encounter prompt.
        HologramUtil.spawn(world, c.method_10086(14), V2PrototypeRuntime.bossName(id).toUpperCase(), 0xFF5555);
        HologramUtil.spawn(world, c.method_10086(12), "ENTRA PARA INICIAR EL ENCUENTRO", 0xFFD700);
        // Marks the reward spot with a block underneath and clears two cells above, leaving room
        // for later reward placement.
        class_2338 reward = bossRewardChest(origin, id);
        set(world, reward.method_10074(), class_2246.field_10205);
        set(world, reward, class_2246.field_10124);
        set(world, reward.method_10084(), class_2246.field_10124);
        HologramUtil.spawnPlateLabel(world, reward.method_10086(3), "RECOMPENSA AL DERROTAR AL JEFE", 0xFFD700);
    }

    /**
     * Sets a chest at p and, if the block entity there is a chest, clears it and fills slots 0..4
     * with counts derived from id and variant. Example: id 3, variant 2 gives 8, 8, 20, 1 and 22.
     */
    private static void placeLoot(class_3218 world, class_2338 p, int id, int variant) {
        set(world, p, class_2246.field_10034);
        // The block entity is read back after the set; if it is not a chest the contents are left
        // as they are.
        class_2586 be = world.method_8321(p);
        if (be instanceof class_2595 chest) {
            // Clearing first keeps a rebuild from stacking items on top of earlier loot.
            chest.method_5448(); chest.method_5447(0, new class_1799(class_1802.field_8687, 3 + id + variant));
            chest.method_5447(1, new class_1799(class_1802.field_8620, 5 + id));
            chest.method_5447(2, new class_1799(class_1802.field_8713, 12 + variant * 4));
            chest.method_5447(3, new class_1799(class_1802.field_8463, variant == 3 ? 2 : 1));
            chest.method_5447(4, new class_1799(class_1802.field_8107, 16 + id * 2));
            // Only dungeon 5 gets extra gear in slot 8: armour from the first loot chest, a weapon
            // from the second, both from ExtendedDungeonGenerator.
            if (id == 5 && variant == 0) chest.method_5447(8, ExtendedDungeonGenerator.bossArmorSet(5)[0]);
            if (id == 5 && variant == 1) chest.method_5447(8, ExtendedDungeonGenerator.bossWeapon(5));
            chest.method_5431();
        }
    }

    /**
     * Radius 38 disc at the arena centre: a patterned floor at y 0, a roof at y 16 and a ring wall
     * where the squared distance is at least 37². The return plate sits 32 blocks toward the
     * entrance side with its label four blocks higher.
     */
    private static void buildInfiniteArena(class_3218 world, class_2338 c) {
        int r = 38;
        // Clears a cube 40 out from the centre and up to y 22 first, so a rebuild starts from
        // empty space.
        clear(world, c.method_10069(-r - 2, 0, -r - 2), c.method_10069(r + 2, 22, r + 2));
        // Removes old holograms in a slightly larger box so the labels spawned below do not
        // duplicate.
        HologramUtil.removeInBox(world, new class_238(c.method_10069(-45, -3, -45), c.method_10069(46, 25, 46)));
        // Only cells with x² + z² ≤ 38² are set, which makes the round shape.
        for (int x = -r; x <= r; x++) for (int z = -r; z <= r; z++) {
            int d2 = x * x + z * z;
            if (d2 > r * r) continue;
            set(world, c.method_10069(x, 0, z), d2 % 17 == 0 ? class_2246.field_10174 : class_2246.field_23873);
            set(world, c.method_10069(x, 16, z), class_2246.field_27115);
            // Wall cells are those with 37² ≤ d2 ≤ 38², i.e. 1369..1444, a ring about one block
            // thick.
            if (d2 >= (r - 1) * (r - 1)) for (int y = 1; y <= 16; y++) set(world, c.method_10069(x, y, z), class_2246.field_10540);
        }
        set(world, c.method_10069(0, 1, -32), class_2246.field_10582);
        HologramUtil.spawn(world, c.method_10069(0, 12, 0), "ARENA INFINITA", 0xFF55FF);
        HologramUtil.spawnPlateLabel(world, c.method_10069(0, 5, -32), "VOLVER AL GRAN GREMIO", 0xAA55FF);
    }

    /**
     * Sets every position in the box spanned by a and b, inclusive, to the same fill block used
     * for room interiors.
     */
    private static void clear(class_3218 world, class_2338 a, class_2338 b) { for (class_2338 p : class_2338.method_10097(a, b)) set(world, p, class_2246.field_10124); }
    /**
     * Every block write in this class goes through here and places the block's default state.
     */
    private static void set(class_3218 world, class_2338 p, class_2248 b) { world.method_8501(p, b.method_9564()); }
}
