/*
 * Builds and maintains a linear dungeon in a server world. Chapters are laid out along the z axis
 * from an origin, each with an entry room, two arenas, two checkpoints and a boss room joined by
 * corridors, and a separate gallery holds six chapter pads. build writes the rooms first, then the
 * corridors, whose hollow end slices cut doorways through the room walls, then the decorations,
 * chests, portals and floating text, so the order of these calls shapes the result. The spawn
 * methods place tagged mobs with scaled attributes around the same room centers.
 * maintainLoadedBosses reads SettlementWorldState flags, the gate blocks and nearby players to
 * remove surplus or stale bosses, spawn a missing one and move a strayed one back. The remaining
 * public methods hand out per-chapter items, refill chests and gates, and read marker blocks back
 * to report whether a build is intact.
 */
package com.valvitix.world;

import com.valvitix.item.BalancedGear;
import com.valvitix.item.ModItems;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1320;
import net.minecraft.class_1324;
import net.minecraft.class_1772;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1889;
import net.minecraft.class_1893;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_8113;

/**
 * Holds only static methods and constant tables; the private constructor below prevents instances.
 */
public final class ExtendedDungeonGenerator {
	/**
	 * Half-extent of both regular arenas, so an arena spans -14..14 and is 29 blocks square;
	 * buildChapter starts and ends its corridors exactly at that edge, so the value must match the
	 * corridor offsets.
	 */
	private static final int REGULAR_HALF_SIZE = 14;
	/**
	 * Index of an arena's top layer: layers 0 to 9 are written, 0 as floor and 9 as ceiling,
	 * leaving layers 1..8 open.
	 */
	private static final int REGULAR_HEIGHT = 9;
	/**
	 * Boss room half-extent, giving a 41-block square; the boss-room corridor ends at bossZ minus
	 * this value.
	 */
	private static final int BOSS_HALF_SIZE = 20;
	/**
	 * Boss room layers run 0..13, with 1..12 left open inside.
	 */
	private static final int BOSS_HEIGHT = 13;

	/**
	 * Indexed by chapter minus one and clamped to the last entry, so chapters past six reuse the
	 * final theme; each entry supplies the floor, wall, accent and pillar blocks for every room
	 * and corridor of its chapter, and its name appears in guardian names.
	 */
	private static final Theme[] THEMES = {
			new Theme("Galerías de Cuero", class_2246.field_37557, class_2246.field_10056, class_2246.field_10439, class_2246.field_10244),
			new Theme("Galerías de Malla", class_2246.field_28896, class_2246.field_28900, class_2246.field_10085, class_2246.field_28892),
			new Theme("Cámaras Doradas", class_2246.field_10361, class_2246.field_10467, class_2246.field_10205, class_2246.field_10292),
			new Theme("Forja de Hierro", class_2246.field_27165, class_2246.field_28892, class_2246.field_33508, class_2246.field_10085),
			new Theme("Veta de Diamante", class_2246.field_10006, class_2246.field_10297, class_2246.field_10201, class_2246.field_10174),
			new Theme("Núcleo de Netherita", class_2246.field_23873, class_2246.field_23874, class_2246.field_22108, class_2246.field_22423)
	};
	/**
	 * Six names for chapters 1 to 6, read only through bossName.
	 */
	private static final String[] BOSS_NAMES = {
			"Gorvak, el Minero Sepultado",
			"Arachne, la Tejedora de Hierro",
			"Auric, Custodio del Tesoro",
			"Ferrum, Coloso de la Forja",
			"Seraph, Oráculo de Cristal",
			"Morn, Guardián del Núcleo"
	};

	private ExtendedDungeonGenerator() {
	}

	public static String bossName(int chapter) {
		// Chapter 3 yields the third entry; 0 or 7 fall outside 1..6 and get the fallback text, so
		// callers may pass any int.
		return chapter >= 1 && chapter <= BOSS_NAMES.length ? BOSS_NAMES[chapter - 1] : "Guardián desconocido";
	}

	/**
	 * Lays six circular pads, one per chapter, at x = ±25 and three z offsets, one layer above the
	 * origin; verify recomputes the same offset table to find them, so the two tables must stay
	 * identical.
	 */
	public static void buildPortalGallery(class_3218 world, class_2338 origin) {
		int[][] offsets = {
				{-25, -17}, {-25, -7}, {-25, 3},
				{25, -17}, {25, -7}, {25, 3}
		};
		// The loop count comes from the offset table, not DungeonLayout.CHAPTER_COUNT, so exactly
		// six pads are built whatever the chapter count.
		for (int chapter = 1; chapter <= offsets.length; chapter++) {
			int[] offset = offsets[chapter - 1];
			class_2338 center = origin.method_10069(offset[0], 1, offset[1]);
			class_2248 marker = DungeonLayout.chapterMarker(chapter);
			for (int x = -3; x <= 3; x++) {
				for (int z = -3; z <= 3; z++) {
					// Squared distance from the pad center picks each cell's block.
					int d2 = x * x + z * z;
					// Cells with d2 of 7 to 10, such as (2, 2) with 8 or (3, 1) with 10, form the
					// field_9978 rim; nearer cells such as (2, 1) with 5 take the chapter marker,
					// giving a disc of radius about 3.2.
					if (d2 <= 10) {
						class_2248 block = d2 >= 7 ? class_2246.field_9978 : marker;
						world.method_8501(center.method_10069(x, 0, z), block.method_9564());
					}
				}
			}
			// Stacks three blocks on the pad center after the disc and overwrites its center cell;
			// the field_10224 on top sits at origin y + 2, which is where verify checks each pad.
			world.method_8501(center.method_10074(), class_2246.field_10153.method_9564());
			world.method_8501(center, marker.method_9564());
			world.method_8501(center.method_10084(), class_2246.field_10224.method_9564());
			// Replaces one disc cell two blocks toward -z; its d2 of 4 lies in the marker area.
			world.method_8501(center.method_10069(0, 0, -2), class_2246.field_10174.method_9564());
			// Two posts stand on the rim cells at x = ±3 (d2 9), four blocks tall, each capped
			// with field_10174 at layer 5.
			for (int y = 1; y <= 4; y++) {
				world.method_8501(center.method_10069(-3, y, 0), class_2246.field_10437.method_9564());
				world.method_8501(center.method_10069(3, y, 0), class_2246.field_10437.method_9564());
			}
			world.method_8501(center.method_10069(-3, 5, 0), class_2246.field_10174.method_9564());
			world.method_8501(center.method_10069(3, 5, 0), class_2246.field_10174.method_9564());
		}
	}

	/**
	 * Builds every chapter first, then the lead-in corridor from z = 32 to nine blocks before
	 * chapter 1's entry center, which is where the half-9 entry room's wall sits, so the
	 * corridor's last slice opens that wall.
	 */
	public static void build(class_3218 world, class_2338 origin) {
		for (int chapter = 1; chapter <= DungeonLayout.CHAPTER_COUNT; chapter++) {
			buildChapter(world, origin, chapter);
		}
		// The lead-in uses fixed wall and floor blocks instead of a Theme; if entryZ(1) - 9 is
		// below 32, the corridor call returns and nothing is built.
		buildZCorridor(world, origin, 32, DungeonLayout.entryZ(1) - 9, 5, 7,
				class_2246.field_28900, class_2246.field_28892);
		// Clears an 11-wide opening on layers 1 to 6 across the corridor's first slice at z = 32.
		clearDoorway(world, origin.method_10069(0, 0, 32), 5, 7);
	}

