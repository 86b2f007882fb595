/*
 * Lets a player holding a book of type class_1772 in each hand merge the two by using the main
 * hand, either in the air or on a block, with no experience cost. Both callbacks check the hand
 * and the two held books, then call mergeBooks. On the server, mergeBooks pools both books'
 * enchantments through mergeInto, puts a new book in the main hand and takes one book from the off
 * hand unless the player's ability flag field_7477 is set.
 */
package com.valvitix.item;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1772;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1889;
import net.minecraft.class_1890;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/** Clic derecho con dos libros encantados: los combina sin consumir experiencia. */
public final class FreeBookMerging {
    private FreeBookMerging() {}

    public static void register() {
        // Any use other than the main hand with two books returns the held stack unchanged, and a
        // failed merge returns it with the other result.
        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 held = player.method_5998(hand);
            if (hand != class_1268.field_5808 || !hasTwoEnchantedBooks(player)) {
                return class_1271.method_22430(held);
            }
            boolean merged = mergeBooks(player, world);
            return merged
                    ? class_1271.method_29237(player.method_6047(), world.field_9236)
                    : class_1271.method_22431(held);
        });
        // Block clicks repeat the same check, so the merge also runs when the player aims at a
        // block.
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (hand != class_1268.field_5808 || !hasTwoEnchantedBooks(player)) {
                return class_1269.field_5811;
            }
            return mergeBooks(player, world) ? class_1269.method_29236(world.field_9236) : class_1269.field_5814;
        });
    }

    /**
     * Only the item types are tested here; books with no enchantments are caught later in
     * mergeBooks.
     */
    private static boolean hasTwoEnchantedBooks(class_1657 player) {
        return player.method_6047().method_7909() instanceof class_1772
                && player.method_6079().method_7909() instanceof class_1772;
    }

    private static boolean mergeBooks(class_1657 player, class_1937 world) {
        // On the client side it reports success without touching any stack, and all changes are
        // made on the server.
        if (world.field_9236) {
            return true;
        }
        if (!(player instanceof class_3222 serverPlayer)) {
            return false;
        }
        class_1799 first = serverPlayer.method_6047();
        class_1799 second = serverPlayer.method_6079();
        // The stacks are read again from the server player and checked before anything is changed.
        if (!(first.method_7909() instanceof class_1772) || !(second.method_7909() instanceof class_1772)) {
            return false;
        }
        // mergeInto runs first into an empty map and then with the second book, so a level 3 and a
        // level 3 of one enchantment give 4, capped at that enchantment's method_8183 value.
        Map<class_1887, Integer> result = new HashMap<>();
        mergeInto(result, class_1890.method_22445(class_1772.method_7806(first)));
        mergeInto(result, class_1890.method_22445(class_1772.method_7806(second)));
        // This is empty only when neither book holds an enchantment, and both books stay as they
        // were.
        if (result.isEmpty()) {
            serverPlayer.method_7353(class_2561.method_43470("Los libros no contienen encantamientos."), true);
            return false;
        }

        // Every pooled entry goes onto a fresh book, which replaces the main hand stack whole.
        class_1799 merged = new class_1799(class_1802.field_8598);
        for (Map.Entry<class_1887, Integer> entry : result.entrySet()) {
            class_1772.method_7807(merged, new class_1889(entry.getKey(), entry.getValue()));
        }
        serverPlayer.method_6122(class_1268.field_5808, merged);
        // When field_7477 is set, no book is used up and the off hand keeps its stack.
        if (!serverPlayer.method_31549().field_7477) {
            second.method_7934(1);
            // An off hand stack that drops to nothing is replaced with the empty constant
            // field_8037.
            if (second.method_7960()) {
                serverPlayer.method_6122(class_1268.field_5810, class_1799.field_8037);
            }
        }
        serverPlayer.method_31548().method_5431();
        serverPlayer.method_7353(class_2561.method_43470("Libros combinados sin consumir experiencia."), true);
        return true;
    }

    private static void mergeInto(Map<class_1887, Integer> destination, Map<class_1887, Integer> source) {
        for (Map.Entry<class_1887, Integer> entry : source.entrySet()) {
            class_1887 enchantment = entry.getKey();
            // The incoming level is clamped to the maximum first, so a book above the maximum
            // cannot push the result past it.
            int incoming = Math.min(entry.getValue(), enchantment.method_8183());
            int current = destination.getOrDefault(enchantment, 0);
            int combined;
            // Equal levels step up by one, so 2 and 2 give 3. With a maximum of 1, two level 1
            // books stay at 1. The current > 0 test keeps an absent entry, read as 0, from
            // matching an incoming 0.
            if (current == incoming && current > 0) {
                combined = Math.min(enchantment.method_8183(), current + 1);
            } else {
                // Otherwise the higher level wins, so 1 and 3 give 3.
                combined = Math.max(current, incoming);
            }
            destination.put(enchantment, combined);
        }
    }
}
