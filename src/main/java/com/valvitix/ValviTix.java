/*
 * Bootstraps the server side of the mod: onInitialize registers each feature module, then hooks
 * Fabric server events so that deaths, respawns, entity loads and world ticks reach those modules.
 * Deaths pass through two stages. ALLOW_DEATH may cancel a player's death by spending a guild
 * totem. AFTER_DEATH turns a player death into a lightning strike and sends tagged dungeon mobs to
 * the loot queues and boss progress. Dungeon mobs are recognised only by entity tags, and their
 * chapter comes from a per-chapter tag that DungeonLayout names.
 */
package com.valvitix;

import com.valvitix.entity.ModEntities;
import com.valvitix.item.AutomaticEnchantedBooks;
import com.valvitix.item.FreeBookMerging;
import com.valvitix.item.ModItems;
import com.valvitix.item.PortableShulker;
import com.valvitix.item.ThrowableVanillaPotions;
import com.valvitix.world.ArrowRainManager;
import com.valvitix.world.AutomaticSettlementBootstrap;
import com.valvitix.world.BossAbilityManager;
import com.valvitix.world.BossGearAbilities;
import com.valvitix.world.CombatBalance;
import com.valvitix.world.DungeonLayout;
import com.valvitix.world.DungeonLootManager;
import com.valvitix.world.ItemMagnetManager;
import com.valvitix.world.PersistentPotionEffects;
import com.valvitix.world.SettlementGenerator;
import com.valvitix.world.SettlementWorldState;
import com.valvitix.world.V2PrototypeRuntime;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1538;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ValviTix implements ModInitializer {

    public static final String MOD_ID = "valvitix";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        ModSounds.register();
        ModItems.register();
        // The entity types are created when ModEntities initialises; this call is what makes that
        // happen here.
        ModEntities.register();
        PortableShulker.register();
        FreeBookMerging.register();
        AutomaticEnchantedBooks.register();
        BossGearAbilities.register();
        ThrowableVanillaPotions.register();
        CombatBalance.register();
        AutomaticSettlementBootstrap.register();
        V2PrototypeRuntime.register();
        ItemMagnetManager.register();

        // After startup, one boolean game rule, the one keyed by the class_1928 field, is set to
        // true in every world the server lists, whatever value the save held.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            for (class_3218 world : server.method_3738()) {
                world.method_8450().method_20746(class_1928.field_19389).method_20758(true, server);
            }
        });

        // Returning false cancels the death. Effects are captured only for deaths that go ahead,
        // so a death saved by a totem never triggers a capture.
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> {
            boolean allowDeath = tryUseGuildTotem(entity);
            if (allowDeath && entity instanceof class_3222 player) {
                PersistentPotionEffects.capture(player);
            }
            return allowDeath;
        });

        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            // alive is false only for a respawn after death, so effects are restored and allies
            // pulled back only then.
            if (!alive) {
                V2PrototypeRuntime.handleRespawn(newPlayer);
                PersistentPotionEffects.restore(newPlayer);
                ModEntities.rejoinOwnedAllies(newPlayer);
            }
        });

        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            var world = entity.method_37908();
            // Only server worlds are handled, which gives the typed world that the loot queues and
            // state lookups need.
            if (!(world instanceof class_3218 serverWorld)) return;

            // A player death ends here with a lightning entity at the death spot, so players never
            // reach the dungeon loot code even if they carry dungeon tags.
            if (entity instanceof class_3222 player) {
                class_1538 lightning = class_1299.field_6112.method_5883(serverWorld);
                // If the entity type gives back no instance, the strike is skipped.
                if (lightning != null) {
                    lightning.method_24203(player.method_23317(), player.method_23318(), player.method_23321());
                    lightning.method_29498(true);
                    serverWorld.method_8649(lightning);
                }
                return;
            }

            if (!entity.method_5752().contains("grietas_dungeon_mob")) return;

            int chapter = chapterOf(entity);
            // A dungeon mob with no chapter tag, for which chapterOf returns 0, is counted as
            // chapter 1.
            if (chapter <= 0) {
                chapter = 1;
            }

            // Bosses also carry grietas_dungeon_mob. The boss is marked defeated for its chapter
            // before its loot is queued, and nearby players are told afterwards.
            if (entity.method_5752().contains("grietas_boss")) {
                SettlementWorldState.get(serverWorld).markBossDefeated(chapter);
                DungeonLootManager.queueBoss(serverWorld, entity, chapter);
                handleBossProgress(serverWorld, entity.method_24515(), entity.method_23317(), entity.method_23318(), entity.method_23321(), chapter);
            } else {
                DungeonLootManager.queueRegular(serverWorld, entity, chapter);
            }
        });
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> ModEntities.recoverPermanentAlly(entity));
        // Items a player throws carry that player's discarded tag, so the magnet leaves them.
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (entity instanceof class_1542 item && item.method_24921() instanceof class_3222 player) {
                item.method_5780(ItemMagnetManager.discardedTag(player));
            }
        });
        // Each of these runs at the end of every world's tick, once per world, with that world
        // passed in.
        ServerTickEvents.END_WORLD_TICK.register(ModEntities::tickSummonsAndAllies);
        ServerTickEvents.END_WORLD_TICK.register(ArrowRainManager::tick);
        ServerTickEvents.END_WORLD_TICK.register(BossAbilityManager::tick);
        ServerTickEvents.END_WORLD_TICK.register(BossGearAbilities::tick);
        ServerTickEvents.END_WORLD_TICK.register(DungeonLootManager::tick);
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                SettlementGenerator.registerCommands(dispatcher));
        LOGGER.info("Las Grietas del Vacío v2.0.0-alpha.13 iniciadas.");
    }

    /**
     * Returns whether the death may proceed; non-players always get true. For a player it scans
     * slots from 0 up to the inventory size and takes the first stack matching GUILD_TOTEM. If
     * none is found, the empty stack stays and death proceeds. Otherwise one item is taken from
     * that stack and health is set to 1.0. Three effects are applied for 900, 100 and 800 ticks at
     * amplifiers 1, 1 and 0. Status byte 35 is broadcast, a message is sent, and false cancels the
     * death.
     */
    private static boolean tryUseGuildTotem(class_1309 entity) {
        if (entity instanceof class_3222 player) {
            class_1799 totem = class_1799.field_8037;
            for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
                class_1799 candidate = player.method_31548().method_5438(slot);
                if (candidate.method_31574(ModItems.GUILD_TOTEM)) {
                    totem = candidate;
                    break;
                }
            }
            if (totem.method_7960()) return true;
            totem.method_7934(1);
            player.method_6033(1.0f);
            player.method_6092(new class_1293(class_1294.field_5924, 900, 1));
            player.method_6092(new class_1293(class_1294.field_5898, 100, 1));
            player.method_6092(new class_1293(class_1294.field_5918, 800, 0));
            player.method_51469().method_8421(player, (byte) 35);
            player.method_7353(class_2561.method_43470("El Tótem del Gremio evitó tu muerte."), true);
            return false;
        }
        return true;
    }

    /**
     * Checks chapters 1 to DungeonLayout.CHAPTER_COUNT in rising order and returns the first whose
     * tag the entity carries, so an entity tagged for chapters 2 and 4 gives 2. No chapter tag
     * gives 0.
     */
    private static int chapterOf(class_1309 entity) {
        for (int chapter = 1; chapter <= DungeonLayout.CHAPTER_COUNT; chapter++) {
            if (entity.method_5752().contains(DungeonLayout.chapterEntityTag(chapter))) {
                return chapter;
            }
        }
        return 0;
    }

    /**
     * Sends the exit message only to players in this world whose squared distance to the death
     * point is at most 96 * 96 = 9216, that is within 96 blocks; players farther off or in other
     * worlds get nothing.
     */
    private static void handleBossProgress(class_3218 world, class_2338 bossDeathPos, double x, double y, double z, int chapter) {
        for (class_3222 player : world.method_18456()) {
            if (player.method_5649(x, y, z) > 96.0 * 96.0) continue;
            player.method_7353(class_2561.method_43470("El jefe ha caído. La salida se abrirá en un instante."), false);
        }
    }

    /**
     * Visits every position in the box from offset (-26, -8, -30) to (26, 16, 34) around the death
     * point, 53 by 25 by 65 = 86,125 positions. Each position holding either of two block types
     * gets the default state of a third. The sound plays only if at least one block changed.
     */
    @SuppressWarnings("unused")
    private static void openBossGateFallback(class_3218 world, class_2338 bossDeathPos) {
        // Clears the gate blocks in the arena around the boss death position.
        int removed = 0;
        for (class_2338 pos : class_2338.method_10097(bossDeathPos.method_10069(-26, -8, -30), bossDeathPos.method_10069(26, 16, 34))) {
            if (world.method_8320(pos).method_27852(class_2246.field_10576) || world.method_8320(pos).method_27852(class_2246.field_10499)) {
                world.method_8501(pos, class_2246.field_10124.method_9564());
                removed++;
            }
        }
        if (removed > 0) {
            world.method_8396(null, bossDeathPos, class_3417.field_14567,
                    class_3419.field_15251, 1.0f, 0.8f);
        }
    }
}
