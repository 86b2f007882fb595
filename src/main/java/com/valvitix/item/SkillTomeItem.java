/*
 * Adds nothing to class_1792; it only passes the settings through.
 */
package com.valvitix.item;

import net.minecraft.class_1792;

public final class SkillTomeItem extends class_1792 {
    public SkillTomeItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
