package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

// Stand-in for Minecraft's EnchantmentHelper (class_1890).
public class class_1890 {
    public static class_2487 createNbt(class_1887 enchantment, int level) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", String.valueOf(enchantment.getId()));
        // Written as an int, where the game's createNbt writes the level as a short.
        nbt.method_10569("lvl", level);
        return nbt;
    }

    private static class_1887 byId(String id) {
        class_1893.bootstrap();
        return id.isEmpty() ? null : class_7923.field_41176.method_10223(new class_2960(id));
    }

    public static Map<class_1887, Integer> method_22445(class_2499 list) {  // fromNbt
        Map<class_1887, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.getCompound(i);
            class_1887 enchantment = byId(entry.getString("id"));
            if (enchantment != null) map.put(enchantment, entry.method_10550("lvl"));
        }
        return map;
    }

    public static Map<class_1887, Integer> method_8222(class_1799 stack) {  // get
        return method_22445(stack.method_31574(class_1802.field_8598) ? class_1772.method_7806(stack) : stack.getEnchantments());
    }

    public static void method_8214(Map<class_1887, Integer> enchantments, class_1799 stack) {  // set
        boolean book = stack.method_31574(class_1802.field_8598);
        class_2499 list = new class_2499();
        for (Map.Entry<class_1887, Integer> entry : enchantments.entrySet()) {
            if (entry.getKey() == null) continue;
            list.add(createNbt(entry.getKey(), entry.getValue()));
            if (book) class_1772.method_7807(stack, new class_1889(entry.getKey(), entry.getValue()));
        }
        if (list.isEmpty()) stack.removeSubNbt("Enchantments");
        else if (!book) stack.method_7948().method_10566("Enchantments", list);
    }

    public static int method_8225(class_1887 enchantment, class_1799 stack) {  // getLevel
        if (stack.method_7960()) return 0;
        class_2960 id = enchantment.getId();
        class_2499 list = stack.getEnchantments();
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.getCompound(i);
            if (id != null && id.equals(new class_2960(entry.getString("id")))) {
                return Math.max(0, Math.min(255, entry.method_10550("lvl")));
            }
        }
        return 0;
    }

    public static boolean method_8201(Collection<class_1887> existing, class_1887 candidate) {  // isCompatible
        for (class_1887 enchantment : existing) {
            if (!enchantment.canCombine(candidate)) return false;
        }
        return true;
    }

    // "[minecraft:sharpness 5, minecraft:unbreaking 3]"
    public static String describe(Map<class_1887, Integer> enchantments) {
        StringJoiner out = new StringJoiner(", ", "[", "]");
        enchantments.forEach((enchantment, level) -> out.add(enchantment + " " + level));
        return out.toString();
    }
}