	/**
	 * Builds one chapter in three passes whose order matters: rooms first; then corridors, which
	 * hollow their end slices through the neighbouring room walls to form doorways; then
	 * decorations, which the rooms' interior clearing would erase if they ran earlier.
	 */
	private static void buildChapter(class_3218 world, class_2338 origin, int chapter) {
		// Chapters above six reuse the sixth theme; a chapter of 0 or less yields a negative index
		// and an exception.
		Theme theme = THEMES[Math.min(chapter, THEMES.length) - 1];
		class_2338 entry = origin.method_10069(0, 0, DungeonLayout.entryZ(chapter));
		class_2338 arenaOne = origin.method_10069(0, 0, DungeonLayout.arenaOneZ(chapter));
		class_2338 checkpointOne = origin.method_10069(0, 0, DungeonLayout.checkpointOneZ(chapter));
		class_2338 arenaTwo = origin.method_10069(0, 0, DungeonLayout.arenaTwoZ(chapter));
		class_2338 checkpointTwo = origin.method_10069(0, 0, DungeonLayout.checkpointTwoZ(chapter));
		class_2338 boss = origin.method_10069(0, 0, DungeonLayout.bossZ(chapter));

		// The sizes here must agree with the offsets in the corridor calls below: entry half 9,
		// checkpoints half 10, arenas REGULAR_HALF_SIZE and boss BOSS_HALF_SIZE.
		buildRoom(world, entry, 9, 9, 8, theme, false);
		buildRoom(world, arenaOne, REGULAR_HALF_SIZE, REGULAR_HALF_SIZE, REGULAR_HEIGHT, theme, false);
		buildRoom(world, checkpointOne, 10, 10, 9, theme, false);
		buildRoom(world, arenaTwo, REGULAR_HALF_SIZE, REGULAR_HALF_SIZE, REGULAR_HEIGHT, theme, false);
		buildRoom(world, checkpointTwo, 10, 10, 9, theme, false);
		buildRoom(world, boss, BOSS_HALF_SIZE, BOSS_HALF_SIZE, BOSS_HEIGHT, theme, true);

		// Each corridor runs from one room's far wall to the next room's near wall, for example
		// entryZ + 9 to arenaOneZ - 14; because both wall slices are included, the corridor's open
		// interior (|x| ≤ 5, layers 1 to 6) cuts an 11-wide doorway through each wall.
		buildZCorridor(world, origin, DungeonLayout.entryZ(chapter) + 9, DungeonLayout.arenaOneZ(chapter) - REGULAR_HALF_SIZE, 5, 7, theme.wall(), theme.floor());
		buildZCorridor(world, origin, DungeonLayout.arenaOneZ(chapter) + REGULAR_HALF_SIZE, DungeonLayout.checkpointOneZ(chapter) - 10, 5, 7, theme.wall(), theme.floor());
		buildZCorridor(world, origin, DungeonLayout.checkpointOneZ(chapter) + 10, DungeonLayout.arenaTwoZ(chapter) - REGULAR_HALF_SIZE, 5, 7, theme.wall(), theme.floor());
		buildZCorridor(world, origin, DungeonLayout.arenaTwoZ(chapter) + REGULAR_HALF_SIZE, DungeonLayout.checkpointTwoZ(chapter) - 10, 5, 7, theme.wall(), theme.floor());
		// The corridor into the boss room has its top at layer 8, one higher than the others, so
		// its open interior runs through layer 7.
		buildZCorridor(world, origin, DungeonLayout.checkpointTwoZ(chapter) + 10, DungeonLayout.bossZ(chapter) - BOSS_HALF_SIZE, 5, 8, theme.wall(), theme.floor());

		// Decoration runs after all rooms and corridors, so rings, pillars and chests overwrite
		// the plain floor and are not cleared again.
		decorateEntry(world, entry, chapter, theme);
		decorateArena(world, arenaOne, chapter, 1, theme);
		decorateCheckpoint(world, checkpointOne, chapter, 1, theme);
		decorateArena(world, arenaTwo, chapter, 2, theme);
		decorateCheckpoint(world, checkpointTwo, chapter, 2, theme);
		decorateBossArena(world, boss, chapter, theme);
	}

	/**
	 * Overwrites a box of (2·halfX+1) × (2·halfZ+1) columns and layers 0..height. Interior cells
	 * get field_10124. The whole bottom layer, including the cells under the walls, gets the
	 * patterned floor. Ceiling grid cells get field_10174, and the rest of the shell takes the
	 * wall or pillar block.
	 */
	private static void buildRoom(class_3218 world, class_2338 center, int halfX, int halfZ, int height, Theme theme, boolean bossRoom) {
		for (int x = -halfX; x <= halfX; x++) {
			for (int z = -halfZ; z <= halfZ; z++) {
				for (int y = 0; y <= height; y++) {
					boolean boundary = y == 0 || y == height || Math.abs(x) == halfX || Math.abs(z) == halfZ;
					class_2338 pos = center.method_10069(x, y, z);
					if (!boundary) {
						world.method_8501(pos, class_2246.field_10124.method_9564());
					} else if (y == 0) {
						// Accent cells fall where 5x + 3z is a multiple of 17, or 13 in a boss
						// room, giving a diagonal lattice: (1, 4) gives 17, so it is accent in a
						// regular room, but 17 mod 13 = 4 makes it plain floor in a boss room.
						// floorMod keeps negative sums in 0..n-1.
						int pattern = Math.floorMod(x * 5 + z * 3, bossRoom ? 13 : 17);
						class_2248 floor = pattern == 0 ? theme.accent() : theme.floor();
						world.method_8501(pos, floor.method_9564());
					} else if (y == height && Math.floorMod(x, 6) == 0 && Math.floorMod(z, 6) == 0) {
						world.method_8501(pos, class_2246.field_10174.method_9564());
					} else {
						// Shell cells where x + z + 2y is a multiple of 19 take the pillar block,
						// for example x = 14, z = 1, y = 2; all others take the wall.
						class_2248 wall = Math.floorMod(x + z + y * 2, 19) == 0 ? theme.pillar() : theme.wall();
						world.method_8501(pos, wall.method_9564());
					}
				}
			}
		}
	}

	/**
	 * Builds a straight corridor along z at the origin's x, with both ends inclusive. Walls sit at
	 * |x| = halfWidth + 1, the open interior covers |x| ≤ halfWidth on layers 1..height-1, and
	 * floor and ceiling shells close it. Coordinates are relative to origin, unlike
	 * buildXCorridor, which works from a room center.
	 */
	private static void buildZCorridor(class_3218 world, class_2338 origin, int zStart, int zEnd,
			int halfWidth, int height, class_2248 wall, class_2248 floor) {
		// A reversed range builds nothing; this happens when two rooms touch or overlap along z.
		if (zEnd < zStart) {
			return;
		}
		for (int z = zStart; z <= zEnd; z++) {
			for (int x = -halfWidth - 1; x <= halfWidth + 1; x++) {
				for (int y = 0; y <= height; y++) {
					boolean boundary = y == 0 || y == height || Math.abs(x) == halfWidth + 1;
					class_2338 pos = origin.method_10069(x, y, z);
					if (!boundary) {
						world.method_8501(pos, class_2246.field_10124.method_9564());
					} else if (y == 0) {
						world.method_8501(pos, floor.method_9564());
					} else if (y == height && z % 6 == 0 && x == 0) {
						world.method_8501(pos, class_2246.field_10174.method_9564());
					} else {
						world.method_8501(pos, wall.method_9564());
					}
				}
			}
		}
	}

	/**
	 * Builds the same shell as buildZCorridor, turned along x and offset from a given center, with
	 * ceiling blocks every fifth x; it takes its floor and wall from the Theme.
	 */
	private static void buildXCorridor(class_3218 world, class_2338 center, int xStart, int xEnd,
			int halfWidth, int height, Theme theme) {
		for (int x = xStart; x <= xEnd; x++) {
			for (int z = -halfWidth - 1; z <= halfWidth + 1; z++) {
				for (int y = 0; y <= height; y++) {
					boolean boundary = y == 0 || y == height || Math.abs(z) == halfWidth + 1;
					class_2338 pos = center.method_10069(x, y, z);
					if (!boundary) {
						world.method_8501(pos, class_2246.field_10124.method_9564());
					} else if (y == 0) {
						world.method_8501(pos, theme.floor().method_9564());
					} else if (y == height && x % 5 == 0 && z == 0) {
						world.method_8501(pos, class_2246.field_10174.method_9564());
					} else {
						world.method_8501(pos, theme.wall().method_9564());
					}
				}
			}
		}
	}

	/**
	 * Marks the chapter entry with a floor ring, a center stack and four corner pillars inside the
	 * half-9 room.
	 */
	private static void decorateEntry(class_3218 world, class_2338 center, int chapter, Theme theme) {
		class_2248 marker = DungeonLayout.chapterMarker(chapter);
		for (int x = -5; x <= 5; x++) {
			for (int z = -5; z <= 5; z++) {
				int d2 = x * x + z * z;
				// The band d2 16 to 27 is about one block wide at radius 4 to 5: (4, 0) with 16
				// and (5, 1) with 26 are in, while (5, 2) with 29 is out.
				if (d2 >= 16 && d2 <= 27) {
					world.method_8501(center.method_10069(x, 0, z), marker.method_9564());
				}
			}
		}
		world.method_8501(center, class_2246.field_10327.method_9564());
		world.method_8501(center.method_10084(), class_2246.field_10174.method_9564());
		// The corner pillars at (±6, ±6) rise five blocks in the theme pillar block and are capped
		// at layer 6.
		for (int[] p : new int[][]{{-6, -6}, {6, -6}, {-6, 6}, {6, 6}}) {
			for (int y = 1; y <= 5; y++) {
				world.method_8501(center.method_10069(p[0], y, p[1]), theme.pillar().method_9564());
			}
			world.method_8501(center.method_10069(p[0], 6, p[1]), class_2246.field_10174.method_9564());
		}
	}

