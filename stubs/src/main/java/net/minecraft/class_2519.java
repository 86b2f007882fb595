package net.minecraft;

// Stand-in for Minecraft's NbtString (class_2519).
public class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) {
        this.value = value;
    }

    public static class_2519 method_23256(String value) {  // of
        return new class_2519(value);
    }

    public String asString() {
        return value;
    }

    @Override
    public byte getType() {
        return 8;
    }

    @Override
    public class_2520 copy() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2519 s && s.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        // Quotes and backslashes inside the value are not escaped here, unlike the game.
        return '"' + value + '"';
    }
}
