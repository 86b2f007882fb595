/*
 * Turns use of the item field_8574 into a throw. On the server it plays a sound, spawns a
 * class_1686 projectile that carries one item copied from the held stack, and records the item use
 * in a statistic. Any other item passes through with its stack unchanged.
 */
package com.valvitix.item;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1271;
import net.minecraft.class_1686;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;

public final class ThrowableVanillaPotions {
    private ThrowableVanillaPotions() {
    }

    public static void register() {
        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 stack = player.method_5998(hand);
            if (!stack.method_31574(class_1802.field_8574)) {
                return class_1271.method_22430(stack);
            }
            // Only the server spawns the projectile and reduces the stack, and the client just
            // returns the result below.
            if (!world.field_9236) {
                world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14910, class_3419.field_15254,
                    0.5F, 0.4F / (world.method_8409().method_43057() * 0.4F + 0.8F));
                // The projectile gets its own stack set to one item, so only the line below
                // changes the held stack's count.
                class_1799 projectileStack = stack.method_7972();
                projectileStack.method_7939(1);
                class_1686 potion = new class_1686(world, player);
                potion.method_16940(projectileStack);
                potion.method_24919(player, player.method_36455(), player.method_36454(), -20.0F, 0.5F, 1.0F);
                world.method_8649(potion);
                // One item is used up only when the ability flag field_7477 is not set.
                if (!player.method_31549().field_7477) {
                    stack.method_7934(1);
                }
                player.method_7259(class_3468.field_15372.method_14956(class_1802.field_8574));
            }
            // Every use that reaches this line succeeds, on both client and server.
            return class_1271.method_29237(stack, world.method_8608());
        });
    }
}
