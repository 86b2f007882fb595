/*
 * Follows endless arena sessions through Host commands. The first session is entered at 20.5 64
 * 29.5 and grows by two mobs a wave over three waves. It then pauses for the clickable continue or
 * leave choice, runs wave 4 after continuing, and ends by command. A second session ends when the
 * player walks out. step clears the output before each command, so each check sees only that
 * command's lines.
 */
package com.valvitix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_5250;
import net.minecraft.server.Host;
import org.junit.jupiter.api.Test;

class EndlessArenaTest {
    private final Host host = new Host();

    private long arenaMobs() {
        return host.world().getAllEntities().stream().filter(e -> e.method_5752().contains("grietas_endless")).count();
    }

    private void step(String line, String expected) {
        host.output.lines.clear();
        host.run(line);
        assertTrue(host.output.lines.contains(expected), line + " -> " + host.output.lines);
    }

    @Test
    void wavesPauseEveryThirdForContinuarOrSalir() {
        host.run("tick 60");
        host.run("tp 20.5 64 29.5");
        step("tick 2", "[chat] Cada 3 oleadas podrás continuar o regresar al Gran Gremio.");
        assertTrue(host.output.lines.contains("[actionbar] Arena Infinita"));
        // In the arena the player stays in adventure, and walking out gives survival back.
        host.output.lines.clear();
        host.run("tick 3");
        assertFalse(host.output.lines.toString().contains("[gamemode]"));
        for (int wave = 1; wave <= 3; wave++) {
            // The first wave comes 200 ticks after entry. Later ones come 120 ticks after the
            // previous wave is killed.
            step("tick " + (wave == 1 ? 200 : 120), "[actionbar] Arena Infinita · Oleada " + wave);
            // Wave n has 10 + 2n mobs: 12, 14 and 16 for the first three, and 18 for wave 4 below.
            assertEquals(10 + 2 * wave, arenaMobs());
            host.run("kill grietas_endless");
        }
        // sentTexts is cleared so the search below finds this pause's text, not an earlier one.
        host.server().sentTexts.clear();
        step("tick 120", "[chat] Completaste 3 oleadas. [CONTINUAR]  [SALIR]");
        List<class_2561> parts = ((class_5250) host.server().sentTexts.stream()
                .filter(t -> t.getString().startsWith("Completaste")).findFirst().orElseThrow()).getSiblings();
        // Siblings 0 and 2 carry the two click commands; sibling 1 sits between them.
        assertEquals("/grietas arena continuar", parts.get(0).getStyle().getClickEvent().getValue());
        assertEquals("/grietas arena salir", parts.get(2).getStyle().getClickEvent().getValue());
        step("tick 40", "[actionbar] Arena pausada: elige CONTINUAR o SALIR en el chat.");
        // While paused, 40 more ticks bring only the reminder and no fourth wave.
        assertFalse(host.output.lines.toString().contains("Oleada 4"));

        step("/grietas arena continuar", "[chat] La Arena Infinita continuará en 3 segundos.");
        // 3 seconds is 60 ticks, so tick 61 is the first one past the delay.
        step("tick 61", "[actionbar] Arena Infinita · Oleada 4");
        assertEquals(18, arenaMobs());
        step("/grietas arena salir", "[actionbar] Regreso al Gran Gremio");
        assertEquals(0, arenaMobs());
        // After leaving, no decision is pending, so a second continue is refused.
        step("/grietas arena continuar", "[actionbar] No tienes una decisión pendiente en la Arena Infinita.");

        // A new session ends with its mobs when the player walks out of the arena.
        host.run("tp 20.5 64 29.5");
        step("tick 240", "[actionbar] Arena Infinita · Oleada 1");
        host.run("tp 0 65 -200");
        // Moving to 0 65 -200 gives survival back within one tick, and the session's mobs are gone
        // with it.
        step("tick", "[gamemode] survival");
        assertEquals(0, arenaMobs());
        step("/grietas arena continuar", "[actionbar] No tienes una decisión pendiente en la Arena Infinita.");
    }
}
