package net.minecraft;

// Stand-in for Minecraft's Text (class_2561).
public interface class_2561 {
    static class_5250 method_43470(String text) {  // literal
        return new class_5250(text, null);
    }

    static class_5250 method_43471(String key) {  // translatable
        return new class_5250(null, key);
    }

    // getString: the plain text with its siblings, translations resolved.
    String getString();

    class_2583 getStyle();
}
