package net.minecraft;

import net.minecraft.server.MinecraftServer;

// Stand-in for Minecraft's ServerPlayerEntity (class_3222): game mode, spawn point, what the player is shown.
public class class_3222 extends class_1657 {
    public class_3244 field_13987;  // networkHandler
    private final MinecraftServer server;
    private class_1934 gameMode = class_1934.field_9215;
    private class_5321<class_1937> spawnDimension;
    private class_2338 spawnPoint;
    private float spawnAngle;
    private int permissionLevel = 4;

    public class_3222(MinecraftServer server, class_3218 world, java.util.UUID uuid) {
        super(class_1299.PLAYER, world);
        this.server = server;
        this.uuid = uuid;
        this.field_13987 = new class_3244(this);
    }

    // copyFrom: a respawned player takes over the old one's inventory when it is kept, and its spawn.
    public void copyFrom(class_3222 old, boolean alive) {
        boolean keep = alive || world.method_8450().method_8355(class_1928.field_19389);
        if (keep) {
            for (int slot = 0; slot < inventory.method_5439(); slot++) inventory.method_5447(slot, old.inventory.method_5438(slot));
            experienceLevel = old.experienceLevel;
        }
        enderChest = old.enderChest;
        method_5752().addAll(old.method_5752());
        spawnDimension = old.spawnDimension;
        spawnPoint = old.spawnPoint;
        spawnAngle = old.spawnAngle;
        gameMode = old.gameMode;
        abilities.field_7477 = old.abilities.field_7477;
        abilities.field_7476 = old.abilities.field_7476;
        permissionLevel = old.permissionLevel;
    }

    /**
     * The forced and sendMessage arguments are ignored here, unlike Minecraft, which can also send
     * the player a spawn-set message.
     */
    public void method_26284(class_5321<class_1937> dimension, class_2338 pos, float angle, boolean forced, boolean sendMessage) {  // setSpawnPoint
        this.spawnDimension = dimension;
        this.spawnPoint = pos;
        this.spawnAngle = angle;
    }

    public class_2338 getSpawnPointPosition() {
        return spawnPoint;
    }

    public float getSpawnAngle() {
        return spawnAngle;
    }

    public class_3218 method_51469() {  // getServerWorld
        return (class_3218) world;
    }

    @Override
    public MinecraftServer method_5682() {  // getServer
        return server;
    }

    public boolean method_7336(class_1934 mode) {  // changeGameMode
        if (gameMode == mode) return false;
        gameMode = mode;
        server.print("[gamemode] " + mode);
        abilities.field_7477 = mode == class_1934.field_9220;
        abilities.field_7476 = mode != class_1934.field_9216;
        return true;
    }

    public class_1934 getGameMode() {
        return gameMode;
    }

    public void setPermissionLevel(int level) {
        permissionLevel = level;
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {  // sendMessage
        server.print((overlay ? "[actionbar] " : "[chat] ") + message.getString());
        server.sentTexts.add(message);
    }

    @Override
    protected void onScreenOpened(class_2561 title, class_1703 handler) {
        server.print("[screen] " + title.getString() + " (" + handler.slotCount() + " slots)");
    }
}
