/*
 * Passes WolfPackPotionEntity's constructor to ThrownPotionItem, so every use throws that entity.
 */
package com.valvitix.item;

import com.valvitix.entity.WolfPackPotionEntity;

import net.minecraft.class_1792;

public final class WolfPackPotionItem extends ThrownPotionItem {
    public WolfPackPotionItem(class_1792.class_1793 settings) {
        super(settings, WolfPackPotionEntity::new);
    }
}
