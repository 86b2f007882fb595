/*
 * A throwable projectile that, on impact, spawns two temporary wolves in the server world, 1.5
 * blocks either side of the hit point along x. Each wolf is named, tagged and given new attribute
 * base values through setAttribute. It is then added to the world, aimed at the nearest living
 * hostile within 24 blocks and registered with ModEntities to expire 3600 ticks later. When a
 * player threw it, the wolves are owned by and tamed to that player and registered as companions;
 * otherwise they are registered as plain summons.
 */
package com.valvitix.entity;

import com.valvitix.item.ModItems;
import com.valvitix.world.DungeonMechanics;

import java.util.Comparator;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1324;
import net.minecraft.class_1493;
import net.minecraft.class_1588;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3857;
import net.minecraft.class_5134;

/**
 * Proyectil que invoca dos lobos compañeros temporales que combaten al lado del jugador.
 */
public final class CompanionPotionEntity extends class_3857 {
    public CompanionPotionEntity(class_1299<? extends CompanionPotionEntity> type, class_1937 world) {
        super(type, world);
    }

    public CompanionPotionEntity(class_1937 world, class_1309 owner) {
        super(ModEntities.COMPANION_POTION, owner, world);
    }

    @Override
    protected class_1792 method_16942() {
        return ModItems.COMPANION_POTION;
    }

    @Override
    protected void method_7488(class_239 hitResult) {
        super.method_7488(hitResult);

        // Only the server spawns wolves; the client returns after the parent impact handling.
        if (!(this.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }

        serverWorld.method_8396(null, this.method_24515(), class_3417.field_14839, this.method_5634(), 1.0f, 0.82f);
        serverWorld.method_14199(class_2398.field_11220, this.method_23317(), this.method_23318(), this.method_23321(), 42, 1.1, 0.8, 1.1, 0.12);

        // Null when the owner is not a server player; the wolves then stay unowned and go through
        // markTemporarySummon instead.
        class_3222 thrower = this.method_24921() instanceof class_3222 player ? player : null;
        for (int index = 0; index < 2; index++) {
            class_1493 wolf = class_1299.field_6055.method_5883(serverWorld);
            // If creating a wolf fails, that slot is skipped, so fewer than two wolves may appear.
            if (wolf == null) {
                continue;
            }

            // Index 0 lands at x - 1.5 and index 1 at x + 1.5, three blocks apart, both 0.2 above
            // the impact height.
            double xOffset = index == 0 ? -1.5 : 1.5;
            wolf.method_5808(this.method_23317() + xOffset, this.method_23318() + 0.2, this.method_23321(), 0.0f, 0.0f);
            if (thrower != null) {
                wolf.method_6170(thrower);
                wolf.method_6173(true);
            }
            wolf.method_5665(class_2561.method_43470(index == 0 ? "Vanguardia del Gremio" : "Guardia del Gremio"));
            wolf.method_5880(true);
            wolf.method_5834(true);
            wolf.method_5684(true);
            wolf.method_5780("grietas_companion");
            // The dungeon check uses the thrower's block position, not the impact point, so a
            // potion thrown from inside a dungeon onto ground outside still gets this tag.
            if (thrower != null && DungeonMechanics.isInsideDungeon(serverWorld, thrower.method_24515())) {
                wolf.method_5780("grietas_summoned_in_dungeon");
            }
            // These base values are set before the wolf is added to the world; setAttribute skips
            // any attribute the wolf has no instance of.
            setAttribute(wolf, class_5134.field_23716, 48.0);
            setAttribute(wolf, class_5134.field_23721, 10.0);
            setAttribute(wolf, class_5134.field_23719, 0.42);
            setAttribute(wolf, class_5134.field_23724, 8.0);
            setAttribute(wolf, class_5134.field_23717, 40.0);
            // Sets current health to 48, matching the first base value above, so the wolf does not
            // keep its old health after the change.
            wolf.method_6033(48.0f);

            serverWorld.method_8649(wolf);
            // Searches a box around the wolf's block, expanded 24 in every direction (a 49-block
            // cube), for living hostiles and targets the one at the smallest squared distance; if
            // none is found, the wolf gets no target.
            serverWorld.method_8390(class_1588.class, new class_238(wolf.method_24515()).method_1014(24.0), hostile -> hostile.method_5805())
                .stream()
                .min(Comparator.comparingDouble(wolf::method_5858))
                .ifPresent(wolf::method_5980);
            if (thrower != null) {
                // Expiry is the current world time plus 3600 ticks, so time 1000 gives 4600; at 20
                // ticks per second that is three minutes.
                ModEntities.markTemporaryCompanion(wolf, thrower, serverWorld.method_8510() + 3600L);
            } else {
                ModEntities.markTemporarySummon(wolf, serverWorld.method_8510() + 3600L);
            }
        }

        this.method_31472();
    }

    /**
     * Overwrites the base value of one attribute on the wolf and does nothing when the wolf has no
     * instance of it.
     */
    private static void setAttribute(class_1493 wolf, class_1320 attribute, double value) {
        class_1324 instance = wolf.method_5996(attribute);
        if (instance != null) {
            instance.method_6192(value);
        }
    }
}
