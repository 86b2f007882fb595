/*
 * Makes an item throw a projectile when used. A factory supplied by each subclass builds the
 * entity, which is given the copy from projectileStack, set moving by method_24919 and added to
 * the world with method_8649. All of this runs only when world.field_9236 is false. Subclasses add
 * data to the carried copy by overriding projectileStack.
 */
package com.valvitix.item;

import java.util.function.BiFunction;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;
import net.minecraft.class_3857;

/**
 * A potion that is thrown when used, the way ThrowableVanillaPotions throws a vanilla potion: the
 * projectile carries a one-item copy of the held stack.
 */
public class ThrownPotionItem extends class_1792 {
    /**
     * Called once per throw with the world and the thrower; subclasses pass an entity constructor
     * reference here.
     */
    private final BiFunction<class_1937, class_1309, ? extends class_3857> projectile;

    public ThrownPotionItem(class_1792.class_1793 settings, BiFunction<class_1937, class_1309, ? extends class_3857> projectile) {
        super(settings);
        this.projectile = projectile;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (!world.field_9236) {
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14910, class_3419.field_15254,
                0.5F, 0.4F / (world.method_8409().method_43057() * 0.4F + 0.8F));
            class_3857 entity = projectile.apply(world, player);
            // The copy is taken before the count drops further down, so the last item in a stack
            // is still handed to the projectile.
            entity.method_16940(projectileStack(stack));
            entity.method_24919(player, player.method_36455(), player.method_36454(), -20.0F, 0.5F, 1.0F);
            world.method_8649(entity);
            if (!player.method_31549().field_7477) {
                stack.method_7934(1);
            }
            player.method_7259(class_3468.field_15372.method_14956(this));
        }
        return class_1271.method_29237(stack, world.method_8608());
    }

    /**
     * Copies the stack and sets only the copy's count to 1, so the held stack's count is left
     * alone.
     */
    protected class_1799 projectileStack(class_1799 stack) {
        class_1799 projectileStack = stack.method_7972();
        projectileStack.method_7939(1);
        return projectileStack;
    }
}
