/*
 * Passes CompanionPotionEntity's constructor to ThrownPotionItem, so every use throws that entity.
 */
package com.valvitix.item;

import com.valvitix.entity.CompanionPotionEntity;

import net.minecraft.class_1792;

public final class CompanionPotionItem extends ThrownPotionItem {
    public CompanionPotionItem(class_1792.class_1793 settings) {
        super(settings, CompanionPotionEntity::new);
    }
}
