/*
 * Drops five stone after an item magnet is given, then checks that the dropped class_1542 gets a
 * tag naming the player's UUID and, 20 ticks later, is still present and farther from the player
 * than before.
 */
package com.valvitix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import net.minecraft.class_1542;
import net.minecraft.server.Host;
import org.junit.jupiter.api.Test;

class ItemMagnetTest {
    private static Host host(String... actions) {
        Host host = new Host();
        for (String a : actions) host.run(a);
        return host;
    }

    /**
     * Throws if no class_1542 exists, so a drop that spawned nothing fails here.
     */
    private static class_1542 item(Host host) {
        return (class_1542) host.world().getAllEntities().stream().filter(e -> e instanceof class_1542).findFirst().orElseThrow();
    }

    @Test
    void itemsThePlayerThrowsAreTaggedAndNotPulledBack() {
        Host host = host("hand minecraft:stone 5", "give valvitix:item_magnet", "drop");
        class_1542 stone = item(host);
        assertEquals(Set.of("grietas_discarded_by_" + Host.PLAYER_UUID), stone.method_5752());
        double start = stone.method_5858(host.player());
        host.run("tick 20");
        assertTrue(stone.method_5805() && stone.method_5858(host.player()) > start + 4, stone.describe());
    }
}
