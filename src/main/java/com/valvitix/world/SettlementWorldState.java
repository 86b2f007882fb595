/*
 * Persists per-world settlement and dungeon progress: whether the settlement was generated and its
 * origin, bit masks of arena encounter progress and boss kills per chapter, and a scheduled reset
 * time per chapter. get loads or creates the single instance stored under DATA_ID through TYPE,
 * which reads saved data with fromNbt; method_75 writes the same keys back. Each mutator taking a
 * chapter ignores out-of-range input, and every mutator calls method_80 after changing fields.
 */
package com.valvitix.world;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_4284;

public final class SettlementWorldState extends class_18 {
	private static final String DATA_ID = "valvitix_settlement";
	private static final class_18.class_8645<SettlementWorldState> TYPE =
			new class_18.class_8645<>(SettlementWorldState::new, SettlementWorldState::fromNbt, class_4284.field_19212);

	private boolean generated;
	private int originX;
	private int originY;
	private int originZ;
	/**
	 * The three encounter masks hold one bit per chapter and arena as laid out by encounterBit;
	 * bossDefeatedMask holds one bit per chapter at chapter - 1.
	 */
	private long encounterStartedMask;
	private long encounterClearedMask;
	private long encounterSecondWaveMask;
	private long bossDefeatedMask;
	/**
	 * Indexed by chapter - 1; a value of 0 means no reset is scheduled.
	 */
	private final long[] chapterResetAt = new long[DungeonLayout.CHAPTER_COUNT];

	/**
	 * Key names here must match those written by method_75 exactly, or the values would come back
	 * as defaults.
	 */
	private static SettlementWorldState fromNbt(class_2487 nbt) {
		SettlementWorldState state = new SettlementWorldState();
		state.generated = nbt.method_10577("Generated");
		state.originX = nbt.method_10550("OriginX");
		state.originY = nbt.method_10550("OriginY");
		state.originZ = nbt.method_10550("OriginZ");
		state.encounterStartedMask = nbt.method_10537("EncounterStartedMask");
		state.encounterClearedMask = nbt.method_10537("EncounterClearedMask");
		state.encounterSecondWaveMask = nbt.method_10537("EncounterSecondWaveMask");
		state.bossDefeatedMask = nbt.method_10537("BossDefeatedMask");
		for (int chapter = 1; chapter <= DungeonLayout.CHAPTER_COUNT; chapter++) {
			state.chapterResetAt[chapter - 1] = nbt.method_10537("ChapterResetAt" + chapter);
		}
		return state;
	}

	public static SettlementWorldState get(class_3218 world) {
		return world.method_17983().method_17924(TYPE, DATA_ID);
	}

	public boolean isGenerated() {
		return generated;
	}

	public class_2338 getOrigin() {
		return new class_2338(originX, originY, originZ);
	}

	public boolean isEncounterStarted(int chapter, int arena) {
		long bit = encounterBit(chapter, arena);
		// A zero bit from out-of-range input always reads as not started.
		return bit != 0L && (encounterStartedMask & bit) != 0L;
	}

	public boolean isEncounterCleared(int chapter, int arena) {
		long bit = encounterBit(chapter, arena);
		return bit != 0L && (encounterClearedMask & bit) != 0L;
	}

	public void markEncounterStarted(int chapter, int arena) {
		long bit = encounterBit(chapter, arena);
		if (bit == 0L) return;
		encounterStartedMask |= bit;
		method_80();
	}

	public boolean isSecondWaveStarted(int chapter, int arena) {
		long bit = encounterBit(chapter, arena);
		return bit != 0L && (encounterSecondWaveMask & bit) != 0L;
	}

	public void markSecondWaveStarted(int chapter, int arena) {
		long bit = encounterBit(chapter, arena);
		if (bit == 0L) return;
		encounterSecondWaveMask |= bit;
		// Starting the second wave also sets the started bit, so isEncounterStarted stays true for
		// any arena past its first wave.
		encounterStartedMask |= bit;
		method_80();
	}

	public void markEncounterCleared(int chapter, int arena) {
		long bit = encounterBit(chapter, arena);
		if (bit == 0L) return;
		// Clearing likewise sets the started bit along with the cleared bit.
		encounterStartedMask |= bit;
		encounterClearedMask |= bit;
		method_80();
	}

