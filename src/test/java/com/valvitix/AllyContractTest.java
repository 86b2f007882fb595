package com.valvitix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1308;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.server.Host;
import org.junit.jupiter.api.Test;

// The ally registry is static and the player's UUID is the same in every host: each test uses its own contracts.
class AllyContractTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh host.
     */
    private final Host host = new Host();

    private void run(String... lines) {
        for (String line : lines) host.run(line);
    }

    private void seen(String line) {
        assertTrue(host.output.lines.contains(line), line + " not in " + host.output.lines);
    }

    private class_1308 ally(int index) {
        // Allies are found by their grietas_npc_<index> tag. orElseThrow fails the test if none
        // was spawned.
        return (class_1308) host.world().getAllEntities().stream().filter(e -> e.method_5752().contains("grietas_npc_" + index)).findFirst().orElseThrow();
    }

    @Test
    void contractSummonsAPermanentAllyOnceThatFollowsAndFights() {
        run("tick 60", "hand valvitix:npc_contract_1", "use");
        class_1308 golem = ally(1);
        assertEquals("NPC1 — Bastión de Umbra", golem.method_5797().getString());
        assertEquals(120.0F, golem.method_6063());
        assertEquals(120.0F, golem.method_6032());
        assertTrue(golem.method_5858(host.player()) <= 16.0);
        // A successful contract is used up, leaving the hand empty.
        assertTrue(host.player().method_6047().method_7960());
        seen("[chat] NPC1 — Bastión de Umbra se ha unido permanentemente a tu expedición.");
        // Reusing the same contract must be refused and the item kept. The teleport then checks
        // that the golem follows.
        run("hand valvitix:npc_contract_1", "use", "tp 40.5 64 13.5", "tick 2");
        seen("[actionbar] Ya invocaste a NPC1. Cada contrato solo puede usarse una vez.");
        assertEquals(1, host.player().method_6047().getCount());
        // After the player moves away, the golem has closed in to under 9.0 by method_5858.
        assertTrue(golem.method_5858(host.player()) < 9.0);
        run("summon minecraft:zombie 45 64 13 grietas_dungeon_mob", "tick 2");
        // The golem picks the dungeon-tagged zombie as its target.
        assertEquals("minecraft:zombie", golem.getTarget().getType().toString());
    }

    @Test
    void safeSpawnSearchAndReuseRules() {
        // Walled in stone: no spot, the contract is kept.
        run("tp 200.5 40 200.5", "hand valvitix:npc_contract_3", "use");
        seen("[actionbar] No hay espacio libre para invocar al aliado. Muévete a una zona abierta e inténtalo de nuevo.");
        assertEquals(1, host.player().method_6047().getCount());
        // The first offset (+2 x) blocked: the next one (-2 x) is used.
        host.world().method_8501(new class_2338(202, 65, 200), class_2246.field_10340.method_9564());
        // A second use of contract 3 from open ground, after the failed one.
        run("tp 200.5 64 200.5", "tick 2", "use");
        assertEquals(198.5, ally(3).method_23317());
        assertEquals(200.5, ally(3).method_23321());
        // A golem loaded with the ally tags is recovered, so its contract is refused.
        run("summon minecraft:iron_golem 195 64 195 grietas_permanent_ally grietas_owner_" + Host.PLAYER_UUID + " grietas_npc_2",
                "hand valvitix:npc_contract_2", "use");
        seen("[actionbar] Ya invocaste a NPC2. Cada contrato solo puede usarse una vez.");
    }
}
