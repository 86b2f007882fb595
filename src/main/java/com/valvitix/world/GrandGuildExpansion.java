/*
 * Builds a walled, domed settlement around a centre position by writing blocks through set and
 * spawning holograms, armour-stand displays and villagers, and reports where its key spots are and
 * whether a built copy is intact. build runs a fixed sequence: it empties a radius-90 cylinder,
 * lays ground, walls and the dome, then stamps districts and buildings whose later writes
 * overwrite earlier ones, and ends with walkways, the orb hall and villagers. The public locator
 * methods share their offsets with the builders, so verifyGuildStructure probes the same blocks
 * and labels the builders left. Everything is static and works only through the passed world; no
 * state is kept between calls.
 */
package com.valvitix.world;

import net.minecraft.class_1299;
import net.minecraft.class_1531;
import net.minecraft.class_1646;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3852;
import net.minecraft.class_3854;

public final class GrandGuildExpansion {
	/**
	 * The dome shell radius is derived as SAFE_RADIUS - 2 = 86 in both buildDomeAndBarrier and
	 * domeIsSealed, so changing this value moves the shell and its check together.
	 */
	public static final int SAFE_RADIUS = 88;
	/**
	 * Outer edge of the ground disc and of the wall annulus. The wall ring spans squared distances
	 * 78² to 82², so it is about five blocks thick.
	 */
	private static final int WALL_RADIUS = 82;

	private GrandGuildExpansion() {}

	/**
	 * Order matters because each step overwrites blocks laid by earlier ones. For example,
	 * buildCentralCourtyard and buildRingRoads repaint parts of the ground disc.
	 */
	public static void build(class_3218 world, class_2338 pos) {
		clearBuildVolume(world, pos);
		buildGround(world, pos);
		buildOuterWalls(world, pos);
		buildDomeAndBarrier(world, pos);
		buildCentralCourtyard(world, pos);
		buildRingRoads(world, pos);
		// The keep centre is pos + (0,0,-48). merchantPosition and personalEnderChest hard-code
		// offsets from pos that assume this placement; the keep's (0,1,-15) block lands at z -63.
		buildCastleKeep(world, pos.method_10069(0, 0, -48));
		buildLibrary(world, pos.method_10069(-50, 0, -17));
		// Residential buildings end up at pos + (-32,0,51), (0,0,53) and (35,0,50).
		// verifyGuildStructure probes each building's y 1 centre block and samples each roof at
		// these x and z.
		buildResidentialQuarter(world, pos.method_10069(0, 0, 49));
		buildVillagerHomes(world, pos);
		buildGardens(world, pos);
		ensureSettlementPaths(world, pos);
		// Must follow ensureSettlementPaths. Its plate-access clearing and its z 7..34 walkway cut
		// through the hall area, so the hall floor and pedestals are laid on top afterwards.
		buildOrbHall(world, orbHallCenter(pos));
		// Villagers come last so that they spawn over finished floors.
		spawnAmbientVillagers(world, pos);
	}

	/**
	 * buildOrbHall receives this point rather than pos. orbPlate and endlessOrbPlate add the same
	 * +24, so the pedestals and the checks that look for them agree.
	 */
	public static class_2338 orbHallCenter(class_2338 pos) {
		return pos.method_10069(0, 0, 24);
	}

	/**
	 * The index is clamped to 1..11, so 0 or a negative index gives plate 1 and 12 or more gives
	 * plate 11. Example: index 8 gives slot 7, row 1, column 1, so the plate is at hall centre +
	 * (-12, 1, 5). Index 11 gives slot 10, which is (12, 1, 5). The second row therefore holds
	 * only five numbered plates.
	 */
	public static class_2338 orbPlate(class_2338 pos, int index) {
		class_2338 hallCenter = orbHallCenter(pos);
		// Plates are laid out in two rows of six, eight blocks apart
		int slot = Math.max(1, Math.min(11, index)) - 1;
		int row = slot / 6;
		return hallCenter.method_10069(-20 + (slot % 6) * 8, 1, row == 0 ? -5 : 5);
	}

	/**
	 * This is where slot 11 would fall: -20 + 5*8 = 20, in the z +5 row. It completes the second
	 * row of six.
	 */
	public static class_2338 endlessOrbPlate(class_2338 pos) {
		return orbHallCenter(pos).method_10069(20, 1, 5);
	}

	/**
	 * Two blocks above the south avenue at z 12, inside the six-high space that
	 * ensureSettlementPaths clears for z 7..34.
	 */
	public static class_2338 guildReturnPoint(class_2338 pos) {
		return pos.method_10069(0, 2, 12);
	}

	/**
	 * The index is clamped to 0..5. Each entry is a stall centre + (0,1,1). Example: index 4 uses
	 * keep offset (0,6), which puts the stall at pos + (0,0,-42); buildStall empties (0,1,1) and
	 * (0,2,1), giving (0,1,-41). verifyGuildStructure requires that block and the one above it to
	 * pass method_26215.
	 */
	public static class_2338 merchantPosition(class_2338 pos, int index) {
		int[][] offsets = {
			{-16, 1, -55}, {0, 1, -55}, {16, 1, -55},
			{-16, 1, -41}, {0, 1, -41}, {16, 1, -41}
		};
		int[] offset = offsets[Math.max(0, Math.min(offsets.length - 1, index))];
		return pos.method_10069(offset[0], offset[1], offset[2]);
	}

	/**
	 * Keep centre (z -48) plus the keep's (0,1,-15) block. buildCastleKeep sets it to
	 * class_2246.field_10443, and verifyGuildStructure checks for that block.
	 */
	public static class_2338 personalEnderChest(class_2338 pos) {
		return pos.method_10069(0, 1, -63);
	}

	/**
	 * Removes holograms and tagged armour displays in a box slightly larger than the emptied
	 * cylinder, so a rebuild does not stack old labels or stands. The tag matched here is the one
	 * spawnArmorDisplay adds.
	 */
	private static void clearBuildVolume(class_3218 world, class_2338 pos) {
		class_238 box = new class_238(pos.method_10069(-92, -5, -92), pos.method_10069(93, 48, 93));
		HologramUtil.removeInBox(world, box);
		for (class_1531 display : world.method_8390(class_1531.class, box, e -> e.method_5752().contains("grietas_armor_display"))) {
			display.method_31472();
		}
		// Empties a radius-90 cylinder from y 0 to 48. y 0 is included so the old floor goes too,
		// and the dome's highest layer (46 at the centre) stays inside the cleared height. The y
		// -2 layer the dome writes lies outside this range.
		for (int x = -90; x <= 90; x++) {
			for (int z = -90; z <= 90; z++) {
				if (x * x + z * z > 90 * 90) continue;
				for (int y = 0; y <= 48; y++) set(world, pos.method_10069(x, y, z), class_2246.field_10124);
			}
		}
	}

	private static void buildGround(class_3218 world, class_2338 pos) {
		for (int x = -WALL_RADIUS; x <= WALL_RADIUS; x++) {
			for (int z = -WALL_RADIUS; z <= WALL_RADIUS; z++) {
				int distSq = x * x + z * z;
				if (distSq > WALL_RADIUS * WALL_RADIUS) continue;
				class_2248 block;
				// Blocks are banded by squared distance: the inner radius-31 disc, then the cross
				// arms 4 blocks either side of the axes, then the outer ring from radius 69, then
				// the rest. & on negative ints uses two's complement, so the patterns continue
				// across the axes. Example: (3,5) gives 8 & 7 = 0 and gets field_10107.
				if (distSq <= 31 * 31) block = ((x + z) & 7) == 0 ? class_2246.field_10107 : class_2246.field_10172;
				else if (Math.abs(x) <= 4 || Math.abs(z) <= 4) block = class_2246.field_9978;
				else if (distSq >= 69 * 69) block = class_2246.field_10346;
				else block = ((x * 3 + z) & 15) == 0 ? class_2246.field_28681 : class_2246.field_10219;
				set(world, pos.method_10069(x, 0, z), block);
				// Each ground block is propped up by support so it does not float over lower
				// terrain.
				support(world, pos.method_10069(x, 0, z));
			}
		}
	}

