package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for Minecraft's AnvilScreenHandler (class_1706): item (0) + book or same item (1) -> result (2) for levels.
public class class_1706 extends class_4861 {
    private final class_3915 field_7770;  // levelCost

    public class_1706(int syncId, class_1661 playerInventory) {
        super(syncId, playerInventory);
        this.field_7770 = addProperty(class_3915.method_17403());
    }

    public int getLevelCost() {
        return field_7770.method_17407();
    }

    @Override
    protected boolean method_24927(class_1657 player, boolean present) {  // canTakeOutput
        int cost = field_7770.method_17407();
        return present && (player.method_31549().field_7477 || player.experienceLevel >= cost) && cost > 0;
    }

    @Override
    protected void onTakeOutput(class_1657 player, class_1799 stack) {
        // Levels are taken here, but the anvil block itself is never damaged, whereas Minecraft's
        // anvil can chip or break when a result is taken.
        if (!player.method_31549().field_7477) player.experienceLevel = Math.max(0, player.experienceLevel - field_7770.method_17407());
        input.method_5447(0, class_1799.field_8037);
        input.method_5447(1, class_1799.field_8037);
        field_7770.method_17404(0);
    }

    // Single exit on purpose: code injected at its TAIL must see every result.
    @Override
    public void method_24928() {  // updateResult
        class_1799 result = computeResult();
        output.method_5447(0, result);
    }

    /**
     * No prior-work penalty (RepairCost tag), no renaming and no repair with materials such as
     * ingots; Minecraft's anvil has all three.
     */
    private class_1799 computeResult() {
        field_7770.method_17404(0);
        class_1799 left = input.method_5438(0);
        class_1799 right = input.method_5438(1);
        if (left.method_7960() || right.method_7960()) return class_1799.field_8037;
        boolean creative = player != null && player.method_31549().field_7477;
        boolean leftBook = left.method_31574(class_1802.field_8598);
        boolean rightBook = right.method_31574(class_1802.field_8598) && !class_1772.method_7806(right).isEmpty();
        boolean sameItem = right.method_31574(left.method_7909()) && left.isDamageable();
        if (!rightBook && !sameItem && !(leftBook && right.method_31574(class_1802.field_8598))) return class_1799.field_8037;

        class_1799 result = left.method_7972();
        result.method_7939(1);
        boolean changed = false;
        int cost = 0;
        if (sameItem && left.method_7986()) {
            int max = left.getMaxDamage();
            int durability = (max - left.method_7919()) + (max - right.method_7919()) + max * 12 / 100;
            result.method_7974(Math.max(0, max - durability));
            cost += 2;
            changed = true;
        }
        Map<class_1887, Integer> enchantments = new LinkedHashMap<>(class_1890.method_8222(left));
        for (Map.Entry<class_1887, Integer> entry : class_1890.method_8222(right).entrySet()) {
            class_1887 enchantment = entry.getKey();
            if (!leftBook && !creative && !enchantment.method_8192(left)) continue;
            boolean compatible = true;
            for (class_1887 present : enchantments.keySet()) {
                if (present != enchantment && !present.canCombine(enchantment)) compatible = false;
            }
            if (!compatible) {
                cost++;
                continue;
            }
            int current = enchantments.getOrDefault(enchantment, 0);
            int incoming = entry.getValue();
            int level = Math.min(enchantment.method_8183(), current == incoming ? incoming + 1 : Math.max(current, incoming));
            if (level != current) changed = true;
            enchantments.put(enchantment, level);
            cost += Math.max(1, rightBook ? enchantment.getAnvilCost() / 2 : enchantment.getAnvilCost()) * level;
        }
        if (!changed) return class_1799.field_8037;
        if (leftBook) {
            class_2487 nbt = result.method_7969();
            if (nbt != null) nbt.method_10551("StoredEnchantments");
        }
        class_1890.method_8214(enchantments, result);
        cost = Math.max(1, cost);
        if (cost >= 40 && !creative) return class_1799.field_8037;  // "Too Expensive!"
        field_7770.method_17404(cost);
        return result;
    }

    // The host's anvil action: takes the result into the main hand (the off hand keeps what is
    // left in slot 1), consuming inputs and levels; false when the result may not be taken.
    public boolean takeResult(class_1657 player) {
        class_1799 result = takeOutput(player);
        if (result.method_7960()) return false;
        player.method_6122(class_1268.field_5808, result);
        player.method_6122(class_1268.field_5810, input.method_5438(1));
        return true;
    }
}
