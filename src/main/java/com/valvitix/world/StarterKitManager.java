/*
 * Puts a one-time personal kit into the player's enderChest inventory and records the delivery
 * with two string tags on the player. A player with no tags gets the full kit and both tags. A
 * player with only the first tag gets only the bonus. Each delivery is all-or-nothing: if too few
 * slots are empty, the player gets a message, no tag is set, and the next call tries again.
 * giveEquipmentOnly hands only the equipment part to the player directly, with no tag check, so it
 * can repeat.
 */
package com.valvitix.world;

import com.valvitix.item.BalancedGear;
import com.valvitix.item.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1772;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1889;
import net.minecraft.class_1893;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class StarterKitManager {
    /**
     * These tag values are the lasting record of what was delivered; changing either string makes
     * existing players count as unserved, and they get the items again.
     */
    private static final String KIT_TAG = "grietas_kit_inicial_v1";
    private static final String ALPHA10_BONUS_TAG = "grietas_kit_bonus_alpha10";

    private StarterKitManager() {
    }

    public static void ensurePersonalKit(class_3222 player) {
        class_1263 enderChest = player.method_7274();
        boolean hadStarterTag = player.method_5752().contains(KIT_TAG);

        // Both tags are set after the full kit because the full kit already holds everything in
        // the bonus: the two 64-coin stacks and the five potion stacks.
        if (!hadStarterTag) {
            List<class_1799> kit = fullStarterKit();
            // Tags are added only after deliver returns true, so a full inventory leads to a retry
            // on a later call rather than a lost kit.
            if (!deliver(player, enderChest, kit, "kit inicial")) {
                return;
            }
            player.method_5780(KIT_TAG);
            player.method_5780(ALPHA10_BONUS_TAG);
            player.method_7353(class_2561.method_43470("Tu kit personal fue depositado en el Cofre del End del Salón del Gremio."), false);
            return;
        }

        if (!player.method_5752().contains(ALPHA10_BONUS_TAG)) {
            List<class_1799> bonus = alpha10UpgradeBonus();
            if (!deliver(player, enderChest, bonus, "bonificación alpha.10")) {
                return;
            }
            player.method_5780(ALPHA10_BONUS_TAG);
            player.method_7353(class_2561.method_43470("Bonificación alpha.10 depositada: monedas y pociones ampliadas."), false);
        }
    }

    /**
     * Returns true only when the space check passed and every stack went through
     * insertIntoEmptySlot; on false nothing has been placed.
     */
    private static boolean deliver(class_3222 player, class_1263 enderChest, List<class_1799> stacks, String name) {
        // All-or-nothing check: every stack needs its own empty slot, because insertion never
        // merges into partly filled stacks. The full kit needs 22 slots, the bonus 7.
        if (countEmptySlots(enderChest) < stacks.size()) {
            player.method_7353(class_2561.method_43470("Tu Cofre del End necesita " + stacks.size() + " espacios libres para recibir la " + name + "."), false);
            return false;
        }
        for (class_1799 stack : stacks) {
            insertIntoEmptySlot(enderChest, stack);
        }
        return true;
    }

    /**
     * Both branches increment delivered, so the result always equals starterEquipment().size(),
     * which is 9.
     */
    public static int giveEquipmentOnly(class_3222 player) {
        int delivered = 0;
        for (class_1799 stack : starterEquipment()) {
            class_1799 copy = stack.method_7972();
            if (player.method_7270(copy)) {
                delivered++;
            } else {
                // Inventory full: drop what was not inserted at the player's feet instead
                player.method_7328(copy, false);
                delivered++;
            }
        }
        player.method_7353(class_2561.method_43470("Equipo inicial de prueba entregado: armadura y armas solamente."), false);
        return delivered;
    }

    /**
     * Builds new stacks on each call. fullStarterKit extends this list, so changing its length
     * changes both the full kit's slot need and giveEquipmentOnly's count.
     */
    public static List<class_1799> starterEquipment() {
        List<class_1799> items = new ArrayList<>();
        items.add(BalancedGear.armor(class_1802.field_8267, "Capucha de la Última Llama", 1, 1, 7, false));
        items.add(BalancedGear.armor(class_1802.field_8577, "Túnica de la Última Llama", 1, 1, 7, false));
        items.add(BalancedGear.armor(class_1802.field_8570, "Grebas de la Última Llama", 1, 1, 7, false));
        items.add(BalancedGear.armor(class_1802.field_8370, "Botas de la Última Llama", 1, 1, 7, false));
        items.add(BalancedGear.weapon(class_1802.field_8528, "Espada del Aspirante", 1, 1, 6, false));
        items.add(BalancedGear.weapon(class_1802.field_8062, "Hacha del Aspirante", 1, 1, 6, false));
        items.add(BalancedGear.bow(class_1802.field_8102, "Arco del Aspirante", 1, 1, 6, false));
        items.add(BalancedGear.shield());
        items.add(new class_1799(class_1802.field_8107, 64));
        return items;
    }

    /**
     * List order is the order of placement: insertIntoEmptySlot fills the lowest empty slot first,
     * so these stacks follow the equipment in the chest.
     */
    private static List<class_1799> fullStarterKit() {
        List<class_1799> items = new ArrayList<>(starterEquipment());
        items.add(new class_1799(ModItems.GUILD_STEAK, 16));
        items.add(new class_1799(ModItems.GUILD_COIN, 64));
        items.add(new class_1799(ModItems.GUILD_COIN, 64));
        items.add(new class_1799(ModItems.ITEM_MAGNET));
        items.add(new class_1799(ModItems.ENCHANTED_LEATHER, 2));
        items.add(new class_1799(ModItems.HEALING_POTION, 5));
        items.add(new class_1799(ModItems.REGENERATION_POTION, 5));
        items.add(new class_1799(ModItems.WOLF_PACK_POTION, 5));
        items.add(new class_1799(ModItems.REVEALING_POTION, 5));
        items.add(new class_1799(ModItems.NIGHT_VISION_POTION, 5));
        items.add(new class_1799(class_1802.field_8545));
        items.add(class_1772.method_7808(new class_1889(class_1893.field_9111, 1)));
        items.add(new class_1799(ModItems.CHRONICLE_INTRO));
        return items;
    }

    private static List<class_1799> alpha10UpgradeBonus() {
        List<class_1799> items = new ArrayList<>();
        items.add(new class_1799(ModItems.GUILD_COIN, 64));
        items.add(new class_1799(ModItems.GUILD_COIN, 64));
        items.add(new class_1799(ModItems.HEALING_POTION, 5));
        items.add(new class_1799(ModItems.REGENERATION_POTION, 5));
        items.add(new class_1799(ModItems.WOLF_PACK_POTION, 5));
        items.add(new class_1799(ModItems.REVEALING_POTION, 5));
        items.add(new class_1799(ModItems.NIGHT_VISION_POTION, 5));
        return items;
    }

    /**
     * Scans every slot up to method_5439 and counts those reporting empty. A zero-size inventory
     * gives 0, so deliver refuses any non-empty list.
     */
    private static int countEmptySlots(class_1263 inventory) {
        int count = 0;
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            if (inventory.method_5438(slot).method_7960()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Writes a copy into the lowest-index empty slot, then calls method_5431 after the write. With
     * slots 0 and 2 empty, the first stack goes to 0 and the next to 2. If no slot is empty, the
     * stack is silently dropped, which is why deliver counts first.
     */
    private static void insertIntoEmptySlot(class_1263 inventory, class_1799 stack) {
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            if (inventory.method_5438(slot).method_7960()) {
                inventory.method_5447(slot, stack.method_7972());
                inventory.method_5431();
                return;
            }
        }
    }
}
