/*
 * Checks first-join generation of the settlement, the "/grietas verificar" report, and the equipo
 * and reconstruir subcommands, each test on its own Host. after() returns only the lines a group
 * of actions printed, so an assertion cannot match older output. VERIFIED is the full passing
 * report, compared exactly in some places and by containsAll in others.
 */
package com.valvitix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1646;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.server.Host;
import org.junit.jupiter.api.Test;

class SettlementTest {
    private static final List<String> VERIFIED = List.of(
            "[feedback] Gremio y residencias: CORRECTOS",
            "[feedback] Fuente contenida: SÍ",
            "[feedback] Comerciantes funcionales: 6/6 (entidades: 6)",
            "[feedback] Arena Infinita: LISTA · decisión cada 3 oleadas activada",
            "[feedback] Mazmorras visitadas: ESTRUCTURA VÁLIDA",
            "[feedback] Verificación v2.0-alpha.9 completada sin fallos estructurales.");

    /**
     * Copied because subList is a view of the live output list, which later runs keep growing.
     */
    private static List<String> after(Host host, String... actions) {
        int from = host.output.lines.size();
        for (String action : actions) host.run(action);
        return List.copyOf(host.output.lines.subList(from, host.output.lines.size()));
    }

    /**
     * Counts occupied slots, each stack once whatever its size, skipping those for which
     * method_7960 holds.
     */
    private static long stacks(class_1263 inventory) {
        long count = 0;
        for (int slot = 0; slot < inventory.method_5439(); slot++) if (!inventory.method_5438(slot).method_7960()) count++;
        return count;
    }

    @Test
    void firstJoinBuildsTheSettlementAndDepositsTheKitOnce() {
        Host host = new Host();
        assertTrue(host.output.lines.contains("[chat] Preparando Última Llama... espera unos segundos sin moverte demasiado."));
        // Before the first tick only the preparation notice exists, so verificar fails because
        // nothing is generated yet.
        assertTrue(after(host, "/grietas verificar").get(0).startsWith("[error] Última Llama todavía no está generada."));

        List<String> generation = after(host, "tick 60");
        assertTrue(generation.contains("[chat] Generando asentamiento y mazmorra..."));
        assertTrue(generation.contains("[chat] Tu kit personal fue depositado en el Cofre del End del Salón del Gremio."));
        assertTrue(generation.contains("[chat] Última Llama está lista. Tu kit personal está en el Cofre del End del Salón del Gremio."));
        // The player is set at 0.5 64 13.5, with the spawn point one block higher at block 0 65
        // 13.
        assertEquals(0.5, host.player().method_23317());
        assertEquals(64.0, host.player().method_23318());
        assertEquals(13.5, host.player().method_23321());
        assertEquals(new class_2338(0, 65, 13), host.player().getSpawnPointPosition());
        assertEquals(22, stacks(host.player().method_7274()));
        assertTrue(host.player().method_5752().containsAll(List.of("grietas_kit_inicial_v1", "grietas_kit_bonus_alpha10")));

        // With both kit tags on the player, a rejoin and 60 more ticks print no kit or bonus line,
        // and the 22 stacks stay at 22.
        List<String> rejoin = after(host, "rejoin", "tick 60");
        assertFalse(rejoin.stream().anyMatch(line -> line.contains("kit personal") || line.contains("Bonificación")), rejoin.toString());
        assertEquals(22, stacks(host.player().method_7274()));
    }

    @Test
    void verificarPassesWithSixMerchantsAndAfterRestarts() {
        Host host = new Host();
        host.run("tick 60");
        assertEquals(VERIFIED, after(host, "/grietas verificar"));
        // Villagers with a non-empty method_8264 inside a box grown by 120 around the player; six
        // of them match the "6/6 (entidades: 6)" report line.
        List<class_1646> merchants = host.world().method_8390(class_1646.class, host.player().method_5829().method_1014(120), class_1646::method_16914)
                .stream().filter(villager -> !villager.method_8264().isEmpty()).toList();
        assertEquals(6, merchants.size());

        List<String> restarted = after(host, "restart", "tick 60", "/grietas verificar");
        // With saved state intact, a restart must not generate again: no "Generando" line appears,
        // and the report still passes.
        assertFalse(restarted.stream().anyMatch(line -> line.contains("Generando")), restarted.toString());
        assertTrue(restarted.containsAll(VERIFIED));

        // The saved state is lost while the blocks remain: the search finds the settlement instead of building a second one.
        host.savedStates.clear();
        List<String> lost = after(host, "restart", "tick 60", "/grietas verificar");
        // This line shows the search found the existing settlement.
        assertTrue(lost.contains("[chat] Última Llama ya estaba preparada."), lost.toString());
        assertTrue(lost.containsAll(VERIFIED), lost.toString());
    }

    @Test
    void verificarPassesAVisitedDungeonUntilACorridorIsWalledAcross() {
        Host host = new Host();
        host.run("tick 60");
        List<String> visited = after(host, "tp -19.5 64 19.5", "tick 42", "tp -166.5 65 371.5", "tick 5", "/grietas verificar");
        assertTrue(visited.containsAll(VERIFIED), visited.toString());
        // Dungeon 1's corridor from arena 1 toward the central hall, walled across its 7-wide core.
        for (int z = 409; z <= 415; z++) for (int y = 65; y <= 71; y++) host.world().method_8501(new class_2338(-181, y, z), class_2246.field_10340.method_9564());
        // The loop fills x -181, y 65 to 71, z 409 to 415 with class_2246.field_10340, a 7 by 7
        // wall of 49 blocks, and the dungeon line turns to INCOMPLETA.
        assertTrue(after(host, "/grietas verificar").contains("[feedback] Mazmorras visitadas: ESTRUCTURA INCOMPLETA"));
        List<String> rebuilt = after(host, "/grietas reconstruir", "/grietas verificar");
        // After reconstruir the full report passes again.
        assertTrue(rebuilt.containsAll(VERIFIED), rebuilt.toString());
    }

    @Test
    void equipoNeedsPermissionLevelTwoAndReconstruirKeepsSixMerchants() {
        Host host = new Host();
        host.run("tick 60");
        assertEquals(List.of("[chat] Equipo inicial de prueba entregado: armadura y armas solamente."), after(host, "/grietas equipo"));
        // equipo gives armour and weapons only: 9 occupied slots, with Espada del Aspirante in
        // slot 4.
        assertEquals(9, stacks(host.player().method_31548()));
        assertEquals("Espada del Aspirante", host.player().method_31548().method_5438(4).method_7964().getString());

        // With no dungeon visited yet, reconstruir reorganises 0 dungeons and the report is
        // unaffected.
        assertEquals(List.of("[feedback] Actualización alpha.13 aplicada: gremio reconstruido y 0 mazmorra(s) visitada(s) reorganizada(s)."),
                after(host, "/grietas reconstruir"));
        assertEquals(VERIFIED, after(host, "/grietas verificar"));

        List<String> refused = after(host, "op 0", "/grietas equipo", "/grietas reconstruir");
        // After op 0 the requirement on both subcommands fails, and the dispatcher treats a word
        // whose requirement fails as unknown, so each prints "Unknown or incomplete command"; the
        // inventory and report stay as they were.
        assertTrue(refused.stream().allMatch(line -> line.startsWith("[error] Unknown or incomplete command")), refused.toString());
        assertEquals(9, stacks(host.player().method_31548()));
        assertEquals(VERIFIED, after(host, "/grietas verificar"));
    }
}
