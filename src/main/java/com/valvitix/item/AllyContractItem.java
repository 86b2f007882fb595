/*
 * An item that, used on the server, summons one named permanent ally for the user, with name and
 * stats picked by the allyIndex given at construction. Use is refused when the player already has
 * the ownership tag for that index or ModEntities reports such an ally, when the entity cannot be
 * created, when no free spot is found nearby, or when the world rejects the spawn. The entity is
 * configured, its attributes set and health filled, and it is registered with ModEntities before
 * being added to the world. Only after a successful add is the player tagged and, outside creative
 * mode, one item consumed.
 */
package com.valvitix.item;

import com.valvitix.entity.ModEntities;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1299;
import net.minecraft.class_1320;
import net.minecraft.class_1324;
import net.minecraft.class_1439;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;

public final class AllyContractItem extends class_1792 {
    /**
     * Selects name and stats: 1 and 2 have their own values, and every other value falls into the
     * default branch, which holds the NPC3 values.
     */
    private final int allyIndex;

    public AllyContractItem(int allyIndex, class_1792.class_1793 settings) {
        super(settings);
        this.allyIndex = allyIndex;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The client side reports success without doing anything, leaving every check and the
        // spawn to the server.
        if (world.field_9236) {
            return class_1271.method_29237(stack, true);
        }
        if (!(world instanceof class_3218 serverWorld) || !(user instanceof class_3222 player)) {
            return class_1271.method_22430(stack);
        }

        // One tag per index, e.g. grietas_npc_owned_2, so each contract index is used up
        // independently per player.
        String ownershipTag = "grietas_npc_owned_" + allyIndex;
        // Either the player tag or the ModEntities record alone is enough to mark this contract as
        // already used.
        if (player.method_5752().contains(ownershipTag) || ModEntities.hasPermanentAlly(player.method_5667(), allyIndex)) {
            player.method_7353(class_2561.method_43470("Ya invocaste a NPC" + allyIndex + ". Cada contrato solo puede usarse una vez."), true);
            return class_1271.method_22431(stack);
        }

        class_1439 ally = class_1299.field_6147.method_5883(serverWorld);
        if (ally == null) {
            return class_1271.method_22431(stack);
        }

        class_2338 safeSpawn = findSafeSpawn(serverWorld, player.method_24515());
        if (safeSpawn == null) {
            player.method_7353(class_2561.method_43470("No hay espacio libre para invocar al aliado. Muévete a una zona abierta e inténtalo de nuevo."), true);
            return class_1271.method_22431(stack);
        }

        // Places the ally at the centre of the chosen block, facing the player's yaw with zero
        // pitch.
        ally.method_5808(safeSpawn.method_10263() + 0.5, safeSpawn.method_10264(), safeSpawn.method_10260() + 0.5, player.method_36454(), 0.0f);
        ally.method_5665(class_2561.method_43470(allyName()));
        ally.method_5880(true);
        ally.method_6499(true);
        ally.method_5971();
        ally.method_5684(true);
        ally.method_5834(true);
        // Attributes the ally lacks are skipped silently by setAttribute.
        setAttribute(ally, class_5134.field_23716, allyHealth());
        setAttribute(ally, class_5134.field_23721, allyDamage());
        setAttribute(ally, class_5134.field_23719, allySpeed());
        setAttribute(ally, class_5134.field_23724, allyArmor());
        setAttribute(ally, class_5134.field_23717, 48.0);
        // Health is set after the max-health attribute changes, so the ally starts at the new
        // maximum.
        ally.method_6033(ally.method_6063());
        // If the world rejects the entity, the registration is undone below, so registry and world
        // stay in step.
        ModEntities.markPermanentAlly(ally, player, allyIndex);
        if (!serverWorld.method_8649(ally)) {
            ModEntities.forgetPermanentAlly(ally);
            player.method_7353(class_2561.method_43470("La invocación no pudo crear la entidad."), true);
            return class_1271.method_22431(stack);
        }

        // The tag is added only after a successful spawn, so every earlier refusal leaves the
        // contract usable.
        player.method_5780(ownershipTag);
        // Creative-mode players keep the stack; others lose one item.
        if (!player.method_31549().field_7477) {
            stack.method_7934(1);
        }
        serverWorld.method_14199(class_2398.field_11220, ally.method_23317(), ally.method_23318() + 1.0, ally.method_23321(), 55, 0.9, 1.1, 0.9, 0.12);
        // Pitch rises by 0.08 per index, e.g. index 2 plays at 1.16.
        serverWorld.method_8396(null, ally.method_24515(), class_3417.field_21077, class_3419.field_15248, 1.0f, 1.0f + allyIndex * 0.08f);
        player.method_7353(class_2561.method_43470(allyName() + " se ha unido permanentemente a tu expedición."), false);
        return class_1271.method_29237(stack, false);
    }

    /**
     * Tries the 12 offsets in listed order at heights dy 0, 1 and 2 above the player, and returns
     * the first block with a solid floor below, no fluid, and air in it and the two blocks above;
     * null after all 36 candidates fail.
     */
    private static class_2338 findSafeSpawn(class_3218 world, class_2338 playerPos) {
        int[][] offsets = new int[][] {
                {2, 0}, {-2, 0}, {0, 2}, {0, -2}, {3, 2}, {-3, 2}, {3, -2}, {-3, -2}, {4, 0}, {-4, 0}, {0, 4}, {0, -4}
        };
        for (int dy = 0; dy <= 2; dy++) {
            for (int[] offset : offsets) {
                class_2338 candidate = playerPos.method_10069(offset[0], dy, offset[1]);
                class_2338 floor = candidate.method_10074();
                if (world.method_8320(floor).method_26212(world, floor)
                        && world.method_8316(candidate).method_15769()
                        && world.method_8320(candidate).method_26215()
                        && world.method_8320(candidate.method_10084()).method_26215()
                        && world.method_8320(candidate.method_10086(2)).method_26215()) {
                    return candidate;
                }
            }
        }
        return null;
    }

    private String allyName() {
        return switch (allyIndex) {
            case 1 -> "NPC1 — Bastión de Umbra";
            case 2 -> "NPC2 — Vanguardia de Umbra";
            default -> "NPC3 — Centinela de Umbra";
        };
    }

    /**
     * The default index has the most health and armor but the lowest damage and speed; index 2
     * trades health and armor for the highest damage and speed.
     */
    private double allyHealth() {
        return switch (allyIndex) {
            case 1 -> 120.0;
            case 2 -> 105.0;
            default -> 145.0;
        };
    }

    private double allyDamage() {
        return switch (allyIndex) {
            case 1 -> 13.0;
            case 2 -> 17.0;
            default -> 11.0;
        };
    }

    private double allySpeed() {
        return switch (allyIndex) {
            case 1 -> 0.31;
            case 2 -> 0.38;
            default -> 0.29;
        };
    }

    private double allyArmor() {
        return switch (allyIndex) {
            case 1 -> 12.0;
            case 2 -> 8.0;
            default -> 16.0;
        };
    }

    /**
     * Sets the base value when the ally has this attribute and otherwise does nothing.
     */
    private static void setAttribute(class_1439 ally, class_1320 attribute, double value) {
        class_1324 instance = ally.method_5996(attribute);
        if (instance != null) {
            instance.method_6192(value);
        }
    }
}
