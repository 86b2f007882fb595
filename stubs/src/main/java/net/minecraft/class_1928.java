package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

// Stand-in for Minecraft's GameRules (class_1928): the boolean rules a world holds.
public class class_1928 {
    /**
     * Only keepInventory is declared here.
     */
    public static final class_4313<class_4310> field_19389 = new class_4313<>("keepInventory");  // KEEP_INVENTORY

    private final Map<class_4313<?>, class_4310> rules = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends class_4315<T>> T method_20746(class_4313<T> key) {  // get
        return (T) rules.computeIfAbsent(key, k -> new class_4310());
    }

    public boolean method_8355(class_4313<class_4310> key) {  // getBoolean
        return method_20746(key).value;
    }

    // GameRules$BooleanRule
    public static class class_4310 extends class_4315<class_4310> {
        private boolean value;

        /**
         * The server argument is ignored; the game passes it on to notify the rule's change
         * listeners.
         */
        public void method_20758(boolean value, MinecraftServer server) {  // set
            this.value = value;
        }

        public boolean get() {
            return value;
        }
    }

    // GameRules$Key
    public static class class_4313<T extends class_4315<T>> {
        private final String name;

        public class_4313(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    // GameRules$Rule
    public abstract static class class_4315<T extends class_4315<T>> {
    }
}
