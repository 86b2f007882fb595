/*
 * Hooks the server's allow-damage check to cancel hits on players and tagged allies that come from
 * companion or arrow-rain entities, to apply spider effects, and to rescale damage by the
 * attacker's and target's gear multipliers. When scaling changes the amount, the original hit is
 * cancelled and reissued with the scaled value, while a thread-local flag lets that reissued call
 * pass straight through.
 */
package com.valvitix.world;

import com.valvitix.item.BalancedGear;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1628;
import net.minecraft.class_3222;

public final class CombatBalance {
	// Guards against re-handling the rescaled damage call issued from allowDamage
	private static final ThreadLocal<Boolean> APPLYING_SCALED_DAMAGE = ThreadLocal.withInitial(() -> false);

	private CombatBalance() {
	}

	public static void register() {
		ServerLivingEntityEvents.ALLOW_DAMAGE.register(CombatBalance::allowDamage);
	}

	private static boolean allowDamage(class_1309 target, class_1282 source, float amount) {
		// The reissued scaled hit and non-positive amounts pass through unchanged.
		if (APPLYING_SCALED_DAMAGE.get() || amount <= 0.0f) {
			return true;
		}

		class_1297 attacker = source.method_5529();
		class_1297 directSource = source.method_5526();
		boolean protectedAlly = target instanceof class_3222
			|| target.method_5752().contains("grietas_settlement_npc")
			|| target.method_5752().contains("grietas_companion");
		if (protectedAlly && attacker != null && attacker.method_5752().contains("grietas_companion")) {
			return false;
		}
		if (protectedAlly && directSource != null && directSource.method_5752().contains("grietas_arrow_rain")) {
			return false;
		}
		applySpecialEffects(target, attacker);

		float multiplier = 1.0f;
		if (attacker instanceof class_3222 player) {
			multiplier *= BalancedGear.outgoingDamageMultiplier(player.method_6047());
		}
		if (target instanceof class_3222 player) {
			multiplier *= BalancedGear.incomingDamageMultiplier(player.method_5661());
		}

		// The 0.05 floor keeps a scaled hit from vanishing; for example, 10 damage with
		// multipliers 0.8 and 0.5 gives 4.
		float scaled = Math.max(0.05f, amount * multiplier);
		// Changes under 0.01 let the original hit proceed without a reissue.
		if (Math.abs(scaled - amount) < 0.01f) {
			return true;
		}

		APPLYING_SCALED_DAMAGE.set(true);
		try {
			target.method_5643(source, scaled);
		} finally {
			APPLYING_SCALED_DAMAGE.set(false);
		}
		// The scaled hit has already been applied, so the original is cancelled.
		return false;
	}

	private static void applySpecialEffects(class_1309 target, class_1297 attacker) {
		if (attacker instanceof class_1628 spider && target instanceof class_3222 player) {
			// Spiders tagged for boss index 2 give 100 instead of 65.
			int duration = spider.method_5752().contains(DungeonLayout.bossTag(2)) ? 100 : 65;
			player.method_6092(new class_1293(class_1294.field_5899, duration, 0));
		}
	}
}
