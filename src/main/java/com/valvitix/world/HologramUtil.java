/*
 * Spawns bold, centred, coloured text holograms at the centre of a block, tagging each with
 * BASE_TAG so removeInBox can find them later. Plate labels also carry PLATE_TAG, and
 * spawnPlateLabel first deletes nearby holograms holding both tags, so calling it again replaces
 * the label instead of stacking another. hasPlateLabelAt looks for such a label in a tighter box.
 */
package com.valvitix.world;

import net.minecraft.class_1299;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_8113;

public final class HologramUtil {
	private static final String BASE_TAG = "grietas_v2_hologram";
	private static final String PLATE_TAG = "grietas_plate_hologram";

	private HologramUtil() {}

	/**
	 * General holograms use line width 180 and view range 2.0; plate labels use 100 and 0.85.
	 */
	public static void spawn(class_3218 world, class_2338 pos, String text, int color) {
		spawn(world, pos, text, color, 180, 2.0f, false);
	}

	public static void spawnPlateLabel(class_3218 world, class_2338 pos, String text, int color) {
		// Only holograms carrying both tags within this box are removed, so plain holograms at the
		// same spot survive a relabel.
		class_238 area = new class_238(pos).method_1009(1.25, 1.50, 1.25);
		for (class_8113 hologram : world.method_8390(
				class_8113.class,
				area,
				entity -> entity.method_5752().contains(BASE_TAG) && entity.method_5752().contains(PLATE_TAG)
		)) {
			hologram.method_31472();
		}
		spawn(world, pos, text, color, 100, 0.85f, true);
	}

	private static void spawn(class_3218 world, class_2338 pos, String text, int color, int lineWidth, float viewRange, boolean plate) {
		// If method_5883 yields nothing or another type, nothing is spawned and no error is
		// raised.
		if (class_1299.field_42457.method_5883(world) instanceof class_8113.class_8123 hologram) {
			// The colour is masked to its low 24 bits and zero-padded: 0xFF55AA gives "#FF55AA"
			// and 0x123 gives "#000123".
			String colorHex = String.format("#%06X", color & 0xFFFFFF);
			// The text is placed inside a JSON string literal, which is why it passes through
			// escapeJson first.
			String json = "{\"text\":\"" + escapeJson(text) + "\",\"color\":\"" + colorHex + "\",\"bold\":true}";
			class_2487 nbt = new class_2487();
			nbt.method_10582("text", json);
			nbt.method_10582("billboard", "center");
			nbt.method_10582("alignment", "center");
			nbt.method_10556("shadow", true);
			nbt.method_10556("see_through", false);
			nbt.method_10569("background", 0x30000000); // translucid dark plaque
			nbt.method_10569("line_width", lineWidth);
			nbt.method_10548("view_range", viewRange);
			hologram.method_5651(nbt);
			// Adding 0.5 on each axis centres the hologram inside the block at pos.
			hologram.method_5808(
					pos.method_10263() + 0.5,
					pos.method_10264() + 0.5,
					pos.method_10260() + 0.5,
					0.0f,
					0.0f
			);
			hologram.method_5875(true);
			hologram.method_5684(true);
			hologram.method_5780(BASE_TAG);
			if (plate) hologram.method_5780(PLATE_TAG);
			world.method_8649(hologram);
		}
	}

	public static boolean hasPlateLabelAt(class_3218 world, class_2338 pos) {
		// This box (0.8) is smaller than the one spawnPlateLabel clears (1.25 by 1.5), so a label
		// that a relabel would replace can be missed here.
		class_238 area = new class_238(pos).method_1009(0.8, 0.8, 0.8);
		return !world.method_8390(class_8113.class, area,
				entity -> entity.method_5752().contains(BASE_TAG) && entity.method_5752().contains(PLATE_TAG)).isEmpty();
	}

	public static void removeInBox(class_3218 world, class_238 box) {
		// Holograms match on BASE_TAG or "grietas_estudios_umbra"; plate labels also carry
		// BASE_TAG, so they are removed as well.
		for (class_8113 hologram : world.method_8390(
				class_8113.class,
				box,
				entity -> entity.method_5752().contains(BASE_TAG) || entity.method_5752().contains("grietas_estudios_umbra")
		)) {
			hologram.method_31472();
		}
	}

	private static String escapeJson(String value) {
		// Backslashes are doubled before quotes are escaped; in the other order the backslash
		// added before each quote would be doubled again.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