	/**
	 * Paints two accent rings into the arena floor, raises six pillars, builds a low center
	 * platform and places the arena chest, whose position must match the one resetChapter refills.
	 */
	private static void decorateArena(class_3218 world, class_2338 center, int chapter, int arena, Theme theme) {
		for (int x = -11; x <= 11; x++) {
			for (int z = -11; z <= 11; z++) {
				int d2 = x * x + z * z;
				// The outer band d2 82 to 118 spans radius about 9.1 to 10.9 and the inner band 22
				// to 38 about 4.7 to 6.2: (10, 0) with 100 and (5, 2) with 29 become accent, while
				// (8, 8) with 128 does not.
				if ((d2 >= 82 && d2 <= 118) || (d2 >= 22 && d2 <= 38)) {
					world.method_8501(center.method_10069(x, 0, z), theme.accent().method_9564());
				}
			}
		}
		for (int[] p : new int[][]{{-10, -10}, {10, -10}, {-10, 10}, {10, 10}, {-10, 0}, {10, 0}}) {
			for (int y = 1; y <= 5; y++) {
				world.method_8501(center.method_10069(p[0], y, p[1]), theme.pillar().method_9564());
			}
			world.method_8501(center.method_10069(p[0], 6, p[1]), class_2246.field_10174.method_9564());
		}
		// Raised disc on layer 1 in the floor block, radius about 3.2 (d2 ≤ 10), with one accent
		// block on layer 2 at its center.
		for (int x = -3; x <= 3; x++) {
			for (int z = -3; z <= 3; z++) {
				if (x * x + z * z <= 10) {
					world.method_8501(center.method_10069(x, 1, z), theme.floor().method_9564());
				}
			}
		}
		world.method_8501(center.method_10069(0, 2, 0), theme.accent().method_9564());
		// Arena 1's chest goes at (-8, -8) from the center and arena 2's at (8, -8); resetChapter
		// hardcodes the same offsets.
		class_2338 chest = arena == 1 ? center.method_10069(-8, 1, -8) : center.method_10069(8, 1, -8);
		// Clears the chest cell and the two above it, so the chest sits in open space whatever the
		// earlier passes wrote there.
		clearChestSpace(world, chest);
		placeLootChest(world, chest, arenaLoot(chapter, arena));
	}

	/**
	 * Builds a three-block stack at the center (stage marker below, chapter marker, field_10582 on
	 * top); verify and verificationSummary test for that top block at origin y + 1.
	 */
	private static void decorateCheckpoint(class_3218 world, class_2338 center, int chapter, int stage, Theme theme) {
		class_2248 chapterMarker = DungeonLayout.chapterMarker(chapter);
		world.method_8501(center.method_10074(), DungeonLayout.stageMarker(stage).method_9564());
		world.method_8501(center, chapterMarker.method_9564());
		world.method_8501(center.method_10084(), class_2246.field_10582.method_9564());
		for (int x = -6; x <= 6; x++) {
			for (int z = -6; z <= 6; z++) {
				int d2 = x * x + z * z;
				// Ring band d2 22 to 41, roughly radius 4.7 to 6.4, painted in the chapter marker.
				if (d2 >= 22 && d2 <= 41) {
					world.method_8501(center.method_10069(x, 0, z), chapterMarker.method_9564());
				}
			}
		}

		// The side room sits 19 blocks along +x; with half-size 5 it spans x 14 to 24. The x
		// corridor from 10 to 14 starts at the checkpoint room's own wall (half-size 10) and ends
		// at the side room's wall, so it opens both walls. For that reason it must run after
		// buildRoom.
		class_2338 returnCenter = center.method_10069(19, 0, 0);
		buildRoom(world, returnCenter, 5, 5, 7, theme, false);
		buildXCorridor(world, center, 10, 14, 3, 6, theme);
		buildReturnPortal(world, returnCenter);
		// Text is placed last, one pair per chapter and stage.
		spawnCheckpointHologram(world, center, chapter, stage);
	}

	/**
	 * Builds a three-block stack at the center (field_22423, field_23261, field_10224) and a
	 * 7-wide, 6-tall panel three blocks along +z. The panel's edge columns |x| = 3 and top row y =
	 * 6 take field_22423, and the inner 5 × 5 cells take field_10399. verify expects field_10224
	 * above field_23261 at each boss room's return pad.
	 */
	private static void buildReturnPortal(class_3218 world, class_2338 center) {
		world.method_8501(center.method_10074(), class_2246.field_22423.method_9564());
		world.method_8501(center, class_2246.field_23261.method_9564());
		world.method_8501(center.method_10084(), class_2246.field_10224.method_9564());
		for (int x = -3; x <= 3; x++) {
			for (int y = 1; y <= 6; y++) {
				boolean frame = Math.abs(x) == 3 || y == 6;
				class_2248 block = frame ? class_2246.field_22423 : class_2246.field_10399;
				world.method_8501(center.method_10069(x, y, 3), block.method_9564());
			}
		}
		world.method_8501(center.method_10069(0, 5, 0), class_2246.field_10174.method_9564());
	}

	/**
	 * Same layout as buildReturnPortal, with the target chapter's marker in the middle of the
	 * stack and a different frame and fill; verify checks the top block, the marker below it and
	 * field_10153 two below.
	 */
	private static void buildChapterAdvancePortal(class_3218 world, class_2338 center, int targetChapter) {
		class_2248 marker = DungeonLayout.chapterMarker(targetChapter);
		world.method_8501(center.method_10074(), class_2246.field_10153.method_9564());
		world.method_8501(center, marker.method_9564());
		world.method_8501(center.method_10084(), class_2246.field_10224.method_9564());
		for (int x = -3; x <= 3; x++) {
			for (int y = 1; y <= 6; y++) {
				boolean frame = Math.abs(x) == 3 || y == 6;
				class_2248 block = frame ? class_2246.field_10437 : class_2246.field_10271;
				world.method_8501(center.method_10069(x, y, 3), block.method_9564());
			}
		}
		world.method_8501(center.method_10069(0, 5, 0), class_2246.field_10174.method_9564());
	}

	private static void decorateBossArena(class_3218 world, class_2338 center, int chapter, Theme theme) {
		for (int x = -17; x <= 17; x++) {
			for (int z = -17; z <= 17; z++) {
				int d2 = x * x + z * z;
				// Three accent bands: d2 230 to 286 (radius about 15.2 to 16.9), 92 to 130 (about
				// 9.6 to 11.4) and 15 to 34 (about 3.9 to 5.8); (16, 0) with 256 lands in the
				// outer one.
				if ((d2 >= 230 && d2 <= 286) || (d2 >= 92 && d2 <= 130) || (d2 >= 15 && d2 <= 34)) {
					world.method_8501(center.method_10069(x, 0, z), theme.accent().method_9564());
				}
			}
		}
		// Four pillars on the axes at distance 14 and four diagonal ones at (±10, ±10), each eight
		// blocks tall and capped at layer 9.
		int[][] pillars = {{-14, 0}, {14, 0}, {0, -14}, {0, 14}, {-10, -10}, {10, -10}, {-10, 10}, {10, 10}};
		for (int[] p : pillars) {
			for (int y = 1; y <= 8; y++) {
				world.method_8501(center.method_10069(p[0], y, p[1]), theme.pillar().method_9564());
			}
			world.method_8501(center.method_10069(p[0], 9, p[1]), class_2246.field_10174.method_9564());
		}
		// Clears a 13 × 13 core on layers 1 to 5 and repaints its floor, with the chapter marker
		// where d2 ≤ 10 and the theme floor elsewhere; this leaves the marker at the exact boss
		// center, which verify and verificationSummary read to detect the boss room.
		for (int x = -6; x <= 6; x++) {
			for (int z = -6; z <= 6; z++) {
				world.method_8501(center.method_10069(x, 0, z), (x * x + z * z <= 10 ? DungeonLayout.chapterMarker(chapter) : theme.floor()).method_9564());
				for (int y = 1; y <= 5; y++) {
					world.method_8501(center.method_10069(x, y, z), class_2246.field_10124.method_9564());
				}
			}
		}
		// Gate at z + 10, chest at z + 15, return pad at (7, 15) and advance pad at (-7, 15);
		// isBossGateClosed, openBossGate, resetChapter, verify, verificationSummary and
		// maintainLoadedBosses all recompute these offsets, so changing one means changing them
		// all.
		buildBossGate(world, center.method_10069(0, 0, 10));
		placeLootChest(world, center.method_10069(0, 1, 15), bossLoot(chapter));
		buildReturnPortal(world, center.method_10069(7, 0, 15));
		// The last chapter gets no advance portal, and verify skips that check for it.
		if (chapter < DungeonLayout.CHAPTER_COUNT) {
			buildChapterAdvancePortal(world, center.method_10069(-7, 0, 15), chapter + 1);
		}
		spawnBossHologram(world, center, chapter);
	}

	private static void spawnCheckpointHologram(class_3218 world, class_2338 center, int chapter, int stage) {
		// The tag names chapter and stage, for example grietas_checkpoint_hologram_2_1; removing
		// entities with it within 8 blocks first means a rebuild replaces the two lines instead of
		// adding copies.
		String tag = "grietas_checkpoint_hologram_" + chapter + "_" + stage;
		removeTaggedHolograms(world, center, tag, 8.0);
		spawnHologramLine(world, center, 4.25,
				"{\"text\":\"PUNTO DE CONTROL " + chapter + "." + stage + "\",\"color\":\"aqua\",\"bold\":true}", tag);
		spawnHologramLine(world, center, 3.85,
				"{\"text\":\"Pisa la placa para guardar\",\"color\":\"green\"}", tag);
	}

