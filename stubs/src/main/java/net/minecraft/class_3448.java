/*
 * Creates each stat once per key, compared by identity.
 */
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Map;

// Stand-in for Minecraft's StatType (class_3448): the stats of one kind, one per registry entry.
public class class_3448<T> {
    private final String name;
    private final class_2378<T> registry;
    private final Map<T, class_3445<T>> stats = new IdentityHashMap<>();

    public class_3448(String name, class_2378<T> registry) {
        this.name = name;
        this.registry = registry;
    }

    public String getName() { return name; }

    String idOf(T value) {
        class_2960 id = registry.method_10221(value);
        return id == null ? String.valueOf(value) : id.toString();
    }

    public class_3445<T> method_14956(T key) {  // getOrCreateStat
        return stats.computeIfAbsent(key, k -> new class_3445<>(this, k));
    }
}
