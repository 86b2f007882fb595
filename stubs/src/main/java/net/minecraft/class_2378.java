package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for Minecraft's Registry (class_2378): ids to entries and back.
public class class_2378<T> implements Iterable<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {  // register
        // A repeated id silently overwrites the old entry here, while the game's registry rejects
        // a duplicate id.
        registry.byId.put(id, entry);
        registry.ids.put(entry, id);
        return entry;
    }

    public static <V, T extends V> T register(class_2378<V> registry, String id, T entry) {
        return method_10230(registry, new class_2960(id), entry);
    }

    public class_2960 method_10221(T entry) {  // getId
        return ids.get(entry);
    }

    public T method_10223(class_2960 id) {  // get
        return byId.get(id);
    }

    public Map<class_2960, T> entries() {
        return byId;
    }

    @Override
    public java.util.Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
