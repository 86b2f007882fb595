/*
 * Defines an item that, when used on the server, fully repairs each damaged armor piece the player
 * wears whose material is the exact instance given at construction. It then spends one unit
 * outside creative mode, plays a sound and reports how many pieces and durability points were
 * restored.
 */
package com.valvitix.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Material de reparación para armaduras.
 *
 * Al usarlo, repara por completo todas las piezas equipadas y dañadas que
 * coinciden con su material y consume una unidad.
 */
public final class ArmorRepairMaterialItem extends class_1792 {
    /**
     * Compared by reference against each worn piece's material, so only the very instance passed
     * to the constructor matches.
     */
    private final class_1741 armorMaterial;

    public ArmorRepairMaterialItem(class_1741 armorMaterial, class_1792.class_1793 settings) {
        super(settings);
        this.armorMaterial = armorMaterial;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 materialStack = user.method_5998(hand);

        // The client just signals success; all repair, consumption and messaging happen on the
        // server.
        if (world.field_9236) {
            return class_1271.method_29237(materialStack, true);
        }

        int repairedPieces = 0;
        int durabilityRestored = 0;

        for (class_1799 armorStack : user.method_5661()) {
            if (!(armorStack.method_7909() instanceof class_1738 armorItem)) {
                continue;
            }
            if (armorItem.method_7686() != armorMaterial || !armorStack.method_7986()) {
                continue;
            }
            // Damage is the durability lost, so it is summed before being reset to zero; a helmet
            // at damage 40 and boots at 15 give 2 pieces and 55 points.
            int damage = armorStack.method_7919();
            durabilityRestored += damage;
            armorStack.method_7974(0);
            repairedPieces++;
        }

        // Returning failure here leaves the stack untouched, so a use with nothing to repair costs
        // no material.
        if (repairedPieces == 0) {
            if (user instanceof class_3222 serverPlayer) {
                serverPlayer.method_7353(class_2561.method_43470("No llevas piezas da\u00f1adas compatibles con este material de reparaci\u00f3n."), true);
            }
            return class_1271.method_22431(materialStack);
        }

        // Creative players repair without spending the material.
        if (!user.method_31549().field_7477) {
            materialStack.method_7934(1);
        }

        world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                class_3417.field_14559, class_3419.field_15248, 0.8F, 1.25F);

        if (user instanceof class_3222 serverPlayer) {
            serverPlayer.method_7353(class_2561.method_43470("Armadura reparada: " + repairedPieces + " pieza(s), " + durabilityRestored + " puntos de durabilidad restaurados."), true);
        }

        return class_1271.method_29237(materialStack, false);
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        return true;
    }
}
