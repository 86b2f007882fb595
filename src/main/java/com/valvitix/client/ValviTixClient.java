/*
 * Sets up client rendering: it gives the four thrown potion entity types a renderer and tints the
 * first texture layer of each potion item with a fixed colour.
 */
package com.valvitix.client;

import com.valvitix.entity.ModEntities;
import com.valvitix.item.ModItems;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1792;
import net.minecraft.class_953;

public final class ValviTixClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // All four thrown potions use the same renderer class, built anew from each context.
        EntityRendererRegistry.register(ModEntities.WOLF_PACK_POTION,
                context -> new class_953<>(context));
        EntityRendererRegistry.register(ModEntities.COMPANION_POTION,
                context -> new class_953<>(context));
        EntityRendererRegistry.register(ModEntities.ARROW_RAIN_POTION,
                context -> new class_953<>(context));
        EntityRendererRegistry.register(ModEntities.REVEALING_POTION,
                context -> new class_953<>(context));
        registerPotionColor(ModItems.HEALING_POTION, 0xF82423);
        registerPotionColor(ModItems.REGENERATION_POTION, 0xD36BD4);
        registerPotionColor(ModItems.FIRE_RESISTANCE_POTION, 0xFF7A00);
        registerPotionColor(ModItems.NIGHT_VISION_POTION, 0x304FD0);
        registerPotionColor(ModItems.STRENGTH_POTION, 0xA51E32);
        registerPotionColor(ModItems.SWIFTNESS_POTION, 0x33B8FF);
        registerPotionColor(ModItems.WOLF_PACK_POTION, 0x7D3CFF);
        registerPotionColor(ModItems.COMPANION_POTION, 0x20D6A4);
        registerPotionColor(ModItems.ARROW_RAIN_POTION, 0xD8D8E8);
        registerPotionColor(ModItems.REVEALING_POTION, 0x37E6FF);
    }

    /**
     * Tint layer 0 gets the potion's colour and every other layer gets 0xFFFFFF, which leaves that
     * layer untinted. HEALING_POTION's layer 0, for example, is drawn with 0xF82423.
     */
    private static void registerPotionColor(class_1792 item, int color) {
        ColorProviderRegistry.ITEM.register((stack, tintIndex) ->
                tintIndex == 0 ? color : 0xFFFFFF, item);
    }
}
