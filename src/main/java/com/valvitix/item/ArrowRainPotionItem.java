/*
 * Passes ArrowRainPotionEntity's constructor to ThrownPotionItem, so every use throws that entity.
 */
package com.valvitix.item;

import com.valvitix.entity.ArrowRainPotionEntity;

import net.minecraft.class_1792;

public final class ArrowRainPotionItem extends ThrownPotionItem {
    public ArrowRainPotionItem(class_1792.class_1793 settings) {
        super(settings, ArrowRainPotionEntity::new);
    }
}
