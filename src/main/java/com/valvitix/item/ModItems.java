/*
 * Creates the mod's items as static constants when the class first loads, and register() then
 * binds each one to an id under the "valvitix" namespace through the private register helper. Most
 * constants are plain items that differ only in maxCount, rarity and fireproof. The rest are
 * subclasses, some built through the bossRelic and chronicle helpers and the repairSettings
 * builder, which fix the settings those groups share. The constants exist as soon as the class
 * loads, but none of them has an id until register() runs. bossRelicForChapter turns a chapter
 * number into a relic constant, so it must agree with the numbers passed to bossRelic.
 */
package com.valvitix.item;

import com.valvitix.ModSounds;

import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.minecraft.class_1740;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_1847;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_4174;
import net.minecraft.class_7923;

public final class ModItems {
    /**
     * Plain items with no subclass behaviour; maxCount(64) lets up to 64 share one slot, and among
     * the plain items below only maxCount, rarity and fireproof vary.
     */
    public static final class_1792 GUILD_COIN = new class_1792(new FabricItemSettings().maxCount(64));
    public static final class_1792 DARK_IRON_FRAGMENT = new class_1792(new FabricItemSettings().maxCount(64));
    public static final class_1792 GUILD_TOTEM = new class_1792(new FabricItemSettings().maxCount(16).rarity(class_1814.field_8903));
    /**
     * A custom ItemMagnetItem rather than a plain item; maxCount(1) keeps each magnet in its own
     * slot.
     */
    public static final class_1792 ITEM_MAGNET = new ItemMagnetItem(new FabricItemSettings().maxCount(1).rarity(class_1814.field_8907));
    public static final class_1792 CORRUPTED_HIDE = new class_1792(new FabricItemSettings().maxCount(64));
    public static final class_1792 FERRITE_SCRAP = new class_1792(new FabricItemSettings().maxCount(64));
    public static final class_1792 AURIC_DUST = new class_1792(new FabricItemSettings().maxCount(64));
    public static final class_1792 FORGED_IRON_SHARD = new class_1792(new FabricItemSettings().maxCount(64));
    public static final class_1792 CRYSTAL_SPLINTER = new class_1792(new FabricItemSettings().maxCount(64).rarity(class_1814.field_8907));
    public static final class_1792 VOID_RESIDUE = new class_1792(new FabricItemSettings().maxCount(64).rarity(class_1814.field_8903).fireproof());
    public static final class_1792 CHAIN_SEAL = new class_1792(new FabricItemSettings().maxCount(64).rarity(class_1814.field_8907));
    public static final class_1792 GOLD_SEAL = new class_1792(new FabricItemSettings().maxCount(64).rarity(class_1814.field_8907));
    public static final class_1792 IRON_SEAL = new class_1792(new FabricItemSettings().maxCount(64).rarity(class_1814.field_8903));
    public static final class_1792 DIAMOND_SEAL = new class_1792(new FabricItemSettings().maxCount(64).rarity(class_1814.field_8903));
    public static final class_1792 NETHERITE_SEAL = new class_1792(new FabricItemSettings().maxCount(64).rarity(class_1814.field_8904).fireproof());
    public static final class_1792 VOID_CORE = new class_1792(new FabricItemSettings().maxCount(64).rarity(class_1814.field_8904).fireproof());
    /**
     * Each of the four special potions has its own item class and stacks to 16; only the rarity
     * differs between them.
     */
    public static final class_1792 WOLF_PACK_POTION =
            new WolfPackPotionItem(new FabricItemSettings().maxCount(16).rarity(class_1814.field_8903));
    public static final class_1792 COMPANION_POTION =
            new CompanionPotionItem(new FabricItemSettings().maxCount(16).rarity(class_1814.field_8904));
    public static final class_1792 ARROW_RAIN_POTION =
            new ArrowRainPotionItem(new FabricItemSettings().maxCount(16).rarity(class_1814.field_8903));
    public static final class_1792 REVEALING_POTION =
            new RevealingPotionItem(new FabricItemSettings().maxCount(16).rarity(class_1814.field_8906));
    /**
     * Each StackableSplashPotionItem takes a class_1847 value as its first argument and the same
     * 16-stack settings with no rarity set, so another potion of this kind needs only a different
     * class_1847 field.
     */
    public static final class_1792 REGENERATION_POTION = new StackableSplashPotionItem(
            class_1847.field_8986,
            new FabricItemSettings().maxCount(16)
    );
    public static final class_1792 HEALING_POTION = new StackableSplashPotionItem(
            class_1847.field_8963,
            new FabricItemSettings().maxCount(16)
    );
    public static final class_1792 FIRE_RESISTANCE_POTION = new StackableSplashPotionItem(
            class_1847.field_8987,
            new FabricItemSettings().maxCount(16)
    );
    public static final class_1792 NIGHT_VISION_POTION = new StackableSplashPotionItem(
            class_1847.field_8968,
            new FabricItemSettings().maxCount(16)
    );
    public static final class_1792 STRENGTH_POTION = new StackableSplashPotionItem(
            class_1847.field_8978,
            new FabricItemSettings().maxCount(16)
    );
    public static final class_1792 SWIFTNESS_POTION = new StackableSplashPotionItem(
            class_1847.field_9005,
            new FabricItemSettings().maxCount(16)
    );
    /**
     * A single-stack SkillTomeItem.
     */
    public static final class_1792 SKILL_TOME =
            new SkillTomeItem(new FabricItemSettings().maxCount(1).rarity(class_1814.field_8903));
    /**
     * The class_4174 builder chain runs once while the class initialises, and its result is fixed
     * into this item's settings; 8 and 1.0F are the only numeric arguments in the chain.
     */
    public static final class_1792 GUILD_STEAK = new GuildSteakItem(new FabricItemSettings().maxCount(64).food(new class_4174.class_4175()
            .method_19238(8)
            .method_19237(1.0F)
            .method_19236()
            .method_19240()
            .method_19242()));
    /**
     * The chapter passed to bossRelic must match the case in bossRelicForChapter that returns the
     * same constant; 1 to 10 each have their own case, and 11 is reached only through the default
     * branch.
     */
    public static final class_1792 GORVAK_RELIC = bossRelic(1, class_1814.field_8907);
    public static final class_1792 ARACHNE_RELIC = bossRelic(2, class_1814.field_8907);
    public static final class_1792 AURIC_RELIC = bossRelic(3, class_1814.field_8903);
    public static final class_1792 FERRUM_RELIC = bossRelic(4, class_1814.field_8903);
    public static final class_1792 SERAPH_RELIC = bossRelic(5, class_1814.field_8904);
    public static final class_1792 MORN_RELIC = bossRelic(6, class_1814.field_8904);
    public static final class_1792 CHAIN_WARDEN_RELIC = bossRelic(7, class_1814.field_8904);
    public static final class_1792 ANCIENT_HAMMER_RELIC = bossRelic(8, class_1814.field_8904);
    public static final class_1792 BLUE_FLAME_RELIC = bossRelic(9, class_1814.field_8904);
    public static final class_1792 STONE_HEART_RELIC = bossRelic(10, class_1814.field_8904);
    public static final class_1792 DEEP_GORVAK_RELIC = bossRelic(11, class_1814.field_8904);
    /**
     * AllyContractItem receives its number, 1, 2 or 3, as the first argument; every contract is
     * single-stack, and only the third uses field_8904.
     */
    public static final class_1792 NPC_CONTRACT_1 = new AllyContractItem(1, new FabricItemSettings().maxCount(1).rarity(class_1814.field_8903));
    public static final class_1792 NPC_CONTRACT_2 = new AllyContractItem(2, new FabricItemSettings().maxCount(1).rarity(class_1814.field_8903));
    public static final class_1792 NPC_CONTRACT_3 = new AllyContractItem(3, new FabricItemSettings().maxCount(1).rarity(class_1814.field_8904));
    /**
     * Each repair material pairs one class_1740 value with its own repairSettings() builder;
     * ENCHANTED_NETHERITE is the only one that also calls fireproof().
     */
    public static final class_1792 ENCHANTED_LEATHER = new ArmorRepairMaterialItem(class_1740.field_7897, repairSettings());
    public static final class_1792 ENCHANTED_CHAIN = new ArmorRepairMaterialItem(class_1740.field_7887, repairSettings());
    public static final class_1792 ENCHANTED_GOLD = new ArmorRepairMaterialItem(class_1740.field_7895, repairSettings());
    public static final class_1792 ENCHANTED_IRON = new ArmorRepairMaterialItem(class_1740.field_7892, repairSettings());
    public static final class_1792 ENCHANTED_DIAMOND = new ArmorRepairMaterialItem(class_1740.field_7889, repairSettings());
    public static final class_1792 ENCHANTED_NETHERITE = new ArmorRepairMaterialItem(class_1740.field_21977, repairSettings().fireproof());
    public static final class_1792 ENCHANTED_TURTLE_SCUTE = new ArmorRepairMaterialItem(class_1740.field_7890, repairSettings());
    /**
     * Each chronicle passes a ModSounds constant with the same name as the item constant, a
     * narration key, a cooldownTicks value between 520 and 600, and a rarity.
     */
    public static final class_1792 CHRONICLE_INTRO = chronicle(ModSounds.CHRONICLE_INTRO, "narration.valvitix.intro", 560, class_1814.field_8907);
    public static final class_1792 CHRONICLE_GORVAK = chronicle(ModSounds.CHRONICLE_GORVAK, "narration.valvitix.gorvak", 520, class_1814.field_8907);
    public static final class_1792 CHRONICLE_ARACHNE = chronicle(ModSounds.CHRONICLE_ARACHNE, "narration.valvitix.arachne", 520, class_1814.field_8907);
    public static final class_1792 CHRONICLE_AURIC = chronicle(ModSounds.CHRONICLE_AURIC, "narration.valvitix.auric", 520, class_1814.field_8903);
    public static final class_1792 CHRONICLE_FERRUM = chronicle(ModSounds.CHRONICLE_FERRUM, "narration.valvitix.ferrum", 540, class_1814.field_8903);
    public static final class_1792 CHRONICLE_SERAPH = chronicle(ModSounds.CHRONICLE_SERAPH, "narration.valvitix.seraph", 560, class_1814.field_8903);
    public static final class_1792 CHRONICLE_MORN = chronicle(ModSounds.CHRONICLE_MORN, "narration.valvitix.morn", 600, class_1814.field_8904);

