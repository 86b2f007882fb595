/*
 * Builds the registries, loads the mods and starts a server with one player, then turns each input
 * line into a call on that player, the world or the server. Lines starting with a slash go to the
 * command dispatcher at the current permission level. Other lines are split on whitespace, and a
 * RuntimeException raised by one is printed instead of thrown. Every printed line is also kept in
 * Output.lines. restart swaps in a new server and a new player object, so server() and player()
 * must be read again after it.
 */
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
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1706;
import net.minecraft.class_1735;
import net.minecraft.class_1738;
import net.minecraft.class_1772;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1887;
import net.minecraft.class_1889;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3213;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_5617;
import net.minecraft.class_7923;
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
    public final Map<String, class_2487> savedStates = new HashMap<>();
    private MinecraftServer server;
    private class_3222 player;
    private int permissionLevel = 4;

    public Host() {
        class_1802.bootstrap();
        class_1893.bootstrap();
        class_1847.bootstrap();
        FabricLoader.load();
        startServer(List.of(), 0);
        player = new class_3222(server, server.getOverworld(), PLAYER_UUID);
        player.method_5808(0.5, 64, 0.5, 0.0F, 0.0F);
        server.method_3760().join(player);
    }

    private void startServer(List<class_1297> entities, long time) {
        server = new MinecraftServer(blocks, savedStates, output);
        server.getOverworld().setTime(time);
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
        try {
            switch (a[0]) {
                case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                case "tp" -> tp(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                case "look" -> look(Float.parseFloat(a[1]), Float.parseFloat(a[2]));
                case "hand" -> setHand(class_1268.field_5808, stack(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1));
                case "offhand" -> setHand(class_1268.field_5810, stack(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1));
                case "give" -> player.method_7270(stack(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1));
                case "wear" -> wear(a[1], a.length > 2 ? Integer.parseInt(a[2]) : -1);
                case "enchant" -> enchant(a[1], Integer.parseInt(a[2]), a.length > 3 && a[3].equals("off"));
                case "use" -> use(a.length > 1 && a[1].equals("off") ? class_1268.field_5810 : class_1268.field_5808);
                case "useon" -> useOn(new class_2338(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])),
                        a.length > 4 && a[4].equals("off") ? class_1268.field_5810 : class_1268.field_5808);
                case "attack" -> attack(target(a, 1));
                case "kill" -> kill(a[1]);
                case "hurt" -> hurt(Float.parseFloat(a[1]), a.length > 2 ? target(a, 2) : null);
                case "die" -> player.method_5643(new class_1282("genericKill", null, null), Float.MAX_VALUE);
                case "respawn" -> respawn();
                case "effect" -> player.method_6092(new class_1293(class_7923.field_41174.method_10223(new class_2960(a[1])),
                        Integer.parseInt(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 0));
                case "summon" -> summon(a);
                case "drop" -> drop();
                case "screen" -> screen(Integer.parseInt(a[1]), stack(a[2], a.length > 3 ? Integer.parseInt(a[3]) : 1));
                case "close" -> player.closeHandledScreen();
                case "take" -> take(new class_2338(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])), Integer.parseInt(a[4]));
                case "anvil" -> anvil();
                case "op" -> op(Integer.parseInt(a[1]));
                case "rejoin" -> rejoin();
                case "restart" -> restart();
                case "status" -> status();
                case "inv" -> list("inv", player.method_31548());
                case "ender" -> list("ender", player.method_7274());
                case "entities" -> entities(a.length > 1 ? Double.parseDouble(a[1]) : 16);
                case "block" -> block(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                case "chest" -> chest(new class_2338(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])));
                case "tooltip" -> tooltip();
                case "colors" -> colors();
                default -> output.line("[host] unknown action: " + trimmed);
            }
        } catch (RuntimeException e) {
            output.line("[host] " + trimmed + " failed: " + e);
            e.printStackTrace();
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

    public static class_1799 stack(String id, int count) {
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(id));
        if (item == null) throw new IllegalArgumentException("unknown item " + id);
        return new class_1799(item, count);
    }

    private void setHand(class_1268 hand, class_1799 stack) {
        player.method_6122(hand, stack);
    }

    // First inventory slot (0-35) holding the item, or -1.
    private int slotOf(String id) {
        class_1792 item = stack(id, 1).method_7909();
        for (int slot = 0; slot < 36; slot++) if (player.method_31548().method_5438(slot).method_7909() == item) return slot;
        return -1;
    }

    // wear: the inventory's stack of that item when there is one (swapped with the worn piece), else a new one.
    private void wear(String id, int damage) {
        int from = slotOf(id);
        class_1799 stack = from < 0 ? stack(id, 1) : player.method_31548().method_5438(from);
        int slot = ((class_1738) stack.method_7909()).getSlotType().getEntitySlotId();
        if (from >= 0) player.method_31548().method_5447(from, player.getArmorStack(slot));
        if (damage >= 0) stack.method_7974(damage);
        player.setArmorStack(slot, stack);
    }

    private void enchant(String id, int level, boolean offHand) {
        class_1799 stack = player.method_5998(offHand ? class_1268.field_5810 : class_1268.field_5808);
        class_1887 enchantment = class_7923.field_41176.method_10223(new class_2960(id));
        if (stack.method_7909() instanceof class_1772) class_1772.method_7807(stack, new class_1889(enchantment, level));
        else stack.method_7978(enchantment, level);
    }

    // use: UseItemCallback first, then the item's own use when the callbacks pass and the item is not cooling down.
    public void use(class_1268 hand) {
        class_1271<class_1799> result = UseItemCallback.EVENT.invoker().interact(player, world(), hand);
        if (result.method_5467() == class_1269.field_5811) {
            if (player.method_7357().method_7904(player.method_5998(hand).method_7909())) {
                output.line("[use] cooling down");
                return;
            }
            result = player.method_5998(hand).method_7909().method_7836(world(), player, hand);
        }
        if (result.method_5466() != player.method_5998(hand) && result.method_5466() != null) player.method_6122(hand, result.method_5466());
        output.line("[use] " + result.method_5467());
    }

    // useOn: UseBlockCallback first, then the item's use on the block's top face when it is not cooling down.
    public void useOn(class_2338 pos, class_1268 hand) {
        class_3965 hit = new class_3965(pos.method_46558().method_1031(0, 0.5, 0), class_2350.field_11036, pos, false);
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world(), hand, hit);
        // The hit always lands at the centre of the top face. The game runs the block's own use
        // step before the item's, but that step is skipped here, so only the callbacks and the
        // item react.
        if (result == class_1269.field_5811 && !player.method_7357().method_7904(player.method_5998(hand).method_7909())) {
            result = player.method_5998(hand).method_7909().useOnBlock(world(), player, hand, pos, class_2350.field_11036);
        }
        output.line("[useon] " + result);
    }

    private class_1297 target(String[] a, int index) {
        String key = a[index];
        if (key.equals("nearest")) {
            class_1299<?> type = a.length > index + 1 ? class_7923.field_41177.method_10223(new class_2960(a[index + 1])) : null;
            class_1297 best = null;
            for (class_1297 entity : world().getAllEntities()) {
                if (entity == player || !(entity instanceof class_1309) || (type != null && entity.getType() != type)) continue;
                if (best == null || entity.method_5858(player) < best.method_5858(player)) best = entity;
            }
            return best;
        }
        for (class_1297 entity : world().getAllEntities()) {
            if (entity.method_5845().startsWith(key)) return entity;
        }
        throw new IllegalArgumentException("no entity " + key);
    }

    // attack: AttackEntityCallback first, then the player's hit when the callbacks pass.
    public void attack(class_1297 target) {
        class_3966 hit = new class_3966(target);
        class_1269 result = AttackEntityCallback.EVENT.invoker().interact(player, world(), class_1268.field_5808, target, hit);
        if (result == class_1269.field_5811) player.attack(target);
        output.line("[attack] " + result);
    }

    public void kill(String tag) {
        for (class_1297 entity : world().getAllEntities()) {
            if (entity instanceof class_1309 living && living != player && living.method_5805() && entity.method_5752().contains(tag)) {
                living.method_5643(player.method_48923().method_48802(player), Float.MAX_VALUE);
            }
        }
    }

    public void hurt(float amount, class_1297 from) {
        class_1282 source = from instanceof class_1309 attacker ? attacker.method_48923().method_48812(attacker) : new class_1282("generic", null, null);
        player.method_5643(source, amount);
    }

    public void respawn() {
        player = server.method_3760().respawn(player, false);
    }

    private void summon(String[] a) {
        class_1299<?> type = class_7923.field_41177.method_10223(new class_2960(a[1]));
        class_1297 entity = type == class_1299.ITEM
                ? new class_1542(world(), 0, 0, 0, player.method_6047().method_7972())
                : type.method_5883(world());
        entity.method_5808(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), 0.0F, 0.0F);
        for (int i = 5; i < a.length; i++) entity.method_5780(a[i]);
        world().method_8649(entity);
        output.line("[summon] " + entity.describe());
    }

    // drop: the main-hand stack thrown as with Q.
    private void drop() {
        // The whole stack is thrown, as Ctrl+Q does in the game; plain Q throws a single item.
        class_1799 stack = player.method_6047();
        player.method_6122(class_1268.field_5808, class_1799.field_8037);
        player.method_7328(stack, true);
    }

    private void screen(int slot, class_1799 stack) {
        class_1735 target = player.currentScreenHandler.method_7611(slot);
        if (target.canInsert(stack)) target.setStack(stack);
        else output.line("[screen] slot " + slot + " refuses " + stack);
    }

    // take: the container's stack into the main hand; what the hand held goes into the inventory.
    private void take(class_2338 pos, int slot) {
        class_1263 inventory = (class_1263) world().method_8321(pos);
        class_1799 held = player.method_6047();
        player.method_6122(class_1268.field_5808, inventory.method_5438(slot));
        inventory.method_5447(slot, class_1799.field_8037);
        if (!held.method_7960()) player.method_7270(held);
    }

    // anvil: the two hand stacks as inputs; prints the result and the cost, then tries to take the result.
    private void anvil() {
        class_1706 anvil = new class_1706(0, player.method_31548());
        player.currentScreenHandler = anvil;
        anvil.method_7611(0).setStack(player.method_6047());
        anvil.method_7611(1).setStack(player.method_6079());
        output.line("[anvil] result " + anvil.method_7611(2).method_7677() + ", cost " + anvil.getLevelCost());
        output.line("[anvil] " + (anvil.takeResult(player) ? "taken" : "cannot take the result"));
        player.currentScreenHandler = null;
    }

    public void op(int level) {
        permissionLevel = level;
        player.setPermissionLevel(level);
    }

    // rejoin: the player leaves and joins again.
    public void rejoin() {
        server.method_3760().leave(player);
        server.method_3760().join(player);
    }

    // restart: persistent state saved, the server stopped and started on the same world; entities load again.
    public void restart() {
        server.method_3760().leave(player);
        // The same entity objects are handed to the new server as they are, not saved and read
        // back as the game would do, so their in-memory state survives even where a save would
        // lose it.
        List<class_1297> entities = world().getAllEntities();
        long time = world().method_8510();
        server.stop();
        startServer(entities, time);
        class_3222 old = player;
        // A new player object is filled by copyFrom, then given the old position and health, so
        // any reference to the old player is stale after a restart.
        player = new class_3222(server, world(), PLAYER_UUID);
        player.copyFrom(old, true);
        player.method_5808(old.method_23317(), old.method_23318(), old.method_23321(), old.method_36454(), old.method_36455());
        player.method_6033(old.method_6032());
        server.method_3760().join(player);
    }

    public void status() {
        class_2338 spawn = player.getSpawnPointPosition();
        output.line(String.format(Locale.ROOT, "[status] %s at %.2f %.2f %.2f yaw %.1f pitch %.1f, health %.1f/%.1f, mode %s, spawn %s, level %d",
                player.getNameString(), player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455(),
                player.method_6032(), player.method_6063(), player.getGameMode(), spawn == null ? "world " + world().getSpawnPos() : spawn,
                player.experienceLevel));
        output.line("[status] effects " + player.method_6026());
        output.line("[status] tags " + player.method_5752());
        for (class_3213 bar : class_3213.shownTo(player)) output.line("[status] boss bar " + bar);
        player.method_7357().getCooldowns().forEach((item, ticks) -> output.line("[status] cooldown " + item + " " + ticks + " ticks"));
    }

    private void list(String label, class_1263 inventory) {
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            if (!inventory.method_5438(slot).method_7960()) output.line("[" + label + "] " + slot + ": " + inventory.method_5438(slot));
        }
    }

    public void block(int x, int y, int z) {
        output.line("[block] " + x + " " + y + " " + z + " " + world().method_8320(new class_2338(x, y, z)));
    }

    private void chest(class_2338 pos) {
        if (world().method_8321(pos) instanceof class_1263 inventory) list("chest", inventory);
        else output.line("[chest] no container at " + pos);
    }

    public void entities(double radius) {
        for (class_1297 entity : world().getAllEntities()) {
            if (entity == player || entity.method_5858(player) > radius * radius) continue;
            output.line("[entity] " + entity.describe());
        }
    }

    private void tooltip() {
        for (class_2561 line : player.method_6047().getTooltip(world(), class_1836.BASIC)) output.line("[tooltip] " + line.getString());
    }

    // colors: what the client registered: item tint colors and entity renderers.
    private void colors() {
        ColorProviderRegistry.ITEM.providers.forEach((item, provider) -> output.line(String.format(Locale.ROOT, "[colors] %s 0x%06X 0x%06X",
                item, provider.method_1704(new class_1799(item), 0), provider.method_1704(new class_1799(item), 1))));
        EntityRendererRegistry.FACTORIES.forEach((type, factory) -> output.line("[colors] " + type + " " + factory.create(new class_5617.class_5618())));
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
