/*
 * Schedules and spawns custom loot for dungeon kills, and clears away the items that dropped
 * naturally around each death spot. queueRegular and queueBoss record a PendingLoot due three
 * ticks later and a DropCleanup window lasting 24 ticks, both kept per world in static maps. tick
 * must be called for each world: it sweeps the open cleanup windows first, then spawns whatever
 * loot has come due. Regular kills throw tagged item entities at the death spot, while bosses fill
 * a reward chest placed relative to the origin stored in SettlementWorldState.
 */
package com.valvitix.world;

import com.valvitix.item.ModItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

public final class DungeonLootManager {
	/**
	 * Added to every item entity that spawn creates; the sweeps in tick and
	 * cleanupDelayedVanillaDrops skip items carrying it, but the chest-room sweep in spawnBossLoot
	 * does not.
	 */
	private static final String CUSTOM_DROP_TAG = "grietas_custom_drop";
	/**
	 * Both maps are keyed by the world's method_27983 value, so a tick on one world only handles
	 * entries queued from that world; a key is removed once its list empties.
	 */
	private static final Map<class_5321<class_1937>, List<PendingLoot>> PENDING = new HashMap<>();
	private static final Map<class_5321<class_1937>, List<DropCleanup>> CLEANUPS = new HashMap<>();

	private DungeonLootManager() {}

	public static void queueRegular(class_3218 world, class_1309 entity, int chapter) {
		// An entity carrying the "grietas_elite" tag counts as elite, which adds one item to the
		// resource stack and raises the repair-material threshold.
		queue(world, entity, chapter, false, entity.method_5752().contains("grietas_elite"));
	}

	public static void queueBoss(class_3218 world, class_1309 entity, int chapter) {
		// This record only carries position and chapter; its readyAt is never read here, and
		// onlyIfEmpty false means the chest is cleared and filled at once.
		PendingLoot immediate = new PendingLoot(
				world.method_8510(),
				entity.method_23317(), entity.method_23318(), entity.method_23321(),
				chapter, true, false
		);
		spawnBossLoot(world, immediate, false);
		// Queue a delayed pass that wipes leftover vanilla drops and refills the
		// reward chest only if it has been emptied in the meantime.
		queue(world, entity, chapter, true, false);
	}

	/**
	 * Loot becomes due at now + 3 and the cleanup window stays open until now + 24, so one death
	 * sweeps for stray drops well after its loot appears.
	 */
	private static void queue(class_3218 world, class_1309 entity, int chapter, boolean boss, boolean elite) {
		PENDING.computeIfAbsent(world.method_27983(), ignored -> new ArrayList<>())
				.add(new PendingLoot(
						world.method_8510() + 3L,
						entity.method_23317(), entity.method_23318(), entity.method_23321(),
						chapter, boss, elite
				));
		// Keep a bounded cleanup window around the death spot for vanilla drops
		// that appear a few ticks late.
		CLEANUPS.computeIfAbsent(world.method_27983(), ignored -> new ArrayList<>())
				.add(new DropCleanup(world.method_8510() + 24L, entity.method_23317(), entity.method_23318(), entity.method_23321()));
	}