    /**
     * No instances: the class only holds static constants and methods.
     */
    private ModItems() {}

    /**
     * Each path becomes a "valvitix:<path>" id. Ids are stored in saved worlds, so renaming
     * one orphans existing stacks. Every path must also be unique.
     */
    public static void register() {
        // Every constant declared above is registered here exactly once, in declaration order; a
        // constant left out of this list would exist in memory but have no id.
        register("guild_coin", GUILD_COIN);
        register("dark_iron_fragment", DARK_IRON_FRAGMENT);
        register("guild_totem", GUILD_TOTEM);
        register("item_magnet", ITEM_MAGNET);
        register("corrupted_hide", CORRUPTED_HIDE);
        register("ferrite_scrap", FERRITE_SCRAP);
        register("auric_dust", AURIC_DUST);
        register("forged_iron_shard", FORGED_IRON_SHARD);
        register("crystal_splinter", CRYSTAL_SPLINTER);
        register("void_residue", VOID_RESIDUE);
        register("chain_seal", CHAIN_SEAL);
        register("gold_seal", GOLD_SEAL);
        register("iron_seal", IRON_SEAL);
        register("diamond_seal", DIAMOND_SEAL);
        register("netherite_seal", NETHERITE_SEAL);
        register("void_core", VOID_CORE);
        register("wolf_pack_potion", WOLF_PACK_POTION);
        register("companion_potion", COMPANION_POTION);
        register("arrow_rain_potion", ARROW_RAIN_POTION);
        register("revealing_potion", REVEALING_POTION);
        register("regeneration_potion", REGENERATION_POTION);
        register("healing_potion", HEALING_POTION);
        register("fire_resistance_potion", FIRE_RESISTANCE_POTION);
        register("night_vision_potion", NIGHT_VISION_POTION);
        register("strength_potion", STRENGTH_POTION);
        register("swiftness_potion", SWIFTNESS_POTION);
        register("skill_tome", SKILL_TOME);
        register("guild_steak", GUILD_STEAK);
        register("gorvak_relic", GORVAK_RELIC);
        register("arachne_relic", ARACHNE_RELIC);
        register("auric_relic", AURIC_RELIC);
        register("ferrum_relic", FERRUM_RELIC);
        register("seraph_relic", SERAPH_RELIC);
        register("morn_relic", MORN_RELIC);
        register("chain_warden_relic", CHAIN_WARDEN_RELIC);
        register("ancient_hammer_relic", ANCIENT_HAMMER_RELIC);
        register("blue_flame_relic", BLUE_FLAME_RELIC);
        register("stone_heart_relic", STONE_HEART_RELIC);
        register("deep_gorvak_relic", DEEP_GORVAK_RELIC);
        register("npc_contract_1", NPC_CONTRACT_1);
        register("npc_contract_2", NPC_CONTRACT_2);
        register("npc_contract_3", NPC_CONTRACT_3);
        register("enchanted_leather", ENCHANTED_LEATHER);
        register("enchanted_chain", ENCHANTED_CHAIN);
        register("enchanted_gold", ENCHANTED_GOLD);
        register("enchanted_iron", ENCHANTED_IRON);
        register("enchanted_diamond", ENCHANTED_DIAMOND);
        register("enchanted_netherite", ENCHANTED_NETHERITE);
        register("enchanted_turtle_scute", ENCHANTED_TURTLE_SCUTE);
        register("chronicle_intro", CHRONICLE_INTRO);
        register("chronicle_gorvak", CHRONICLE_GORVAK);
        register("chronicle_arachne", CHRONICLE_ARACHNE);
        register("chronicle_auric", CHRONICLE_AURIC);
        register("chronicle_ferrum", CHRONICLE_FERRUM);
        register("chronicle_seraph", CHRONICLE_SERAPH);
        register("chronicle_morn", CHRONICLE_MORN);
    }

