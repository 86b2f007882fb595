/*
 * Gives boss weapons and armor their extra powers on the server side. Using a boss weapon runs one
 * of eleven chapter abilities, and a melee hit with a sword adds an on-hit bonus plus a small
 * sweep. tick, called per server level, reapplies armor effects every 20 ticks and keeps
 * re-igniting mobs that carry the blue flame tag. BalancedGear supplies the chapter or tier number
 * that picks each switch branch, and chapters outside 1 to 11 do nothing. The only state shared
 * across calls is the flame tag: ignitePermanentBlueFlame writes it onto entities and tick reads
 * it back.
 */
package com.valvitix.world;

import com.valvitix.item.BalancedGear;

import java.util.List;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2743;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

public final class BossGearAbilities {
	/**
	 * Marks an entity for endless blue flame. Nothing in this class removes the tag, so tick
	 * re-ignites such a mob for as long as it lives and a player is within range.
	 */
	private static final String PERMANENT_BLUE_FLAME_TAG = "grietas_blue_flame_permanent";

	/**
	 * Holds only static handlers, so it is never instantiated.
	 */
	private BossGearAbilities() {
	}

	/**
	 * Both handlers return a pass result when the held item or the side doesn't qualify, so other
	 * listeners and vanilla handling still run for ordinary items.
	 */
	public static void register() {
		UseItemCallback.EVENT.register(BossGearAbilities::useBossWeapon);
		AttackEntityCallback.EVENT.register(BossGearAbilities::sweepAttack);
	}

	/**
	 * Must be called every tick for the modulo gate to fire. With game time 40 it runs, and with
	 * 41 through 59 it returns at once. The first loop refreshes armor effects and the second
	 * refreshes the blue flame.
	 */
	public static void tick(class_3218 level) {
		// Runs once per second
		if (level.method_8510() % 20L != 0L) {
			return;
		}

		for (class_3222 player : level.method_18456()) {
			int balancedArmorTier = strongestBalancedArmorTier(player);
			if (balancedArmorTier > 0) {
				// Amplifier is the best armor tier minus one, clamped to 0..6. Tier 1 gives 0,
				// tier 4 gives 3, and tier 9 gives 6. The 45-tick duration outlasts the 20-tick
				// refresh, so the effect never lapses while the armor is worn.
				player.method_6092(hidden(class_1294.field_5914, 45, Math.max(0, Math.min(6, balancedArmorTier - 1))));
			}

			// The array is indexed by chapter with index 0 unused, which is why the loop starts at
			// 1. Pieces from several chapters each grant their own bonus.
			boolean[] equippedBossChapters = equippedBossArmorChapters(player);
			for (int chapter = 1; chapter < equippedBossChapters.length; chapter++) {
				if (equippedBossChapters[chapter]) {
					applyBossArmorBonus(player, chapter);
				}
			}
		}

		// Each player's bounding box is grown by 128 blocks horizontally and 48 vertically. A mob
		// inside two players' boxes is simply set to 3 seconds of fire twice. A tagged mob outside
		// every box isn't refreshed, so its fire runs out.
		for (class_3222 player : level.method_18456()) {
			List<class_1308> burningMobs = level.method_8390(
				class_1308.class,
				player.method_5829().method_1009(128.0, 48.0, 128.0),
				mob -> mob.method_5805() && mob.method_5752().contains(PERMANENT_BLUE_FLAME_TAG)
			);
			for (class_1308 burningMob : burningMobs) {
				// 3 seconds (60 ticks) outlast the 20-tick refresh, so tagged mobs burn without a break while
				// in range.
				burningMob.method_5639(3);
				// Particles rise from about 55% of the mob's height, so they sit on the body
				// rather than at its feet.
				level.method_14199(class_2398.field_22246, burningMob.method_23317(), burningMob.method_23318() + burningMob.method_17682() * 0.55, burningMob.method_23321(), 4, 0.25, 0.35, 0.25, 0.025);
			}
		}
	}

