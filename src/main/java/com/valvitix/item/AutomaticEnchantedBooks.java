/*
 * Hooks item use so that an enchanted book used on the server copies its stored enchantments onto
 * compatible stacks the player holds, wears or carries. The callback decodes the book, has
 * createPlan gather candidates through collectCandidates and compute new enchantment maps, and
 * only writes them after the whole plan is known. It then flags the inventory as changed, spends
 * one book outside creative mode and reports totals; every non-book use passes through untouched.
 */
package com.valvitix.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1271;
import net.minecraft.class_1772;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Libros encantados automáticos de Grietas del Vacío.
 *
 * Al usar un libro encantado se leen sus encantamientos y se aplican a todo el
 * equipo compatible que el jugador lleve en las manos, equipado o en su
 * inventario. El libro se consume únicamente si al menos un objeto recibe un
 * encantamiento.
 */
public final class AutomaticEnchantedBooks {
    private AutomaticEnchantedBooks() {
    }

    public static void register() {
        // Each call adds one listener to the Fabric item-use event; returning pass lets other
        // handlers process the use.
        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 book = player.method_5998(hand);
            if (!(book.method_7909() instanceof class_1772)) {
                return class_1271.method_22430(book);
            }

            // Con libros encantados en ambas manos no se aplica nada.
            if (player.method_6047().method_7909() instanceof class_1772
                    && player.method_6079().method_7909() instanceof class_1772) {
                return class_1271.method_22430(book);
            }

            // The client only signals success; planning and mutation run on the server.
            if (world.field_9236) {
                return class_1271.method_29237(book, true);
            }

            if (!(player instanceof class_3222 serverPlayer)) {
                return class_1271.method_22430(book);
            }

            // The book's stored enchantments become an enchantment-to-level map; an empty map
            // fails without spending the book.
            Map<class_1887, Integer> stored = class_1890.method_22445(class_1772.method_7806(book));
            if (stored.isEmpty()) {
                serverPlayer.method_7353(class_2561.method_43470("Este libro no contiene encantamientos."), true);
                return class_1271.method_22431(book);
            }

            ApplicationPlan plan = createPlan(serverPlayer, stored);
            if (plan.appliedAssignments == 0) {
                serverPlayer.method_7353(class_2561.method_43470("No hay equipo compatible que pueda mejorarse con este libro."), true);
                return class_1271.method_22431(book);
            }

            // Each planned map holds the stack's existing enchantments plus additions, so writing
            // it back keeps what the item already had.
            for (Map.Entry<class_1799, Map<class_1887, Integer>> entry : plan.enchantmentsByItem.entrySet()) {
                class_1890.method_8214(entry.getValue(), entry.getKey());
            }
            serverPlayer.method_31548().method_5431();

            if (!serverPlayer.method_31549().field_7477) {
                book.method_7934(1);
            }

            // If a book holds two enchantments and none of the player's gear accepts one of them,
            // the message adds one skipped enchantment.
            String skippedText = plan.skippedEnchantments > 0
                    ? " Se omitieron " + plan.skippedEnchantments + " encantamiento(s) sin destino v\u00e1lido."
                    : "";
            serverPlayer.method_7353(class_2561.method_43470("Libro aplicado a " + plan.changedItems + " objeto(s), con " + plan.appliedAssignments + " mejora(s)." + skippedText), true);
            return class_1271.method_29237(book, false);
        });
    }

    /**
     * Computes per-stack enchantment maps without modifying any stack; the caller applies them.
     */
    private static ApplicationPlan createPlan(class_3222 player, Map<class_1887, Integer> stored) {
        List<class_1799> candidates = collectCandidates(player);
        IdentityHashMap<class_1799, Map<class_1887, Integer>> planned = new IdentityHashMap<>();
        Set<class_1799> changed = Collections.newSetFromMap(new IdentityHashMap<>());
        int appliedAssignments = 0;
        int skippedEnchantments = 0;

        for (Map.Entry<class_1887, Integer> enchantmentEntry : stored.entrySet()) {
            class_1887 enchantment = enchantmentEntry.getKey();
            // Levels above the enchantment's maximum are clamped, so a stored level 7 on an
            // enchantment with maximum 5 is planned as 5.
            int requestedLevel = Math.min(enchantmentEntry.getValue(), enchantment.method_8183());
            int applicationsForThisEnchantment = 0;

            for (class_1799 target : candidates) {
                // Empty stacks, any enchanted book including the one in use, and items the
                // enchantment does not accept are skipped.
                if (target.method_7960() || target.method_7909() instanceof class_1772 || !enchantment.method_8192(target)) {
                    continue;
                }

                // Each stack's map is seeded once from its current enchantments, so later book
                // entries see earlier planned additions and compatibility checks include them.
                Map<class_1887, Integer> targetEnchantments = planned.computeIfAbsent(target, ignored -> new HashMap<>(class_1890.method_8222(target)));
                int currentLevel = targetEnchantments.getOrDefault(enchantment, 0);

                // Si ya existe, solo se sustituye por una versión mejor. Si no existe, se respetan
                // las reglas normales de incompatibilidad de Minecraft.
                if (currentLevel >= requestedLevel) {
                    continue;
                }
                // Only a new enchantment is checked for compatibility; raising one already present
                // skips the check.
                if (currentLevel == 0 && !class_1890.method_8201(targetEnchantments.keySet(), enchantment)) {
                    continue;
                }

                targetEnchantments.put(enchantment, requestedLevel);
                changed.add(target);
                applicationsForThisEnchantment++;
                appliedAssignments++;
            }

            // An enchantment counts as skipped only when no candidate received it.
            if (applicationsForThisEnchantment == 0) {
                skippedEnchantments++;
            }
        }

        // changedItems counts distinct stacks while appliedAssignments counts enchantment-stack
        // pairs, so two enchantments landing on one sword give 1 and 2.
        return new ApplicationPlan(planned, changed.size(), appliedAssignments, skippedEnchantments);
    }

    /**
     * Order is main hand, off hand, armor, then every inventory slot; the identity set makes a
     * stack object reached through several of these appear once, while equal but separate stacks
     * stay distinct.
     */
    private static List<class_1799> collectCandidates(class_3222 player) {
        List<class_1799> candidates = new ArrayList<>();
        Set<class_1799> seen = Collections.newSetFromMap(new IdentityHashMap<>());

        addCandidate(candidates, seen, player.method_6047());
        addCandidate(candidates, seen, player.method_6079());

        for (class_1799 armor : player.method_5661()) {
            addCandidate(candidates, seen, armor);
        }
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            addCandidate(candidates, seen, player.method_31548().method_5438(slot));
        }

        return candidates;
    }

    private static void addCandidate(List<class_1799> candidates, Set<class_1799> seen, class_1799 stack) {
        if (!stack.method_7960() && seen.add(stack)) {
            candidates.add(stack);
        }
    }

    /**
     * Keyed by identity so separate stacks with equal contents each keep their own planned map.
     */
    private record ApplicationPlan(
            IdentityHashMap<class_1799, Map<class_1887, Integer>> enchantmentsByItem,
            int changedItems,
            int appliedAssignments,
            int skippedEnchantments
    ) {
    }
}
