/*
 * Throws each of the mod's potions on one shared Host and checks what they leave: tamed wolves in
 * a ring, two named companions, arrows on dungeon mobs, glowing tagged mobs, a healing splash, and
 * wild results when no player threw them. The helpers chain: throwAt puts a stack of two in hand
 * and uses one, land ticks until that potion entity is gone, and wolves and all inspect what it
 * left.
 */
package com.valvitix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Predicate;

import com.valvitix.entity.ModEntities;
import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1493;
import net.minecraft.class_1667;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_3857;
import net.minecraft.server.Host;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// One host for all; each test plays 1000 blocks from the others and lets its summons expire.
class ThrownPotionsTest {
    static Host host;
    static class_3222 player;

    @BeforeAll
    static void start() {
        host = new Host();
        host.run("tick 60");
        player = host.player();
    }

    static List<class_1297> all(Predicate<class_1297> filter) {
        return host.world().getAllEntities().stream().filter(filter).toList();
    }

    static List<class_1493> wolves() {
        return all(e -> e instanceof class_1493 && e.method_5752().contains("grietas_companion")).stream().map(e -> (class_1493) e).toList();
    }

    /**
     * Relies on the summon report being the newest output line and takes its characters 9 to 17,
     * eight in all, as the start of method_5845; get(0) throws if nothing matches.
     */
    static class_1308 summon(String line) {
        host.run("summon " + line);
        String id = host.output.lines.get(host.output.lines.size() - 1).substring(9, 17);
        return (class_1308) all(e -> e.method_5845().startsWith(id)).get(0);
    }

    // Ticks until no entity of the type is left, that is until the potion has landed.
    static void land(class_1299<?> type) {
        // Exactly one potion of the type must exist on entry, so one left by an earlier test fails
        // here; the loop gives up after 40 ticks, and the last assert catches a potion still
        // flying.
        assertEquals(1, all(e -> e.getType() == type).size());
        for (int i = 0; i < 40 && !all(e -> e.getType() == type).isEmpty(); i++) host.run("tick");
        assertTrue(all(e -> e.getType() == type).isEmpty());
    }

    static void throwAt(int x, String potion) {
        host.run("tp " + x + ".5 64 " + x + ".5");
        host.run("look 0 30");
        host.run("hand valvitix:" + potion + " 2");
        host.run("use");
        assertEquals(1, player.method_6047().getCount());
    }

    @Test
    void wolfPackRingsTheSpotWithTenTamedWolvesForSixHundredTicks() {
        throwAt(1000, "wolf_pack_potion");
        land(ModEntities.WOLF_PACK_POTION);
        assertTrue(host.output.lines.stream().anyMatch(l -> l.startsWith("[sound] minecraft:entity.splash_potion.break at 1000.5")));
        List<class_1493> pack = wolves();
        assertEquals(10, pack.size());
        double cx = pack.stream().mapToDouble(class_1297::method_23317).average().orElse(0);
        double cz = pack.stream().mapToDouble(class_1297::method_23321).average().orElse(0);
        for (class_1493 wolf : pack) {
            assertTrue(wolf.isTamed() && player.method_5667().equals(wolf.getOwnerUuid()));
            // Each of the ten wolves must lie 4.0 from the pack's mean x and z, within 0.01,
            // measured at its own y so height does not count.
            assertEquals(4.0, wolf.method_5649(cx, wolf.method_23318(), cz), 0.01);
        }
        // A wolf whose chunk is unloaded when the pack expires leaves as soon as it loads again.
        class_1493 unloaded = pack.get(0);
        // Taken out before expiry: the other nine are still there 599 ticks later and gone at 600,
        // and once this wolf is added back with method_8649, one tick is enough for it to leave
        // too.
        host.world().removeEntity(unloaded);
        host.run("tick 599");
        assertEquals(9, wolves().size());
        host.run("tick");
        assertTrue(wolves().isEmpty());
        host.world().method_8649(unloaded);
        host.run("tick");
        assertTrue(wolves().isEmpty());
    }

