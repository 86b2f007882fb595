/*
 * Checks the mod's damage rules away from the dome and the dungeons. Tier-1 gear scales damage
 * both taken and dealt. Mobs tagged grietas_companion or grietas_arrow_rain do the player no harm,
 * while a spider's hit does full damage and adds an effect. Every case starts through host(),
 * which ticks 60 before moving the player to 100.5 64 -99.5.
 */
package com.valvitix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_3222;
import net.minecraft.server.Host;
import org.junit.jupiter.api.Test;

class CombatTest {
    // Away from the settlement dome and the dungeons.
    private static Host host(String... lines) {
        Host host = new Host();
        host.run("tick 60");
        host.run("tp 100.5 64 -99.5");
        for (String line : lines) host.run(line);
        return host;
    }

    @Test
    void tierOneGearScalesDamageTakenAndDealt() {
        Host host = host("/grietas equipo", "hurt 4");
        class_3222 player = host.player();
        // hurt 4 takes 20 to 16 with no armour worn, which gives the baseline for the armoured hit
        // below.
        assertEquals(16.0F, player.method_6032(), 0.001F);

        for (String piece : new String[] {"helmet", "chestplate", "leggings", "boots"}) host.run("wear minecraft:leather_" + piece);
        player.method_31548().field_7545 = 4; // the tier-1 sword from /grietas equipo
        host.run("tick 10");
        // The percentages add: 1 - 0.02 - 0.028 = 0.952, and 7 armour gives 1 - 7/25 = 0.72. So 10
        // becomes 10 × 0.952 × 0.72 ≈ 6.854, leaving about 9.146 of the 16.
        host.run("hurt 10");
        // Tier 1 on four pieces takes 2 %, Protection I on each 2.8 %; then the 7 armor points.
        assertEquals(16.0F - 10 * 0.952F * (1 - 7 / 25F), player.method_6032(), 0.001F);

        host.run("summon minecraft:zombie 102.5 64 -99.5");
        host.run("attack nearest minecraft:zombie");
        // The zombie is found by type because it has no tag. The stone sword's 5 × 1.04 = 5.2
        // leaves 14.8 of 20.
        class_1309 zombie = (class_1309) host.world().getAllEntities().stream().filter(e -> e.getType() == class_1299.field_6051).findFirst().orElseThrow();
        // Stone sword 1 + 4, tier 1 with Sharpness I: x 1.04.
        assertEquals(20 - 5 * 1.04F, zombie.method_6032(), 0.001F);
    }

    @Test
    void companionsAndArrowRainDoNoHarmAndSpidersPoison() {
        Host host = host("summon minecraft:wolf 101.5 64 -99.5 grietas_companion", "hurt 5 nearest minecraft:wolf",
                "summon minecraft:skeleton 99.5 64 -99.5 grietas_arrow_rain", "hurt 5 nearest minecraft:skeleton");
        class_3222 player = host.player();
        // Both hurt commands come from the tagged wolf and skeleton, so full health here means
        // neither did damage.
        assertEquals(20.0F, player.method_6032());

        host.run("summon minecraft:spider 100.5 64 -97.5");
        host.run("hurt 2 nearest minecraft:spider");
        assertEquals(18.0F, player.method_6032());
        // The spider's 2 lands in full, 20 to 18, and the effect it adds is read straight after
        // the hit with a duration of 65.
        assertEquals(65, player.getStatusEffect(class_1294.field_5899).method_5584());
    }
}
