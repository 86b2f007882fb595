/*
 * Runs client setup through the "colors" Host command and checks its output lines in order. First
 * come the ten potions, each with its colour followed by 0xFFFFFF, then the four thrown potions,
 * each with a flying item renderer. Every factory in EntityRendererRegistry.FACTORIES must then
 * build a class_953.
 */
package com.valvitix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_5617;
import net.minecraft.class_953;
import net.minecraft.server.Host;
import org.junit.jupiter.api.Test;

class ClientTest {
    @Test
    void clientEntrypointRegistersPotionColorsAndThrownPotionRenderers() {
        Host host = new Host();
        host.run("colors");
        List<String> lines = host.output.lines.stream().filter(l -> l.startsWith("[colors]")).toList();
        // Each entry is an item name and its colour; the printed line adds 0xFFFFFF after it.
        String[] colors = {"healing_potion 0xF82423", "regeneration_potion 0xD36BD4", "fire_resistance_potion 0xFF7A00",
                "night_vision_potion 0x304FD0", "strength_potion 0xA51E32", "swiftness_potion 0x33B8FF", "wolf_pack_potion 0x7D3CFF",
                "companion_potion 0x20D6A4", "arrow_rain_potion 0xD8D8E8", "revealing_potion 0x37E6FF"};
        String[] thrown = {"wolf_pack_potion", "companion_potion", "arrow_rain_potion", "revealing_potion"};
        // Checking the total first makes an extra or missing line fail before the indexed
        // comparisons.
        assertEquals(colors.length + thrown.length, lines.size(), lines.toString());
        for (int i = 0; i < colors.length; i++) assertEquals("[colors] valvitix:" + colors[i] + " 0xFFFFFF", lines.get(i));
        for (int i = 0; i < thrown.length; i++) assertEquals("[colors] valvitix:" + thrown[i] + " flying item renderer", lines.get(colors.length + i));
        // A class_5617.class_5618 built with no arguments is enough to call each factory.
        EntityRendererRegistry.FACTORIES.values().forEach(f -> assertInstanceOf(class_953.class, f.create(new class_5617.class_5618())));
    }
}