    @Test
    void companionsFightRegroupAndLeaveAfterThreeMinutes() {
        class_1308 zombie = summon("minecraft:zombie 2003 64 2008 grietas_dungeon_mob");
        throwAt(2000, "companion_potion");
        land(ModEntities.COMPANION_POTION);
        List<class_1493> pair = wolves();
        assertEquals(List.of("Vanguardia del Gremio", "Guardia del Gremio"), pair.stream().map(w -> w.method_5797().getString()).sorted((a, b) -> b.compareTo(a)).toList());
        for (class_1493 wolf : pair) {
            assertEquals(48.0F, wolf.method_6032());
            assertEquals(48.0F, wolf.method_6063());
            assertSame(zombie, wolf.getTarget());
        }
        zombie.method_31472();
        host.run("tp 2000.5 64 2030.5");
        // With the target gone through method_31472 and the player 30 blocks along z, a single
        // tick must bring both wolves below 9 by method_5858 and clear their targets.
        host.run("tick");
        pair.forEach(wolf -> assertTrue(wolf.method_5858(player) < 9 && wolf.getTarget() == null));
        host.run("tick 3600");
        assertTrue(wolves().isEmpty());
    }

    @Test
    void arrowRainHitsTheNearestFourDungeonMobsAndSparesAllies() {
        // The potion lands near 3000.5 3004.5; the silverfish under the player and under the
        // companion are among the nearest four, so their arrows meet the ally first.
        class_1308 underPlayer = summon("minecraft:silverfish 3000.5 64 3000.5 grietas_dungeon_mob");
        // Tagged as a dungeon mob yet also a companion; it must be left out of the targets, or it
        // would push underPlayer out of the nearest four.
        class_1308 ally = summon("minecraft:wolf 3003.5 64 3004.5 grietas_companion grietas_dungeon_mob");
        class_1308 underAlly = summon("minecraft:silverfish 3003.5 64 3004.5 grietas_dungeon_mob");
        class_1308 near1 = summon("minecraft:zombie 2998.5 64 3006.5 grietas_dungeon_mob");
        class_1308 near2 = summon("minecraft:zombie 3002 64 3007.5 grietas_dungeon_mob");
        // From 3000.5 3004.5 the distances are about 2.83 for near1, 3.0 for underAlly, 3.35 for
        // near2, 4.0 for underPlayer and 10.0 for fifth, so fifth is the one left out.
        class_1308 fifth = summon("minecraft:zombie 3010.5 64 3004.5 grietas_dungeon_mob");
        throwAt(3000, "arrow_rain_potion");
        land(ModEntities.ARROW_RAIN_POTION);
        List<class_1297> volley = all(e -> e.method_5752().contains("grietas_arrow_rain"));
        assertEquals(4, volley.size());
        volley.forEach(a -> assertSame(player, ((class_1667) a).method_24921()));
        host.run("tick 8");
        assertTrue(near1.method_6032() < 20 && near2.method_6032() < 20);
        assertEquals(20.0F, fifth.method_6032());
        host.run("tick 170");
        assertEquals(20.0F, player.method_6032());
        // After 170 more ticks, the player, the companion and both silverfish must be unharmed,
        // though arrows fell on their positions.
        for (class_1309 spared : List.of(ally, underPlayer, underAlly)) assertEquals(spared.method_6063(), spared.method_6032());
        assertTrue(host.output.lines.contains("zombie died (arrow by Player)"));
        List.of(ally, underPlayer, underAlly, near1, near2, fifth).forEach(class_1297::method_31472);
    }

    @Test
    void revealingMakesThisDungeonsMobsGlowAndCountsThem() {
        throwAt(4000, "revealing_potion");
        land(ModEntities.REVEALING_POTION);
        assertTrue(host.output.lines.contains("[actionbar] La poción no detectó enemigos de esta mazmorra."));
        List<class_1308> mobs = List.of(summon("minecraft:zombie 4003 64 4008 grietas_dungeon_mob"),
                summon("minecraft:skeleton 4150 64 4000 grietas_v2_hostile"),
                summon("minecraft:wolf 4001 64 4004 grietas_companion grietas_dungeon_mob"),
                summon("minecraft:zombie 4005 64 4005 grietas_dungeon_mob grietas_boss"),
                summon("minecraft:zombie 4002 64 4002"));
        host.run("use");
        land(ModEntities.REVEALING_POTION);
        assertTrue(host.output.lines.contains("[actionbar] Enemigos de la mazmorra revelados durante 3 min: 2"));
        // Only the first two glow and count: the tagged zombie and the grietas_v2_hostile skeleton
        // 150 blocks away; the companion wolf, the zombie also tagged grietas_boss and the
        // untagged zombie do not.
        for (int i = 0; i < mobs.size(); i++) assertEquals(i < 2, mobs.get(i).isGlowing());
        assertTrue(mobs.get(0).getStatusEffect(class_1294.field_5912).method_5584() > 3560);
        host.run("tick 3600");
        assertFalse(mobs.get(0).isGlowing());
        mobs.forEach(class_1297::method_31472);
    }

