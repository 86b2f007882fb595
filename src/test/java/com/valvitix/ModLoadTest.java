/*
 * Starts a Host with System.err captured to check the mod's start-up message, then counts valvitix
 * entries in two class_7923 registries and chronicle_ entries in a third, and walks the command
 * tree on the server's dispatcher. It ends by sending "/grietas arena continuar" with no pending
 * decision and expecting the refusal in the action bar.
 */
package com.valvitix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import net.minecraft.class_2168;
import net.minecraft.class_7923;
import net.minecraft.server.Host;
import org.junit.jupiter.api.Test;

class ModLoadTest {
    /**
     * Names of a node's direct children in the order they were added, since the builder keeps them
     * in a list.
     */
    private static List<String> children(LiteralArgumentBuilder<class_2168> node) {
        return node.getChildren().stream().map(LiteralArgumentBuilder::getLiteral).toList();
    }

    @Test
    void hostLoadsTheModThroughFabricModJson() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        Host host;
        // System.err is restored in the finally block even if the Host constructor throws, so
        // later tests keep normal error output.
        try {
            host = new Host();
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString(StandardCharsets.UTF_8).contains("Las Grietas del Vacío v2.0.0-alpha.13 iniciadas."));
        assertEquals(56, class_7923.field_41178.entries().keySet().stream().filter(id -> id.getNamespace().equals("valvitix")).count());
        assertEquals(4, class_7923.field_41177.entries().keySet().stream().filter(id -> id.getNamespace().equals("valvitix")).count());
        assertEquals(7, class_7923.field_41172.entries().keySet().stream().filter(id -> id.getNamespace().equals("valvitix") && id.getPath().startsWith("chronicle_")).count());

        // get(0) expects grietas to be the first registered root.
        LiteralArgumentBuilder<class_2168> grietas = host.server().getCommandDispatcher().getRoots().get(0);
        assertEquals("grietas", grietas.getLiteral());
        assertEquals(List.of("equipo", "arena", "reconstruir", "verificar"), children(grietas));
        // Child 1 is arena, following the order asserted just above.
        assertEquals(List.of("continuar", "salir"), children(grietas.getChildren().get(1)));

        host.run("/grietas arena continuar");
        assertTrue(host.output.lines.contains("[actionbar] No tienes una decisión pendiente en la Arena Infinita."), host.output.lines.toString());
    }
}