	private static void spawnBossHologram(class_3218 world, class_2338 center, int chapter) {
		// The text hangs 14 blocks toward -z from the boss center, 7.25 and 6.8 blocks up; tagged
		// copies within 12 blocks are removed first.
		class_2338 anchor = center.method_10069(0, 0, -14);
		String tag = "grietas_boss_hologram_" + chapter;
		removeTaggedHolograms(world, anchor, tag, 12.0);
		spawnHologramLine(world, anchor, 7.25,
				"{\"text\":\"JEFE: " + escapeJson(bossName(chapter)) + "\",\"color\":\"light_purple\",\"bold\":true}", tag);
		spawnHologramLine(world, anchor, 6.8,
				"{\"text\":\"Oleada 2/2 — entra solo\",\"color\":\"gold\"}", tag);
	}

	/**
	 * Searches a box around the block, expanded by radius horizontally and by 12 vertically, for
	 * class_8113.class_8123 entities whose method_5752 tag set contains the exact tag, and calls
	 * method_31472 on each.
	 */
	private static void removeTaggedHolograms(class_3218 world, class_2338 center, String tag, double radius) {
		class_238 area = new class_238(center).method_1009(radius, 12.0, radius);
		for (class_8113.class_8123 old : world.method_8390(class_8113.class_8123.class, area,
				entity -> entity.method_5752().contains(tag))) {
			old.method_31472();
		}
	}

	/**
	 * Creates an entity of type field_42457 and returns silently if it is not a
	 * class_8113.class_8123. Its settings go in as NBT keys read by method_5651, so the key names
	 * must be the ones that entity reads. The position is the block center (+0.5 on x and z)
	 * raised by height.
	 */
	private static void spawnHologramLine(class_3218 world, class_2338 anchor, double height, String textJson, String tag) {
		class_1297 created = class_1299.field_42457.method_5883(world);
		if (!(created instanceof class_8113.class_8123 display)) {
			return;
		}
		class_2487 nbt = new class_2487();
		nbt.method_10582("text", textJson);
		nbt.method_10582("billboard", "center");
		nbt.method_10556("shadow", true);
		nbt.method_10556("see_through", true);
		nbt.method_10569("background", 0);
		nbt.method_10569("line_width", 280);
		nbt.method_10548("view_range", 2.5f);
		display.method_5651(nbt);
		display.method_5808(anchor.method_10263() + 0.5, anchor.method_10264() + height, anchor.method_10260() + 0.5, 0.0f, 0.0f);
		display.method_5875(true);
		display.method_5684(true);
		// The specific tag lets removeTaggedHolograms find these lines again; the shared
		// grietas_dungeon_hologram tag is added to every line this class creates.
		display.method_5780(tag);
		display.method_5780("grietas_dungeon_hologram");
		world.method_8649(display);
	}

