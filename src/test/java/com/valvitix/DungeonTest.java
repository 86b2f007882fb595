/*
 * Walks one player through dungeon 1 with Host commands and checks each stage by the chat and
 * action bar lines it leaves. The stages are entering by orb plate and returning, an arena's two
 * waves and their loot, the boss room's guardians, boss, reward chest and exits, and a checkpoint
 * respawn. enter() gives each case its own world. living() counts only live tagged mobs, and at()
 * compares a position exactly.
 */
package com.valvitix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Stream;

import com.valvitix.item.ModItems;
import com.valvitix.world.V2PrototypeRuntime;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1542;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_2595;
import net.minecraft.class_3222;
import net.minecraft.server.Host;
import org.junit.jupiter.api.Test;

class DungeonTest {
    // A fresh world with the settlement built and the player sent into dungeon 1 by orb plate 1.
    private static Host enter() {
        Host host = new Host();
        host.run("tick 60");
        host.run("tp -19.5 64 19.5");
        host.run("tick 2");
        return host;
    }

    private static void run(Host host, String... lines) {
        for (String line : lines) host.run(line);
    }

    private static boolean said(Host host, String line) {
        return host.output.lines.contains(line);
    }

    /**
     * Keeps only class_1308 entities that pass method_5805 and carry the tag, so dropped items and
     * other entities never count.
     */
    private static Stream<class_1297> living(Host host, String tag) {
        return host.world().getAllEntities().stream()
                .filter(e -> e instanceof class_1308 && e.method_5805() && e.method_5752().contains(tag));
    }

    private static void at(class_3222 p, double x, double y, double z) {
        // Lists of doubles compare by exact value, so block centres such as -174.5 must match with
        // no tolerance.
        assertEquals(List.of(x, y, z), List.of(p.method_23317(), p.method_23318(), p.method_23321()));
    }

    @Test
    void orbPlateOpensTheDungeonAndTheEntranceReturnPlateLeadsBack() {
        Host host = enter();
        assertTrue(said(host, "[actionbar] Preparando la Mazmorra 1..."), host.output.lines.toString());
        at(host.player(), -174.5, 65, 374.5);
        assertEquals(class_1934.field_9216, host.player().getGameMode());
        assertTrue(said(host, "[actionbar] Centinelas activos: uno por sala ordinaria. La Poción reveladora puede localizarlos."));
        assertEquals(5, living(host, "grietas_v2_dungeon_1").count());
        // The 40 ticks let the travel cooldown set on entry run out before the return plate at
        // -166.5 65 371.5 is used.
        run(host, "tick 40", "tp -166.5 65 371.5", "tick 2");
        assertTrue(said(host, "[actionbar] Regreso al Gran Gremio"));
        assertEquals(class_1934.field_9215, host.player().getGameMode());
        assertFalse(host.player().method_5752().contains("grietas_current_dungeon_1"));
    }

    @Test
    void arenaRunsTwoWavesDropsLootAndDoesNotStartAgain() {
        Host host = enter();
        run(host, "tp -205 64 412", "tick 2");
        assertTrue(said(host, "[chat] Oleada 1 iniciada."));
        List<class_1297> first = living(host, "grietas_v2_encounter_1_1").toList();
        assertEquals(12, first.size());
        // Every name must show level 1 with 46 of 46 health; the dot and the opening bracket are
        // escaped in the pattern.
        assertTrue(first.stream().allMatch(m -> m.method_5797().getString().matches("Minero hostil · Nv\\. 1 \\[46/46 ❤]")));
        // first was captured before the kill, so each dead mob's position is still at hand to look
        // for its drop.
        run(host, "kill grietas_v2_encounter_1_1", "tick 5");
        assertTrue(said(host, "[chat] Oleada 2 en 5 segundos."));
        for (class_1297 dead : first) {
            assertTrue(host.world().getAllEntities().stream().anyMatch(e -> e instanceof class_1542 item
                    && item.method_6983().method_31574(ModItems.CORRUPTED_HIDE) && e.method_5858(dead) < 4), "no loot at " + dead.describe());
        }
        // The second wave is announced for 5 seconds, and 100 ticks is that delay at 20 ticks a
        // second.
        run(host, "tick 100");
        assertTrue(said(host, "[chat] ¡Oleada 2 iniciada!"));
        // Wave 2 brings 16 mobs, four more than wave 1's 12.
        assertEquals(16, living(host, "grietas_v2_encounter_1_1").count());
        run(host, "kill grietas_v2_encounter_1_1", "tick 5");
        assertTrue(said(host, "[chat] Sala completada."));
        // Leaving and coming back to a finished room starts nothing.
        host.output.lines.clear();
        // Going back to the entrance and returning, with 20-tick waits, re-enters the finished
        // arena.
        run(host, "tp -175 65 374", "tick 20", "tp -205 64 412", "tick 20");
        assertFalse(said(host, "[chat] Oleada 1 iniciada."), host.output.lines.toString());
        assertEquals(0, living(host, "grietas_v2_encounter_1_1").count());
    }

