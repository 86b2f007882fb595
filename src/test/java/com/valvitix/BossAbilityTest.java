/*
 * Moves a fresh Host into each of the first two dungeon boss rooms. It kills the guardians'
 * encounter tag, then ticks until the boss spawn message appears. After fixed delays it checks
 * what the boss has done, reading the player's effects and health for dungeon 2 and the boss's own
 * effects for dungeon 1.
 */
package com.valvitix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_3222;
import net.minecraft.server.Host;
import org.junit.jupiter.api.Test;

class BossAbilityTest {
    @Test
    void dungeonTwoBossUsesArachnesVenomAfterItsDelay() {
        Host host = new Host();
        host.run("tick 60");
        // Dungeon 2's boss room; its guardians fall first.
        host.run("tp 0.5 65 478.5");
        host.run("tick 2");
        host.run("kill grietas_v2_encounter_2_3");
        // Ticking one at a time, capped at 200, stops exactly on the spawn tick, so the delays
        // below are counted from it.
        for (int t = 0; t < 200 && !host.output.lines.contains("[chat] ¡El jefe ha aparecido!"); t++) host.run("tick");
        assertTrue(host.world().getAllEntities().stream().anyMatch(e -> e.method_5752().contains("grietas_boss_2")));
        class_3222 player = host.player();
        host.run("tick 40");
        // At 40 ticks after the spawn the player has no effects yet. By 60 the venom has landed,
        // bringing two effects and at least 3 health lost from 20.
        assertTrue(player.method_6026().isEmpty());
        host.run("tick 20");
        assertEquals(0, player.getStatusEffect(class_1294.field_5909).method_5578());
        assertTrue(player.getStatusEffect(class_1294.field_5899).method_5584() > 90);
        assertTrue(player.method_6032() <= 17.0F);
    }

    @Test
    void dungeonOneBossChargesAPlayerStandingByIt() {
        Host host = new Host();
        host.run("tick 60");
        // Stepping on orb plate 1 and waiting 42 ticks enters dungeon 1 before the jump to its
        // boss room.
        host.run("tp -19.5 64 19.5");
        host.run("tick 42");
        host.run("tp -174.5 65 478.5");
        host.run("tick 2");
        host.run("kill grietas_v2_encounter_1_3");
        for (int t = 0; t < 200 && !host.output.lines.contains("[chat] ¡El jefe ha aparecido!"); t++) host.run("tick");
        class_1308 boss = (class_1308) host.world().getAllEntities().stream().filter(e -> e.method_5752().contains("grietas_boss_1")).findFirst().orElseThrow();
        host.run("tick 60");
        // Sixty ticks after appearing beside the player, the boss carries both effects at the
        // levels the charge gives.
        assertEquals(2, boss.getStatusEffect(class_1294.field_5904).method_5578());
        assertEquals(1, boss.getStatusEffect(class_1294.field_5907).method_5578());
    }
}
