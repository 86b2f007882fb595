/*
 * Holds the fixed z layout and tagging scheme for the 11 dungeon chapters. Each chapter places its
 * two arenas, two checkpoints and boss room at constant offsets from entryZ. Marker blocks and
 * string tags map chapters and stages to and from ints.
 */
package com.valvitix.world;

import net.minecraft.class_2246;
import net.minecraft.class_2248;

public final class DungeonLayout {
	public static final int CHAPTER_COUNT = 11;
	public static final int FIRST_ENTRY_Z = 56;
	public static final int CHAPTER_SPACING = 230;

	private DungeonLayout() {
	}

	/**
	 * Chapters are 1-based and 230 apart: chapter 1 enters at 56, chapter 2 at 286, and chapter 11
	 * at 56 + 10*230 = 2356.
	 */
	public static int entryZ(int chapter) {
		return FIRST_ENTRY_Z + (chapter - 1) * CHAPTER_SPACING;
	}

	public static int arenaOneZ(int chapter) {
		return entryZ(chapter) + 35;
	}

	public static int checkpointOneZ(int chapter) {
		return entryZ(chapter) + 72;
	}

	public static int arenaTwoZ(int chapter) {
		return entryZ(chapter) + 110;
	}

	public static int checkpointTwoZ(int chapter) {
		return entryZ(chapter) + 148;
	}

	public static int bossZ(int chapter) {
		return entryZ(chapter) + 193;
	}

	/**
	 * Lies beyond the last boss: bossZ(11) = 2356 + 193 = 2549, so finalZ is 2573.
	 */
	public static int finalZ() {
		return bossZ(CHAPTER_COUNT) + 24;
	}

	/**
	 * Out-of-range chapters get the default block. chapterFromMarker inverts cases 1 to 11 and
	 * returns 0 otherwise, so the two lists must stay in step.
	 */
	public static class_2248 chapterMarker(int chapter) {
		return switch (chapter) {
			case 1 -> class_2246.field_27119;
			case 2 -> class_2246.field_10085;
			case 3 -> class_2246.field_10205;
			case 4 -> class_2246.field_10234;
			case 5 -> class_2246.field_10201;
			case 6 -> class_2246.field_22108;
			case 7 -> class_2246.field_27159;
			case 8 -> class_2246.field_10006;
			case 9 -> class_2246.field_10153;
			case 10 -> class_2246.field_10540;
			case 11 -> class_2246.field_22423;
			default -> class_2246.field_9987;
		};
	}

	public static int chapterFromMarker(class_2248 marker) {
		if (marker == class_2246.field_27119) return 1;
		if (marker == class_2246.field_10085) return 2;
		if (marker == class_2246.field_10205) return 3;
		if (marker == class_2246.field_10234) return 4;
		if (marker == class_2246.field_10201) return 5;
		if (marker == class_2246.field_22108) return 6;
		if (marker == class_2246.field_27159) return 7;
		if (marker == class_2246.field_10006) return 8;
		if (marker == class_2246.field_10153) return 9;
		if (marker == class_2246.field_10540) return 10;
		if (marker == class_2246.field_22423) return 11;
		return 0;
	}

	public static class_2248 stageMarker(int stage) {
		// Any stage other than 1, including 0 or 3, maps to the second marker. stageFromMarker
		// returns only 1, 2 or 0.
		return stage == 1 ? class_2246.field_10441 : class_2246.field_10002;
	}

	public static int stageFromMarker(class_2248 marker) {
		if (marker == class_2246.field_10441) return 1;
		if (marker == class_2246.field_10002) return 2;
		return 0;
	}

	public static String checkpointTag(int chapter, int checkpoint) {
		return "grietas_checkpoint_" + chapter + "_" + checkpoint;
	}

	public static String unlockTag(int chapter) {
		return "grietas_unlock_chapter_" + chapter;
	}

	/**
	 * Builds the numbered tag that BossAbilityManager.chapterOf checks. It is separate from the
	 * plain grietas_boss tag that the boss search also requires.
	 */
	public static String bossTag(int chapter) {
		return "grietas_boss_" + chapter;
	}

	public static String chapterEntityTag(int chapter) {
		return "grietas_chapter_" + chapter;
	}
}
