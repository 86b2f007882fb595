/*
 * Makes the boxes matched by class_2480 act as carried containers through two Fabric callbacks.
 * The block-use callback refuses to place them and shows a hint instead. The item-use callback
 * opens a 27-slot screen when the player aims at nothing within 5.0 blocks. The screen works on a
 * ShulkerItemInventory bound to the held stack, which loads its slots from the stack's
 * "BlockEntityTag" and writes them back after each change and on close.
 */
package com.valvitix.item;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1262;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1733;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_239;
import net.minecraft.class_2480;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_747;

public final class PortableShulker {
    private PortableShulker() {}

    public static void register() {
        // Shulker boxes cannot be placed; they are opened from the hand instead.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            class_1799 stack = player.method_5998(hand);
            // Matches a block item whose block is a class_2480. The hint is sent only where
            // field_9236 is false, but field_5814 is returned on both sides, while every other
            // item gets field_5811.
            if (stack.method_7909() instanceof class_1747 blockItem && blockItem.method_7711() instanceof class_2480) {
                if (!world.field_9236) {
                    player.method_7353(class_2561.method_43470("Las shulkers son portátiles: mira al aire y haz clic derecho para abrirlas."), true);
                }
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });

        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 stack = player.method_5998(hand);
            if (!(stack.method_7909() instanceof class_1747 blockItem)
                    || !(blockItem.method_7711() instanceof class_2480)) {
                return class_1271.method_22430(stack);
            }

            // Only opens when the player is looking at nothing within reach.
            class_239 hit = player.method_5745(5.0D, 0.0F, false);
            // Any hit other than field_1333, such as a block or entity within the 5.0 reach,
            // returns the pass result with the stack unchanged.
            if (hit.method_17783() != class_239.class_240.field_1333) {
                return class_1271.method_22430(stack);
            }

            // Only a server-side class_3222 opens the screen; each open builds a new
            // ShulkerItemInventory over the same stack, titled with the stack's name.
            if (!world.field_9236 && player instanceof class_3222 serverPlayer) {
                ShulkerItemInventory inventory = new ShulkerItemInventory(stack);
                serverPlayer.method_17355(new class_747(
                        (syncId, playerInventory, ignored) -> new class_1733(syncId, playerInventory, inventory),
                        stack.method_7964()
                ));
            }
            return class_1271.method_29237(stack, world.method_8608());
        });
    }

    // Inventory backed by the item's BlockEntityTag, written back on every change and on close.
    private static final class ShulkerItemInventory extends class_1277 {
        private final class_1799 containerStack;

        private ShulkerItemInventory(class_1799 stack) {
            super(27);
            this.containerStack = stack;
            class_2487 blockEntityTag = stack.method_7941("BlockEntityTag");
            if (blockEntityTag != null) {
                // Reads into a 27-entry list pre-filled with the empty stack, so slots missing
                // from the tag stay empty; with no tag at all, the box starts empty.
                class_2371<class_1799> loaded = class_2371.method_10213(27, class_1799.field_8037);
                class_1262.method_5429(blockEntityTag, loaded);
                for (int i = 0; i < loaded.size(); i++) {
                    method_5447(i, loaded.get(i));
                }
            }
        }

        /**
         * The screen closes once the box is no longer in one of the player's hands, so it never
         * writes into a box that was moved or dropped.
         */
        @Override
        public boolean method_5443(class_1657 player) {
            // Compares by reference, so the exact stack object must still be in the main hand or
            // the off hand; an equal copy fails.
            return !containerStack.method_7960() && (player.method_6047() == containerStack || player.method_6079() == containerStack);
        }

        @Override
        public void method_5431() {
            super.method_5431();
            // Saving after each change keeps the item's tag current even if the box later leaves
            // the hand.
            save();
        }

        @Override
        public void method_5432(class_1657 player) {
            save();
            super.method_5432(player);
        }

        private void save() {
            class_2487 blockEntityTag = containerStack.method_7911("BlockEntityTag");
            // This list's length of 27 must match super(27), because the loop copies method_5439()
            // slots into it.
            class_2371<class_1799> saved = class_2371.method_10213(27, class_1799.field_8037);
            for (int i = 0; i < method_5439(); i++) {
                saved.set(i, method_5438(i));
            }
            class_1262.method_5426(blockEntityTag, saved);
        }
    }
}
