package net.minecraft;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.MinecraftServer;

// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, with which permission level.
public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    public class_3222 method_9207() throws CommandSyntaxException {  // getPlayerOrThrow
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public class_3222 getPlayer() {
        return player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public class_3218 getWorld() {
        return player != null ? player.method_51469() : server.getOverworld();
    }

    public void method_9213(class_2561 message) {  // sendError
        server.print("[error] " + message.getString());
        server.sentTexts.add(message);
    }

    /**
     * broadcastToOps is ignored; when it is set, the game also relays the message to other
     * operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {  // sendFeedback
        class_2561 message = feedback.get();
        server.print("[feedback] " + message.getString());
        server.sentTexts.add(message);
    }

    public boolean method_9259(int level) {  // hasPermissionLevel
        return this.level >= level;
    }
}