    @Test
    void stackableAndVanillaPotionsSplashAtTheFeet() {
        host.run("tp 5000.5 64 5000.5");
        host.run("hurt 6");
        host.run("look 0 90");
        host.run("hand valvitix:healing_potion 3");
        host.run("use");
        assertEquals(2, player.method_6047().getCount());
        // The thrown entity is a class_1299.POTION whose stack carries Potion minecraft:healing,
        // and the hand went from 3 to 2.
        assertEquals("minecraft:healing", ((class_3857) all(e -> e.getType() == class_1299.POTION).get(0)).getStack().method_7969().getString("Potion"));
        land(class_1299.POTION);
        // The numbers fit 6 health lost and 4 regained per throw: 18.0F after the mod potion,
        // 16.0F after the plain one.
        assertEquals(18.0F, player.method_6032());
        class_1799 vanilla = Host.stack("minecraft:potion", 1);
        vanilla.method_7948().method_10582("Potion", "minecraft:healing");
        player.method_6122(class_1268.field_5808, vanilla);
        host.run("tick 10");
        host.run("hurt 6");
        host.run("use");
        assertTrue(player.method_6047().method_7960());
        land(class_1299.POTION);
        assertEquals(16.0F, player.method_6032());
    }

    @Test
    void ownerlessPotionsLeaveWildSummonsAndOwnerlessArrows() {
        int mark = host.output.lines.size();
        host.run("tp 6000.5 64 6000.5");
        // Summoned directly rather than thrown, so these potions have no owner; land below waits
        // only for the companion potion.
        host.run("summon valvitix:companion_potion 6010 66 6000");
        host.run("summon valvitix:arrow_rain_potion 6030 66 6000");
        class_1308 endless = summon("minecraft:zombie 6100 64 6000 grietas_endless");
        host.run("summon valvitix:revealing_potion 6050 66 6000");
        land(ModEntities.COMPANION_POTION);
        List<class_1493> pair = wolves();
        assertEquals(2, pair.size());
        pair.forEach(wolf -> assertTrue(!wolf.isTamed() && wolf.getOwnerUuid() == null));
        List<class_1297> arrows = all(e -> e.method_5752().contains("grietas_arrow_rain"));
        // Three tagged arrows are up by then, none with an owner, each within 8 blocks of x 6030
        // and z 6000.
        assertEquals(3, arrows.size());
        for (class_1297 arrow : arrows) {
            assertNull(((class_1667) arrow).method_24921());
            assertTrue(Math.abs(arrow.method_23317() - 6030) <= 8 && Math.abs(arrow.method_23321() - 6000) <= 8);
        }
        // The grietas_endless zombie, 50 blocks from the revealing potion, glows, and no
        // "revelados" line has appeared since mark.
        assertTrue(endless.isGlowing());
        assertFalse(host.output.lines.subList(mark, host.output.lines.size()).stream().anyMatch(l -> l.contains("revelados")));
        // Arrows in the ground go 70 ticks after their volley; the last volley is 95 ticks in.
        host.run("tick 164");
        // 95 plus 70 gives 165, so arrows remain after tick 164 and all are gone one tick later.
        assertFalse(all(e -> e.method_5752().contains("grietas_arrow_rain")).isEmpty());
        host.run("tick");
        assertTrue(all(e -> e.method_5752().contains("grietas_arrow_rain")).isEmpty());
        host.run("tp 6000.5 64 6060.5");
        host.run("tick");
        // The wild wolves do not follow: a tick after the player moves 60 blocks along z, both
        // exceed 18 * 18 by method_5858.
        pair.forEach(wolf -> assertTrue(wolf.method_5858(player) > 18 * 18));
        host.run("tick 3600");
        assertTrue(wolves().isEmpty());
        endless.method_31472();
    }
}
