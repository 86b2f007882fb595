package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Minecraft's PersistentStateManager (class_26): states by id, saved as NBT and read back with the type's reader.
public class class_26 {
    private final Map<String, class_18> loaded = new HashMap<>();
    private final Map<String, class_2487> saved;

    public class_26(Map<String, class_2487> saved) {
        this.saved = saved;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {  // getOrCreate
        class_18 state = loaded.get(id);
        if (state == null) {
            class_2487 nbt = saved.get(id);
            state = nbt != null ? type.deserializer().apply(nbt.getCompound("data")) : type.constructor().get();
            loaded.put(id, state);
        }
        return (T) state;
    }

    // save: every dirty state written with its writeNbt.
    public void save() {
        loaded.forEach((id, state) -> {
            if (!state.isDirty()) return;
            class_2487 root = new class_2487();
            // Only the data tag is written; the game also stores a DataVersion.
            root.method_10566("data", state.method_75(new class_2487()));
            saved.put(id, root);
            state.setDirty(false);
        });
    }
}