	/**
	 * Reads the chapter from the held stack. Non-boss items pass straight through. The ability
	 * runs only on the server, and its boolean result decides between a success result and a pass.
	 */
	private static class_1271<class_1799> useBossWeapon(class_1657 player, class_1937 level, class_1268 hand) {
		class_1799 stack = player.method_5998(hand);
		int chapter = BalancedGear.bossWeaponChapter(stack);
		if (chapter <= 0) {
			return class_1271.method_22430(stack);
		}

		// The client reports success without running anything. The ability and its effects are
		// decided only on the server.
		if (level.field_9236) {
			return class_1271.method_29237(stack, true);
		}

		// Every ability needs the server player and server level types. If either check fails, the
		// use falls back to a pass.
		if (!(player instanceof class_3222 serverPlayer) || !(level instanceof class_3218 serverLevel)) {
			return class_1271.method_22430(stack);
		}

		// Abilities return false when nothing happened, and the use is then a pass. Examples are a
		// damage ability that hit no mob, or teleport finding no spot. dash, venomBurst,
		// blueFlameWave and stoneAegis return true even with no targets.
		boolean used = switch (chapter) {
			case 1 -> dash(serverLevel, serverPlayer);
			case 2 -> venomBurst(serverLevel, serverPlayer);
			case 3 -> auricBurst(serverLevel, serverPlayer);
			case 4 -> prismaticRend(serverLevel, serverPlayer);
			case 5 -> teleport(serverLevel, serverPlayer);
			case 6 -> voidPulse(serverLevel, serverPlayer);
			case 7 -> chainPull(serverLevel, serverPlayer);
			case 8 -> groundSlam(serverLevel, serverPlayer);
			case 9 -> blueFlameWave(serverLevel, serverPlayer);
			case 10 -> stoneAegis(serverLevel, serverPlayer);
			case 11 -> deepVoidRift(serverLevel, serverPlayer);
			default -> false;
		};
		if (!used) {
			return class_1271.method_22430(stack);
		}
		return class_1271.method_29237(stack, false);
	}