    @Test
    void bossFillsTheRewardChestAndUnlocksTheExits() {
        Host host = enter();
        // Before the boss falls this plate shows only the unlock hint and calls the guardians. The
        // same step after the kill, below, enters dungeon 2.
        run(host, "tick 40", "tp -168.5 65 499.5", "tick 2");
        assertTrue(said(host, "[actionbar] Derrota al jefe para desbloquear la siguiente mazmorra."));
        assertTrue(said(host, "[chat] Guardianes del jefe invocados."));
        // Eight of the guardians carry grietas_elite.
        assertEquals(8, living(host, "grietas_v2_encounter_1_3").filter(m -> m.method_5752().contains("grietas_elite")).count());
        // Standing at -175 65 488, the player kills every mob tagged grietas_v2_dungeon_1, and the
        // boss appears within the next 105 ticks.
        run(host, "tp -175 65 488", "kill grietas_v2_dungeon_1", "tick 105");
        assertTrue(said(host, "[chat] ¡El jefe ha aparecido!"));
        class_1297 boss = living(host, "grietas_boss").findFirst().orElseThrow();
        // The name's bracket must start with 334/334, meaning the boss appears at full health.
        assertTrue(boss.method_5797().getString().startsWith(V2PrototypeRuntime.bossName(1) + " [334/334"));
        run(host, "status");
        assertTrue(said(host, "[status] boss bar \"Mazmorra 1 · Enemigos restantes: 1\" 5% purple progress"));
        run(host, "kill grietas_boss");
        assertTrue(said(host, "[chat] El jefe ha caído. La salida se abrirá en un instante."));
        assertTrue(said(host, "[chat] La recompensa del jefe fue depositada en el cofre dorado."));
        class_2595 chest = (class_2595) host.world().method_8321(new class_2338(-175, 65, 495));
        // Reads every slot, drops the empty ones and keeps item ids in slot order, so the list
        // below fixes both the contents and their order.
        List<String> ids = Stream.iterate(0, i -> i + 1).limit(chest.method_5439()).map(chest::method_5438)
                .filter(s -> !s.method_7960()).map(s -> s.method_7909().toString()).toList();
        assertEquals(List.of("valvitix:chain_seal", "valvitix:guild_coin", "valvitix:enchanted_leather", "valvitix:corrupted_hide",
                "valvitix:chronicle_gorvak", "valvitix:gorvak_relic", "minecraft:chainmail_helmet", "minecraft:chainmail_chestplate",
                "minecraft:chainmail_leggings", "minecraft:chainmail_boots", "minecraft:iron_sword", "minecraft:iron_axe", "minecraft:bow"), ids);
        // The exit plates unlock a few ticks after the kill, not at once.
        run(host, "tick 5");
        assertTrue(said(host, "[chat] Jefe derrotado. Las placas de salida están desbloqueadas."));
        run(host, "tick 40", "tp -168.5 65 499.5", "tick 2");
        assertTrue(said(host, "[actionbar] Entrando en la Mazmorra 2"));
        // Dungeon 2's plate at -5.5 65 499.5 shows the locked-exit message, since that dungeon's
        // boss has not been beaten.
        run(host, "tick 40", "tp -5.5 65 499.5", "tick 2");
        assertTrue(said(host, "[actionbar] Derrota al jefe para desbloquear las salidas."));
        // Standing on the locked plate renews a 20-tick travel cooldown.
        run(host, "tp 8.5 65 371.5", "tick 60");
        // The 60 ticks on the locked plate end with the player back at the guild, with the mode
        // set back to field_9215.
        assertTrue(said(host, "[actionbar] Regreso al Gran Gremio"));
        assertEquals(class_1934.field_9215, host.player().getGameMode());
    }

    @Test
    void checkpointPlateSetsWhereThePlayerRespawns() {
        Host host = enter();
        // The plate at -174.5 65 380.5 sets autosave 1 of 8.
        run(host, "tick 40", "tp -174.5 65 380.5", "tick 2");
        assertTrue(said(host, "[actionbar] Autoguardado 1/8 de la Mazmorra 1 activado."));
        run(host, "die", "respawn");
        // The spawn point is block -175 66 380, one above the plate, and respawn puts the player
        // at its centre, -174.5 66 380.5.
        assertEquals(new class_2338(-175, 66, 380), host.player().getSpawnPointPosition());
        at(host.player(), -174.5, 66, 380.5);
    }
}
