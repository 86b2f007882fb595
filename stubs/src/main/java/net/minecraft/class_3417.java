/*
 * Builds each sound event directly from its id and never adds it to the sound event registry,
 * whereas Minecraft registers every one it declares.
 */
package net.minecraft;

// Stand-in for Minecraft's SoundEvents (class_3417).
public class class_3417 {
    public static final class_3414 field_26980 = class_3414.method_47908(new class_2960("block.amethyst_block.chime"));  // BLOCK_AMETHYST_BLOCK_CHIME
    public static final class_3414 field_43154 = class_3414.method_47908(new class_2960("block.amethyst_block.resonate"));  // BLOCK_AMETHYST_BLOCK_RESONATE
    public static final class_3414 field_26942 = class_3414.method_47908(new class_2960("block.amethyst_cluster.break"));  // BLOCK_AMETHYST_CLUSTER_BREAK
    public static final class_3414 field_14559 = class_3414.method_47908(new class_2960("block.anvil.use"));  // BLOCK_ANVIL_USE
    public static final class_3414 field_14703 = class_3414.method_47908(new class_2960("block.beacon.activate"));  // BLOCK_BEACON_ACTIVATE
    public static final class_3414 field_24065 = class_3414.method_47908(new class_2960("block.chain.break"));  // BLOCK_CHAIN_BREAK
    public static final class_3414 field_14981 = class_3414.method_47908(new class_2960("block.end_portal.spawn"));  // BLOCK_END_PORTAL_SPAWN
    public static final class_3414 field_14819 = class_3414.method_47908(new class_2960("block.iron_door.close"));  // BLOCK_IRON_DOOR_CLOSE
    public static final class_3414 field_14567 = class_3414.method_47908(new class_2960("block.iron_door.open"));  // BLOCK_IRON_DOOR_OPEN
    public static final class_3414 field_14716 = class_3414.method_47908(new class_2960("block.portal.travel"));  // BLOCK_PORTAL_TRAVEL
    /**
     * Wrapped in a reference entry bound to no registry key, while Minecraft's reference is tied
     * to its registered key.
     */
    public static final class_6880.class_6883<class_3414> field_23117 = new class_6880.class_6883<>(class_3414.method_47908(new class_2960("block.respawn_anchor.deplete")));  // BLOCK_RESPAWN_ANCHOR_DEPLETE
    public static final class_3414 field_14574 = class_3414.method_47908(new class_2960("block.stone.place"));  // BLOCK_STONE_PLACE
    public static final class_3414 field_14970 = class_3414.method_47908(new class_2960("entity.blaze.shoot"));  // ENTITY_BLAZE_SHOOT
    public static final class_3414 field_14879 = class_3414.method_47908(new class_2960("entity.enderman.teleport"));  // ENTITY_ENDERMAN_TELEPORT
    public static final class_3414 field_15152 = class_3414.method_47908(new class_2960("entity.generic.explode"));  // ENTITY_GENERIC_EXPLODE
    public static final class_3414 field_21077 = class_3414.method_47908(new class_2960("entity.iron_golem.repair"));  // ENTITY_IRON_GOLEM_REPAIR
    public static final class_3414 field_14706 = class_3414.method_47908(new class_2960("entity.player.attack.sweep"));  // ENTITY_PLAYER_ATTACK_SWEEP
    public static final class_3414 field_14733 = class_3414.method_47908(new class_2960("entity.ravager.roar"));  // ENTITY_RAVAGER_ROAR
    public static final class_3414 field_14929 = class_3414.method_47908(new class_2960("entity.ravager.step"));  // ENTITY_RAVAGER_STEP
    public static final class_3414 field_15170 = class_3414.method_47908(new class_2960("entity.spider.ambient"));  // ENTITY_SPIDER_AMBIENT
    public static final class_3414 field_14839 = class_3414.method_47908(new class_2960("entity.splash_potion.break"));  // ENTITY_SPLASH_POTION_BREAK
    public static final class_3414 field_14910 = class_3414.method_47908(new class_2960("entity.splash_potion.throw"));  // ENTITY_SPLASH_POTION_THROW
}