	/**
	 * Backslashes are doubled before quotes are escaped; the reverse order would double the
	 * backslashes just added for quotes. A name a"b becomes a\"b, and a\b becomes a\\b. Other
	 * characters pass through unchanged.
	 */
	private static String escapeJson(String value) {
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * Two layers, each 11 wide and 6 tall: field_10576 at the gate's z and field_10499 one block
	 * further; isBossGateClosed probes the middle column of each layer at layer 1.
	 */
	private static void buildBossGate(class_3218 world, class_2338 center) {
		for (int x = -5; x <= 5; x++) {
			for (int y = 1; y <= 6; y++) {
				world.method_8501(center.method_10069(x, y, 0), class_2246.field_10576.method_9564());
				world.method_8501(center.method_10069(x, y, 1), class_2246.field_10499.method_9564());
			}
		}
	}

	public static void spawnMobs(class_3218 world, class_2338 origin) {
	}

	public static int spawnArenaEncounter(class_3218 world, class_2338 origin, int chapter, int arena, int wave) {
		// Any arena value other than 1 is treated as arena 2.
		int z = arena == 1 ? DungeonLayout.arenaOneZ(chapter) : DungeonLayout.arenaTwoZ(chapter);
		// Arena 1 spawns 12 mobs in wave 1 and 16 in wave 2; arena 2 spawns 14 and 18.
		int count = arena == 1 ? (wave == 1 ? 12 : 16) : (wave == 1 ? 14 : 18);
		// Mobs are placed around a point one layer above the arena floor center, and the number
		// actually added is returned.
		return spawnArenaWave(world, origin.method_10069(0, 1, z), chapter, count, arena, wave);
	}

	private static int spawnArenaWave(class_3218 world, class_2338 center, int chapter,
			int count, int arena, int wave) {
		int spawned = 0;
		for (int i = 0; i < count; i++) {
			// Angles are evenly spaced, then rotated by 0.18 rad for arena 2 and 0.31 rad for wave
			// 2, which shifts the spawn spots between arenas and waves.
			double angle = Math.PI * 2.0 * i / count + (arena == 2 ? 0.18 : 0.0) + (wave == 2 ? 0.31 : 0.0);
			// The radius cycles 7, 9, 11 with i.
			int radius = 7 + (i % 3) * 2;
			// Example with count 12, i = 4, arena 1, wave 1: angle 2π/3 and radius 9 give cos·9 =
			// -4.5, which rounds to -4, and sin·9 ≈ 7.79, which rounds to 8, so the requested spot
			// is (-4, 0, 8).
			class_2338 requested = center.method_10069((int) Math.round(Math.cos(angle) * radius), 0, (int) Math.round(Math.sin(angle) * radius));
			class_2338 pos = findSafeMobSpawn(world, requested, center);
			// The type index adds arena and wave, while the name index adds only wave, so type and
			// name shift against each other between arenas: chapter 1, arena 1, wave 1, i = 0
			// gives type index 2 and name index 1.
			class_1299<? extends class_1308> type = regularMobType(chapter, i + arena + wave);
			// In wave 2, every fourth mob is elite (4 of 16 in arena 1); in wave 1, only chapters
			// from 4 up get elites, at i % 7 == 0 (2 of 12 in arena 1).
			boolean elite = wave == 2 ? (i % 4 == 0) : (chapter >= 4 && i % 7 == 0);
			String name = (elite ? "Élite — " : "") + regularMobName(chapter, i + wave);
			// Only mobs the world actually accepted are counted.
			if (spawnMob(world, pos, type, name, chapter, elite, arena, wave)) {
				spawned++;
			}
		}
		return spawned;
	}

	public static void spawnBossEncounter(class_3218 world, class_2338 origin, int chapter) {
		spawnBossGuardians(world, origin.method_10069(0, 1, DungeonLayout.bossZ(chapter)), chapter);
	}

	private static void spawnBossGuardians(class_3218 world, class_2338 center, int chapter) {
		// Eight elite guardians sit 45° apart at radius 10; i = 1 gives cos·10 ≈ 7.07 and sin·10 ≈
		// 7.07, which round to (7, 7). They are tagged as arena 3, wave 1, and the spawn results
		// are not counted.
		for (int i = 0; i < 8; i++) {
			double angle = Math.PI * 2.0 * i / 8.0;
			class_2338 requested = center.method_10069((int) Math.round(Math.cos(angle) * 10), 0, (int) Math.round(Math.sin(angle) * 10));
			class_2338 pos = findSafeMobSpawn(world, requested, center);
			spawnMob(world, pos, regularMobType(chapter, i + 5), "Guardián de " + THEMES[Math.min(chapter, THEMES.length) - 1].name(), chapter, true, 3, 1);
		}
	}

	public static int spawnBossOnly(class_3218 world, class_2338 origin, int chapter) {
		// The center is one layer up, and bossSpawnPos adds one more layer and -7 along z; the
		// result is 1 on success and 0 otherwise.
		class_2338 center = origin.method_10069(0, 1, DungeonLayout.bossZ(chapter));
		return spawnBoss(world, bossSpawnPos(center), bossType(chapter), bossName(chapter), chapter) ? 1 : 0;
	}

	// Searches growing rings around the requested spot, within 13 blocks of the room center.
	private static class_2338 findSafeMobSpawn(class_3218 world, class_2338 requested, class_2338 roomCenter) {
		// Radius 0 tests only the requested cell; for larger radii the check below skips inner
		// cells, so each pass walks the square ring of side 2r + 1, giving at most 1 + 8 + 16 + 24
		// + 32 = 81 candidates.
		for (int radius = 0; radius <= 4; radius++) {
			for (int dx = -radius; dx <= radius; dx++) {
				for (int dz = -radius; dz <= radius; dz++) {
					if (radius > 0 && Math.abs(dx) != radius && Math.abs(dz) != radius) {
						continue;
					}
					class_2338 candidate = requested.method_10069(dx, 0, dz);
					int roomDx = candidate.method_10263() - roomCenter.method_10263();
					int roomDz = candidate.method_10260() - roomCenter.method_10260();
					// For a spot requested 11 blocks out on the x axis, ring cells 14 or more
					// blocks out along x exceed 169 and are rejected, while (13, 0) passes at
					// exactly 169.
					if (roomDx * roomDx + roomDz * roomDz > 13 * 13) {
						continue;
					}
					class_2338 below = candidate.method_10074();
					// Returns the first candidate in scan order where the block below passes
					// method_26212 and both the candidate and the block above pass method_26215.
					if (world.method_8320(below).method_26212(world, below)
							&& world.method_8320(candidate).method_26215()
							&& world.method_8320(candidate.method_10084()).method_26215()) {
						return candidate;
					}
				}
			}
		}
		// If no candidate qualifies, falls back to 6 blocks along +z from the room center and
		// forces that cell and the one above to field_10124; several mobs may receive this same
		// spot.
		class_2338 fallback = roomCenter.method_10069(0, 0, 6);
		world.method_8501(fallback, class_2246.field_10124.method_9564());
		world.method_8501(fallback.method_10084(), class_2246.field_10124.method_9564());
		return fallback;
	}

	/**
	 * Used both for the first boss spawn and for moving a strayed boss back, so both share one
	 * point.
	 */
	private static class_2338 bossSpawnPos(class_2338 center) {
		return center.method_10069(0, 1, -7);
	}

	/**
	 * Clears layers 1..height-1, matching the open interior of a corridor of that height.
	 */
	private static void clearDoorway(class_3218 world, class_2338 center, int halfWidth, int height) {
		for (int x = -halfWidth; x <= halfWidth; x++) {
			for (int y = 1; y < height; y++) {
				world.method_8501(center.method_10069(x, y, 0), class_2246.field_10124.method_9564());
			}
		}
	}

	/**
	 * Clears the chest cell and the two cells above it.
	 */
	private static void clearChestSpace(class_3218 world, class_2338 chest) {
		world.method_8501(chest, class_2246.field_10124.method_9564());
		world.method_8501(chest.method_10084(), class_2246.field_10124.method_9564());
		world.method_8501(chest.method_10086(2), class_2246.field_10124.method_9564());
	}

	/**
	 * Chapter 1 cycles three types by index % 3, chapters 2 to 5 cycle four by index % 4, and
	 * every other chapter value uses the default table.
	 */
	private static class_1299<? extends class_1308> regularMobType(int chapter, int index) {
		return switch (chapter) {
			case 1 -> switch (index % 3) {
				case 0 -> class_1299.field_6051;
				case 1 -> class_1299.field_6084;
				default -> class_1299.field_6137;
			};
			case 2 -> switch (index % 4) {
				case 0 -> class_1299.field_6125;
				case 1 -> class_1299.field_6084;
				case 2 -> class_1299.field_6051;
				default -> class_1299.field_6137;
			};
			case 3 -> switch (index % 4) {
				case 0 -> class_1299.field_6071;
				case 1 -> class_1299.field_6137;
				case 2 -> class_1299.field_6117;
				default -> class_1299.field_6079;
			};
			case 4 -> switch (index % 4) {
				case 0 -> class_1299.field_6117;
				case 1 -> class_1299.field_6051;
				case 2 -> class_1299.field_6137;
				default -> class_1299.field_6125;
			};
			case 5 -> switch (index % 4) {
				case 0 -> class_1299.field_6117;
				case 1 -> class_1299.field_6090;
				case 2 -> class_1299.field_6105;
				default -> class_1299.field_6137;
			};
			default -> switch (index % 4) {
				case 0 -> class_1299.field_6076;
				case 1 -> class_1299.field_6099;
				case 2 -> class_1299.field_6117;
				default -> class_1299.field_6105;
			};
		};
	}

	/**
	 * Chapters 1 and 4 share a type, and any chapter outside 1 to 5 gets the default.
	 */
	private static class_1299<? extends class_1308> bossType(int chapter) {
		return switch (chapter) {
			case 1 -> class_1299.field_6134;
			case 2 -> class_1299.field_6079;
			case 3 -> class_1299.field_6117;
			case 4 -> class_1299.field_6134;
			case 5 -> class_1299.field_6090;
			default -> class_1299.field_6076;
		};
	}

	private static String regularMobName(int chapter, int index) {
		// Chapter 1 has three names, matching the three types of regularMobType; the other tables
		// have four.
		String[] names = switch (chapter) {
			case 1 -> new String[]{"Minero Corrompido", "Araña del Eco", "Arquero Sepultado"};
			case 2 -> new String[]{"Escarabajo Ferrita", "Tejedora de Malla", "Minero Blindado", "Arquero de Acero"};
			case 3 -> new String[]{"Saqueador Áureo", "Centinela Dorado", "Guardián del Tesoro", "Araña del Desierto"};
			case 4 -> new String[]{"Vanguardia de Hierro", "Forjador Corrompido", "Ballestero de la Forja", "Parásito Metálico"};
			case 5 -> new String[]{"Caminante de Cristal", "Oráculo Menor", "Esquirla Viviente", "Arquero Prismático"};
			default -> new String[]{"Centinela del Vacío", "Llama Abisal", "Ejecutor de Netherita", "Caminante de la Grieta"};
		};
		return names[index % names.length];
	}

	private static boolean spawnMob(class_3218 world, class_2338 pos, class_1299<? extends class_1308> type,
			String name, int chapter, boolean elite, int arena, int wave) {
		// A null result from the type's factory makes this return false without spawning.
		class_1308 mob = type.method_5883(world);
		if (mob == null) {
			return false;
		}
		mob.method_5725(pos, 0.0F, 0.0F);
		mob.method_5665(class_2561.method_43470(name));
		mob.method_5880(true);
		mob.method_5971();
		// These tags let other code find dungeon mobs by chapter, arena, wave and elite status.
		mob.method_5780("grietas_dungeon_mob");
		mob.method_5780(DungeonLayout.chapterEntityTag(chapter));
		mob.method_5780("grietas_arena_" + arena);
		mob.method_5780("grietas_wave_" + wave);
		if (elite) {
			mob.method_5780("grietas_elite");
		}
		// The second-wave bonuses apply to every wave of 2 or more.
		double waveHealth = wave >= 2 ? 14.0 : 0.0;
		double waveAttack = wave >= 2 ? 1.8 : 0.0;
		double waveSpeed = wave >= 2 ? 0.025 : 0.0;
		double waveArmor = wave >= 2 ? 2.5 : 0.0;
		// Example for chapter 3, wave 2, elite: health 30 + 48 + 14 + 26 = 118, attack 5.5 + 9 +
		// 1.8 + 4.5 = 20.8, speed 0.30 + 0.084 + 0.025 + 0.03 = 0.439, armor 8.4 + 2.5 + 4 = 14.9.
		double healthValue = 30.0 + chapter * 16.0 + waveHealth + (elite ? 26.0 : 0.0);
		double attackValue = 5.5 + chapter * 3.0 + waveAttack + (elite ? 4.5 : 0.0);
		double speedValue = 0.30 + chapter * 0.028 + waveSpeed + (elite ? 0.03 : 0.0);
		double armorValue = chapter * 2.8 + waveArmor + (elite ? 4.0 : 0.0);
		setAttribute(mob, class_5134.field_23716, healthValue);
		setAttribute(mob, class_5134.field_23721, attackValue);
		setAttribute(mob, class_5134.field_23719, speedValue);
		setAttribute(mob, class_5134.field_23724, armorValue);
		setAttribute(mob, class_5134.field_23717, 40.0 + chapter * 3.0);
		// 0.08 per chapter, capped at 0.75 from chapter 10 on, where 0.8 would exceed it.
		setAttribute(mob, class_5134.field_23718, Math.min(0.75, chapter * 0.08));
		// Current health is set only after the maximum has been raised, so it is not limited by
		// the type's default maximum.
		mob.method_6033((float) healthValue);
		return world.method_8649(mob);
	}

	private static boolean spawnBoss(class_3218 world, class_2338 pos, class_1299<? extends class_1308> type,
			String name, int chapter) {
		class_1308 boss = type.method_5883(world);
		if (boss == null) {
			return false;
		}
		// Bosses face yaw 180, unlike regular mobs at 0.
		boss.method_5725(pos, 180.0F, 0.0F);
		boss.method_5665(class_2561.method_43470(name));
		boss.method_5880(true);
		boss.method_5971();
		boss.method_5834(true);
		boss.method_5684(false);
		boss.method_5977(false);
		boss.method_5780("grietas_dungeon_mob");
		// maintainLoadedBosses finds bosses through grietas_boss and then matches each chapter
		// through DungeonLayout.bossTag.
		boss.method_5780("grietas_boss");
		boss.method_5780(DungeonLayout.bossTag(chapter));
		boss.method_5780(DungeonLayout.chapterEntityTag(chapter));
		boss.method_5780("grietas_arena_3");
		// Grows with the square of the chapter: chapter 1 gives 240 + 34 + 60 = 334, and chapter 6
		// gives 240 + 1224 + 360 = 1824.
		double healthValue = 240.0 + chapter * chapter * 34.0 + chapter * 60.0;
		double attackValue = 15.0 + chapter * 5.5;
		double speedValue = 0.33 + chapter * 0.028;
		double armorValue = 9.0 + chapter * 3.6;
		setAttribute(boss, class_5134.field_23716, healthValue);
		setAttribute(boss, class_5134.field_23721, attackValue);
		setAttribute(boss, class_5134.field_23719, speedValue);
		setAttribute(boss, class_5134.field_23724, armorValue);
		setAttribute(boss, class_5134.field_23717, 56.0);
		// 0.35 plus 0.08 per chapter, capped at 0.9 from chapter 7, where the sum would be 0.91.
		setAttribute(boss, class_5134.field_23718, Math.min(0.9, 0.35 + chapter * 0.08));
		boss.method_6033((float) healthValue);
		// Once the world has added the boss, health is set again to the value method_6063 reports.
		if (world.method_8649(boss)) {
			boss.method_6033(boss.method_6063());
			return true;
		}
		return false;
	}

	/**
	 * A mob type without an instance for the attribute keeps its default, and nothing is reported.
	 */
	private static void setAttribute(class_1308 mob, class_1320 attribute, double value) {
		class_1324 instance = mob.method_5996(attribute);
		if (instance != null) {
			instance.method_6192(value);
		}
	}

	private static class_1799[] arenaLoot(int chapter, int arena) {
		// Chapter 3, arena 2 gives 4 + 6 + 2 = 12 coins.
		int coins = 4 + chapter * 2 + arena;
		var repair = repairMaterial(chapter);
		var enchantment = arena == 1 ? class_1893.field_9111 : class_1893.field_9119;
		// The book level rises every two chapters: chapter 1 gives 1, chapter 3 gives 2, chapter 5
		// gives 3, and chapter 7 reaches the cap of 4.
		int level = Math.min(4, 1 + (chapter - 1) / 2);
		return new class_1799[]{
				new class_1799(ModItems.GUILD_COIN, coins),
				new class_1799(repair, 1 + arena),
				new class_1799(ModItems.DARK_IRON_FRAGMENT, 4 + chapter * 2),
				new class_1799(chapterResource(chapter), 5 + chapter),
				enchantedBook(enchantment, level)
		};
	}

	private static class_1799[] bossLoot(int chapter) {
		class_1887 enchantment = switch (chapter) {
			case 1 -> class_1893.field_9111;
			case 2 -> class_1893.field_9118;
			case 3 -> class_1893.field_9131;
			case 4 -> class_1893.field_9119;
			case 5 -> class_1893.field_9111;
			default -> class_1893.field_9101;
		};
		// For field_9101 the level is always 1; otherwise the chapter number is capped by the
		// enchantment's method_8183 value.
		int level = enchantment == class_1893.field_9101 ? 1 : Math.min(enchantment.method_8183(), chapter);
		return new class_1799[]{
				new class_1799(chapterResource(chapter), 8 + chapter * 2),
				new class_1799(ModItems.GUILD_COIN, 12 + chapter * 5),
				new class_1799(repairMaterial(chapter), 2),
				new class_1799(ModItems.STRENGTH_POTION, 1),
				new class_1799(ModItems.WOLF_PACK_POTION, 1),
				enchantedBook(enchantment, level)
		};
	}

	public static class_1792 chapterResource(int chapter) {
		return switch (chapter) {
			case 1 -> ModItems.CORRUPTED_HIDE;
			case 2 -> ModItems.FERRITE_SCRAP;
			case 3 -> ModItems.AURIC_DUST;
			case 4 -> ModItems.FORGED_IRON_SHARD;
			case 5 -> ModItems.CRYSTAL_SPLINTER;
			default -> ModItems.VOID_RESIDUE;
		};
	}

	public static class_1792 chronicleDisc(int chapter) {
		return switch (chapter) {
			case 1 -> ModItems.CHRONICLE_GORVAK;
			case 2 -> ModItems.CHRONICLE_ARACHNE;
			case 3 -> ModItems.CHRONICLE_AURIC;
			case 4 -> ModItems.CHRONICLE_FERRUM;
			case 5 -> ModItems.CHRONICLE_SERAPH;
			default -> ModItems.CHRONICLE_MORN;
		};
	}

	/**
	 * Has sets for chapters 1 to 10 and a default for every other value, including 0; each piece
	 * is marked with the chapter and its bonus text after creation.
	 */
	public static class_1799[] bossArmorSet(int chapter) {
		var armor = switch (chapter) {
			// The trailing arguments are tier, protection, unbreaking and the mending flag, passed
			// unchanged to BalancedGear.armor for all four pieces.
			case 1 -> armorSet(class_1802.field_8283, class_1802.field_8873, class_1802.field_8218, class_1802.field_8313, names("Gorvak"), 2, 2, 4, false);
			case 2 -> armorSet(class_1802.field_8862, class_1802.field_8678, class_1802.field_8416, class_1802.field_8753, names("Arachne"), 3, 3, 4, false);
			case 3 -> armorSet(class_1802.field_8743, class_1802.field_8523, class_1802.field_8396, class_1802.field_8660, names("Auric"), 4, 3, 5, false);
			case 4 -> armorSet(class_1802.field_8805, class_1802.field_8058, class_1802.field_8348, class_1802.field_8285, names("Ferrum"), 5, 4, 5, false);
			case 5 -> armorSet(class_1802.field_8805, class_1802.field_8058, class_1802.field_8348, class_1802.field_8285, names("Seraph"), 6, 4, 6, true);
			case 6 -> armorSet(class_1802.field_22027, class_1802.field_22028, class_1802.field_22029, class_1802.field_22030, names("Morn"), 7, 5, 6, true);
			case 7 -> armorSet(class_1802.field_22027, class_1802.field_22028, class_1802.field_22029, class_1802.field_22030, names("Carcelero de las Cadenas"), 8, 5, 7, true);
			case 8 -> armorSet(class_1802.field_22027, class_1802.field_22028, class_1802.field_22029, class_1802.field_22030, names("Martillo Antiguo"), 9, 6, 7, true);
			case 9 -> armorSet(class_1802.field_22027, class_1802.field_22028, class_1802.field_22029, class_1802.field_22030, names("Llama Azul"), 10, 6, 8, true);
			case 10 -> armorSet(class_1802.field_22027, class_1802.field_22028, class_1802.field_22029, class_1802.field_22030, names("Corazón de Piedra"), 11, 7, 9, true);
			default -> armorSet(class_1802.field_22027, class_1802.field_22028, class_1802.field_22029, class_1802.field_22030, names("Gorvak de las Profundidades"), 12, 8, 10, true);
		};
		String bonus = switch (chapter) {
			case 1 -> "Tenacidad de la veta: Resistencia I";
			case 2 -> "Paso arácnido: Velocidad I e inmunidad al veneno";
			case 3 -> "Fortuna áurica: Suerte I y Absorción I";
			case 4 -> "Prisma de Ferrum: Prisa I y Resistencia I";
			case 5 -> "Velo de Seraph: Visión nocturna y caída lenta";
			case 6 -> "Pulso de Morn: Fuerza I y Regeneración I";
			case 7 -> "Cadenas veloces: Velocidad II y Prisa II";
			case 8 -> "Peso ancestral: Resistencia II y Salto II";
			case 9 -> "Llama azul: resistencia al fuego y Velocidad II";
			case 10 -> "Piel abisal: respiración, Absorción II y Resistencia I";
			default -> "Soberanía profunda: Fuerza II, Resistencia III y fuego";
		};
		for (class_1799 piece : armor) {
			BalancedGear.markBossArmor(piece, chapter, bonus);
		}
		return armor;
	}

	/**
	 * Builds the four piece names in helmet, chestplate, leggings, boots order, the same order
	 * armorSet indexes.
	 */
	private static String[] names(String theme) {
		return new String[]{"Yelmo de " + theme, "Coraza de " + theme, "Grebas de " + theme, "Botas de " + theme};
	}

	private static class_1799[] armorSet(class_1792 helmet, class_1792 chestplate, class_1792 leggings, class_1792 boots,
			String[] names, int tier, int protection, int unbreaking, boolean mending) {
		return new class_1799[]{
				BalancedGear.armor(helmet, names[0], tier, protection, unbreaking, mending),
				BalancedGear.armor(chestplate, names[1], tier, protection, unbreaking, mending),
				BalancedGear.armor(leggings, names[2], tier, protection, unbreaking, mending),
				BalancedGear.armor(boots, names[3], tier, protection, unbreaking, mending)
		};
	}

	public static class_1799 bossWeapon(int chapter) {
		class_1792 item = switch (chapter) {
			case 1 -> class_1802.field_8371;
			case 2 -> class_1802.field_8845;
			case 3 -> class_1802.field_8371;
			case 4, 5 -> class_1802.field_8802;
			default -> class_1802.field_22022;
		};
		String name = switch (chapter) {
			case 1 -> "Picoespada de Gorvak";
			case 2 -> "Filo de Seda de Arachne";
			case 3 -> "Espada del Tesoro de Auric";
			case 4 -> "Hoja Prismática de Ferrum";
			case 5 -> "Filo Abisal de Seraph";
			case 6 -> "Espada de la Última Grieta de Morn";
			case 7 -> "Cortacadenas del Carcelero";
			case 8 -> "Hoja del Martillo Antiguo";
			case 9 -> "Espada de la Llama Azul";
			case 10 -> "Filo del Corazón de Piedra";
			default -> "Mandoble de Gorvak de las Profundidades";
		};
		// Tier and sharpness are chapter + 1, capped at 12 and 10.
		int tier = Math.min(12, chapter + 1);
		int sharpness = Math.min(10, chapter + 1);
		// Chapter 4 gives tier 5 and unbreaking 7; tier 1, reached only for chapter 0 or less, and
		// every tier from 7 up fall to the default of 10.
		int unbreaking = switch (tier) {case 2,3->5; case 4->6; case 5->7; case 6->8; default->10;};
		String ability = switch (chapter) {
			case 1 -> "Impacto de Gorvak + embestida libre";
			case 2 -> "Mordedura venenosa + estallido arácnido";
			case 3 -> "Marca áurica + explosión de absorción";
			case 4 -> "Fractura prismática + ruptura defensiva";
			case 5 -> "Elevación abisal + salto de Seraph a 256 bloques";
			case 6 -> "Marchitez + pulso del Vacío";
			case 7 -> "Ancla de cadenas + atracción de enemigos";
			case 8 -> "Impacto ancestral + golpe sísmico";
			case 9 -> "Ignición azul + oleada de fuego de almas";
			case 10 -> "Debilidad pétrea + baluarte defensivo";
			default -> "Marchitez profunda + grieta del Vacío";
		};
		// The mending flag follows tier ≥ 6, so it is set from chapter 5 on.
		class_1799 weapon = BalancedGear.weapon(item, name, tier, sharpness, unbreaking, tier >= 6);
		return BalancedGear.markBossWeapon(weapon, chapter, ability);
	}

	public static class_1799 bossAxe(int chapter) {
		class_1792 item = switch (chapter) {
			case 1 -> class_1802.field_8475;
			case 2 -> class_1802.field_8825;
			case 3 -> class_1802.field_8475;
			case 4, 5 -> class_1802.field_8556;
			default -> class_1802.field_22025;
		};
		String name = switch (chapter) {
			case 1 -> "Hacha de Gorvak";
			case 2 -> "Hacha de Arachne";
			case 3 -> "Hacha de Auric";
			case 4 -> "Hacha de Ferrum";
			case 5 -> "Hacha de Seraph";
			case 6 -> "Hacha de Morn";
			case 7 -> "Hacha del Carcelero";
			case 8 -> "Hacha del Martillo Antiguo";
			case 9 -> "Hacha de la Llama Azul";
			case 10 -> "Hacha del Corazón de Piedra";
			default -> "Hacha de Gorvak de las Profundidades";
		};
		int tier = Math.min(12, chapter + 1);
		int sharpness = Math.min(10, chapter + 1);
		// 4 plus the chapter, capped at 10 from chapter 6; chapter 1 gives 5.
		int unbreaking = Math.min(10, 4 + chapter);
		String ability = switch (chapter) {
			case 1 -> "Impacto de Gorvak + embestida libre";
			case 2 -> "Mordedura venenosa + estallido arácnido";
			case 3 -> "Marca áurica + explosión de absorción";
			case 4 -> "Fractura prismática + ruptura defensiva";
			case 5 -> "Elevación abisal + salto de Seraph a 256 bloques";
			case 6 -> "Marchitez + pulso del Vacío";
			case 7 -> "Ancla de cadenas + atracción de enemigos";
			case 8 -> "Impacto ancestral + golpe sísmico";
			case 9 -> "Ignición azul + oleada de fuego de almas";
			case 10 -> "Debilidad pétrea + baluarte defensivo";
			default -> "Marchitez profunda + grieta del Vacío";
		};
		return BalancedGear.markBossWeapon(BalancedGear.weapon(item, name, tier, sharpness, unbreaking, tier >= 6), chapter, ability);
	}

	public static class_1799 bossBow(int chapter) {
		String name = switch (chapter) {
			case 1 -> "Arco de Gorvak";
			case 2 -> "Arco de Arachne";
			case 3 -> "Arco de Auric";
			case 4 -> "Arco de Ferrum";
			case 5 -> "Arco de Seraph";
			case 6 -> "Arco de Morn";
			case 7 -> "Arco de las Cadenas";
			case 8 -> "Arco del Martillo Antiguo";
			case 9 -> "Arco de la Llama Azul";
			case 10 -> "Arco del Corazón de Piedra";
			default -> "Arco de Gorvak de las Profundidades";
		};
		int tier = Math.min(12, chapter + 1);
		// Power is chapter + 1, capped at 10; unbreaking is a fixed 10, and mending again starts
		// at tier 6.
		int power = Math.min(10, 1 + chapter);
		return BalancedGear.bow(class_1802.field_8102, name, tier, power, 10, tier >= 6);
	}

	public static class_1792 repairMaterial(int chapter) {
		return switch (chapter) {
			case 1 -> ModItems.ENCHANTED_LEATHER;
			case 2 -> ModItems.ENCHANTED_CHAIN;
			case 3 -> ModItems.ENCHANTED_GOLD;
			case 4 -> ModItems.ENCHANTED_IRON;
			case 5 -> ModItems.ENCHANTED_DIAMOND;
			default -> ModItems.ENCHANTED_NETHERITE;
		};
	}

	public static class_1792 nextSeal(int chapter) {
		return switch (chapter) {
			case 1 -> ModItems.CHAIN_SEAL;
			case 2 -> ModItems.GOLD_SEAL;
			case 3 -> ModItems.IRON_SEAL;
			case 4 -> ModItems.DIAMOND_SEAL;
			case 5 -> ModItems.NETHERITE_SEAL;
			default -> ModItems.VOID_CORE;
		};
	}

	private static class_1799 enchantedBook(class_1887 enchantment, int level) {
		// Wraps a single enchantment entry at the given level into a book stack.
		return class_1772.method_7808(new class_1889(enchantment, level));
	}

	/**
	 * Writes the chest block and then fills its block entity if it is a class_2595; resetChapter
	 * relies on method_5448 running first, so refilling does not stack onto old contents.
	 */
	private static void placeLootChest(class_3218 world, class_2338 chestPos, class_1799[] items) {
		world.method_8501(chestPos, class_2246.field_10034.method_9564());
		class_2586 blockEntity = world.method_8321(chestPos);
		if (blockEntity instanceof class_2595 chest) {
			chest.method_5448();
			// Stops at the shorter of the item list and the chest's method_5439 size, so surplus
			// items are dropped.
			for (int slot = 0; slot < items.length && slot < chest.method_5439(); slot++) {
				chest.method_5447(slot, items[slot]);
			}
			chest.method_5431();
		}
	}

	public static void maintainLoadedBosses(class_3218 world, class_2338 origin) {
		// The box covers x ±36, y -24 to +48 around the origin and z from 30 to finalZ() + 32; a
		// boss outside it is not found and counts as missing.
		class_238 dungeon = new class_238(origin.method_10069(-36, -24, 30), origin.method_10069(36, 48, DungeonLayout.finalZ() + 32));
		List<class_1308> allBosses = world.method_8390(class_1308.class, dungeon,
				entity -> entity.method_5805() && entity.method_5752().contains("grietas_boss"));

		SettlementWorldState encounterState = SettlementWorldState.get(world);
		for (int chapter = 1; chapter <= DungeonLayout.CHAPTER_COUNT; chapter++) {
			// Only chapters whose arena 3 encounter and second wave have both started are handled.
			if (!encounterState.isEncounterStarted(chapter, 3) || !encounterState.isSecondWaveStarted(chapter, 3)) {
				continue;
			}
			class_2338 center = origin.method_10069(0, 0, DungeonLayout.bossZ(chapter));
			// Effectively final copy for use in the lambda below.
			int currentChapter = chapter;
			List<class_1308> bosses = allBosses.stream()
					.filter(entity -> entity.method_5752().contains(DungeonLayout.bossTag(currentChapter)))
					.toList();
			// Once the boss is defeated or the encounter cleared, any leftover boss of that
			// chapter is removed.
			if (encounterState.isBossDefeated(chapter) || encounterState.isEncounterCleared(chapter, 3)) {
				for (class_1308 boss : bosses) {
					boss.method_31472();
				}
				continue;
			}
			// A player must be within 100 blocks (squared distance ≤ 10,000) of a point one layer
			// above the boss center; without one, the chapter's bosses are left untouched.
			boolean playerNearby = world.method_18456().stream()
					.anyMatch(player -> player.method_5649(center.method_10263() + 0.5, center.method_10264() + 1.0, center.method_10260() + 0.5) <= 100.0 * 100.0);
			if (!playerNearby) {
				continue;
			}
			// With the gate open, bosses are removed and none is spawned, so spawning only happens
			// while the gate is closed.
			if (!isBossGateClosed(world, center)) {
				for (class_1308 boss : bosses) {
					boss.method_31472();
				}
				continue;
			}
			// If no boss was found, a new one is spawned at bossSpawnPos at the room's own floor
			// level.
			if (bosses.isEmpty()) {
				spawnBoss(world, bossSpawnPos(center), bossType(chapter), bossName(chapter), chapter);
				continue;
			}

			class_2338 safe = bossSpawnPos(center);
			boolean first = true;
			// The first boss in list order is kept; every other one is removed.
			for (class_1308 boss : bosses) {
				if (!first) {
					boss.method_31472();
					continue;
				}
				first = false;
				// Bounds run from x -33 to +33 and from 14 blocks before the entry center to 31
				// past the boss center.
				double minX = origin.method_10263() - 33.0;
				double maxX = origin.method_10263() + 33.0;
				double minZ = origin.method_10260() + DungeonLayout.entryZ(chapter) - 14.0;
				double maxZ = origin.method_10260() + DungeonLayout.bossZ(chapter) + 31.0;
				boolean outsideChapter = boss.method_23317() < minX || boss.method_23317() > maxX || boss.method_23321() < minZ || boss.method_23321() > maxZ;
				boolean badHeight = boss.method_23318() < origin.method_10264() - 4.0 || boss.method_23318() > origin.method_10264() + 18.0;
				// The boss counts as stuck when its own block or the one above fails method_26215.
				boolean trapped = !world.method_8320(boss.method_24515()).method_26215()
						|| !world.method_8320(boss.method_24515().method_10084()).method_26215();
				if (outsideChapter || badHeight || trapped) {
					// A boss that is out of bounds, too high or low, or stuck is moved to the
					// spawn point facing yaw 180 with its velocity zeroed.
					boss.method_5808(safe.method_10263() + 0.5, safe.method_10264(), safe.method_10260() + 0.5, 180.0F, 0.0F);
					boss.method_18800(0.0, 0.0, 0.0);
				}
			}
		}
	}

	/**
	 * One gate block at either probe counts as closed, so a partly broken gate still holds while
	 * one probe cell remains.
	 */
	private static boolean isBossGateClosed(class_3218 world, class_2338 bossCenter) {
		return world.method_8320(bossCenter.method_10069(0, 1, 10)).method_27852(class_2246.field_10576)
				|| world.method_8320(bossCenter.method_10069(0, 1, 11)).method_27852(class_2246.field_10499);
	}

	public static void openBossGate(class_3218 world, class_2338 origin, int chapter) {
		class_2338 gate = origin.method_10069(0, 0, DungeonLayout.bossZ(chapter) + 10);
		int removed = 0;
		for (int x = -5; x <= 5; x++) {
			for (int y = 1; y <= 6; y++) {
				for (int z = 0; z <= 1; z++) {
					class_2338 pos = gate.method_10069(x, y, z);
					// Only gate blocks are removed; anything else in the gate area is left alone.
					if (world.method_8320(pos).method_27852(class_2246.field_10576)
							|| world.method_8320(pos).method_27852(class_2246.field_10499)) {
						world.method_8501(pos, class_2246.field_10124.method_9564());
						removed++;
					}
				}
			}
		}
		// The sound plays only when something was removed, so calling this on an already open gate
		// is silent.
		if (removed > 0) {
			world.method_8396(null, gate, class_3417.field_14567, class_3419.field_15251, 1.0f, 0.80f);
		}
	}

	public static void resetChapter(class_3218 world, class_2338 origin, int chapter) {
		// Chapters outside 1..CHAPTER_COUNT are ignored.
		if (chapter < 1 || chapter > DungeonLayout.CHAPTER_COUNT) {
			return;
		}
		class_2338 arenaOne = origin.method_10069(0, 0, DungeonLayout.arenaOneZ(chapter));
		class_2338 arenaTwo = origin.method_10069(0, 0, DungeonLayout.arenaTwoZ(chapter));
		class_2338 bossCenter = origin.method_10069(0, 0, DungeonLayout.bossZ(chapter));
		// The chest offsets repeat those used by decorateArena and decorateBossArena, so all three
		// must stay in sync.
		clearChestSpace(world, arenaOne.method_10069(-8, 1, -8));
		clearChestSpace(world, arenaTwo.method_10069(8, 1, -8));
		clearChestSpace(world, bossCenter.method_10069(0, 1, 15));
		placeLootChest(world, arenaOne.method_10069(-8, 1, -8), arenaLoot(chapter, 1));
		placeLootChest(world, arenaTwo.method_10069(8, 1, -8), arenaLoot(chapter, 2));
		placeLootChest(world, bossCenter.method_10069(0, 1, 15), bossLoot(chapter));
		// Rebuilding the gate makes isBossGateClosed true again for maintainLoadedBosses.
		buildBossGate(world, bossCenter.method_10069(0, 0, 10));
	}

	public static boolean verify(class_3218 world, class_2338 origin) {
		boolean portals = true;
		// Must match the offset table in buildPortalGallery.
		int[][] offsets = {{-25, -17}, {-25, -7}, {-25, 3}, {25, -17}, {25, -7}, {25, 3}};
		for (int chapter = 1; chapter <= DungeonLayout.CHAPTER_COUNT; chapter++) {
			// Chapters past six reuse the last offset.
			int[] offset = offsets[Math.min(chapter, offsets.length) - 1];
			class_2338 pad = origin.method_10069(offset[0], 2, offset[1]);
			// Pad results accumulate with &= instead of returning early, so the loop still runs
			// the other checks for every chapter.
			portals &= world.method_8320(pad).method_27852(class_2246.field_10224);
			class_2338 cp1 = origin.method_10069(0, 1, DungeonLayout.checkpointOneZ(chapter));
			class_2338 cp2 = origin.method_10069(0, 1, DungeonLayout.checkpointTwoZ(chapter));
			class_2338 bossMarker = origin.method_10069(0, 0, DungeonLayout.bossZ(chapter));
			if (!world.method_8320(cp1).method_27852(class_2246.field_10582)
					|| !world.method_8320(cp2).method_27852(class_2246.field_10582)
					|| !world.method_8320(bossMarker).method_27852(DungeonLayout.chapterMarker(chapter))) {
				// Any missing checkpoint top block or boss-center marker ends the check at once.
				return false;
			}
			class_2338 returnPad = origin.method_10069(7, 1, DungeonLayout.bossZ(chapter) + 15);
			if (!world.method_8320(returnPad).method_27852(class_2246.field_10224)
					|| !world.method_8320(returnPad.method_10074()).method_27852(class_2246.field_23261)) {
				return false;
			}
			if (chapter < DungeonLayout.CHAPTER_COUNT) {
				// The advance pad is checked in three layers: field_10224 on top, the next
				// chapter's marker below it and field_10153 two below.
				class_2338 nextPad = origin.method_10069(-7, 1, DungeonLayout.bossZ(chapter) + 15);
				if (!world.method_8320(nextPad).method_27852(class_2246.field_10224)
						|| !world.method_8320(nextPad.method_10074()).method_27852(DungeonLayout.chapterMarker(chapter + 1))
						|| !world.method_8320(nextPad.method_10087(2)).method_27852(class_2246.field_10153)) {
					return false;
				}
			}
		}
		return portals;
	}

	/**
	 * Counts present markers instead of stopping at the first miss, reporting how many
	 * checkpoints, boss centers and advance portals were found.
	 */
	public static String verificationSummary(class_3218 world, class_2338 origin) {
		int checkpoints = 0;
		int bossCenters = 0;
		for (int chapter = 1; chapter <= DungeonLayout.CHAPTER_COUNT; chapter++) {
			if (world.method_8320(origin.method_10069(0, 1, DungeonLayout.checkpointOneZ(chapter))).method_27852(class_2246.field_10582)){
				checkpoints++;
			}
			if (world.method_8320(origin.method_10069(0, 1, DungeonLayout.checkpointTwoZ(chapter))).method_27852(class_2246.field_10582)){
				checkpoints++;
			}
			if (world.method_8320(origin.method_10069(0, 0, DungeonLayout.bossZ(chapter))).method_27852(DungeonLayout.chapterMarker(chapter))){
				bossCenters++;
			}
		}
		int transitions = 0;
		// Runs one fewer time than the chapter count, since the last chapter has no advance
		// portal.
		for (int chapter = 1; chapter < DungeonLayout.CHAPTER_COUNT; chapter++) {
			class_2338 pad = origin.method_10069(-7, 1, DungeonLayout.bossZ(chapter) + 15);
			if (world.method_8320(pad).method_27852(class_2246.field_10224)
					&& world.method_8320(pad.method_10074()).method_27852(DungeonLayout.chapterMarker(chapter + 1))) {
				transitions++;
			}
		}
		// The totals /6, /12 and /5 and the arenas count of 12 are fixed text, not derived from
		// CHAPTER_COUNT or read from the world.
		return "capítulos=" + bossCenters + "/6, arenas normales=12, puntos de control="
				+ checkpoints + "/12, portales de avance=" + transitions + "/5, finalZ="
				+ DungeonLayout.finalZ();
	}

	/**
	 * Block set for one chapter: floor for floors and platforms, wall for shells and corridors,
	 * accent for floor rings and lattice cells, and pillar for pillars and wall lattice cells;
	 * name appears in guardian names.
	 */
	private record Theme(String name, class_2248 floor, class_2248 wall, class_2248 accent, class_2248 pillar) {
	}
}
