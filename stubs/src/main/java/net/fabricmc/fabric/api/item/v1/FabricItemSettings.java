package net.fabricmc.fabric.api.item.v1;

import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_4174;

// Stand-in for Fabric API's FabricItemSettings: Item.Settings with chainable setters.
public class FabricItemSettings extends class_1792.class_1793 {
    /**
     * This skips Minecraft's throw when a max damage is already set.
     */
    @Override
    public FabricItemSettings maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    @Override
    public FabricItemSettings maxDamage(int maxDamage) {
        super.maxDamage(maxDamage);
        return this;
    }

    @Override
    public FabricItemSettings rarity(class_1814 rarity) {
        this.rarity = rarity;
        return this;
    }

    @Override
    public FabricItemSettings fireproof() {
        this.fireproof = true;
        return this;
    }

    @Override
    public FabricItemSettings food(class_4174 food) {
        this.food = food;
        return this;
    }
}
