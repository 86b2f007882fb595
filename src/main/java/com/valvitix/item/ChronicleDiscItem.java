/*
 * Builds a disc item whose use, when world.field_9236 is false, plays the stored sound at the
 * user's position, sends the text for the stored key to the user and starts this item's cooldown
 * for cooldownTicks.
 */
package com.valvitix.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1813;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

/**
 * Disc item that, when used, plays its narration sound, shows the narration
 * text to the player and puts itself on cooldown.
 */
public final class ChronicleDiscItem extends class_1813 {
    private final class_3414 narration;
    private final String narrationTextKey;
    private final int cooldownTicks;

    public ChronicleDiscItem(class_3414 narration, String narrationTextKey, int cooldownTicks, class_1792.class_1793 settings) {
        // The last argument is cooldownTicks divided by 20 with integer division, never below 1:
        // 50 gives 2, and 10 gives 0, which is raised to 1.
        super(1, narration, settings, Math.max(1, cooldownTicks / 20));
        this.narration = narration;
        this.narrationTextKey = narrationTextKey;
        this.cooldownTicks = cooldownTicks;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // Sound, message and cooldown all happen only in this branch, while the same stack is
        // returned either way.
        if (!world.field_9236) {
            world.method_8396(null, user.method_24515(), this.narration, class_3419.field_15247, 2.0f, 1.0f);
            user.method_7353(class_2561.method_43471(this.narrationTextKey), false);
            user.method_7357().method_7906(this, this.cooldownTicks);
        }
        return class_1271.method_29237(stack, world.method_8608());
    }
}
