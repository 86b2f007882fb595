/*
 * Keeps one overworld, a player manager and a command dispatcher. Each tick runs the queued tasks
 * and then the worlds, and sounds and entity statuses are printed rather than sent.
 */
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.WorldBlocks;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_3414;
import net.minecraft.class_7157;

// Stand-in for Minecraft's MinecraftServer: one overworld, the player manager, commands, the tick loop and what is shown.
public class MinecraftServer {
    protected final List<class_3218> worlds = new ArrayList<>();
    protected final class_3324 playerManager = new class_3324(this);
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Host.Output output;
    public final List<class_2561> sentTexts = new ArrayList<>();
    private int ticks;

    public MinecraftServer(WorldBlocks blocks, Map<String, class_2487> savedStates, Host.Output output) {
        this.output = output;
        worlds.add(new class_3218(this, blocks, savedStates));
    }

    // start: commands are registered, then SERVER_STARTED fires.
    public void start() {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.field_25419);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /**
     * Fires SERVER_STOPPED before saving and never fires SERVER_STOPPING; the game saves first.
     */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
        getOverworld().method_17983().save();
    }

    public Iterable<class_3218> method_3738() {  // getWorlds
        return worlds;
    }

    public class_3218 getOverworld() {
        return worlds.get(0);
    }

    public class_3324 method_3760() {  // getPlayerManager
        return playerManager;
    }

    public CommandDispatcher<class_2168> getCommandDispatcher() {
        return dispatcher;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    // tick: the queued tasks, the worlds with END_WORLD_TICK, then END_SERVER_TICK.
    public void tick() {
        ticks++;
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
        for (class_3218 world : worlds) world.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void print(String line) {
        output.line(line);
    }

    public void playSound(class_3414 sound, double x, double y, double z) {
        print(String.format(Locale.ROOT, "[sound] %s at %.1f %.1f %.1f", sound, x, y, z));
    }

    public void entityStatus(class_1297 entity, byte status) {
        print("[status] " + entity.method_5845().substring(0, 8) + " " + status);
    }
}
