/*
 * Item that, when used on the server, spawns a temporary half-strength echo of one chapter's boss
 * in front of the player, then locks itself for 1,200 ticks. The unlock tick is stored in the
 * stack tag as an absolute world time, so the lock travels with the stack. The player's item
 * cooldown is set alongside it, and the tick handler restores that cooldown from the stored time
 * and deletes the stored time once it has passed. Boss type, name and stats come from
 * V2PrototypeRuntime, chosen by chapter.
 */
package com.valvitix.item;

import com.valvitix.entity.ModEntities;
import com.valvitix.world.DungeonMechanics;
import com.valvitix.world.V2PrototypeRuntime;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1320;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;

public final class BossRelicItem extends class_1792 {
	private static final String READY_AT_KEY = "GrietasRelicReadyAt";
	private static final int COOLDOWN_TICKS = 1_200;

	private final int chapter;

	public BossRelicItem(int chapter, class_1792.class_1793 settings) {
		super(settings);
		this.chapter = chapter;
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 stack = user.method_5998(hand);
		// The client reports success without acting and leaves spawning and cooldown to the
		// server.
		if (world.field_9236) {
			return class_1271.method_29237(stack, true);
		}
		if (!(world instanceof class_3218 serverWorld) || !(user instanceof class_3222 player)) {
			return class_1271.method_22430(stack);
		}

		long currentTick = serverWorld.method_8510();
		// A missing key reads as 0, so a fresh relic is ready at once.
		long readyAt = stack.method_7948().method_10537(READY_AT_KEY);
		if (readyAt > currentTick) {
			// Rounds up to whole seconds: 21 ticks left gives (21 + 19) / 20 = 2 s, and the floor
			// keeps the message at 1 s or more.
			long seconds = Math.max(1L, (readyAt - currentTick + 19L) / 20L);
			player.method_7353(
				class_2561.method_43470("La reliquia estará lista en " + seconds + " s."),
				true
			);
			return class_1271.method_22431(stack);
		}

		class_1308 echo = V2PrototypeRuntime.bossType(chapter).method_5883(serverWorld);
		if (echo == null) {
			return class_1271.method_22431(stack);
		}

		class_243 forward = player.method_5828(1.0F);
		// Places the echo 2.5 blocks out along the look direction on x and z, at the player's
		// height.
		double x = player.method_23317() + forward.field_1352 * 2.5;
		double z = player.method_23321() + forward.field_1350 * 2.5;
		echo.method_5808(x, player.method_23318(), z, player.method_36454(), 0F);
		echo.method_5665(class_2561.method_43470("Eco de " + V2PrototypeRuntime.bossName(chapter)));
		echo.method_5880(true);
		echo.method_5971();
		echo.method_5834(true);
		echo.method_5977(true);
		echo.method_5780("grietas_companion");
		echo.method_5780("grietas_boss_echo");
		if (DungeonMechanics.isInsideDungeon(serverWorld, player.method_24515())) {
			echo.method_5780("grietas_summoned_in_dungeon");
		}

		// Health and damage are half the boss values. Current health is set after the maximum so
		// the echo starts full; for example, a 400-health boss gives a 200-health echo.
		double health = V2PrototypeRuntime.bossHealth(chapter) * 0.50;
		double damage = V2PrototypeRuntime.bossDamage(chapter) * 0.50;
		setAttribute(echo, class_5134.field_23716, health);
		setAttribute(echo, class_5134.field_23721, damage);
		setAttribute(echo, class_5134.field_23719, V2PrototypeRuntime.bossSpeed(chapter));
		setAttribute(echo, class_5134.field_23724, 3.0 + chapter);
		setAttribute(echo, class_5134.field_23717, 40.0);
		setAttribute(echo, class_5134.field_23718, 0.35);
		echo.method_6033((float) health);
		// If the spawn is rejected, no cooldown is written, so the player can try again.
		if (!serverWorld.method_8649(echo)) {
			return class_1271.method_22431(stack);
		}
		// The 600-tick lifetime is the 30 seconds quoted in the chat message.
		ModEntities.markBossEcho(echo, player, serverWorld.method_8510() + 600L);

		stack.method_7948().method_10544(READY_AT_KEY, currentTick + COOLDOWN_TICKS);
		player.method_7357().method_7906(this, COOLDOWN_TICKS);
		serverWorld.method_14199(
			class_2398.field_11214,
			echo.method_23317(),
			echo.method_23318() + 1.0,
			echo.method_23321(),
			70,
			1.1,
			1.1,
			1.1,
			0.22
		);
		serverWorld.method_8396(
			null,
			echo.method_24515(),
			class_3417.field_14981,
			class_3419.field_15248,
			0.8F,
			1.25F
		);
		player.method_7353(
			class_2561.method_43470("Has invocado a " + V2PrototypeRuntime.bossName(chapter)
				+ " con 50 % de vida y daño durante 30 segundos."),
			true
		);
		return class_1271.method_29237(stack, false);
	}

	/**
	 * Clears the stored unlock tick once it is reached. While time remains, it restores a missing
	 * item cooldown for the remaining ticks, capped at 1,200.
	 */
	@Override
	public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
		super.method_7888(stack, world, entity, slot, selected);
		if (world.field_9236 || !(world instanceof class_3218 serverWorld)
			|| !(entity instanceof class_1657 player)
			|| !stack.method_7985()) {
			return;
		}
		long readyAt = stack.method_7969().method_10537(READY_AT_KEY);
		long remaining = readyAt - serverWorld.method_8510();
		if (remaining <= 0L) {
			stack.method_7969().method_10551(READY_AT_KEY);
			return;
		}
		if (!player.method_7357().method_7904(this)) {
			player.method_7357().method_7906(this, (int) Math.min(COOLDOWN_TICKS, remaining));
		}
	}

	/**
	 * Attributes the mob lacks are skipped without error.
	 */
	private static void setAttribute(class_1308 mob, class_1320 attribute, double value) {
		class_1324 instance = mob.method_5996(attribute);
		if (instance != null) {
			instance.method_6192(value);
		}
	}
}