	public boolean isBossDefeated(int chapter) {
		if (chapter < 1 || chapter > DungeonLayout.CHAPTER_COUNT) return false;
		long bit = 1L << (chapter - 1);
		return (bossDefeatedMask & bit) != 0L;
	}

	public void markBossDefeated(int chapter) {
		if (chapter < 1 || chapter > DungeonLayout.CHAPTER_COUNT) return;
		bossDefeatedMask |= 1L << (chapter - 1);
		method_80();
	}

	public void clearBossDefeated(int chapter) {
		if (chapter < 1 || chapter > DungeonLayout.CHAPTER_COUNT) return;
		bossDefeatedMask &= ~(1L << (chapter - 1));
		method_80();
	}

	public void scheduleChapterReset(int chapter, long resetAt) {
		if (chapter < 1 || chapter > DungeonLayout.CHAPTER_COUNT) return;
		// A negative time is stored as 0, which is the same as clearChapterReset:
		// scheduleChapterReset(3, -5) leaves chapter 3 with no reset.
		chapterResetAt[chapter - 1] = Math.max(0L, resetAt);
		method_80();
	}

	public long getChapterResetAt(int chapter) {
		if (chapter < 1 || chapter > DungeonLayout.CHAPTER_COUNT) return 0L;
		return chapterResetAt[chapter - 1];
	}

	public void clearChapterReset(int chapter) {
		if (chapter < 1 || chapter > DungeonLayout.CHAPTER_COUNT) return;
		chapterResetAt[chapter - 1] = 0L;
		method_80();
	}

	public boolean hasAnyEncounterStarted(int chapter) {
		// Arenas are numbered 1 to 3; an out-of-range chapter yields zero bits and so returns
		// false.
		for (int arena = 1; arena <= 3; arena++) if (isEncounterStarted(chapter, arena)) return true;
		return false;
	}

	public void resetChapterEncounters(int chapter) {
		if (chapter < 1 || chapter > DungeonLayout.CHAPTER_COUNT) return;
		for (int arena = 1; arena <= 3; arena++) {
			long bit = encounterBit(chapter, arena);
			encounterStartedMask &= ~bit;
			encounterClearedMask &= ~bit;
			encounterSecondWaveMask &= ~bit;
		}
		// Besides the encounter bits, a reset also clears the boss kill and any scheduled reset
		// for the chapter, with a single method_80 call.
		bossDefeatedMask &= ~(1L << (chapter - 1));
		chapterResetAt[chapter - 1] = 0L;
		method_80();
	}

	private static long encounterBit(int chapter, int arena) {
		if (chapter < 1 || chapter > DungeonLayout.CHAPTER_COUNT || arena < 1 || arena > 3) return 0L;
		// Three bits per chapter: chapter 2, arena 3 gives index 5 and bit 32. The bits stay
		// distinct only while CHAPTER_COUNT * 3 is at most 64.
		int index = (chapter - 1) * 3 + (arena - 1);
		return 1L << index;
	}

	/**
	 * Copies the coordinates into ints so getOrigin can build a new position on each call.
	 */
	public void markGenerated(class_2338 origin) {
		this.generated = true;
		this.originX = origin.method_10263();
		this.originY = origin.method_10264();
		this.originZ = origin.method_10260();
		method_80();
	}

	@Override
	public class_2487 method_75(class_2487 nbt) {
		nbt.method_10556("Generated", generated);
		nbt.method_10569("OriginX", originX);
		nbt.method_10569("OriginY", originY);
		nbt.method_10569("OriginZ", originZ);
		nbt.method_10544("EncounterStartedMask", encounterStartedMask);
		nbt.method_10544("EncounterClearedMask", encounterClearedMask);
		nbt.method_10544("EncounterSecondWaveMask", encounterSecondWaveMask);
		nbt.method_10544("BossDefeatedMask", bossDefeatedMask);
		for (int chapter = 1; chapter <= DungeonLayout.CHAPTER_COUNT; chapter++) {
			nbt.method_10544("ChapterResetAt" + chapter, chapterResetAt[chapter - 1]);
		}
		return nbt;
	}
}
