package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.loader.FabricLoader;
import net.minecraft.WorldBlocks;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1802;
import net.minecraft.class_1847;
import net.minecraft.class_1893;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

// Stand-in host: starts a server on a flat overworld with the mods loaded, lets one player join,
// and carries out the player's and the world's actions, printing all that the game would show.
public class Host {
    public static final UUID PLAYER_UUID = UUID.fromString("6a1c4f2e-3b5d-4e8f-9a7b-1c2d3e4f5a6b");

    // Output: each printed line goes to standard output and is kept for the tests.
    public static final class Output {
        public final List<String> lines = new ArrayList<>();

        public void line(String line) {
            lines.add(line);
            System.out.println(line);
        }
    }

    public final Output output = new Output();
    private final WorldBlocks blocks = new WorldBlocks();
    private final Map<String, class_2487> savedStates = new HashMap<>();
    private MinecraftServer server;
    private class_3222 player;
    private int permissionLevel = 4;

    public Host() {
        class_1802.bootstrap();
        class_1893.bootstrap();
        class_1847.bootstrap();
        FabricLoader.load();
        startServer(List.of());
        player = new class_3222(server, server.getOverworld(), PLAYER_UUID);
        player.method_5808(0.5, 64, 0.5, 0.0F, 0.0F);
        server.method_3760().join(player);
    }

    private void startServer(List<class_1297> entities) {
        server = new MinecraftServer(blocks, savedStates, output);
        for (class_1297 entity : entities) server.getOverworld().method_8649(entity);
        server.start();
    }

    public MinecraftServer server() {
        return server;
    }

    public class_3218 world() {
        return server.getOverworld();
    }

    public class_3222 player() {
        return player;
    }

    // run: one action line, as read from standard input.
    public void run(String line) {
        String trimmed = line.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) return;
        if (trimmed.startsWith("/")) {
            command(trimmed.substring(1));
            return;
        }
        String[] a = trimmed.split("\\s+");
        switch (a[0]) {
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "tp" -> tp(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            case "look" -> look(Float.parseFloat(a[1]), Float.parseFloat(a[2]));
            case "op" -> op(Integer.parseInt(a[1]));
            case "status" -> status();
            case "block" -> block(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
            case "entities" -> entities(a.length > 1 ? Double.parseDouble(a[1]) : 16);
            default -> output.line("[host] unknown action: " + trimmed);
        }
    }

    public void command(String command) {
        class_2168 source = new class_2168(server, player, permissionLevel);
        try {
            server.getCommandDispatcher().execute(command, source);
        } catch (CommandSyntaxException e) {
            output.line("[error] " + e.getMessage());
        } catch (RuntimeException e) {
            output.line("[error] An unexpected error occurred trying to execute that command: " + e);
            e.printStackTrace();
        }
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) server.tick();
    }

    public void tp(double x, double y, double z) {
        player.method_5859(x, y, z);
    }

    public void look(float yaw, float pitch) {
        player.method_36456(yaw);
        player.setPitch(pitch);
    }

    public void op(int level) {
        permissionLevel = level;
        player.setPermissionLevel(level);
    }

    public void status() {
        class_2338 spawn = player.getSpawnPointPosition();
        output.line(String.format(Locale.ROOT, "[status] %s at %.2f %.2f %.2f yaw %.1f pitch %.1f, health %.1f/%.1f, mode %s, spawn %s, level %d",
                player.getNameString(), player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455(),
                player.method_6032(), player.method_6063(), player.getGameMode(), spawn == null ? "world " + world().getSpawnPos() : spawn,
                player.experienceLevel));
        output.line("[status] effects " + player.method_6026());
        output.line("[status] tags " + player.method_5752());
    }

    public void block(int x, int y, int z) {
        output.line("[block] " + x + " " + y + " " + z + " " + world().method_8320(new class_2338(x, y, z)));
    }

    public void entities(double radius) {
        for (class_1297 entity : world().getAllEntities()) {
            if (entity == player || entity.method_5858(player) > radius * radius) continue;
            output.line("[entity] " + entity.describe());
        }
    }

    public static void main(String[] args) throws java.io.IOException {
        Host host = new Host();
        java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in, java.nio.charset.StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            host.output.line("> " + line);
            host.run(line);
        }
    }
}
