package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

// Stand-in for Minecraft's World (class_1937): blocks, entities, players, sounds, rules, time.
public class class_1937 {
    public static final class_5321<class_1937> field_25179 = new class_5321<>(new class_2960("overworld"));  // OVERWORLD

    public final boolean field_9236;  // isClient
    protected final MinecraftServer server;
    protected final WorldBlocks blocks;
    protected final Map<UUID, class_1297> entities = new LinkedHashMap<>();
    protected final class_1928 gameRules = new class_1928();
    /**
     * Fixed seed, so each run draws the same numbers, where the game's world random is seeded
     * differently each time.
     */
    protected final class_5819 random = new class_5819(20240101L);
    protected long time;

    public class_1937(MinecraftServer server, WorldBlocks blocks, boolean isClient) {
        this.server = server;
        this.blocks = blocks;
        this.field_9236 = isClient;
    }

    public boolean method_8608() {  // isClient
        return field_9236;
    }

    public MinecraftServer method_8503() {  // getServer
        return server;
    }

    /**
     * Always the overworld key, whatever world this is, unlike the game, which returns the key the
     * world was built with.
     */
    public class_5321<class_1937> method_27983() {  // getRegistryKey
        return field_25179;
    }

    public class_2680 method_8320(class_2338 pos) {  // getBlockState
        return blocks.get(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    public class_3610 method_8316(class_2338 pos) {  // getFluidState
        return method_8320(pos).getFluidState();
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {  // setBlockState
        return blocks.set(pos, state) != state;
    }

    public class_2586 method_8321(class_2338 pos) {  // getBlockEntity
        return blocks.getBlockEntity(pos);
    }

    public boolean method_8649(class_1297 entity) {  // spawnEntity
        if (entity.isRemoved()) return false;
        entity.setWorld(this);
        entities.put(entity.method_5667(), entity);
        return true;
    }

    public List<class_1297> getAllEntities() {
        return entities.values().stream().filter(e -> !e.isRemoved()).collect(java.util.stream.Collectors.toList());
    }

    public class_1297 getEntityByUuid(UUID uuid) {
        return entities.get(uuid);
    }

    public void removeEntity(class_1297 entity) {
        entities.remove(entity.method_5667());
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {  // getEntitiesByClass
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities.values()) {
            if (!entity.isRemoved() && type.isInstance(entity) && entity.method_5829().intersects(box) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public <T extends class_1297> List<T> method_18023(class_5575<class_1297, T> filter, class_238 box, Predicate<? super T> predicate) {  // getEntitiesByType
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities.values()) {
            T cast = filter.downcast(entity);
            if (cast != null && !entity.isRemoved() && entity.method_5829().intersects(box) && predicate.test(cast)) found.add(cast);
        }
        return found;
    }

    public List<? extends class_1657> method_18456() {  // getPlayers
        List<class_1657> players = new ArrayList<>();
        for (class_1297 entity : entities.values()) {
            if (entity instanceof class_1657 player && !entity.isRemoved()) players.add(player);
        }
        return players;
    }

    public class_1657 method_18470(UUID uuid) {  // getPlayerByUuid
        return entities.get(uuid) instanceof class_1657 player ? player : null;
    }

    /**
     * The excluded player, category, volume and pitch are ignored here; the game uses them when
     * sending the sound to players.
     */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {  // playSound
        if (server != null) server.playSound(sound, x, y, z);
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {  // playSound
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
    }

    public class_5819 method_8409() {  // getRandom
        return random;
    }

    public void method_8421(class_1297 entity, byte status) {  // sendEntityStatus
        if (server != null) server.entityStatus(entity, status);
    }

    public class_1928 method_8450() {  // getGameRules
        return gameRules;
    }

    public long method_8510() {  // getTime
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
