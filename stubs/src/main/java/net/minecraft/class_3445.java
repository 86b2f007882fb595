package net.minecraft;

// Stand-in for Minecraft's Stat (class_3445): one counter, a stat type and its value.
public class class_3445<T> {
    private final class_3448<T> type;
    private final T value;

    class_3445(class_3448<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    public class_3448<T> getType() { return type; }

    public T getValue() { return value; }

    @Override
    public String toString() {
        return type.getName() + ":" + type.idOf(value);
    }
}
