/*
 * A throwable projectile that, on impact, plays a sound and bursts 55 particles at the hit point.
 * It then passes that position and the throwing player to ArrowRainManager.start, which runs the
 * arrow rain, and removes itself. All of this runs only in the server world; on the client, only
 * the parent impact handling runs.
 */
package com.valvitix.entity;

import com.valvitix.item.ModItems;
import com.valvitix.world.ArrowRainManager;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3857;

/**
 * Proyectil lanzable que al impactar dispara una lluvia de flechas en la zona.
 */
public final class ArrowRainPotionEntity extends class_3857 {
    public ArrowRainPotionEntity(class_1299<? extends ArrowRainPotionEntity> type, class_1937 world) {
        super(type, world);
    }

    /**
     * Creates the projectile thrown by owner, using the ARROW_RAIN_POTION type from ModEntities.
     */
    public ArrowRainPotionEntity(class_1937 world, class_1309 owner) {
        super(ModEntities.ARROW_RAIN_POTION, owner, world);
    }

    @Override
    protected class_1792 method_16942() {
        return ModItems.ARROW_RAIN_POTION;
    }

    @Override
    protected void method_7488(class_239 hitResult) {
        super.method_7488(hitResult);

        // On the client the method stops here, after the parent call, so particles and the rain
        // start only once, on the server.
        if (!(this.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }

        serverWorld.method_8396(null, this.method_24515(), class_3417.field_14839, this.method_5634(), 1.0f, 1.25f);
        serverWorld.method_14199(class_2398.field_11205, this.method_23317(), this.method_23318(), this.method_23321(), 55, 1.5, 0.5, 1.5, 0.12);

        // The owner counts as the thrower only when it is a server player; any other owner, or
        // none, passes null to the manager.
        class_3222 thrower = this.method_24921() instanceof class_3222 player ? player : null;
        ArrowRainManager.start(serverWorld, this.method_19538(), thrower, 100L);
        // Removes the projectile after its effect has fired, so it cannot trigger a second time.
        this.method_31472();
    }
}