	/**
	 * Fires on every melee attack, but acts only on the server and only when the held item is a
	 * class_1829. It returns pass in every case, so the normal attack on the struck entity still
	 * happens.
	 */
	private static class_1269 sweepAttack(class_1657 player, class_1937 level, class_1268 hand, class_1297 entity, class_3966 hitResult) {
		if (level.field_9236 || player.method_7325()) {
			return class_1269.field_5811;
		}

		class_1799 stack = player.method_5998(hand);
		if (!(stack.method_7909() instanceof class_1829)) {
			return class_1269.field_5811;
		}

		if (!(level instanceof class_3218 serverLevel)) {
			return class_1269.field_5811;
		}

		// The struck entity gets the chapter bonus here. Its regular damage comes from the vanilla
		// attack, which runs after this handler passes.
		if (entity instanceof class_1309 living) {
			applyBossWeaponHit(serverLevel, player, stack, living);
		}

		// Sweep damage grows with weapon tier. Tier 0 gives 1.5 and tier 4 gives 1.5 + 2.6 = 4.1.
		float damage = 1.5F + BalancedGear.weaponTier(stack) * 0.65F;
		// A tight box grown 2.6 blocks sideways and 1.2 up and down around the player, so only
		// mobs right beside the attacker are swept.
		class_238 box = player.method_5829().method_1009(2.6, 1.2, 2.6);
		int hits = 0;
		// Uses the same filter as hostileMobsAround, plus it excludes the struck entity so the
		// primary target isn't hit twice. Only dungeon-tagged mobs or class_1588 mobs qualify.
		for (class_1308 mob : serverLevel.method_8390(class_1308.class, box, candidate -> candidate != entity && candidate.method_5805()
			&& !candidate.method_5752().contains("grietas_companion")
			&& !candidate.method_5752().contains("grietas_settlement_npc")
			&& (candidate.method_5752().contains("grietas_dungeon_mob") || candidate instanceof class_1588))) {
			// The bonus is applied before the sweep damage. applyBossWeaponHit returns early for
			// non-boss swords, so plain swords only sweep.
			applyBossWeaponHit(serverLevel, player, stack, mob);
			mob.method_5643(player.method_48923().method_48802(player), damage);
			// Knockback runs along the unit vector from player to mob. It is scaled to 0.35
			// horizontally with a fixed 0.08 lift.
			class_243 push = mob.method_19538().method_1020(player.method_19538()).method_1029();
			mob.method_5762(push.field_1352 * 0.35, 0.08, push.field_1350 * 0.35);
			hits++;
			// Sweep hits at most six extra mobs
			if (hits >= 6) {
				break;
			}
		}
		// Particle and sound play only when at least one extra mob was swept, and the particle
		// sits at the primary target.
		if (hits > 0) {
			serverLevel.method_14199(class_2398.field_11227, entity.method_23317(), entity.method_23318() + 1.0, entity.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
			serverLevel.method_8396(null, player.method_24515(), class_3417.field_14706, class_3419.field_15248, 0.8F, 1.0F);
		}
		return class_1269.field_5811;
	}

	/**
	 * Called for the primary target and for each swept mob. Unlike the sweep filter, this check
	 * does not require a hostile or dungeon mob, so any living primary target gets the bonus
	 * unless it is dead, a companion or a settlement NPC.
	 */
	private static void applyBossWeaponHit(class_3218 level, class_1657 player, class_1799 stack, class_1309 target) {
		int chapter = BalancedGear.bossWeaponChapter(stack);
		if (chapter <= 0 || !target.method_5805() || target.method_5752().contains("grietas_companion")
			|| target.method_5752().contains("grietas_settlement_npc")) {
			return;
		}

		switch (chapter) {
			case 1 -> {
				// Knocks the target away from the player, 0.85 per horizontal unit with a 0.22
				// lift, and gives the attacker a short 40-tick effect.
				class_243 push = target.method_19538().method_1020(player.method_19538()).method_1029();
				target.method_5762(push.field_1352 * 0.85, 0.22, push.field_1350 * 0.85);
				player.method_6092(new class_1293(class_1294.field_5907, 40, 0));
				level.method_14199(class_2398.field_11204, target.method_23317(), target.method_23318() + 0.5, target.method_23321(), 10, 0.5, 0.3, 0.5, 0.06);
			}
			case 2 -> {
				// The bonus leaves the hurt cooldown as it was, so the hit that follows it lands in full.
				int cooldown = target.field_6008;
				target.method_5643(player.method_48923().method_48802(player), 4.0F);
				target.field_6008 = cooldown;
				target.method_6092(new class_1293(class_1294.field_5899, 160, 1));
				target.method_6092(new class_1293(class_1294.field_5909, 100, 2));
				target.method_6092(new class_1293(class_1294.field_5911, 100, 0));
				level.method_14199(class_2398.field_11226, target.method_23317(), target.method_23318() + 0.7, target.method_23321(), 18, 0.45, 0.45, 0.45, 0.06);
			}
			case 3 -> {
				target.method_6092(new class_1293(class_1294.field_5912, 120, 0));
				player.method_6092(new class_1293(class_1294.field_5898, 80, 0));
			}
			case 4 -> {
				target.method_6092(new class_1293(class_1294.field_5911, 100, 0));
				target.method_6092(new class_1293(class_1294.field_5901, 100, 1));
			}
			case 5 -> target.method_6092(new class_1293(class_1294.field_5902, 25, 0));
			case 6 -> target.method_6092(new class_1293(class_1294.field_5920, 80, 0));
			case 7 -> {
				target.method_6092(new class_1293(class_1294.field_5909, 90, 2));
				// Pull is the unit vector from target to player, so the target is dragged toward
				// the attacker rather than pushed away.
				class_243 pull = player.method_19538().method_1020(target.method_19538()).method_1029();
				target.method_5762(pull.field_1352 * 0.75, 0.12, pull.field_1350 * 0.75);
			}
			case 8 -> {
				target.method_6092(new class_1293(class_1294.field_5909, 100, 1));
				class_243 push = target.method_19538().method_1020(player.method_19538()).method_1029();
				target.method_5762(push.field_1352 * 0.65, 0.28, push.field_1350 * 0.65);
			}
			// Tags the target, so from then on tick keeps it burning every second.
			case 9 -> ignitePermanentBlueFlame(level, target);
			case 10 -> {
				target.method_6092(new class_1293(class_1294.field_5911, 120, 1));
				player.method_6092(new class_1293(class_1294.field_5907, 50, 1));
			}
			case 11 -> {
				target.method_6092(new class_1293(class_1294.field_5920, 120, 1));
			}
			default -> {
			}
		}
	}

	/**
	 * Launches the player along the look direction at 2.65 times horizontally. On the ground the
	 * vertical speed becomes 0.24. In the air it becomes the larger of 0.08 and the current speed,
	 * so a player falling at -0.5 is set to 0.08 and one rising at 0.3 keeps 0.3.
	 */
	private static boolean dash(class_3218 level, class_3222 player) {
		class_243 look = player.method_5828(1.0F).method_1029();
		double vy = player.method_24828() ? 0.24 : Math.max(0.08, player.method_18798().field_1351);
		player.method_18800(look.field_1352 * 2.65, vy, look.field_1350 * 2.65);
		// The server sets the velocity, but the client moves its own player, so the velocity
		// packet is sent for the dash to take effect.
		player.field_13987.method_14364(new class_2743(player));
		player.method_6092(new class_1293(class_1294.field_5907, 50, 1));
		level.method_14199(class_2398.field_11204, player.method_23317(), player.method_23318() + 0.3, player.method_23321(), 30, 0.8, 0.25, 0.8, 0.12);
		level.method_8396(null, player.method_24515(), class_3417.field_14929, class_3419.field_15248, 1.0F, 0.7F);
		return true;
	}

	/**
	 * Wide area of 10 blocks across and 5 up and down. It returns true even when no mob was in
	 * range, so the use always counts as a success.
	 */
	private static boolean venomBurst(class_3218 level, class_3222 player) {
		int hits = 0;
		for (class_1308 mob : hostileMobsAround(level, player, 10.0, 5.0)) {
			mob.method_5643(player.method_48923().method_48802(player), 6.0F);
			mob.method_6092(new class_1293(class_1294.field_5899, 200, 1));
			mob.method_6092(new class_1293(class_1294.field_5909, 140, 3));
			mob.method_6092(new class_1293(class_1294.field_5911, 140, 1));
			hits++;
		}
		level.method_14199(class_2398.field_11226, player.method_23317(), player.method_23318() + 0.8, player.method_23321(), 80, 3.6, 1.2, 3.6, 0.1);
		level.method_14199(class_2398.field_28803, player.method_23317(), player.method_23318() + 0.7, player.method_23321(), 45, 3.2, 1.0, 3.2, 0.04);
		level.method_8396(null, player.method_24515(), class_3417.field_15170, class_3419.field_15248, 1.0F, 0.62F);
		return true;
	}

	/**
	 * The self effect is applied even when no mob was hit, but the method then returns false and
	 * the use is reported as a pass.
	 */
	private static boolean auricBurst(class_3218 level, class_3222 player) {
		int hits = 0;
		for (class_1308 mob : hostileMobsAround(level, player, 7.0)) {
			mob.method_5643(player.method_48923().method_48802(player), 5.0F);
			mob.method_6092(new class_1293(class_1294.field_5912, 180, 0));
			mob.method_6092(new class_1293(class_1294.field_5911, 100, 0));
			hits++;
		}
		player.method_6092(new class_1293(class_1294.field_5898, 200, 1));
		level.method_14199(class_2398.field_11207, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 55, 2.4, 1.0, 2.4, 0.08);
		level.method_8396(null, player.method_24515(), class_3417.field_43154, class_3419.field_15248, 1.0F, 1.25F);
		return hits > 0;
	}

	private static boolean prismaticRend(class_3218 level, class_3222 player) {
		int hits = 0;
		for (class_1308 mob : hostileMobsAround(level, player, 7.5)) {
			mob.method_5643(player.method_48923().method_48802(player), 7.0F);
			mob.method_6092(new class_1293(class_1294.field_5911, 160, 1));
			mob.method_6092(new class_1293(class_1294.field_5901, 160, 1));
			hits++;
		}
		level.method_14199(class_2398.field_29644, player.method_23317(), player.method_23318() + 0.8, player.method_23321(), 65, 2.8, 1.0, 2.8, 0.1);
		level.method_8396(null, player.method_24515(), class_3417.field_26942, class_3419.field_15248, 1.0F, 0.8F);
		return hits > 0;
	}

	/**
	 * Longest reach of the abilities at 18 blocks horizontally. Each mob is pulled toward the
	 * player at 1.35 times the unit vector and then damaged.
	 */
	private static boolean chainPull(class_3218 level, class_3222 player) {
		int hits = 0;
		for (class_1308 mob : hostileMobsAround(level, player, 18.0, 6.0)) {
			class_243 pull = player.method_19538().method_1020(mob.method_19538()).method_1029();
			mob.method_5762(pull.field_1352 * 1.35, 0.24, pull.field_1350 * 1.35);
			mob.method_6092(new class_1293(class_1294.field_5909, 120, 2));
			mob.method_5643(player.method_48923().method_48802(player), 6.0F);
			hits++;
		}
		level.method_14199(class_2398.field_11205, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 110, 7.0, 2.0, 7.0, 0.11);
		level.method_8396(null, player.method_24515(), class_3417.field_24065, class_3419.field_15248, 1.0F, 0.7F);
		return hits > 0;
	}

	/**
	 * Ignites before damaging, so a mob that survives is already tagged. It always returns true.
	 */
	private static boolean blueFlameWave(class_3218 level, class_3222 player) {
		int hits = 0;
		for (class_1308 mob : hostileMobsAround(level, player, 11.0, 5.0)) {
			ignitePermanentBlueFlame(level, mob);
			mob.method_5643(player.method_48923().method_48802(player), 9.0F);
			hits++;
		}
		level.method_14199(class_2398.field_22246, player.method_23317(), player.method_23318() + 0.5, player.method_23321(), 120, 4.5, 1.4, 4.5, 0.14);
		level.method_8396(null, player.method_24515(), class_3417.field_14970, class_3419.field_15248, 1.0F, 0.65F);
		return true;
	}

	/**
	 * Adds the tag first, then sets 3 seconds of fire. From here on, tick takes over renewing the
	 * fire.
	 */
	private static void ignitePermanentBlueFlame(class_3218 level, class_1309 target) {
		target.method_5780(PERMANENT_BLUE_FLAME_TAG);
		target.method_5639(3);
		level.method_14199(class_2398.field_22246, target.method_23317(), target.method_23318() + target.method_17682() * 0.55, target.method_23321(), 24, 0.4, 0.6, 0.4, 0.06);
	}

	/**
	 * A pure defensive ability: it grants 240-tick effects and shoves nearby mobs away at full
	 * unit speed. It always returns true whether or not any mob is near.
	 */
	private static boolean stoneAegis(class_3218 level, class_3222 player) {
		player.method_6092(new class_1293(class_1294.field_5907, 240, 2));
		player.method_6092(new class_1293(class_1294.field_5898, 240, 2));
		for (class_1308 mob : hostileMobsAround(level, player, 6.0)) {
			class_243 push = mob.method_19538().method_1020(player.method_19538()).method_1029();
			mob.method_5762(push.field_1352 * 1.0, 0.3, push.field_1350 * 1.0);
			mob.method_6092(new class_1293(class_1294.field_5911, 120, 1));
		}
		level.method_14199(class_2398.field_22247, player.method_23317(), player.method_23318() + 0.5, player.method_23321(), 65, 2.0, 0.8, 2.0, 0.08);
		level.method_8396(null, player.method_24515(), class_3417.field_14574, class_3419.field_15248, 1.0F, 0.65F);
		return true;
	}

	/**
	 * Heaviest single hit at 13 damage. It uses the default 2.5-block vertical reach, and it pulls
	 * mobs gently toward the player at 0.55 times.
	 */
	private static boolean deepVoidRift(class_3218 level, class_3222 player) {
		int hits = 0;
		for (class_1308 mob : hostileMobsAround(level, player, 11.0)) {
			mob.method_5643(player.method_48923().method_48802(player), 13.0F);
			mob.method_6092(new class_1293(class_1294.field_5920, 180, 1));
			mob.method_6092(new class_1293(class_1294.field_5911, 180, 1));
			class_243 pull = player.method_19538().method_1020(mob.method_19538()).method_1029();
			mob.method_5762(pull.field_1352 * 0.55, 0.08, pull.field_1350 * 0.55);
			hits++;
		}
		level.method_14199(class_2398.field_23190, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 120, 4.0, 1.5, 4.0, 0.2);
		level.method_8396(null, player.method_24515(), class_3417.field_23117.comp_349(), class_3419.field_15248, 1.0F, 0.55F);
		return hits > 0;
	}

	private static boolean groundSlam(class_3218 level, class_3222 player) {
		int hits = 0;
		for (class_1308 mob : hostileMobsAround(level, player, 6.0)) {
			mob.method_5643(player.method_48923().method_48802(player), 8.0F);
			class_243 push = mob.method_19538().method_1020(player.method_19538()).method_1029();
			mob.method_5762(push.field_1352 * 1.0, 0.42, push.field_1350 * 1.0);
			hits++;
		}
		level.method_14199(class_2398.field_11236, player.method_23317(), player.method_23318() + 0.2, player.method_23321(), 7, 2.0, 0.1, 2.0, 0.02);
		level.method_8396(null, player.method_24515(), class_3417.field_15152, class_3419.field_15248, 0.85F, 0.9F);
		return hits > 0;
	}

	/**
	 * Short form with a fixed vertical reach of 2.5 blocks.
	 */
	private static List<class_1308> hostileMobsAround(class_3218 level, class_3222 player, double radius) {
		return hostileMobsAround(level, player, radius, 2.5);
	}

	/**
	 * The box is the player's bounding box grown by the given amounts, not a sphere, so corners
	 * reach farther than the radius. Only class_1308 entities that are alive, not companions or
	 * settlement NPCs, and either dungeon-tagged or class_1588 are returned.
	 */
	private static List<class_1308> hostileMobsAround(class_3218 level, class_3222 player, double horizontal, double vertical) {
		return level.method_8390(
			class_1308.class,
			player.method_5829().method_1009(horizontal, vertical, horizontal),
			mob -> mob.method_5805()
				&& !mob.method_5752().contains("grietas_companion")
				&& !mob.method_5752().contains("grietas_settlement_npc")
				&& (mob.method_5752().contains("grietas_dungeon_mob") || mob instanceof class_1588)
		);
	}

	/**
	 * Raycasts up to 256 blocks from the player's view. A miss or a non-block result makes the use
	 * a pass.
	 */
	private static boolean teleport(class_3218 level, class_3222 player) {
		if (!(player.method_5745(256.0, 1.0F, false) instanceof class_3965 hit) || hit.method_17783() == class_239.class_240.field_1333) {
			return false;
		}

		class_2338 basePos = hit.method_17777();
		// Starts from the block adjacent to the face that was hit, so the player lands beside or
		// on top of the hit block, not inside it.
		class_2338 target = hit.method_17780() == class_2350.field_11036 ? basePos.method_10084() : basePos.method_10093(hit.method_17780());
		// Look up to six blocks above the hit for a two-block air gap on solid ground
		for (int y = 0; y <= 6; y++) {
			class_2338 candidate = target.method_10086(y);
			// A spot needs two air blocks for the player's height and a solid block under it. If
			// the hit is beside a wall at y=64 and that space is filled, positions 65 through 70
			// are tried in turn, seven candidates in all.
			if (level.method_8320(candidate).method_26215() && level.method_8320(candidate.method_10084()).method_26215()) {
				class_2338 floor = candidate.method_10074();
				if (level.method_8320(floor).method_26212(level, floor)) {
					// Particles are spawned before the move, so they mark the departure point
					// while the sound plays at the arrival block.
					level.method_14199(class_2398.field_11214, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 35, 0.8, 1.0, 0.8, 0.15);
					// Adding 0.5 centers the player on the block so they don't clip into
					// neighboring walls.
					player.method_5859(candidate.method_10263() + 0.5, candidate.method_10264(), candidate.method_10260() + 0.5);
					level.method_8396(null, candidate, class_3417.field_14879, class_3419.field_15248, 0.9F, 1.1F);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Searches class_1309 rather than class_1308, so the filter excludes the user explicitly. Any
	 * living entity carrying the dungeon tag is affected, in a 16-block horizontal and 6-block
	 * vertical box.
	 */
	private static boolean voidPulse(class_3218 level, class_3222 player) {
		int hits = 0;
		for (class_1309 mob : level.method_8390(
			class_1309.class,
			player.method_5829().method_1009(16.0, 6.0, 16.0),
			entity -> entity != player && entity.method_5805()
				&& !entity.method_5752().contains("grietas_companion")
				&& !entity.method_5752().contains("grietas_settlement_npc")
				&& (entity.method_5752().contains("grietas_dungeon_mob") || entity instanceof class_1588)
		)) {
			mob.method_5643(player.method_48923().method_48802(player), 7.0F);
			mob.method_6092(new class_1293(class_1294.field_5911, 120, 1));
			hits++;
		}
		level.method_14199(class_2398.field_23190, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 125, 6.0, 2.5, 6.0, 0.18);
		level.method_8396(null, player.method_24515(), class_3417.field_23117.comp_349(), class_3419.field_15248, 0.9F, 0.8F);
		return hits > 0;
	}

	/**
	 * Returns the highest armor tier among the worn stacks, or 0 when nothing balanced is worn.
	 * The tick effect then skips the player.
	 */
	private static int strongestBalancedArmorTier(class_3222 player) {
		int tier = 0;
		for (class_1799 stack : player.method_5661()) {
			tier = Math.max(tier, BalancedGear.armorTier(stack));
		}
		return tier;
	}

	/**
	 * Size 12 covers chapters 1 through 11. Out-of-range values are ignored, and two pieces from
	 * the same chapter set one flag, so a chapter's bonus is applied once however many of its
	 * pieces are worn.
	 */
	private static boolean[] equippedBossArmorChapters(class_3222 player) {
		boolean[] equipped = new boolean[12];
		for (class_1799 stack : player.method_5661()) {
			int chapter = BalancedGear.bossArmorChapter(stack);
			if (chapter > 0 && chapter < equipped.length) {
				equipped[chapter] = true;
			}
		}
		return equipped;
	}

	/**
	 * Each branch refreshes hidden effects that outlast the one-second tick. Chapter 2 first
	 * removes an effect before adding its own. Chapter 5 uses 240 ticks for one effect, so it
	 * never drops below about 220 ticks while worn.
	 */
	private static void applyBossArmorBonus(class_3222 player, int chapter) {
		switch (chapter) {
			case 1 -> player.method_6092(hidden(class_1294.field_5907, 45, 0));
			case 2 -> {
				player.method_6016(class_1294.field_5899);
				player.method_6092(hidden(class_1294.field_5904, 45, 0));
			}
			case 3 -> {
				player.method_6092(hidden(class_1294.field_5926, 45, 0));
				player.method_6092(hidden(class_1294.field_5898, 45, 0));
			}
			case 4 -> {
				player.method_6092(hidden(class_1294.field_5917, 45, 0));
				player.method_6092(hidden(class_1294.field_5907, 45, 0));
			}
			case 5 -> {
				player.method_6092(hidden(class_1294.field_5925, 240, 0));
				player.method_6092(hidden(class_1294.field_5906, 45, 0));
			}
			case 6 -> {
				player.method_6092(hidden(class_1294.field_5910, 45, 0));
				player.method_6092(hidden(class_1294.field_5924, 45, 0));
			}
			case 7 -> {
				player.method_6092(hidden(class_1294.field_5904, 45, 1));
				player.method_6092(hidden(class_1294.field_5917, 45, 1));
			}
			case 8 -> {
				player.method_6092(hidden(class_1294.field_5907, 45, 1));
				player.method_6092(hidden(class_1294.field_5913, 45, 1));
			}
			case 9 -> {
				player.method_6092(hidden(class_1294.field_5918, 45, 0));
				player.method_6092(hidden(class_1294.field_5904, 45, 1));
			}
			case 10 -> {
				player.method_6092(hidden(class_1294.field_5923, 45, 0));
				player.method_6092(hidden(class_1294.field_5898, 45, 1));
				player.method_6092(hidden(class_1294.field_5907, 45, 0));
			}
			case 11 -> {
				player.method_6092(hidden(class_1294.field_5910, 45, 1));
				player.method_6092(hidden(class_1294.field_5907, 45, 2));
				player.method_6092(hidden(class_1294.field_5918, 45, 0));
			}
			default -> {
			}
		}
	}

	// Ambient effect without particles, still shown as an icon
	private static class_1293 hidden(class_1291 effect, int duration, int amplifier) {
		// Every effect applied from tick goes through here, so refreshing once a second does not
		// surround the player with particles.
		return new class_1293(effect, duration, amplifier, true, false, true);
	}
}
