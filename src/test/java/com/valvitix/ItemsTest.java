/*
 * Runs a Host through text commands to test the mod's usable items: the relic, a repair material,
 * a chronicle, the magnet, portable shulker boxes and enchanted books. Each test starts with run
 * and then checks tagged output lines and entity or slot state.
 */
package com.valvitix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1542;
import net.minecraft.class_1733;
import net.minecraft.class_2338;
import net.minecraft.server.Host;
import org.junit.jupiter.api.Test;

class ItemsTest {
    /**
     * JUnit makes a new instance per test method by default, so each test has its own Host.
     */
    private final Host host = new Host();

    /**
     * In SettlementTest the first 60 ticks are when the settlement and kit appear, so items are
     * tried only after that start-up.
     */
    private void run(String... lines) {
        host.run("tick 60");
        for (String line : lines) host.run(line);
    }

    private boolean printed(String prefix) {
        return host.output.lines.stream().anyMatch(l -> l.startsWith(prefix));
    }

    private void seen(String... lines) {
        for (String line : lines) assertTrue(host.output.lines.contains(line), line + " not in " + host.output.lines);
    }

    /**
     * Entities with a null method_5797 are skipped; null is returned if nothing matches.
     */
    private class_1297 named(String prefix) {
        return host.world().getAllEntities().stream().filter(e -> e.method_5797() != null && e.method_5797().getString().startsWith(prefix)).findFirst().orElse(null);
    }

    @Test
    void relicSummonsAHalfHealthEchoOnACooldownThatOutlastsARestart() {
        run("hand valvitix:gorvak_relic", "use", "use", "status");
        class_1308 echo = (class_1308) named("Eco de Gorvak");
        assertEquals(167.0F, echo.method_6063());
        seen("[actionbar] Has invocado a Gorvak, Guardián del Primer Eco con 50 % de vida y daño durante 30 segundos.",
                "[status] cooldown valvitix:gorvak_relic 1200 ticks", "[use] cooling down");
        // A restart loses the player's cooldowns; the stack's ready time answers, rounded up to seconds.
        for (String line : new String[] {"restart", "use", "tick 579", "restart", "use", "tick", "status"}) host.run(line);
        // Traced: after the first restart 1200 ticks remain, shown as 60 s; "tick 579" leaves 621,
        // and 621 / 20 = 31.05 rounds up to 32 s after the second restart; one more tick gives the
        // 620 that status reports, which shows that restart and use take no ticks.
        seen("[actionbar] La reliquia estará lista en 60 s.", "[actionbar] La reliquia estará lista en 32 s.",
                "[status] cooldown valvitix:gorvak_relic 620 ticks");
        // The echo has lived 580 ticks here; 20 more reach the 600 ticks, the 30 seconds in its
        // summon message, and it is gone, having outlived both restarts.
        assertFalse(echo.isRemoved());
        host.run("tick 20");
        assertTrue(echo.isRemoved());
    }

    @Test
    void repairMaterialRestoresOnlyDamagedPiecesOfItsMaterial() {
        run("wear minecraft:diamond_chestplate 100", "wear minecraft:iron_helmet 50", "hand valvitix:enchanted_diamond 2", "use", "use");
        seen("[actionbar] Armadura reparada: 1 pieza(s), 100 puntos de durabilidad restaurados.",
                "[actionbar] No llevas piezas dañadas compatibles con este material de reparación.");
        // Two diamonds were in hand and one is left, so the successful use consumed one and the
        // refused use consumed none.
        assertEquals(1, host.player().method_6047().getCount());
        // Slot 38, the diamond piece, is back to 0 while slot 39 keeps its 50, matching one piece
        // and 100 points.
        assertEquals(0, host.player().method_31548().method_5438(38).method_7919());
        assertEquals(50, host.player().method_31548().method_5438(39).method_7919());
    }

    @Test
    void chronicleNarratesFromTheLangFile() {
        run("hand valvitix:chronicle_gorvak", "use", "use", "status");
        seen("[sound] valvitix:chronicle_gorvak at 0.5 64.5 13.5", "[chat] Crónica del Capítulo 1: Gorvak, Guardián del Primer Eco.",
                "[status] cooldown valvitix:chronicle_gorvak 520 ticks", "[use] cooling down");
    }

