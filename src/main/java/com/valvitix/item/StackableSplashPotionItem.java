package com.valvitix.item;

import net.minecraft.class_1686;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1842;
import net.minecraft.class_7923;

/**
 * A splash potion of one vanilla potion that stacks to 16 (its settings). The thrown vanilla
 * potion entity reads the potion from the stack's "Potion" tag, as vanilla potions carry it.
 */
public final class StackableSplashPotionItem extends ThrownPotionItem {
    private final class_1842 potion;

    public StackableSplashPotionItem(class_1842 potion, class_1792.class_1793 settings) {
        // The thrown entity is the plain class_1686, so the potion has to travel in the stack's
        // tag.
        super(settings, class_1686::new);
        this.potion = potion;
    }

    @Override
    protected class_1799 projectileStack(class_1799 stack) {
        class_1799 projectileStack = super.projectileStack(stack);
        // Written on the one-item copy the superclass made, so the held stack's own tag is
        // untouched. The value is the string form of the potion's key in class_7923.field_41179.
        projectileStack.method_7948().method_10582("Potion", class_7923.field_41179.method_10221(potion).toString());
        return projectileStack;
    }
}
