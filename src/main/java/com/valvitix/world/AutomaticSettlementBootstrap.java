/*
 * Delays first-time settlement generation until a joining player has waited through a short
 * countdown, then runs it from the server tick. The JOIN handler only acts when the player's world
 * key equals class_1937.field_25179. If SettlementWorldState already reports generation, it hands
 * out the personal kit; otherwise it queues the player's UUID with a 40-tick countdown. tick
 * decrements the countdowns and, when one reaches zero, calls
 * SettlementGenerator.createForNewWorld for that player. register installs both listeners.
 */
package com.valvitix.world;

import com.valvitix.ValviTix;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class AutomaticSettlementBootstrap {
	/**
	 * Maps a player UUID to the ticks left before generation is tried for that player. The join
	 * handler and tick share it.
	 */
	private static final Map<UUID, Integer> PENDING_PLAYERS = new HashMap<>();
	/**
	 * Guard: tick returns at once while a generation call is in progress.
	 */
	private static boolean generating;

	private AutomaticSettlementBootstrap() {
	}

	public static void register() {
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			class_3222 player = handler.method_32311();
			class_3218 world = player.method_51469();
			if (!world.method_27983().equals(class_1937.field_25179)) {
				return;
			}

			SettlementWorldState state = SettlementWorldState.get(world);
			if (state.isGenerated()) {
				StarterKitManager.ensurePersonalKit(player);
				return;
			}

			// putIfAbsent keeps an existing countdown, so rejoining does not restart it. Starting
			// at 40 with one decrement per tick, ticks 1 to 39 store 39 down to 1, and tick 40
			// computes 0 and triggers the attempt.
			PENDING_PLAYERS.putIfAbsent(player.method_5667(), 40);
			player.method_7353(class_2561.method_43470("Preparando Última Llama... espera unos segundos sin moverte demasiado."), false);
		});

		ServerTickEvents.END_SERVER_TICK.register(AutomaticSettlementBootstrap::tick);
	}

	private static void tick(MinecraftServer server) {
		if (generating || PENDING_PLAYERS.isEmpty()) {
			return;
		}

		var iterator = PENDING_PLAYERS.entrySet().iterator();
		while (iterator.hasNext()) {
			var entry = iterator.next();
			class_3222 player = server.method_3760().method_14602(entry.getKey());
			// Players who left before their countdown ended are dropped from the queue.
			if (player == null) {
				iterator.remove();
				continue;
			}

			int remaining = entry.getValue() - 1;
			if (remaining > 0) {
				entry.setValue(remaining);
				continue;
			}

			// The entry is removed before generating. A failed or thrown attempt is therefore not
			// retried for this player. After an exception, other queued players stay queued for
			// later ticks.
			iterator.remove();
			class_3218 world = player.method_51469();
			SettlementWorldState state = SettlementWorldState.get(world);
			if (state.isGenerated()) {
				StarterKitManager.ensurePersonalKit(player);
				// The settlement already exists, so this player gets the kit and the rest of the
				// queue is cleared.
				PENDING_PLAYERS.clear();
				return;
			}

			generating = true;
			try {
				player.method_7353(class_2561.method_43470("Generando asentamiento y mazmorra..."), false);
				boolean created = SettlementGenerator.createForNewWorld(player);
				if (created) {
					StarterKitManager.ensurePersonalKit(player);
					player.method_7353(class_2561.method_43470("Última Llama está lista. Tu kit personal está en el Cofre del End del Salón del Gremio."), false);
				} else if (SettlementWorldState.get(world).isGenerated()) {
					player.method_7353(class_2561.method_43470("Última Llama ya estaba preparada."), false);
				} else {
					player.method_7353(class_2561.method_43470("No se pudo iniciar automáticamente. Revisa latest.log antes de volver a crear el mundo."), false);
				}
				PENDING_PLAYERS.clear();
			} catch (RuntimeException exception) {
				ValviTix.LOGGER.error("Error al generar Última Llama automáticamente", exception);
				player.method_7353(class_2561.method_43470("La generación automática falló. Revisa latest.log antes de volver a crear el mundo."), false);
			} finally {
				generating = false;
			}
			// At most one player whose countdown reaches zero is handled per tick, whatever the
			// outcome.
			return;
		}
	}
}