    @Test
    void magnetPullsASummonedItem() {
        run("hand minecraft:diamond", "summon minecraft:item 8.5 64 13.5", "hand valvitix:item_magnet", "tooltip");
        seen("[tooltip] Atrae objetos en un radio de 12 bloques.", "[tooltip] Los objetos que arrojes con Q no regresarán.");
        class_1542 item = host.world().getAllEntities().stream().filter(e -> e instanceof class_1542).map(e -> (class_1542) e).findFirst().orElseThrow();
        host.run("tick 8");
        // The item starts at x 8.5 and the player stands near x 0.5, so after 8 ticks x below 7.0
        // means it moved at least 1.5 blocks toward the player.
        assertTrue(item.method_23317() < 7.0, "x " + item.method_23317());
        host.run("tick 40");
        assertTrue(item.isRemoved());
        assertTrue(host.player().method_31548().method_5438(1).method_31574(net.minecraft.class_1802.DIAMOND));
    }

    @Test
    void shulkerIsNotPlacedAndOpensFromTheHandKeepingItsContents() {
        // A placed box would sit at 2 64 13, above the targeted block; that position must still
        // pass method_26215.
        run("hand minecraft:shulker_box", "useon 2 63 13", "look 0 90", "use");
        seen("[actionbar] Las shulkers son portátiles: mira al aire y haz clic derecho para abrirlas.");
        assertTrue(host.world().method_8320(new class_2338(2, 64, 13)).method_26215());
        // Looking at the floor, nothing opens.
        assertEquals(null, host.player().currentScreenHandler);
        // Looking up opens the box; after slot 0 is filled and the screen closed, the held stack's
        // BlockEntityTag must list the five diamonds.
        run("look 0 -90", "use", "screen 0 minecraft:diamond 5", "close", "inv");
        seen("[inv] 0: minecraft:shulker_box x1 \"Shulker Box\" nbt {BlockEntityTag:{Items:[{Slot:0,id:\"minecraft:diamond\",Count:5}]}}");
        host.run("use");
        class_1733 screen = (class_1733) host.player().currentScreenHandler;
        assertEquals(27, screen.method_7611(0).inventory.method_5439());
        assertEquals("minecraft:diamond x5", screen.method_7611(0).method_7677().toString().split(" \"")[0]);
        // No box goes inside a box, and the screen closes once the box leaves the hand.
        run("screen 1 minecraft:shulker_box", "drop", "tick");
        seen("[screen] slot 1 refuses minecraft:shulker_box x1 \"Shulker Box\"");
        assertEquals(null, host.player().currentScreenHandler);
    }

    @Test
    void twoBooksMergeUpToTheMaximum() {
        // Traced: the main hand has sharpness 3 and unbreaking 3, the off hand sharpness 3,
        // unbreaking 2 and power 9; the equal sharpness levels give 4, unbreaking keeps the higher
        // 3, and power 9 is capped at 5.
        run("hand minecraft:enchanted_book", "enchant minecraft:sharpness 3", "enchant minecraft:unbreaking 3",
                "offhand minecraft:enchanted_book", "enchant minecraft:sharpness 3 off", "enchant minecraft:unbreaking 2 off", "enchant minecraft:power 9 off",
                "use", "inv", "offhand minecraft:enchanted_book", "hand minecraft:enchanted_book", "use");
        seen("[actionbar] Libros combinados sin consumir experiencia.", "[actionbar] Los libros no contienen encantamientos.");
        String merged = host.output.lines.stream().filter(l -> l.startsWith("[inv] 0: minecraft:enchanted_book")).findFirst().orElseThrow();
        assertTrue(merged.contains("minecraft:sharpness 4") && merged.contains("minecraft:unbreaking 3") && merged.contains("minecraft:power 5"), merged);
        // No slot 40 listing means the off-hand book was used up by the merge.
        assertFalse(printed("[inv] 40:"));
    }

    @Test
    void bookAppliesToEveryCompatiblePiece() {
        // The unbreaking 3 book goes on the worn helmet and the sword, two items in all; a fresh
        // book is refused as empty, and power 1 fits neither.
        run("wear minecraft:iron_helmet", "hand minecraft:enchanted_book", "enchant minecraft:unbreaking 3", "give minecraft:iron_sword", "use", "inv",
                "hand minecraft:enchanted_book", "use", "enchant minecraft:power 1", "use");
        seen("[actionbar] Libro aplicado a 2 objeto(s), con 2 mejora(s).", "[actionbar] Este libro no contiene encantamientos.",
                "[actionbar] No hay equipo compatible que pueda mejorarse con este libro.");
        assertEquals(2, host.output.lines.stream().filter(l -> l.startsWith("[inv]") && l.contains("enchantments [minecraft:unbreaking 3]")).count());
        assertFalse(printed("[inv] 0: minecraft:enchanted_book"));
        assertTrue(host.player().method_6047().method_31574(net.minecraft.class_1802.field_8598));
    }
}
