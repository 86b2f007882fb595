/*
 * Keeps players in a list and fires Fabric's join and respawn events directly.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

// Stand-in for Minecraft's PlayerManager (class_3324): joining, leaving and respawning players.
public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    public List<class_3222> method_14571() {  // getPlayerList
        return players;
    }

    public class_3222 method_14602(UUID uuid) {  // getPlayer
        for (class_3222 player : players) {
            if (player.method_5667().equals(uuid)) return player;
        }
        return null;
    }

    // join: the player enters the world, then JOIN fires.
    public void join(class_3222 player) {
        players.add(player);
        player.method_37908().method_8649(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSender() { }, server);
    }

    public void leave(class_3222 player) {
        players.remove(player);
        player.method_37908().removeEntity(player);
    }

    // respawn: a new player at the spawn point (or the world spawn) takes over the old one, then AFTER_RESPAWN fires.
    public class_3222 respawn(class_3222 old, boolean alive) {
        // Stays in the old player's world and takes the saved spawn point unchecked, unlike
        // Minecraft, which uses the spawn dimension and checks the bed or anchor.
        class_3218 world = old.method_51469();
        class_3222 player = new class_3222(server, world, old.method_5667());
        player.copyFrom(old, alive);
        class_2338 spawn = player.getSpawnPointPosition();
        if (spawn != null) {
            player.method_5808(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, player.getSpawnAngle(), 0.0F);
        } else {
            class_2338 worldSpawn = world.getSpawnPos();
            player.method_5808(worldSpawn.method_10263() + 0.5, worldSpawn.method_10264(), worldSpawn.method_10260() + 0.5, world.getSpawnAngle(), 0.0F);
        }
        players.set(players.indexOf(old), player);
        world.removeEntity(old);
        old.method_31472();
        world.method_8649(player);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, player, alive);
        return player;
    }
}
