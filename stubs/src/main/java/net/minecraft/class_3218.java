package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

// Stand-in for Minecraft's ServerWorld (class_3218): entity loading and ticking, spawn, saved states.
public class class_3218 extends class_1937 {
    private final class_26 persistentStateManager;
    private class_2338 spawnPos = new class_2338(0, 64, 0);
    private float spawnAngle;
    public int particlesSpawned;

    public class_3218(MinecraftServer server, WorldBlocks blocks, Map<String, class_2487> savedStates) {
        super(server, blocks, false);
        this.persistentStateManager = new class_26(savedStates);
    }

    // spawnEntity: the entity joins the world and ENTITY_LOAD fires, as when it loads from disk.
    @Override
    public boolean method_8649(class_1297 entity) {  // spawnEntity
        if (!super.method_8649(entity)) return false;
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    public class_1297 method_14190(UUID uuid) {  // getEntity
        class_1297 entity = getEntityByUuid(uuid);
        return entity != null && !entity.isRemoved() ? entity : null;
    }

    /**
     * Only adds count to particlesSpawned and returns count, while the game sends the particles to
     * nearby players and returns how many received them.
     */
    public int method_14199(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {  // spawnParticles
        particlesSpawned += count;
        return count;
    }

    public class_26 method_17983() {  // getPersistentStateManager
        return persistentStateManager;
    }

    public void method_8554(class_2338 pos, float angle) {  // setSpawnPos
        this.spawnPos = pos.method_10062();
        this.spawnAngle = angle;
    }

    public class_2338 getSpawnPos() {
        return spawnPos;
    }

    public float getSpawnAngle() {
        return spawnAngle;
    }

    // tick: every entity, removal of the removed, then END_WORLD_TICK.
    public void tick() {
        time++;
        for (class_1297 entity : new ArrayList<>(entities.values())) {
            if (!entity.isRemoved() && entity.method_37908() == this) entity.tick();
        }
        entities.values().removeIf(class_1297::isRemoved);
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(this);
        entities.values().removeIf(class_1297::isRemoved);
    }

    @Override
    public List<class_3222> method_18456() {  // getPlayers
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : entities.values()) {
            if (entity instanceof class_3222 player && !entity.isRemoved()) players.add(player);
        }
        return players;
    }
}
