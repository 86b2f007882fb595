package net.minecraft;

import java.util.List;
import java.util.Map;

// Stand-in for Minecraft's EnchantedBookItem (class_1772).
public class class_1772 extends class_1792 {
    public class_1772(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public boolean method_7886(class_1799 stack) {  // hasGlint
        return true;
    }

    @Override
    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {  // appendTooltip
        for (Map.Entry<class_1887, Integer> e : class_1890.method_22445(method_7806(stack)).entrySet()) {
            tooltip.add(e.getKey().getName(e.getValue()));
        }
    }

    public static class_2499 method_7806(class_1799 stack) {  // getEnchantmentNbt
        class_2487 nbt = stack.method_7969();
        return nbt != null ? nbt.method_10554("StoredEnchantments", 10) : new class_2499();
    }

    // Adds a stored enchantment; one already stored keeps the higher of the two levels.
    public static void method_7807(class_1799 stack, class_1889 entry) {  // addEnchantment
        class_2499 list = method_7806(stack);
        class_2960 id = entry.enchantment.getId();
        for (int i = 0; i < list.size(); i++) {
            class_2487 stored = list.getCompound(i);
            if (id != null && id.equals(new class_2960(stored.getString("id")))) {
                if (stored.method_10550("lvl") < entry.level) stored.method_10569("lvl", entry.level);
                return;
            }
        }
        list.add(class_1890.createNbt(entry.enchantment, entry.level));
        stack.method_7948().method_10566("StoredEnchantments", list);
    }

    public static class_1799 method_7808(class_1889 entry) {  // forEnchantment
        class_1799 stack = new class_1799(class_1802.field_8598);
        method_7807(stack, entry);
        return stack;
    }
}
