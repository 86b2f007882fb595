/*
 * Passes RevealingPotionEntity's constructor to ThrownPotionItem, so every use throws that entity.
 */
package com.valvitix.item;

import com.valvitix.entity.RevealingPotionEntity;

import net.minecraft.class_1792;

public final class RevealingPotionItem extends ThrownPotionItem {
    public RevealingPotionItem(class_1792.class_1793 settings) {
        super(settings, RevealingPotionEntity::new);
    }
}