	private static void buildOuterWalls(class_3218 world, class_2338 pos) {
		for (int x = -WALL_RADIUS; x <= WALL_RADIUS; x++) {
			for (int z = -WALL_RADIUS; z <= WALL_RADIUS; z++) {
				int distSq = x * x + z * z;
				// Only the annulus 78² ≤ d² ≤ 82² gets walls, from y 1 to 9 with a field_23868 cap
				// at y 9. % keeps the sign of x+z+y, but == 0 still matches multiples of 13 on
				// either side of zero.
				if (distSq < 78 * 78 || distSq > WALL_RADIUS * WALL_RADIUS) continue;
				for (int y = 1; y <= 9; y++) {
					class_2248 block = y == 9 ? class_2246.field_23868 : ((x + z + y) % 13 == 0 ? class_2246.field_10044 : class_2246.field_10056);
					set(world, pos.method_10069(x, y, z), block);
				}
			}
		}
		// Tower centres at (±58, ±58) lie 58·√2 ≈ 82.02 from the centre (2·58² = 6728 is just over
		// 82² = 6724), so each radius-8 tower straddles the wall ring.
		buildTower(world, pos.method_10069(58, 0, 58), 8, 17);
		buildTower(world, pos.method_10069(-58, 0, 58), 8, 17);
		buildTower(world, pos.method_10069(58, 0, -58), 8, 17);
		buildTower(world, pos.method_10069(-58, 0, -58), 8, 17);
	}

	private static void buildDomeAndBarrier(class_3218 world, class_2338 pos) {
		int dome = SAFE_RADIUS - 2;
		for (int x = -dome; x <= dome; x++) {
			for (int z = -dome; z <= dome; z++) {
				int distSq = x * x + z * z;
				if (distSq > dome * dome) continue;
				int domeHeight = domeHeight(x, z, dome);
				// Fill up to the highest neighbouring column so the shell has no gaps
				int peak = domeHeight;
				for (int dx = -1; dx <= 1; dx++) {
					for (int dz = -1; dz <= 1; dz++) {
						// Only neighbours inside the disc count. Example: on the x axis, column 86
						// has height 3 while its neighbour at 85 has height 9, so column 86 is
						// filled from 3 up to 9 and the vertical gap is closed.
						if ((dx != 0 || dz != 0) && (x + dx) * (x + dx) + (z + dz) * (z + dz) <= dome * dome) {
							peak = Math.max(peak, domeHeight(x + dx, z + dz, dome));
						}
					}
				}
				// Glass strips (field_10153) run along both axes and both diagonals, each three
				// columns wide; the rest of the shell is field_10271.
				boolean glass = Math.abs(x) <= 1 || Math.abs(z) <= 1 || Math.abs(Math.abs(x) - Math.abs(z)) <= 1;
				class_2248 block = glass ? class_2246.field_10153 : class_2246.field_10271;
				for (int y = domeHeight; y <= peak; y++) {
					set(world, pos.method_10069(x, y, z), block);
				}
				set(world, pos.method_10069(x, peak + 1, z), class_2246.field_10499);
				// The outermost ring (d² ≥ 84²) also gets a solid skirt from y 1 up to the shell,
				// closing the side between the ground and the low rim. At d = 84 the shell starts
				// at y 12.
				if (distSq >= 84 * 84) {
					for (int y = 1; y < domeHeight; y++) set(world, pos.method_10069(x, y, z), class_2246.field_10271);
				}
				// A field_10499 layer at y -2 spans the disc out to radius 84. Columns with d²
				// exactly 84² get both this layer and the skirt.
				if (distSq <= 84 * 84) set(world, pos.method_10069(x, -2, z), class_2246.field_10499);
			}
		}
	}

	/**
	 * Height follows 3 + round(42·√(1 − d²/r²)): 45 at the centre and 3 at d = r. Example: (43,0)
	 * with r 86 gives √0.75·42 ≈ 36.4, rounded to 36, so the height is 39. Math.max(0, …) keeps
	 * the root defined for points outside r. The numerator is cast to double before the division,
	 * so the ratio is not truncated.
	 */
	private static int domeHeight(int x, int z, int radius) {
		return 3 + (int) Math.round(42.0 * Math.sqrt(Math.max(0.0, 1.0 - ((double) (x * x + z * z) / (radius * radius)))));
	}