	/**
	 * Cleanup runs before the due check so the windows are swept even on ticks with no pending
	 * loot.
	 */
	public static void tick(class_3218 world) {
		cleanupDelayedVanillaDrops(world);
		List<PendingLoot> entries = PENDING.get(world.method_27983());
		if (entries == null || entries.isEmpty()) return;

		long now = world.method_8510();
		List<PendingLoot> due = new ArrayList<>();
		Iterator<PendingLoot> iterator = entries.iterator();
		while (iterator.hasNext()) {
			PendingLoot pending = iterator.next();
			// Using <= rather than == lets an entry whose exact tick was skipped still fire on the
			// next call.
			if (pending.readyAt() <= now) {
				due.add(pending);
				iterator.remove();
			}
		}
		if (entries.isEmpty()) PENDING.remove(world.method_27983());
		if (due.isEmpty()) return;

		// Discard the non-custom items left around each death spot before
		// spawning the custom loot.
		for (PendingLoot pending : due) {
			// The box is 4.5 wide on x and z and spans from 1.5 below to 2.5 above the death spot;
			// a death at y = 64 clears items between 62.5 and 66.5.
			class_238 area = new class_238(
					pending.x() - 2.25, pending.y() - 1.5, pending.z() - 2.25,
					pending.x() + 2.25, pending.y() + 2.5, pending.z() + 2.25
			);
			for (class_1542 item : world.method_8390(class_1542.class, area,
					candidate -> !candidate.method_5752().contains(CUSTOM_DROP_TAG))) {
				item.method_31472();
			}
		}
		// Boss entries here pass onlyIfEmpty true, so the chest already filled by queueBoss is
		// only refilled if it has been emptied.
		for (PendingLoot pending : due) {
			if (pending.boss()) spawnBossLoot(world, pending, true);
			else spawnRegularLoot(world, pending);
		}
	}

	/**
	 * Each window sweeps on every call until the first tick at or after until, then is dropped
	 * after that last sweep; only untagged items of the two kinds field_8175 and field_8276 are
	 * removed.
	 */
	private static void cleanupDelayedVanillaDrops(class_3218 world) {
		List<DropCleanup> cleanups = CLEANUPS.get(world.method_27983());
		if (cleanups == null || cleanups.isEmpty()) return;
		long now = world.method_8510();
		Iterator<DropCleanup> iterator = cleanups.iterator();
		while (iterator.hasNext()) {
			DropCleanup cleanup = iterator.next();
			// This box is twice as wide as the one in tick (9 on x and z) and reaches from 2 below
			// to 3.5 above the death spot.
			class_238 area = new class_238(
					cleanup.x() - 4.5, cleanup.y() - 2.0, cleanup.z() - 4.5,
					cleanup.x() + 4.5, cleanup.y() + 3.5, cleanup.z() + 4.5
			);
			for (class_1542 item : world.method_8390(class_1542.class, area,
					candidate -> !candidate.method_5752().contains(CUSTOM_DROP_TAG)
							&& (candidate.method_6983().method_31574(class_1802.field_8175)
								|| candidate.method_6983().method_31574(class_1802.field_8276)))) {
				item.method_31472();
			}
			if (now >= cleanup.until()) iterator.remove();
		}
		if (cleanups.isEmpty()) CLEANUPS.remove(world.method_27983());
	}

	private static void spawnRegularLoot(class_3218 world, PendingLoot pending) {
		// The stack is 1 plus method_43048(2), plus one more for elites; regular kills get 1 or 2
		// of the chapter resource, elites 2 or 3.
		int amount = 1 + world.method_8409().method_43048(2) + (pending.elite() ? 1 : 0);
		spawn(world, pending, new class_1799(ExtendedDungeonGenerator.chapterResource(pending.chapter()), amount));
		// The repair-material roll must fall below 0.18 for elites and 0.08 otherwise; the
		// fragment roll uses 0.05 for both.
		if (world.method_8409().method_43057() < (pending.elite() ? 0.18f : 0.08f)) {
			spawn(world, pending, new class_1799(ExtendedDungeonGenerator.repairMaterial(pending.chapter()), 1));
		}
		if (world.method_8409().method_43057() < 0.05f) {
			spawn(world, pending, new class_1799(ModItems.DARK_IRON_FRAGMENT, 1));
		}
	}

