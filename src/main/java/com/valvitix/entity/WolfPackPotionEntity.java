/*
 * A throwable projectile that, on impact, spawns ten temporary wolves in the server world, in a
 * ring of radius 2 around the hit point. Unlike the two-wolf companion potion, it sets no names or
 * attribute values. Each wolf is tagged, added to the world and set on the nearest living hostile
 * within 16 blocks. It is then registered to expire 600 ticks later, as a companion of the
 * throwing player or, when no player threw it, through markTemporaryWolf.
 */
package com.valvitix.entity;

import com.valvitix.item.ModItems;
import com.valvitix.world.DungeonMechanics;

import java.util.Comparator;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1493;
import net.minecraft.class_1588;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3857;

/**
 * Proyectil que invoca una manada de diez lobos temporales alrededor del punto de impacto.
 */
public final class WolfPackPotionEntity extends class_3857 {
    public WolfPackPotionEntity(class_1299<? extends WolfPackPotionEntity> type, class_1937 world) {
        super(type, world);
    }

    public WolfPackPotionEntity(class_1937 world, class_1309 owner) {
        super(ModEntities.WOLF_PACK_POTION, owner, world);
    }

    @Override
    protected class_1792 method_16942() {
        return ModItems.WOLF_PACK_POTION;
    }

    @Override
    protected void method_7488(class_239 hitResult) {
        super.method_7488(hitResult);

        if (!(this.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }

        serverWorld.method_8396(null, this.method_24515(), class_3417.field_14839, this.method_5634(), 1.0f, 1.0f);
        serverWorld.method_14199(class_2398.field_11203, this.method_23317(), this.method_23318(), this.method_23321(), 35, 1.2, 0.4, 1.2, 0.08);

        // Null unless the owner is a server player; the wolves are then neither owned nor tamed.
        class_3222 thrower = this.method_24921() instanceof class_3222 player ? player : null;
        for (int index = 0; index < 10; index++) {
            class_1493 wolf = class_1299.field_6055.method_5883(serverWorld);
            // A failed creation leaves a gap at that point of the ring.
            if (wolf == null) {
                continue;
            }

            // Angles step by 36 degrees: index 0 sits at (x+2, z), index 5 at (x-2, z) and index 3
            // at about (x-0.62, z+1.90); the yaw is the same angle in degrees, 108 for index 3.
            double angle = Math.PI * 2.0 * index / 10.0;
            double xOffset = Math.cos(angle) * 2.0;
            double zOffset = Math.sin(angle) * 2.0;
            wolf.method_5808(this.method_23317() + xOffset, this.method_23318() + 0.2, this.method_23321() + zOffset, (float) Math.toDegrees(angle), 0.0f);
            if (thrower != null) {
                wolf.method_6170(thrower);
                wolf.method_6173(true);
            }
            wolf.method_5684(true);
            wolf.method_5780("grietas_companion");
            // As in the companion potion, the thrower's position, not the impact point, decides
            // this tag.
            if (thrower != null && DungeonMechanics.isInsideDungeon(serverWorld, thrower.method_24515())) {
                wolf.method_5780("grietas_summoned_in_dungeon");
            }

            serverWorld.method_8649(wolf);
            // The radius here is 16, a 33-block cube around the wolf's block; each wolf picks its
            // own nearest hostile, so several may share one target.
            serverWorld.method_8390(class_1588.class, new class_238(wolf.method_24515()).method_1014(16.0), hostile -> hostile.method_5805())
                .stream()
                .min(Comparator.comparingDouble(wolf::method_5858))
                .ifPresent(wolf::method_5980);
            if (thrower != null) {
                // 30L * 20L is 600 ticks, 30 seconds at 20 ticks per second, added to the current
                // world time.
                ModEntities.markTemporaryCompanion(wolf, thrower, serverWorld.method_8510() + 30L * 20L);
            } else {
                ModEntities.markTemporaryWolf(wolf, serverWorld.method_8510() + 30L * 20L);
            }
        }

        // Removes the projectile once all ten spawn attempts are done.
        this.method_31472();
    }
}