	private static void buildCentralCourtyard(class_3218 world, class_2338 pos) {
		for (int x = -20; x <= 20; x++) {
			for (int z = -20; z <= 20; z++) {
				int distSq = x * x + z * z;
				if (distSq > 20 * 20) continue;
				class_2248 block;
				// The floor is banded by squared distance: radius 7 and radius 13 discs of solid
				// blocks, then a ring where ((x+z) & 3) == 0 picks field_10107.
				if (distSq <= 7 * 7) block = class_2246.field_9978;
				else if (distSq <= 13 * 13) block = class_2246.field_10172;
				else block = ((x + z) & 3) == 0 ? class_2246.field_10107 : class_2246.field_10346;
				set(world, pos.method_10069(x, 0, z), block);
			}
		}
		for (int x = -5; x <= 5; x++) {
			for (int z = -5; z <= 5; z++) {
				int distSq = x * x + z * z;
				// The radius-5 fountain (d² ≤ 25) is emptied up to y 9. Cells with d² ≥ 12 form
				// the rim at y 1; the rest get a floor at y 0 and field_10382 at y 1. Example:
				// (3,1) has d² = 10 and is basin, while (3,2) has d² = 13 and is rim.
				if (distSq > 25) continue;
				for (int y = 1; y <= 9; y++) set(world, pos.method_10069(x, y, z), class_2246.field_10124);
				if (distSq >= 12) set(world, pos.method_10069(x, 1, z), ((x + z) & 1) == 0 ? class_2246.field_23868 : class_2246.field_10044);
				else {
					set(world, pos.method_10069(x, 0, z), x == 0 || z == 0 ? class_2246.field_10174 : class_2246.field_10006);
					set(world, pos.method_10069(x, 1, z), class_2246.field_10382);
				}
			}
		}
		set(world, pos.method_10069(0, 1, 0), class_2246.field_10044);
		set(world, pos.method_10069(0, 2, 0), class_2246.field_10437);
		set(world, pos.method_10069(0, 3, 0), class_2246.field_10174);
		set(world, pos.method_10069(0, 4, 0), class_2246.field_9978);
		// A ring of field_10271 sits at y 5 around the centre column, with field_10382 in its
		// middle. The column's y 4 block (field_9978) is the first thing verifyGuildStructure
		// checks.
		for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) if (x != 0 || z != 0) set(world, pos.method_10069(x, 5, z), class_2246.field_10271);
		set(world, pos.method_10069(0, 5, 0), class_2246.field_10382);
	}

	private static void buildRingRoads(class_3218 world, class_2338 pos) {
		for (int x = -75; x <= 75; x++) {
			for (int z = -75; z <= 75; z++) {
				int distSq = x * x + z * z;
				// The ring spans radii 24..29, and the four avenues run from 7 to 72 with half
				// width 4, ending before the wall at 78.
				boolean ring = distSq >= 24 * 24 && distSq <= 29 * 29;
				boolean north = Math.abs(x) <= 4 && z <= -7 && z >= -72;
				boolean south = Math.abs(x) <= 4 && z >= 7 && z <= 72;
				boolean east = Math.abs(z) <= 4 && x >= 7 && x <= 72;
				boolean west = Math.abs(z) <= 4 && x <= -7 && x >= -72;
				if (!ring && !north && !south && !east && !west) continue;
				// Cells where |x| or |z| is exactly 4 get field_23868 as a curb. The test uses
				// coordinates, so ring cells on those lines get it too. % 11 keeps the sign but
				// still hits 0 at multiples of 11.
				class_2248 block = (Math.abs(x) == 4 || Math.abs(z) == 4) ? class_2246.field_23868 : ((x + z) % 11 == 0 ? class_2246.field_10174 : class_2246.field_9978);
				set(world, pos.method_10069(x, 0, z), block);
			}
		}
	}

	private static void buildCastleKeep(class_3218 world, class_2338 pos) {
		buildCastleHall(world, pos, 27, 18, 16);
		buildTower(world, pos.method_10069(-23, 0, -14), 7, 21);
		buildTower(world, pos.method_10069(23, 0, -14), 7, 21);
		buildGuildFacade(world, pos);
		// The three arrays are parallel by index: stall i takes offset i, roof block i and label
		// i, and i also selects its items in buildStall's switch. The two rows sit at keep z -8
		// and +6.
		int[][] stallOffsets = {{-16, -8}, {0, -8}, {16, -8}, {-16, 6}, {0, 6}, {16, 6}};
		class_2248[] stallBlocks = {class_2246.field_10058, class_2246.field_10585, class_2246.field_10367, class_2246.field_10206, class_2246.field_10011, class_2246.field_10308};
		String[] labels = {"HERRERÍA", "ALQUIMIA", "SUMINISTROS", "CRÓNICAS", "CARTOGRAFÍA", "ARMADURAS"};
		for (int i = 0; i < stallOffsets.length; i++) {
			class_2338 stallPos = pos.method_10069(stallOffsets[i][0], 0, stallOffsets[i][1]);
			buildStall(world, stallPos, stallBlocks[i], i);
			// The label floats 7 blocks above the stall floor, two above its roof at y 5.
			HologramUtil.spawnPlateLabel(world, stallPos.method_10069(0, 7, 0), labels[i], 0xFFFFFF);
		}
		set(world, pos.method_10069(0, 1, -15), class_2246.field_10443);
		set(world, pos.method_10069(-2, 1, -15), class_2246.field_9980);
		set(world, pos.method_10069(2, 1, -15), class_2246.field_16329);
		// Runs after the hall, towers, facade and stalls, so the hall's z = 18 wall, which faces
		// the plaza, is cut back open into a 13-wide, 8-high passage. The south stall row only
		// reaches z 9, so the stalls are untouched.
		clearGuildEntrance(world, pos);
		HologramUtil.spawn(world, pos.method_10069(0, 13, 17), "GRAN GREMIO DE UMBRA", 0xFFD700);
	}

	private static void buildGuildFacade(class_3218 world, class_2338 pos) {
		// entrance clears x -6..6 (13 / 2 = 6) and y 1..11 at keep z 18. The pillars and lintel
		// are set afterwards, so the y 11 row is filled back in.
		entrance(world, pos.method_10069(0, 1, 18), 13, 10, 0);
		buildFinishedFacadeTower(world, pos.method_10069(-19, 0, 17));
		buildFinishedFacadeTower(world, pos.method_10069(19, 0, 17));
		for (int side : new int[]{-1, 1}) {
			for (int y = 1; y <= 12; y++) set(world, pos.method_10069(side * 10, y, 18), class_2246.field_10437);
		}
		for (int x = -10; x <= 10; x++) {
			set(world, pos.method_10069(x, 11, 18), class_2246.field_28898);
		}
	}

	/**
	 * A 7x7 hollow square: shell cells get blocks from y 1 to 18 and interior cells are emptied.
	 * Bands of field_10552 at y 5, 10 and 15 take precedence over the window slots, which are
	 * field_10271 at |x| ≤ 1, y 7..9, on the z faces.
	 */
	private static void buildFinishedFacadeTower(class_3218 world, class_2338 pos) {
		for (int x = -3; x <= 3; x++) {
			for (int z = -3; z <= 3; z++) {
				set(world, pos.method_10069(x, 0, z), class_2246.field_28892);
				for (int y = 1; y <= 18; y++) {
					boolean wall = Math.abs(x) == 3 || Math.abs(z) == 3;
					if (!wall) {
						set(world, pos.method_10069(x, y, z), class_2246.field_10124);
						continue;
					}
					class_2248 block;
					if (y == 5 || y == 10 || y == 15) block = class_2246.field_10552;
					else if ((z == 3 || z == -3) && Math.abs(x) <= 1 && y >= 7 && y <= 9) block = class_2246.field_10271;
					else block = class_2246.field_10056;
					set(world, pos.method_10069(x, y, z), block);
				}
			}
		}
		// The cap narrows from 9x9 at y 19 to 7x7 at y 20 and 3x3 at y 21, with one block at y 22.
		for (int x = -4; x <= 4; x++) {
			for (int z = -4; z <= 4; z++) set(world, pos.method_10069(x, 19, z), class_2246.field_28896);
		}
		for (int x = -3; x <= 3; x++) {
			for (int z = -3; z <= 3; z++) set(world, pos.method_10069(x, 20, z), class_2246.field_28896);
		}
		for (int x = -1; x <= 1; x++) {
			for (int z = -1; z <= 1; z++) set(world, pos.method_10069(x, 21, z), class_2246.field_28904);
		}
		set(world, pos.method_10069(0, 22, 0), class_2246.field_10174);
	}

	/**
	 * Empties x -6..6, z 10..19, y 1..8 and repaves the floor, with field_23868 edges at |x| = 6.
	 */
	private static void clearGuildEntrance(class_3218 world, class_2338 pos) {
		for (int x = -6; x <= 6; x++) {
			for (int z = 10; z <= 19; z++) {
				for (int y = 1; y <= 8; y++) set(world, pos.method_10069(x, y, z), class_2246.field_10124);
				set(world, pos.method_10069(x, 0, z), Math.abs(x) == 6 ? class_2246.field_23868 : class_2246.field_9978);
			}
		}
		// Pillars at x ±7 flank the passage on the wall line z 18.
		for (int y = 1; y <= 10; y++) {
			set(world, pos.method_10069(-7, y, 18), class_2246.field_10437);
			set(world, pos.method_10069(7, y, 18), class_2246.field_10437);
		}
	}

	private static void buildCastleHall(class_3218 world, class_2338 pos, int halfX, int halfZ, int height) {
		for (int x = -halfX; x <= halfX; x++) {
			for (int z = -halfZ; z <= halfZ; z++) {
				// Aisles with |x| ≤ 2 or |z| ≤ 2 are field_9978. Elsewhere, & 5 tests bits 0 and
				// 2, so field_10172 appears where (x+z) mod 8 is 0 or 2 (for example x+z = 10
				// gives 10 & 5 = 0) and field_23868 everywhere else.
				class_2248 block = Math.abs(x) <= 2 || Math.abs(z) <= 2 ? class_2246.field_9978 : ((x + z) & 5) == 0 ? class_2246.field_10172 : class_2246.field_23868;
				set(world, pos.method_10069(x, 0, z), block);
			}
		}
		wallBox(world, pos, halfX, halfZ, height, class_2246.field_23868, class_2246.field_10399);
		// Pillars stand three blocks inside the x walls on z 0, from y 2 to height - 2.
		for (int y = 2; y <= height - 2; y++) {
			set(world, pos.method_10069(-halfX + 3, y, 0), class_2246.field_10437);
			set(world, pos.method_10069(halfX - 3, y, 0), class_2246.field_10437);
		}
		buildSealedHipRoof(world, pos, halfX, halfZ, height, class_2246.field_28896);
	}

	private static void buildLibrary(class_3218 world, class_2338 pos) {
		buildMedievalBuilding(world, pos, 16, 13, 13, class_2246.field_10075, class_2246.field_23868, "BIBLIOTECA");
		// Refills the north door that buildMedievalBuilding cut at z -13 (x -2..2, y 1..6),
		// leaving the east door below as the only opening.
		for (int x = -2; x <= 2; x++) {
			for (int y = 1; y <= 6; y++) {
				class_2248 block = y <= 2 ? class_2246.field_23868 : (Math.abs(x) == 2 ? class_2246.field_10075 : class_2246.field_10107);
				set(world, pos.method_10069(x, y, -13), block);
			}
		}
		// The east door spans x 16, z -2..2, y 1..6. With the library at pos + (-50,0,-17) this
		// lands at x -34, z -17, next to where the (-29,-17) to (-33,-17) walkway ends.
		entrance(world, pos.method_10069(16, 1, 0), 5, 5, 1);
		// Seven bookshelf columns (x -12..12 in steps of 4) run against both long walls.
		for (int x = -12; x <= 12; x += 4) {
			for (int y = 2; y <= 8; y++) {
				set(world, pos.method_10069(x, y, -10), class_2246.field_10504);
				set(world, pos.method_10069(x, y, 10), class_2246.field_10504);
			}
		}
		for (int z = -6; z <= 6; z += 6) {
			set(world, pos.method_10069(0, 1, z), class_2246.field_16330);
			set(world, pos.method_10069(2, 1, z), class_2246.field_40276);
		}
		set(world, pos.method_10069(0, 1, 8), class_2246.field_10443);
	}

	private static void buildOrbHall(class_3218 world, class_2338 pos) {
		for (int x = -25; x <= 25; x++) {
			for (int z = -11; z <= 11; z++) {
				class_2248 block = Math.abs(x) <= 3 ? class_2246.field_9978 : (Math.abs(z) <= 1 ? class_2246.field_10107 : ((x + z) & 7) == 0 ? class_2246.field_10174 : class_2246.field_10172);
				set(world, pos.method_10069(x, 0, z), block);
			}
		}
		// An approach strip runs from z -16 to -10 toward the plaza, with curbs at |x| = 3.
		for (int z = -16; z <= -10; z++) for (int x = -3; x <= 3; x++) set(world, pos.method_10069(x, 0, z), Math.abs(x) == 3 ? class_2246.field_23868 : class_2246.field_9978);
		// The hall centre minus (0,0,24) recovers the guild centre that orbPlate and
		// endlessOrbPlate expect. Passing the hall centre directly would shift every pedestal 24
		// blocks.
		for (int i = 1; i <= 11; i++) buildOrbPedestal(world, orbPlate(pos.method_10069(0, 0, -24), i), i);
		// Index 0 marks the endless pedestal in buildOrbPedestal.
		buildOrbPedestal(world, endlessOrbPlate(pos.method_10069(0, 0, -24)), 0);
		HologramUtil.spawn(world, pos.method_10069(0, 8, -10), "PATIO DE MAZMORRAS", 0xAA55FF);
	}

	/**
	 * Index 0 gets the endless-arena materials and label; indexes 1..11 get numbered labels. The
	 * label position, method_10086(2) of the plate, is the spot verifyGuildStructure probes with
	 * hasPlateLabelAt.
	 */
	private static void buildOrbPedestal(class_3218 world, class_2338 pos, int index) {
		class_2338 baseCenter = pos.method_10074();
		for (int dx = -2; dx <= 2; dx++) {
			for (int dz = -2; dz <= 2; dz++) {
				class_2248 ring = (Math.abs(dx) == 2 || Math.abs(dz) == 2) ? class_2246.field_23868 : (index == 0 ? class_2246.field_10206 : class_2246.field_27159);
				set(world, baseCenter.method_10069(dx, 0, dz), ring);
			}
		}
		set(world, baseCenter, index == 0 ? class_2246.field_23152 : class_2246.field_23261);
		set(world, pos, class_2246.field_10224);
		String label = index == 0 ? "ARENA INFINITA" : "MAZMORRA " + index;
		int color = index == 0 ? 0xFF55FF : 0x55FFFF;
		HologramUtil.spawnPlateLabel(world, pos.method_10086(2), label, color);
	}

	private static void buildResidentialQuarter(class_3218 world, class_2338 pos) {
		// The estate and the mansion differ only in half width, height, label and wall block.
		buildPlayerEstate(world, pos.method_10069(-32, 0, 2), 10, 8, "CASA DEL AVENTURERO", class_2246.field_9975);
		buildPlayerEstate(world, pos.method_10069(0, 0, 4), 14, 11, "MANSIÓN DEL GREMIO", class_2246.field_10075);
		buildPlayerCastle(world, pos.method_10069(35, 0, 1));
		HologramUtil.spawn(world, pos.method_10069(0, 12, -12), "DISTRITO RESIDENCIAL", 0x55FF55);
	}

	/**
	 * halfZ is always halfX - 2, so 10 gives 8 and 14 gives 12. The interior floor is relaid after
	 * buildMedievalBuilding, and clearInteriorEntrance runs last so that furniture, containers and
	 * stands do not refill the doorway.
	 */
	private static void buildPlayerEstate(class_3218 world, class_2338 pos, int halfX, int height, String label, class_2248 wallBlock) {
		int halfZ = halfX - 2;
		buildMedievalBuilding(world, pos, halfX, halfZ, height, wallBlock, class_2246.field_23868, label);
		for (int x = -halfX + 1; x <= halfX - 1; x++) {
			for (int z = -halfZ + 1; z <= halfZ - 1; z++) {
				class_2248 floor = Math.abs(x) <= 1 || Math.abs(z) <= 1 ? class_2246.field_9978 : ((x + z) & 3) == 0 ? class_2246.field_10172 : class_2246.field_23868;
				set(world, pos.method_10069(x, 0, z), floor);
			}
		}
		// Posts stand at (±(halfX-2), ±(halfZ-2)) and are at most six blocks high.
		for (int y = 1; y <= Math.min(height - 1, 6); y++) {
			set(world, pos.method_10069(-halfX + 2, y, -halfZ + 2), class_2246.field_10437);
			set(world, pos.method_10069(halfX - 2, y, -halfZ + 2), class_2246.field_10437);
			set(world, pos.method_10069(-halfX + 2, y, halfZ - 2), class_2246.field_10437);
			set(world, pos.method_10069(halfX - 2, y, halfZ - 2), class_2246.field_10437);
		}
		set(world, pos.method_10069(0, 1, 2), class_2246.field_10443);
		set(world, pos.method_10069(3, 1, 2), class_2246.field_10120);
		set(world, pos.method_10069(4, 1, 2), class_2246.field_10120);
		set(world, pos.method_10069(-3, 1, 2), class_2246.field_10034);
		set(world, pos.method_10069(-4, 1, 2), class_2246.field_16328);
		set(world, pos.method_10069(0, 1, -3), class_2246.field_16329);
		set(world, pos.method_10069(2, 1, -3), class_2246.field_9980);
		set(world, pos.method_10069(-2, 1, -3), class_2246.field_10535);
		set(world, pos.method_10069(0, 1, 0), class_2246.field_10308);
		set(world, pos.method_10069(1, 1, 0), class_2246.field_10242);
		set(world, pos.method_10069(-1, 1, 0), class_2246.field_10242);
		set(world, pos.method_10069(0, 4, 0), class_2246.field_10174);
		// Four stands. For halfX 10 the spacing is max(3, 14/3 = 4), so stands go at x -7, -3, 1,
		// 5.
		populatePlayerStorage(world, pos, halfX, halfZ, 4);
		clearInteriorEntrance(world, pos, halfZ, 4);
	}

	private static void buildPlayerCastle(class_3218 world, class_2338 pos) {
		buildCastleHall(world, pos, 16, 13, 13);
		buildTower(world, pos.method_10069(-14, 0, -11), 5, 16);
		buildTower(world, pos.method_10069(14, 0, -11), 5, 16);
		// Front door on the z -13 face, the side toward the central plaza.
		entrance(world, pos.method_10069(0, 1, -13), 5, 6, 0);
		// Relays the floor over the towers' floor discs within x -14..14, z -11..11.
		for (int x = -14; x <= 14; x++) {
			for (int z = -11; z <= 11; z++) {
				set(world, pos.method_10069(x, 0, z), ((x + z) & 5) == 0 ? class_2246.field_10206 : class_2246.field_9978);
			}
		}
		for (int y = 1; y <= 9; y++) {
			set(world, pos.method_10069(-10, y, 0), class_2246.field_10437);
			set(world, pos.method_10069(10, y, 0), class_2246.field_10437);
		}
		set(world, pos.method_10069(0, 1, 2), class_2246.field_10443);
		set(world, pos.method_10069(-4, 1, 4), class_2246.field_10485);
		set(world, pos.method_10069(4, 1, 4), class_2246.field_16329);
		set(world, pos.method_10069(-5, 1, -4), class_2246.field_10034);
		set(world, pos.method_10069(5, 1, -4), class_2246.field_16328);
		set(world, pos.method_10069(0, 1, 7), class_2246.field_10120);
		set(world, pos.method_10069(1, 1, 7), class_2246.field_10120);
		set(world, pos.method_10069(0, 7, 0), class_2246.field_10174);
		// Uses the castle's full 16x13 half extents and six stands. The spacing is max(3, 26/5 =
		// 5), giving x -13, -8, -3, 2, 7, 12.
		populatePlayerStorage(world, pos, 16, 13, 6);
		// Depth 7 clears z -13..-6. With the castle at pos z 50 this starts at absolute z 37, one
		// block past the end of the (35,35) to (35,36) walkway.
		clearInteriorEntrance(world, pos, 13, 7);
		HologramUtil.spawn(world, pos.method_10069(0, 16, 0), "CASTILLO DE UMBRA", 0xAA55FF);
	}

	/**
	 * Fills a back row at z = halfZ - 2 every 3 x, then both side walls at x = ±(halfX - 2) every
	 * 3 z. index runs across all rows, so the two container types alternate through the whole
	 * sequence. Example for halfX 10, halfZ 8: the back row gets x -7, -4, -1, 2, 5 and each side
	 * gets z -4, -1, 2, for 11 containers.
	 */
	private static void populatePlayerStorage(class_3218 world, class_2338 pos, int halfX, int halfZ, int count) {
		int index = 0;
		for (int x = -halfX + 3; x <= halfX - 3; x += 3) {
			set(world, pos.method_10069(x, 1, halfZ - 2), index % 2 == 0 ? class_2246.field_10034 : class_2246.field_16328);
			index++;
		}
		for (int z = -halfZ + 4; z <= halfZ - 4; z += 3) {
			set(world, pos.method_10069(-halfX + 2, 1, z), index % 2 == 0 ? class_2246.field_10034 : class_2246.field_16328);
			index++;
			set(world, pos.method_10069(halfX - 2, 1, z), index % 2 == 0 ? class_2246.field_10034 : class_2246.field_16328);
			index++;
		}
		// Spreads count stands across halfX*2 - 6 blocks, never closer than 3 apart. max(1, count
		// - 1) avoids dividing by zero when count is 1. Positions beyond halfX - 3 are clamped
		// there.
		int spacing = Math.max(3, (halfX * 2 - 6) / Math.max(1, count - 1));
		int startX = -halfX + 3;
		for (int k = 0; k < count; k++) {
			class_2338 standPos = pos.method_10069(Math.min(halfX - 3, startX + k * spacing), 0, 0);
			set(world, standPos, k % 2 == 0 ? class_2246.field_10044 : class_2246.field_10206);
			// Each stand sits on top of its base block, and successive stands alternately face 180
			// and 0.
			spawnArmorDisplay(world, standPos.method_10084(), k % 2 == 0 ? 180.0F : 0.0F);
		}
	}

	/**
	 * Opens a 7-wide, 4-high cut that starts at the front wall (z = -halfZ) and runs depth blocks
	 * inward. This is wider than the 5-wide door that entrance makes.
	 */
	private static void clearInteriorEntrance(class_3218 world, class_2338 pos, int halfZ, int depth) {
		for (int z = -halfZ; z <= -halfZ + depth; z++) {
			for (int x = -3; x <= 3; x++) {
				for (int y = 1; y <= 4; y++) set(world, pos.method_10069(x, y, z), class_2246.field_10124);
			}
		}
	}

	/**
	 * The stand is centred on its block by adding 0.5 to x and z. The method_5780 tag is what
	 * clearBuildVolume removes and what verifyGuildStructure counts.
	 */
	private static void spawnArmorDisplay(class_3218 world, class_2338 pos, float yaw) {
		class_1531 stand = new class_1531(world, pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
		stand.method_36456(yaw);
		stand.method_6913(true);
		stand.method_6907(false);
		stand.method_5684(true);
		stand.method_5780("grietas_armor_display");
		world.method_8649(stand);
	}

	private static void buildVillagerHomes(class_3218 world, class_2338 pos) {
		// Six home centres. Each home has half extents 7 and 6 and is seven blocks high.
		int[][] spots = {{55, -18}, {55, 11}, {55, 27}, {-55, 13}, {-55, 40}, {-25, 69}};
		for (int i = 0; i < spots.length; i++) {
			class_2248 wallBlock = i % 2 == 0 ? class_2246.field_10161 : class_2246.field_9975;
			class_2338 homePos = pos.method_10069(spots[i][0], 0, spots[i][1]);
			// The empty label skips the hologram.
			buildMedievalBuilding(world, homePos, 7, 6, 7, wallBlock, class_2246.field_23868, "");
			// Relays the interior floor; adding i to the pattern shifts it from house to house.
			for (int x = -5; x <= 5; x++) {
				for (int z = -4; z <= 4; z++) {
					set(world, homePos.method_10069(x, 0, z), ((x + z + i) & 3) == 0 ? class_2246.field_10107 : class_2246.field_9978);
				}
			}
			set(world, homePos.method_10069(-3, 1, 2), class_2246.field_10120);
			set(world, homePos.method_10069(3, 1, 2), class_2246.field_16328);
			set(world, homePos.method_10069(0, 1, -2), i % 2 == 0 ? class_2246.field_9980 : class_2246.field_10083);
			set(world, homePos.method_10069(0, 4, 0), class_2246.field_16541);
			// Depth 3 opens z -6..-3, stopping just before the (0,1,-2) block.
			clearInteriorEntrance(world, homePos, 6, 3);
		}
	}

	private static void buildGardens(class_3218 world, class_2338 pos) {
		for (int[] offset : new int[][]{{25, 29}, {-25, 29}, {29, -25}, {-29, -25}}) {
			class_2338 gardenPos = pos.method_10069(offset[0], 0, offset[1]);
			for (int x = -7; x <= 7; x++) {
				for (int z = -7; z <= 7; z++) {
					// d² ≤ 49 gives a radius-7 disc.
					if (x * x + z * z <= 49) set(world, gardenPos.method_10069(x, 0, z), class_2246.field_28681);
				}
			}
			set(world, gardenPos.method_10069(0, 1, 0), class_2246.field_42727);
			set(world, gardenPos.method_10069(4, 1, 0), class_2246.field_28679);
			set(world, gardenPos.method_10069(-4, 1, 0), class_2246.field_28679);
			set(world, gardenPos.method_10069(0, 1, 4), class_2246.field_16541);
			set(world, gardenPos.method_10069(0, 1, -4), class_2246.field_16541);
		}
	}

	/**
	 * Each segment is traced from the centre out to a door. The south spine runs to z 34 and then
	 * narrows to half width 2 up to z 40, one block short of the mansion's front wall at 53 - 12 =
	 * 41. The branches at x -32 and x 35 likewise stop one block before the estate wall (z 43) and
	 * the castle wall (z 37).
	 */
	private static void ensureSettlementPaths(class_3218 world, class_2338 pos) {
		clearWalkway(world, pos.method_10069(0, 0, -7), pos.method_10069(0, 0, -31), 4);
		clearWalkway(world, pos.method_10069(0, 0, 7), pos.method_10069(0, 0, 34), 4);
		clearWalkway(world, pos.method_10069(0, 0, 34), pos.method_10069(0, 0, 40), 2);
		clearWalkway(world, pos.method_10069(7, 0, 0), pos.method_10069(72, 0, 0), 4);
		clearWalkway(world, pos.method_10069(-7, 0, 0), pos.method_10069(-29, 0, 0), 4);
		// These two segments lead from the west avenue to the library's east door at x -34, z -17.
		clearWalkway(world, pos.method_10069(-29, 0, 0), pos.method_10069(-29, 0, -17), 3);
		clearWalkway(world, pos.method_10069(-29, 0, -17), pos.method_10069(-33, 0, -17), 2);
		clearWalkway(world, pos.method_10069(0, 0, 35), pos.method_10069(-32, 0, 35), 3);
		clearWalkway(world, pos.method_10069(-32, 0, 35), pos.method_10069(-32, 0, 42), 2);
		clearWalkway(world, pos.method_10069(0, 0, 35), pos.method_10069(35, 0, 35), 3);
		clearWalkway(world, pos.method_10069(35, 0, 35), pos.method_10069(35, 0, 36), 2);
		// Plate access is cleared before buildOrbHall lays its floor and pedestals, so the hall's
		// blocks end up on top.
		for (int i = 1; i <= 11; i++) clearPlateAccess(world, orbPlate(pos, i));
		clearPlateAccess(world, endlessOrbPlate(pos));
	}

	/**
	 * Handles straight segments only. The longer span picks the axis, and ties, including a single
	 * point, go along x. The fixed coordinate is taken from from, so a diagonal pair is flattened
	 * onto from's row or column.
	 */
	private static void clearWalkway(class_3218 world, class_2338 from, class_2338 to, int halfWidth) {
		int minX = Math.min(from.method_10263(), to.method_10263());
		int maxX = Math.max(from.method_10263(), to.method_10263());
		int minZ = Math.min(from.method_10260(), to.method_10260());
		int maxZ = Math.max(from.method_10260(), to.method_10260());
		boolean alongX = maxX - minX >= maxZ - minZ;
		if (alongX) {
			int z = from.method_10260();
			// true makes each slice spread across z, perpendicular to a path that runs along x.
			for (int x = minX; x <= maxX; x++) clearWalkwaySlice(world, new class_2338(x, from.method_10264(), z), true, halfWidth);
		} else {
			int x = from.method_10263();
			for (int z = minZ; z <= maxZ; z++) clearWalkwaySlice(world, new class_2338(x, from.method_10264(), z), false, halfWidth);
		}
	}

	/**
	 * Lays 2·halfWidth + 1 floor blocks, with field_23868 curbs at both ends, and empties six
	 * blocks above each. Example: half width 4 gives a 9-wide path with a 7-wide centre.
	 */
	private static void clearWalkwaySlice(class_3218 world, class_2338 pos, boolean alongZ, int halfWidth) {
		for (int offset = -halfWidth; offset <= halfWidth; offset++) {
			class_2338 p = alongZ ? pos.method_10069(0, 0, offset) : pos.method_10069(offset, 0, 0);
			set(world, p, Math.abs(offset) == halfWidth ? class_2246.field_23868 : class_2246.field_9978);
			for (int h = 1; h <= 6; h++) set(world, p.method_10086(h), class_2246.field_10124);
		}
	}

	/**
	 * Empties the eight blocks around the plate at its own level and four blocks above all nine,
	 * leaving the plate position itself untouched.
	 */
	private static void clearPlateAccess(class_3218 world, class_2338 pos) {
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				class_2338 p = pos.method_10069(dx, 0, dz);
				if (dx != 0 || dz != 0) set(world, p, class_2246.field_10124);
				for (int dy = 1; dy <= 4; dy++) set(world, p.method_10086(dy), class_2246.field_10124);
			}
		}
	}

	private static void spawnAmbientVillagers(class_3218 world, class_2338 pos) {
		int[][] spawns = {
			{-12, 12}, {12, 12}, {-22, 3}, {22, 3}, {-16, -18},
			{16, -18}, {-52, 31}, {52, 31}, {-34, 56}, {34, 56}
		};
		for (int i = 0; i < spawns.length; i++) {
			class_1646 villager = class_1299.field_6077.method_5883(world);
			// Creation can return null; that spot is skipped and the remaining villagers still
			// spawn.
			if (villager == null) continue;
			// Villagers spawn one block above pos at block centres. A yaw of i·27 spreads their
			// facings from 0 to 243 degrees.
			villager.method_5808(pos.method_10263() + spawns[i][0] + 0.5, pos.method_10264() + 1, pos.method_10260() + spawns[i][1] + 0.5, i * 27.0F, 0.0F);
			villager.method_7195(villager.method_7231().method_16922(class_3854.field_17073).method_16921(class_3852.field_17062));
			villager.method_8264().clear();
			// i % 3 == 0 picks the first name for i = 0, 3, 6 and 9, so four of the ten villagers
			// get it.
			villager.method_5665(class_2561.method_43470(i % 3 == 0 ? "Explorador del Gremio" : "Habitante de Última Llama"));
			villager.method_5880(false);
			villager.method_5971();
			// Tags are added with the same method_5780 call that spawnArmorDisplay uses.
			villager.method_5780("grietas_settlement_npc");
			villager.method_5780("grietas_ambient_npc");
			world.method_8649(villager);
		}
	}

	/**
	 * Writes the shell only: interior cells are skipped rather than emptied, so the caller relies
	 * on an already cleared volume.
	 */
	private static void buildMedievalBuilding(class_3218 world, class_2338 pos, int halfX, int halfZ, int height, class_2248 wallBlock, class_2248 trimBlock, String label) {
		floorRect(world, pos, halfX, halfZ, class_2246.field_9978);
		for (int x = -halfX; x <= halfX; x++) {
			for (int z = -halfZ; z <= halfZ; z++) {
				for (int y = 1; y <= height; y++) {
					boolean shell = Math.abs(x) == halfX || Math.abs(z) == halfZ;
					if (!shell) continue;
					boolean corner = Math.abs(x) == halfX && Math.abs(z) == halfZ;
					class_2248 block;
					// The bottom two courses are trim. Above them, corners and every column where
					// |x| or |z| is a multiple of 5 use wallBlock. On a face at |x| = halfX that
					// test is the same across the whole face, so the estate's halfX of 10 makes
					// both x faces solid wallBlock above y 2.
					if (y <= 2) block = trimBlock;
					else if (corner || Math.abs(x) % 5 == 0 || Math.abs(z) % 5 == 0) block = wallBlock;
					else if (y >= 4 && y <= 6 && (Math.abs(x + z) % 7) <= 1) block = class_2246.field_10033;
					else block = class_2246.field_10107;
					set(world, pos.method_10069(x, y, z), block);
				}
			}
		}
		// Default door on the -z face at x -2..2, y 1..6. Callers may later refill or widen it.
		entrance(world, pos.method_10069(0, 1, -halfZ), 5, 5, 0);
		buildSealedGableRoof(world, pos, halfX, halfZ, height, class_2246.field_28896, wallBlock);
		// The label floats four blocks above the wall top.
		if (!label.isEmpty()) HologramUtil.spawn(world, pos.method_10069(0, height + 4, 0), label, 0xFFFFFF);
	}

	/**
	 * Writes only the floor disc, the outer shell (d² from (radius-1)² to radius²) and a cap at
	 * height + 1, leaving the inside as it was. Example: for radius 8 the shell cells have 49 ≤ d²
	 * ≤ 64. Bands of field_10552 fall at y 6, 12 and 18.
	 */
	private static void buildTower(class_3218 world, class_2338 pos, int radius, int height) {
		for (int x = -radius; x <= radius; x++) {
			for (int z = -radius; z <= radius; z++) {
				int distSq = x * x + z * z;
				if (distSq > radius * radius) continue;
				set(world, pos.method_10069(x, 0, z), class_2246.field_28892);
				if (distSq >= (radius - 1) * (radius - 1)) {
					for (int y = 1; y <= height; y++) set(world, pos.method_10069(x, y, z), y % 6 == 0 ? class_2246.field_10552 : class_2246.field_10056);
				}
			}
		}
		for (int x = -radius; x <= radius; x++) for (int z = -radius; z <= radius; z++) if (x * x + z * z <= radius * radius) set(world, pos.method_10069(x, height + 1, z), class_2246.field_28896);
	}

	private static void buildStall(class_3218 world, class_2338 pos, class_2248 roofBlock, int index) {
		for (int x = -4; x <= 4; x++) for (int z = -3; z <= 3; z++) set(world, pos.method_10069(x, 0, z), ((x + z) & 3) == 0 ? class_2246.field_9978 : class_2246.field_23868);
		for (int[] post : new int[][]{{-4, -3}, {4, -3}, {-4, 3}, {4, 3}}) for (int y = 1; y <= 5; y++) set(world, pos.method_10069(post[0], y, post[1]), class_2246.field_10437);
		// The roof checkerboard at y 5 also overwrites the tops of the four corner posts.
		for (int x = -4; x <= 4; x++) for (int z = -3; z <= 3; z++) set(world, pos.method_10069(x, 5, z), ((x + z) & 1) == 0 ? roofBlock : class_2246.field_9978);
		for (int x = -3; x <= 3; x++) set(world, pos.method_10069(x, 1, -1), class_2246.field_10044);
		set(world, pos.method_10069(0, 4, 0), class_2246.field_10174);
		// index picks the three display blocks at z -2, on the far side of the counter from the
		// merchant spot. Index 5, and any other value, falls to default.
		switch (index) {
			case 0 -> {
				set(world, pos.method_10069(0, 1, -2), class_2246.field_10535);
				set(world, pos.method_10069(-2, 1, -2), class_2246.field_16333);
				set(world, pos.method_10069(2, 1, -2), class_2246.field_16337);
			}
			case 1 -> {
				set(world, pos.method_10069(0, 1, -2), class_2246.field_10333);
				set(world, pos.method_10069(-2, 1, -2), class_2246.field_10593);
				set(world, pos.method_10069(2, 1, -2), class_2246.field_27159);
			}
			case 2 -> {
				set(world, pos.method_10069(0, 1, -2), class_2246.field_9980);
				set(world, pos.method_10069(-2, 1, -2), class_2246.field_16328);
				set(world, pos.method_10069(2, 1, -2), class_2246.field_10034);
			}
			case 3 -> {
				set(world, pos.method_10069(0, 1, -2), class_2246.field_16330);
				set(world, pos.method_10069(-2, 1, -2), class_2246.field_10504);
				set(world, pos.method_10069(2, 1, -2), class_2246.field_40276);
			}
			case 4 -> {
				set(world, pos.method_10069(0, 1, -2), class_2246.field_16336);
				set(world, pos.method_10069(-2, 1, -2), class_2246.field_23261);
				set(world, pos.method_10069(2, 1, -2), class_2246.field_10011);
			}
			default -> {
				set(world, pos.method_10069(0, 1, -2), class_2246.field_16329);
				set(world, pos.method_10069(-2, 1, -2), class_2246.field_16333);
				set(world, pos.method_10069(2, 1, -2), class_2246.field_10535);
			}
		}
		set(world, pos.method_10069(0, 1, 1), class_2246.field_10124);
		set(world, pos.method_10069(0, 2, 1), class_2246.field_10124);
	}

	/**
	 * A full flat layer at height + 1 seals the ceiling, so each higher step only needs its
	 * outline ring. Rings shrink by one per step and start one block past the walls; steps is at
	 * most 8 and the smaller half extent. Example for the keep (27, 18, 16): rings go from ±28/±19
	 * at y 17 to ±21/±12 at y 24, with a cap at y 25 over ±20/±11.
	 */
	private static void buildSealedHipRoof(class_3218 world, class_2338 pos, int halfX, int halfZ, int height, class_2248 roofBlock) {
		for (int x = -halfX; x <= halfX; x++) {
			for (int z = -halfZ; z <= halfZ; z++) {
				set(world, pos.method_10069(x, height + 1, z), roofBlock);
			}
		}
		int steps = Math.min(8, Math.min(halfX, halfZ));
		for (int s = 0; s < steps; s++) {
			int rx = halfX + 1 - s;
			int rz = halfZ + 1 - s;
			int ry = height + 1 + s;
			for (int x = -rx; x <= rx; x++) {
				for (int z = -rz; z <= rz; z++) {
					if (Math.abs(x) == rx || Math.abs(z) == rz) set(world, pos.method_10069(x, ry, z), roofBlock);
				}
			}
		}
		int maxX = Math.max(1, halfX + 1 - steps);
		int maxZ = Math.max(1, halfZ + 1 - steps);
		int topY = height + 1 + steps;
		for (int x = -maxX; x <= maxX; x++) {
			for (int z = -maxZ; z <= maxZ; z++) {
				set(world, pos.method_10069(x, topY, z), roofBlock);
			}
		}
	}

	/**
	 * Eaves rows at z = ±rz rise one block per step, from one block outside the walls up to the
	 * ridge at z 0. The gable ends at x = ±halfX are filled between the rows, using trimBlock
	 * where |z| is a multiple of 4. Example for a village home (halfZ 6, height 7): rows go from z
	 * ±7 at y 8 up to the ridge at y 15.
	 */
	private static void buildSealedGableRoof(class_3218 world, class_2338 pos, int halfX, int halfZ, int height, class_2248 roofBlock, class_2248 trimBlock) {
		for (int x = -halfX; x <= halfX; x++) {
			for (int z = -halfZ; z <= halfZ; z++) {
				set(world, pos.method_10069(x, height + 1, z), roofBlock);
			}
		}
		for (int s = 0; s <= halfZ + 1; s++) {
			int rz = halfZ + 1 - s;
			int ry = height + 1 + s;
			for (int x = -halfX - 1; x <= halfX + 1; x++) {
				set(world, pos.method_10069(x, ry, rz), roofBlock);
				set(world, pos.method_10069(x, ry, -rz), roofBlock);
			}
			// max(0, rz - 1) leaves only z 0 for the gable fill on the last two steps.
			int max = Math.max(0, rz - 1);
			for (int z = -max; z <= max; z++) {
				class_2248 gableBlock = Math.abs(z) % 4 == 0 ? trimBlock : class_2246.field_10107;
				set(world, pos.method_10069(-halfX, ry, z), gableBlock);
				set(world, pos.method_10069(halfX, ry, z), gableBlock);
			}
		}
	}

	/**
	 * Builds the shell from y 1 to height, with trim at y 3..6 where |x| % 7 ≤ 1 or |z| % 7 ≤ 1.
	 * Example for the keep (27, 18): on the z faces, 18 % 7 = 4, so trim columns sit at |x| 0, 1,
	 * 7, 8, 14, 15, 21, 22; on the x faces, 27 % 7 = 6, so trim appears only where the z test
	 * holds.
	 */
	private static void wallBox(class_3218 world, class_2338 pos, int halfX, int halfZ, int height, class_2248 wallBlock, class_2248 trimBlock) {
		for (int y = 1; y <= height; y++) {
			for (int x = -halfX; x <= halfX; x++) {
				for (int z = -halfZ; z <= halfZ; z++) {
					if (Math.abs(x) == halfX || Math.abs(z) == halfZ) {
						class_2248 block = y >= 3 && y <= 6 && (Math.abs(x) % 7 <= 1 || Math.abs(z) % 7 <= 1) ? trimBlock : wallBlock;
						set(world, pos.method_10069(x, y, z), block);
					}
				}
			}
		}
	}

	/**
	 * Clears width/2 on either side of pos, using integer division, so an even width still clears
	 * width + 1 blocks. Heights run from y 0 to h relative to pos, which is h + 1 blocks. Axis 0
	 * spans x; any other value spans z.
	 */
	private static void entrance(class_3218 world, class_2338 pos, int width, int h, int axis) {
		for (int i = -width / 2; i <= width / 2; i++) for (int y = 0; y <= h; y++) set(world, axis == 0 ? pos.method_10069(i, y, 0) : pos.method_10069(0, y, i), class_2246.field_10124);
	}

	private static void floorRect(class_3218 world, class_2338 pos, int halfX, int halfZ, class_2248 block) {
		for (int x = -halfX; x <= halfX; x++) for (int z = -halfZ; z <= halfZ; z++) set(world, pos.method_10069(x, 0, z), block);
	}

	/**
	 * Walks down at most five blocks, filling each with field_10340 while it passes method_26215,
	 * and stops at the first block that does not.
	 */
	private static void support(class_3218 world, class_2338 pos) {
		for (int i = 1; i <= 5; i++) {
			class_2338 p = pos.method_10087(i);
			if (!world.method_8320(p).method_26215()) break;
			set(world, p, class_2246.field_10340);
		}
	}

	/**
	 * Returns false at the first failed check. It tests single builder-placed blocks, then the six
	 * merchant spots and the twelve plate labels, then walkways, roofs and the dome shell, and
	 * finally the entity and container counts and the fountain.
	 */
	public static boolean verifyGuildStructure(class_3218 world, class_2338 pos) {
		if (!world.method_8320(pos.method_10069(0, 4, 0)).method_27852(class_2246.field_9978)) return false;
		if (!world.method_8320(personalEnderChest(pos)).method_27852(class_2246.field_10443)) return false;
		if (!world.method_8320(orbPlate(pos, 1)).method_27852(class_2246.field_10224)) return false;
		if (!world.method_8320(orbPlate(pos, 11)).method_27852(class_2246.field_10224)) return false;
		if (!world.method_8320(endlessOrbPlate(pos)).method_27852(class_2246.field_10224)) return false;
		if (!world.method_8320(pos.method_10069(-32, 1, 51)).method_27852(class_2246.field_10308)) return false;
		if (!world.method_8320(pos.method_10069(0, 1, 53)).method_27852(class_2246.field_10308)) return false;
		if (!world.method_8320(pos.method_10069(35, 1, 52)).method_27852(class_2246.field_10443)) return false;
		for (int i = 0; i < 6; i++) {
			class_2338 merchant = merchantPosition(pos, i);
			if (!world.method_8320(merchant).method_26215() || !world.method_8320(merchant.method_10084()).method_26215()) return false;
		}
		for (int i = 1; i <= 11; i++) {
			if (!HologramUtil.hasPlateLabelAt(world, orbPlate(pos, i).method_10086(2))) return false;
		}
		if (!HologramUtil.hasPlateLabelAt(world, endlessOrbPlate(pos).method_10086(2))) return false;
		if (!settlementPathsOpen(world, pos)) return false;
		if (!buildingsHaveClosedRoofs(world, pos)) return false;
		if (!domeIsSealed(world, pos)) return false;
		class_238 box = new class_238(pos.method_10069(-55, 0, 32), pos.method_10069(56, 22, 78));
		// The residential quarter spawns 4 + 4 + 6 = 14 tagged stands, so this check passes only
		// if all of them are still inside the box.
		if (world.method_8390(class_1531.class, box, e -> e.method_5752().contains("grietas_armor_display")).size() < 14) return false;
		int count = 0;
		// Counts both container block types in a box over the residential quarter at y 1..4; at
		// least 24 are required.
		for (class_2338 p : class_2338.method_10097(pos.method_10069(-52, 1, 38), pos.method_10069(52, 4, 70))) {
			if (world.method_8320(p).method_27852(class_2246.field_10034) || world.method_8320(p).method_27852(class_2246.field_16328)) count++;
		}
		return count >= 24 && fountainIsContained(world, pos);
	}

	/**
	 * Each sample sits at its building's height + 1, which is the flat roof layer, with half
	 * extents inside the walls. Example: the keep is sampled at y 17 at ±20, ±12, inside its ±27,
	 * ±18 layer.
	 */
	private static boolean buildingsHaveClosedRoofs(class_3218 world, class_2338 pos) {
		if (!roofSampleSolid(world, pos.method_10069(0, 17, -48), 20, 12)) return false;
		if (!roofSampleSolid(world, pos.method_10069(-50, 14, -17), 12, 9)) return false;
		if (!roofSampleSolid(world, pos.method_10069(-32, 9, 51), 7, 5)) return false;
		if (!roofSampleSolid(world, pos.method_10069(0, 12, 53), 10, 8)) return false;
		return roofSampleSolid(world, pos.method_10069(35, 14, 50), 12, 9);
	}

	/**
	 * Tests only nine points: the corners, edge midpoints and centre of the given rectangle.
	 */
	private static boolean roofSampleSolid(class_3218 world, class_2338 center, int halfX, int halfZ) {
		for (int xo : new int[]{-halfX, 0, halfX}) {
			for (int zo : new int[]{-halfZ, 0, halfZ}) {
				if (world.method_8320(center.method_10069(xo, 0, zo)).method_26215()) return false;
			}
		}
		return true;
	}

	/**
	 * The segments mirror ensureSettlementPaths but run slightly further (to z 42, 43 and 38), so
	 * the check reaches into the doorways opened by clearInteriorEntrance.
	 */
	private static boolean settlementPathsOpen(class_3218 world, class_2338 pos) {
		return walkwayIsOpen(world, pos.method_10069(0, 0, -7), pos.method_10069(0, 0, -31))
			&& walkwayIsOpen(world, pos.method_10069(0, 0, 7), pos.method_10069(0, 0, 42))
			&& walkwayIsOpen(world, pos.method_10069(7, 0, 0), pos.method_10069(72, 0, 0))
			&& walkwayIsOpen(world, pos.method_10069(-7, 0, 0), pos.method_10069(-29, 0, 0))
			&& walkwayIsOpen(world, pos.method_10069(-29, 0, 0), pos.method_10069(-29, 0, -17))
			&& walkwayIsOpen(world, pos.method_10069(0, 0, 35), pos.method_10069(-32, 0, 35))
			&& walkwayIsOpen(world, pos.method_10069(-32, 0, 35), pos.method_10069(-32, 0, 43))
			&& walkwayIsOpen(world, pos.method_10069(0, 0, 35), pos.method_10069(35, 0, 35))
			&& walkwayIsOpen(world, pos.method_10069(35, 0, 35), pos.method_10069(35, 0, 38));
	}

	/**
	 * Checks only the centre line: the floor must pass method_26212 and the two blocks above it
	 * must pass method_26215.
	 */
	private static boolean walkwayIsOpen(class_3218 world, class_2338 from, class_2338 to) {
		int minX = Math.min(from.method_10263(), to.method_10263());
		int maxX = Math.max(from.method_10263(), to.method_10263());
		int minZ = Math.min(from.method_10260(), to.method_10260());
		int maxZ = Math.max(from.method_10260(), to.method_10260());
		boolean alongX = maxX - minX >= maxZ - minZ;
		if (alongX) {
			for (int x = minX; x <= maxX; x++) {
				class_2338 p = new class_2338(x, from.method_10264(), from.method_10260());
				if (!world.method_8320(p).method_26212(world, p) || !world.method_8320(p.method_10084()).method_26215() || !world.method_8320(p.method_10086(2)).method_26215()) return false;
			}
		} else {
			for (int z = minZ; z <= maxZ; z++) {
				class_2338 p = new class_2338(from.method_10263(), from.method_10264(), z);
				if (!world.method_8320(p).method_26212(world, p) || !world.method_8320(p.method_10084()).method_26215() || !world.method_8320(p.method_10086(2)).method_26215()) return false;
			}
		}
		return true;
	}

	/**
	 * Repeats buildDomeAndBarrier's height and neighbour-peak calculation with the same radius 86,
	 * but only for columns within radius 84. Any method_26215 block between a column's height and
	 * its peak fails the check.
	 */
	private static boolean domeIsSealed(class_3218 world, class_2338 pos) {
		int radius = SAFE_RADIUS - 2;
		for (int x = -84; x <= 84; x++) {
			for (int z = -84; z <= 84; z++) {
				if (x * x + z * z > 84 * 84) continue;
				int domeHeight = domeHeight(x, z, radius);
				int peak = domeHeight;
				for (int dx = -1; dx <= 1; dx++) {
					for (int dz = -1; dz <= 1; dz++) {
						if ((dx != 0 || dz != 0) && (x + dx) * (x + dx) + (z + dz) * (z + dz) <= radius * radius) {
							peak = Math.max(peak, domeHeight(x + dx, z + dz, radius));
						}
					}
				}
				for (int y = domeHeight; y <= peak; y++) {
					if (world.method_8320(pos.method_10069(x, y, z)).method_26215()) return false;
				}
			}
		}
		return true;
	}

	/**
	 * Scans a 21x21 square, minus the radius-5 basin, at y 1..5; any fluid state that fails
	 * method_15769 returns false.
	 */
	public static boolean fountainIsContained(class_3218 world, class_2338 pos) {
		for (int x = -10; x <= 10; x++) {
			for (int z = -10; z <= 10; z++) {
				if (x * x + z * z <= 25) continue;
				for (int y = 1; y <= 5; y++) {
					if (!world.method_8316(pos.method_10069(x, y, z)).method_15769()) return false;
				}
			}
		}
		return true;
	}

	/**
	 * Every block write in this class goes through here and writes the block's method_9564 state.
	 */
	private static void set(class_3218 world, class_2338 pos, class_2248 block) {
		world.method_8501(pos, block.method_9564());
	}
}