	private static boolean spawnBossLoot(class_3218 world, PendingLoot pending, boolean onlyIfEmpty) {
		// The chapter is clamped into 1..CHAPTER_COUNT, so a chapter of 0 fills the chapter 1
		// chest.
		int chapter = Math.max(1, Math.min(DungeonLayout.CHAPTER_COUNT, pending.chapter()));
		SettlementWorldState state = SettlementWorldState.get(world);
		// Without a generated settlement there is no origin to place the chest from, so no boss
		// loot is given; neither caller reads the returned value.
		if (!state.isGenerated()) return false;
		class_2338 chestPos = BookOnePrototype.bossRewardChest(state.getOrigin(), chapter);
		// The chest block is set at chestPos on every call, including the delayed refill pass,
		// before its contents are inspected.
		world.method_8501(chestPos, class_2246.field_10034.method_9564());
		class_2586 blockEntity = world.method_8321(chestPos);
		if (blockEntity instanceof class_2595 chest) {
			// On the refill pass a chest that still holds anything is left as is, and neither the
			// sweep nor the player message runs.
			if (onlyIfEmpty && !chest.method_5442()) return true;
			chest.method_5448();
			List<class_1799> rewards = new ArrayList<>();
			// Chapter 11 gives 2 seals; every other chapter gives 6.
			int sealCount = chapter == 11 ? 2 : 6;
			rewards.add(new class_1799(ExtendedDungeonGenerator.nextSeal(chapter), sealCount));
			// Coins are 24 + 6 per chapter, capped at one stack of 64: chapter 5 gives 54, while
			// chapter 7 would give 66 and is cut to 64.
			rewards.add(new class_1799(ModItems.GUILD_COIN, Math.min(64, 24 + chapter * 6)));
			rewards.add(new class_1799(ExtendedDungeonGenerator.repairMaterial(chapter), 4));
			rewards.add(new class_1799(ExtendedDungeonGenerator.chapterResource(chapter), 10 + chapter));
			rewards.add(new class_1799(ExtendedDungeonGenerator.chronicleDisc(chapter), 1));
			rewards.add(new class_1799(ModItems.bossRelicForChapter(chapter), 1));
			for (class_1799 armor : ExtendedDungeonGenerator.bossArmorSet(chapter)) rewards.add(armor);
			rewards.add(ExtendedDungeonGenerator.bossWeapon(chapter));
			rewards.add(ExtendedDungeonGenerator.bossAxe(chapter));
			rewards.add(ExtendedDungeonGenerator.bossBow(chapter));
			// Rewards are written in list order from slot 0, and any beyond the chest's
			// method_5439 slot count are not placed.
			for (int i = 0; i < rewards.size() && i < chest.method_5439(); i++) chest.method_5447(i, rewards.get(i));
			chest.method_5431();

			// Be aggressive here: discard every item entity left in the small
			// room around the reward chest.
			class_238 cleanup = new class_238(chestPos).method_1009(12.0, 5.0, 12.0);
			for (class_1542 item : world.method_8390(class_1542.class, cleanup, candidate -> true)) {
				item.method_31472();
			}
			for (class_3222 player : world.method_18456()) {
				// Only players within 80 of the chest, as measured by method_19771, get the
				// message.
				if (player.method_24515().method_19771(chestPos, 80)) {
					player.method_7353(class_2561.method_43470("La recompensa del jefe fue depositada en el cofre dorado."), false);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Empty stacks are skipped; the others appear 0.45 above the death spot with an upward push of
	 * 0.22 and a horizontal push between -0.11 and 0.11 on x and z.
	 */
	private static void spawn(class_3218 world, PendingLoot pending, class_1799 stack) {
		if (stack.method_7960()) return;
		class_1542 item = new class_1542(world, pending.x(), pending.y() + 0.45, pending.z(), stack);
		item.method_5780(CUSTOM_DROP_TAG);
		item.method_18800((world.method_8409().method_43058() - 0.5) * 0.22, 0.22, (world.method_8409().method_43058() - 0.5) * 0.22);
		world.method_8649(item);
	}

	/**
	 * readyAt is the tick at which tick spawns the entry; until is the last tick a cleanup window
	 * sweeps.
	 */
	private record PendingLoot(long readyAt, double x, double y, double z, int chapter, boolean boss, boolean elite) {}
	private record DropCleanup(long until, double x, double y, double z) {}
}
