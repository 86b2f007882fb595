/*
 * Pulls loose item entities toward every player carrying the magnet item, from a Fabric
 * end-of-world-tick hook that register installs. Each pass finds the holders, searches a box
 * around each one, and blends a pull toward a point just above the player into the item's current
 * velocity under a speed cap. Items carrying the tag from discardedTag for that player are left
 * alone; the tag string is built from method_5845, so the code that adds it must use the same
 * builder.
 */
package com.valvitix.world;

import com.valvitix.item.ModItems;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1542;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Server-side magnetic pull for every player carrying the Item Magnet.
 * Items tagged as discarded by a player are not pulled toward that player.
 */
public final class ItemMagnetManager {
	private static final double HORIZONTAL_RANGE = 12.0;
	private static final double VERTICAL_RANGE = 7.0;
	private static final String DISCARDED_PREFIX = "grietas_discarded_by_";

	private ItemMagnetManager() {}

	public static void register() {
		ServerTickEvents.END_WORLD_TICK.register(ItemMagnetManager::tick);
	}

	public static String discardedTag(class_3222 player) {
		return discardedTag(player.method_5845());
	}

	public static String discardedTag(String uuid) {
		return DISCARDED_PREFIX + uuid;
	}

	private static void tick(class_3218 world) {
		// Runs every other tick.
		if ((world.method_8510() & 1L) != 0L) return;

		for (class_3222 player : world.method_18456()) {
			// hasMagnet scans every inventory slot on each pass, so a magnet anywhere in the
			// inventory counts.
			if (player.method_7325() || !hasMagnet(player)) continue;
			class_238 search = player.method_5829().method_1009(HORIZONTAL_RANGE, VERTICAL_RANGE, HORIZONTAL_RANGE);
			String ignoredTag = discardedTag(player);
			// The pull aims 0.65 above the player's position rather than at the feet.
			class_243 target = player.method_19538().method_1031(0.0, 0.65, 0.0);
			for (class_1542 item : world.method_8390(class_1542.class, search,
					candidate -> candidate.method_5805() && !candidate.method_6983().method_7960())) {
				if (item.method_5752().contains(ignoredTag)) continue;
				class_243 delta = target.method_1020(item.method_19538());
				double distanceSq = delta.method_1027();
				// Items closer than 0.4 (0.16 = 0.4²) are left alone, and so are those beyond
				// about 16.97 (288); a box corner at 12, 7, 12 gives 144 + 49 + 144 = 337 and is
				// skipped.
				if (distanceSq < 0.16 || distanceSq > 288.0) continue;
				// Items farther than 6 (36 = 6²) get the stronger pull of 0.24.
				double strength = distanceSq > 36.0 ? 0.24 : 0.18;
				// The old velocity keeps 62 percent and the pull is added on top; an item at rest
				// 8 away moves 0.24 toward the player on that pass.
				class_243 velocity = item.method_18798().method_1021(0.62)
						.method_1019(delta.method_1029().method_1021(strength));
				// 0.81 is 0.9², so any result faster than 0.9 is rescaled to exactly 0.9 in the
				// same direction.
				if (velocity.method_1027() > 0.81) velocity = velocity.method_1029().method_1021(0.9);
				item.method_18799(velocity);
			}
		}
	}

	private static boolean hasMagnet(class_3222 player) {
		for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
			if (player.method_31548().method_5438(slot).method_31574(ModItems.ITEM_MAGNET)) return true;
		}
		return false;
	}
}
