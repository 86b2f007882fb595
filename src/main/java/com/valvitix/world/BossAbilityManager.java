/*
 * Fires timed special abilities for boss mobs in the dungeon grid. tick acts on world times
 * divisible by 10. It gathers mobs tagged grietas_boss from the 11 boxes given by
 * BookOnePrototype.bounds. For each mob with a numbered chapter tag, it picks the nearest player
 * inside a dungeon. A per-UUID cooldown map gates each boss. When a boss is due, useAbility
 * dispatches by chapter. Stale cooldown entries are pruned at the end.
 */
package com.valvitix.world;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class BossAbilityManager {
	/**
	 * Holds, per boss UUID, the world time when its next ability may fire. It is static, so it is
	 * shared by every world passed to tick.
	 */
	private static final Map<UUID, Long> NEXT_ABILITY = new HashMap<>();

	private BossAbilityManager() {
	}

	public static void tick(class_3218 world) {
		long now = world.method_8510();
		// Everything below runs only on multiples of 10, so cooldown expiry is noticed at the next
		// multiple of 10.
		if (now % 10L != 0) {
			return;
		}

		SettlementWorldState state = SettlementWorldState.get(world);
		if (!state.isGenerated()) {
			return;
		}

		class_2338 origin = state.getOrigin();
		// Bosses are searched in each dungeon's box on the grid.
		List<class_1308> bosses = new ArrayList<>();
		// The fixed bound 11 equals DungeonLayout.CHAPTER_COUNT.
		for (int id = 1; id <= 11; id++) {
			bosses.addAll(world.method_8390(class_1308.class, BookOnePrototype.bounds(origin, id), mob -> mob.method_5805() && mob.method_5752().contains("grietas_boss")));
		}
		for (class_1308 boss : bosses) {
			int chapter = chapterOf(boss);
			// Mobs with the generic tag but no numbered grietas_boss_N tag get no ability.
			if (chapter <= 0) {
				continue;
			}
			// The closest qualifying player wins, by method_5858. Players for whom
			// DungeonMechanics.isInsideDungeon is false are skipped even when nearer.
			class_3222 target = world.method_18456().stream()
				.filter(player -> player.method_5805() && DungeonMechanics.isInsideDungeon(world, player.method_24515()))
				.min(Comparator.comparingDouble(boss::method_5858))
				.orElse(null);
			// Squared distance is compared with 28*28 = 784, which gives a 28-block range without
			// a square root.
			if (target == null || boss.method_5858(target) > 28 * 28) {
				continue;
			}

			// A newly seen boss waits 50 ticks before its first ability.
			long next = NEXT_ABILITY.computeIfAbsent(boss.method_5667(), uuid -> now + 50L);
			if (now < next) {
				continue;
			}
			// The cooldown is set before the ability runs. It shrinks by 6 per chapter with a
			// floor of 60. Chapter 1 gives 99, chapter 7 gives 63, and chapter 8 would give 57, so
			// chapters 8 and up all wait 60.
			NEXT_ABILITY.put(boss.method_5667(), now + Math.max(60L, 105L - chapter * 6L));
			useAbility(world, boss, target, chapter);
		}

		// Drops cooldowns for UUIDs that method_14190 on the given world no longer resolves, so
		// removed bosses do not keep entries.
		NEXT_ABILITY.entrySet().removeIf(entry -> world.method_14190(entry.getKey()) == null);
	}

	private static void useAbility(class_3218 world, class_1308 boss, class_3222 target, int chapter) {
		// Chapters 1 to 5 each have their own ability; every other value, including 6 to 11, falls
		// to mornPulse.
		switch (chapter) {
			case 1 -> gorvakCharge(world, boss, target);
			case 2 -> arachneVenom(world, boss, target);
			case 3 -> auricCurse(world, boss, target);
			case 4 -> ferrumSlam(world, boss);
			case 5 -> seraphBlink(world, boss, target);
			default -> mornPulse(world, boss);
		}
	}

	private static void gorvakCharge(class_3218 world, class_1308 boss, class_3222 target) {
		// Only the x and z of the boss-to-target unit vector are used, scaled by 1.35, with a
		// fixed 0.18 upward. The lunge speed therefore does not follow the height difference.
		class_243 direction = target.method_19538().method_1020(boss.method_19538()).method_1029();
		boss.method_18800(direction.field_1352 * 1.35, 0.18, direction.field_1350 * 1.35);
		boss.method_6092(new class_1293(class_1294.field_5904, 50, 2));
		boss.method_6092(new class_1293(class_1294.field_5907, 50, 1));
		world.method_8396(null, boss.method_24515(), class_3417.field_14733, class_3419.field_15251, 1.2f, 0.8f);
		world.method_14199(class_2398.field_11204, boss.method_23317(), boss.method_23318() + 0.5, boss.method_23321(), 32, 1.2, 0.3, 1.2, 0.12);
	}

	private static void arachneVenom(class_3218 world, class_1308 boss, class_3222 target) {
		target.method_6092(new class_1293(class_1294.field_5899, 110, 0));
		target.method_6092(new class_1293(class_1294.field_5909, 60, 0));
		target.method_5643(boss.method_48923().method_48812(boss), 3.0f);
		world.method_8396(null, boss.method_24515(), class_3417.field_15170, class_3419.field_15251, 1.0f, 0.65f);
		world.method_14199(class_2398.field_11226, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 28, 0.8, 0.8, 0.8, 0.08);
	}

	private static void auricCurse(class_3218 world, class_1308 boss, class_3222 target) {
		target.method_6092(new class_1293(class_1294.field_5911, 110, 0));
		target.method_6092(new class_1293(class_1294.field_5909, 80, 0));
		target.method_5639(3);
		world.method_8396(null, boss.method_24515(), class_3417.field_26980, class_3419.field_15251, 1.0f, 0.55f);
		world.method_14199(class_2398.field_29642, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 32, 1.0, 1.0, 1.0, 0.04);
	}

	private static void ferrumSlam(class_3218 world, class_1308 boss) {
		for (class_3222 player : world.method_18456()) {
			// The radius is 7.5*7.5 = 56.25 squared. It hits every player in the world within
			// range, not only the chosen target.
			if (boss.method_5858(player) > 7.5 * 7.5) {
				continue;
			}
			player.method_5643(boss.method_48923().method_48812(boss), 8.0f);
			// The direction runs from boss to player, so the push sends each hit player away from
			// the boss.
			class_243 away = player.method_19538().method_1020(boss.method_19538()).method_1029();
			player.method_5762(away.field_1352 * 1.1, 0.45, away.field_1350 * 1.1);
		}
		world.method_8396(null, boss.method_24515(), class_3417.field_15152, class_3419.field_15251, 1.0f, 0.7f);
		world.method_14199(class_2398.field_11236, boss.method_23317(), boss.method_23318() + 0.2, boss.method_23321(), 8, 2.0, 0.2, 2.0, 0.02);
	}

	private static void seraphBlink(class_3218 world, class_1308 boss, class_3222 target) {
		class_243 look = target.method_5828(1.0f);
		// The boss is placed 3 blocks from the target, opposite the vector method_5828 returns, at
		// the target's height. For example, a vector of (1,0,0) with the target at x=10 gives x=7.
		// The boss yaw is set to the target's yaw plus 180.
		double x = target.method_23317() - look.field_1352 * 3.0;
		double z = target.method_23321() - look.field_1350 * 3.0;
		// Particles are spawned at the old position, before the move below.
		world.method_14199(class_2398.field_11214, boss.method_23317(), boss.method_23318() + 1.0, boss.method_23321(), 35, 0.8, 1.0, 0.8, 0.15);
		boss.method_5808(x, target.method_23318(), z, target.method_36454() + 180f, 0f);
		target.method_6092(new class_1293(class_1294.field_5919, 50, 0));
		target.method_5643(boss.method_48923().method_48812(boss), 5.0f);
		world.method_8396(null, boss.method_24515(), class_3417.field_14879, class_3419.field_15251, 1.0f, 0.9f);
	}

	private static void mornPulse(class_3218 world, class_1308 boss) {
		for (class_3222 player : world.method_18456()) {
			// The radius is 10 blocks, compared squared (100). Like ferrumSlam, it takes no target
			// parameter and checks only distance to the boss.
			if (boss.method_5858(player) > 10 * 10) {
				continue;
			}
			player.method_6092(new class_1293(class_1294.field_38092, 80, 0));
			player.method_6092(new class_1293(class_1294.field_5911, 80, 0));
			player.method_5643(boss.method_48923().method_48812(boss), 7.0f);
		}
		world.method_8396(null, boss.method_24515(), class_3417.field_23117.comp_349(), class_3419.field_15251, 1.0f, 0.55f);
		world.method_14199(class_2398.field_23190, boss.method_23317(), boss.method_23318() + 1.0, boss.method_23321(), 70, 2.5, 1.5, 2.5, 0.18);
	}

	private static int chapterOf(class_1308 boss) {
		// Returns the lowest chapter whose tag the boss carries, or 0 when none matches.
		for (int chapter = 1; chapter <= DungeonLayout.CHAPTER_COUNT; chapter++) {
			if (boss.method_5752().contains(DungeonLayout.bossTag(chapter))) {
				return chapter;
			}
		}
		return 0;
	}
}
