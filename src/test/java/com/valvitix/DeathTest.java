/*
 * Checks a real death against one cancelled by the guild totem. A real death spawns a cosmetic
 * class_1538 at the body, and respawn keeps the inventory and brings back one of the two effects.
 * The totem leaves the player at 1 health with three effects, uses up one totem and spawns no
 * class_1538. After it, respawn brings back no effects. host() ticks 60 before running the given
 * commands.
 */
package com.valvitix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvitix.item.ModItems;
import net.minecraft.class_1294;
import net.minecraft.class_1538;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.server.Host;
import org.junit.jupiter.api.Test;

class DeathTest {
    private static Host host(String... lines) {
        Host host = new Host();
        host.run("tick 60");
        for (String line : lines) host.run(line);
        return host;
    }

    @Test
    void deathStrikesCosmeticLightningAndRespawnKeepsInventoryAndLastingEffects() {
        // hurt 100 far exceeds the player's 20 health, so the player dies unless something stops
        // it.
        Host host = host("give minecraft:iron_sword", "effect minecraft:speed 600 1", "effect minecraft:poison 600 0", "hurt 100");
        class_3222 dead = host.player();
        class_1538 bolt = (class_1538) host.world().getAllEntities().stream().filter(e -> e instanceof class_1538).findFirst().orElseThrow();
        assertTrue(bolt.isCosmetic());
        // The positions are compared as strings, so the bolt must sit exactly where the player
        // died.
        assertEquals(dead.method_19538().toString(), bolt.method_19538().toString());

        host.run("respawn");
        class_3222 player = host.player();
        // Respawn puts the player at 0.5 65.0 13.5, and slot 0 still holds the sword given before
        // death.
        assertEquals("0.5 65.0 13.5", player.method_23317() + " " + player.method_23318() + " " + player.method_23321());
        assertTrue(player.method_31548().method_5438(0).method_31574(class_1802.field_8371));
        assertEquals(1, player.getStatusEffect(class_1294.field_5904).method_5578());
        // Of the two effects given before death, only the one checked above returns; this one is
        // absent after respawn.
        assertNull(player.getStatusEffect(class_1294.field_5899));
    }

    @Test
    void guildTotemCancelsTheDeathWithoutKeepingEffects() {
        Host host = host("give valvitix:guild_totem 2", "effect minecraft:speed 600 1", "hurt 100");
        class_3222 player = host.player();
        assertTrue(host.output.lines.contains("[actionbar] El Tótem del Gremio evitó tu muerte."));
        assertTrue(host.output.lines.contains("[status] 6a1c4f2e 35"));
        assertEquals(1.0F, player.method_6032());
        assertTrue(player.hasStatusEffect(class_1294.field_5924) && player.hasStatusEffect(class_1294.field_5898) && player.hasStatusEffect(class_1294.field_5918));
        assertTrue(player.method_31548().method_5438(0).method_31574(ModItems.GUILD_TOTEM));
        // Two totems were given and one is left, so the save uses exactly one.
        assertEquals(1, player.method_31548().method_5438(0).getCount());
        // No class_1538 exists, so the cancelled death never reaches the step that strikes one.
        assertTrue(host.world().getAllEntities().stream().noneMatch(e -> e instanceof class_1538));

        // ALLOW_DEATH captured nothing: a respawn brings no effects back.
        host.run("respawn");
        assertTrue(host.player().method_6026().isEmpty());
    }
}