    /**
     * Chapters 1 to 10 each map to their own relic, and any other value, including 0, negatives
     * and anything above 10, falls through to the default, so bossRelicForChapter(11) and
     * bossRelicForChapter(99) both return DEEP_GORVAK_RELIC.
     */
    public static class_1792 bossRelicForChapter(int chapter) {
        return switch (chapter) {
            case 1 -> GORVAK_RELIC;
            case 2 -> ARACHNE_RELIC;
            case 3 -> AURIC_RELIC;
            case 4 -> FERRUM_RELIC;
            case 5 -> SERAPH_RELIC;
            case 6 -> MORN_RELIC;
            case 7 -> CHAIN_WARDEN_RELIC;
            case 8 -> ANCIENT_HAMMER_RELIC;
            case 9 -> BLUE_FLAME_RELIC;
            case 10 -> STONE_HEART_RELIC;
            default -> DEEP_GORVAK_RELIC;
        };
    }

    /**
     * Relics are always single-stack and fireproof; only the rarity and the chapter vary, and the
     * chapter is also handed to BossRelicItem itself.
     */
    private static class_1792 bossRelic(int chapter, class_1814 rarity) {
        return new BossRelicItem(chapter, new FabricItemSettings().maxCount(1).rarity(rarity).fireproof());
    }

    /**
     * Chronicle discs are single-stack; the sound, the narration key and the cooldown go straight
     * to ChronicleDiscItem without any checks here.
     */
    private static class_1792 chronicle(class_3414 sound, String narrationKey, int cooldownTicks, class_1814 rarity) {
        return new ChronicleDiscItem(sound, narrationKey, cooldownTicks, new FabricItemSettings().maxCount(1).rarity(rarity));
    }

    /**
     * Returns a new builder on every call, so calling fireproof() on the one used for
     * ENCHANTED_NETHERITE leaves the other repair materials unchanged.
     */
    private static FabricItemSettings repairSettings() {
        return new FabricItemSettings().maxCount(64).rarity(class_1814.field_8907);
    }

    /**
     * Joins the fixed namespace "valvitix" and the path into a class_2960, then registers the item
     * under that id in class_7923.field_41178.
     */
    private static void register(String path, class_1792 item) {
        class_2378.method_10230(class_7923.field_41178, new class_2960("valvitix", path), item);
    }
}
