/*
 * Checks the anvil's result and its level cost. Each case fills the two hands through Host
 * commands, runs "anvil", then reads the last two output lines: the result line, which ends with
 * its cost, and the line saying whether it was taken. Two books with equal stored Sharpness merge
 * at cost 0 and can be taken. Other merges keep their cost and are refused.
 */
package com.valvitix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.Host;
import org.junit.jupiter.api.Test;

class AnvilTest {
    private static Host anvil(String... actions) {
        Host host = new Host();
        for (String a : actions) host.run(a);
        host.run("anvil");
        return host;
    }

    /**
     * back counts from the end: 1 is the last line and 2 the one before it.
     */
    private static String last(Host host, int back) {
        return host.output.lines.get(host.output.lines.size() - back);
    }

    @Test
    void twoEnchantedBooksMergeForFreeAtLevelZero() {
        Host host = anvil("hand minecraft:enchanted_book", "enchant minecraft:sharpness 3",
                "offhand minecraft:enchanted_book", "enchant minecraft:sharpness 3 off");
        // Equal levels 3 and 3 combine into Sharpness 4, and the line must end in cost 0 for the
        // take below to succeed.
        assertTrue(last(host, 2).contains("stored [minecraft:sharpness 4]") && last(host, 2).endsWith("cost 0"), last(host, 2));
        assertEquals("[anvil] taken", last(host, 1));
        assertTrue(host.player().method_6047().toString().contains("stored [minecraft:sharpness 4]"));
        assertTrue(host.player().method_6079().method_7960());
        assertEquals(0, host.player().experienceLevel);
    }

    @Test
    void otherMergesKeepTheLevelCost() {
        Host host = anvil("hand minecraft:iron_sword", "offhand minecraft:enchanted_book", "enchant minecraft:sharpness 3 off");
        assertTrue(last(host, 2).contains("minecraft:iron_sword") && last(host, 2).endsWith("cost 3"), last(host, 2));
        // The cost of 3 stays and the take is refused, so the book is still in the off hand.
        assertEquals("[anvil] cannot take the result", last(host, 1));
        assertTrue(host.player().method_6079().toString().contains("minecraft:enchanted_book"));
        // Two books with nothing stored give no result, which stays untakeable.
        host = anvil("hand minecraft:enchanted_book", "offhand minecraft:enchanted_book");
        assertTrue(last(host, 2).endsWith("cost 0"), last(host, 2));
        assertEquals("[anvil] cannot take the result", last(host, 1));
    }
}
