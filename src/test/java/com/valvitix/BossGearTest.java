/*
 * Checks the gear given for chapter bosses. A chapter-1 boss killed anywhere fills dungeon 1's
 * reward chest. Items are then taken from that chest to check the armour's set bonus, the sword's
 * hit and sweep damage, and its use ability. holding skips the dungeon: it puts
 * ExtendedDungeonGenerator.bossWeapon's weapon for a chapter straight into a fresh player's main
 * hand.
 */
package com.valvitix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvitix.item.BalancedGear;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_2743;
import net.minecraft.class_3222;
import net.minecraft.server.Host;
import org.junit.jupiter.api.Test;

class BossGearTest {
    /**
     * Returns the health of the first entity with the tag. It throws when none has it, so a summon
     * that failed makes the case fail.
     */
    private static float health(Host host, String tag) {
        return host.world().getAllEntities().stream().filter(e -> e.method_5752().contains(tag)).map(e -> ((class_1309) e).method_6032()).findFirst().orElseThrow();
    }

    private static Host holding(int chapter) {
        Host host = new Host();
        host.run("tp 100.5 64 -99.5");
        host.player().method_6122(net.minecraft.class_1268.field_5808, com.valvitix.world.ExtendedDungeonGenerator.bossWeapon(chapter));
        return host;
    }

    @Test
    void chapterOneRewardGearDashesSweepsAndGivesItsSetBonus() {
        Host host = new Host();
        host.run("tick 60");
        host.run("tp 100.5 64 -99.5");
        // A chapter-1 boss killed anywhere fills its reward chest in dungeon 1's boss room.
        host.run("summon minecraft:husk 120.5 64 -99.5 grietas_dungeon_mob grietas_boss grietas_chapter_1");
        host.run("kill grietas_boss");
        // Slot 6 of the chest holds the chainmail helmet and slot 10 the iron sword, matching the
        // reward order DungeonTest checks.
        host.run("take -175 65 495 6");
        host.run("wear minecraft:chainmail_helmet");
        host.run("tick 20");
        class_3222 player = host.player();
        class_1293 bonus = player.getStatusEffect(class_1294.field_5907);
        assertTrue(bonus.isAmbient() && !bonus.shouldShowParticles());
        assertEquals(0, bonus.method_5578());
        // Max health of 28 shows the worn piece raising it above the player's base of 20.
        assertEquals(28.0F, player.method_6063());

        host.run("take -175 65 495 10");
        assertEquals(1, BalancedGear.bossWeaponChapter(player.method_6047()));
        // Each zombie checks one rule. hit is nearest at 1 block, swept stands close enough for
        // the sweep, the grietas_companion one is spared, and far, 6 blocks off, is out of reach.
        host.run("summon minecraft:zombie 101.5 64 -99.5 hit");
        host.run("summon minecraft:zombie 99.5 64 -98.5 swept");
        host.run("summon minecraft:zombie 100.5 64 -101 grietas_companion");
        host.run("summon minecraft:zombie 106.5 64 -99.5 far");
        host.run("attack nearest minecraft:zombie");
        // Iron sword 1 + 5, tier 2 with Sharpness II: x 1.12 x 1.08; the sweep does 1.5 + 2 x 0.65 at that rate.
        assertEquals(20 - 6 * 1.12F * 1.08F, health(host, "hit"), 0.001F);
        // 1.12 × 1.08 = 1.2096. The hit's 6 becomes about 7.258, leaving about 12.742. The sweep's
        // 1.5 + 1.3 = 2.8 becomes about 3.387, leaving about 16.613.
        assertEquals(20 - 2.8F * 1.12F * 1.08F, health(host, "swept"), 0.001F);
        assertEquals(20.0F, health(host, "grietas_companion"));
        assertEquals(20.0F, health(host, "far"));

        host.run("use");
        assertTrue(host.output.lines.contains("[use] consume"));
        // The last packet sent carries the dash velocity, whose field_1350 must be exactly 2.65.
        // One tick later the player has moved past z -98 from -99.5.
        assertEquals(2.65, ((class_2743) player.field_13987.sentPackets.get(player.field_13987.sentPackets.size() - 1)).getVelocity().field_1350, 1e-6);
        // The use raises this effect from the set bonus's 0 to 1.
        assertEquals(1, player.getStatusEffect(class_1294.field_5907).method_5578());
        host.run("tick");
        assertTrue(player.method_23321() > -98.0);
    }

    @Test
    void chapterTwoVenomAddsToTheHitAndTheSweep() {
        Host host = holding(2);
        host.run("summon minecraft:zombie 101.5 64 -99.5 hit");
        host.run("summon minecraft:zombie 99.5 64 -98.5 swept");
        host.run("attack nearest minecraft:zombie");
        // The rate is read from the held weapon rather than written out, so only the venom's flat
        // 4 and the base values are fixed here.
        float rate = BalancedGear.outgoingDamageMultiplier(host.player().method_6047());
        // Golden sword 1 + 3, and the sweep's 1.5 + 3 x 0.65, each with the venom's 4 on top.
        assertEquals(20 - (4 + 4) * rate, health(host, "hit"), 0.001F);
        // 3 × 0.65 = 1.95, and 1.5 + 1.95 = 3.45 is the sweep's base before the venom's 4 is
        // added.
        assertEquals(20 - (3.45F + 4) * rate, health(host, "swept"), 0.001F);
    }

    @Test
    void weaponAbilityThatFindsNothingPasses() {
        Host host = holding(3);
        host.run("use");
        // Nothing was summoned near the player, so the chapter-3 ability finds no target and the
        // use reports pass.
        assertTrue(host.output.lines.contains("[use] pass"));
        assertFalse(host.player().hasStatusEffect(class_1294.field_5907));
        assertEquals(1, host.player().getStatusEffect(class_1294.field_5898).method_5578());
    }
}
