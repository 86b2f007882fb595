package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

// Stand-in for Minecraft's NbtCompound (class_2487): named tags, numbers kept as boxed values.
public class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private Object value(String key) {
        return values.get(key);
    }

    private static byte typeOf(Object value) {
        if (value instanceof Byte) return 1;
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 4;
        if (value instanceof Float) return 5;
        if (value instanceof Double) return 6;
        if (value instanceof class_2520 element) return element.getType();
        return 0;
    }

    public long method_10537(String key) {  // getLong
        return value(key) instanceof Number n ? n.longValue() : 0L;
    }

    public void method_10544(String key, long value) {  // putLong
        values.put(key, value);
    }

    public void method_10548(String key, float value) {  // putFloat
        values.put(key, value);
    }

    public float getFloat(String key) {
        return value(key) instanceof Number n ? n.floatValue() : 0F;
    }

    public int method_10550(String key) {  // getInt
        return value(key) instanceof Number n ? n.intValue() : 0;
    }

    public void method_10551(String key) {  // remove
        values.remove(key);
    }

    public class_2499 method_10554(String key, int type) {  // getList
        if (value(key) instanceof class_2499 list && (list.isEmpty() || list.get(0).getType() == type)) return list;
        return new class_2499();
    }

    public void method_10556(String key, boolean value) {  // putBoolean
        values.put(key, (byte) (value ? 1 : 0));
    }

    public boolean method_10577(String key) {  // getBoolean
        return value(key) instanceof Number n && n.byteValue() != 0;
    }

    public class_2520 method_10566(String key, class_2520 element) {  // put
        Object previous = values.put(key, element);
        return previous instanceof class_2520 e ? e : null;
    }

    public void method_10569(String key, int value) {  // putInt
        values.put(key, value);
    }

    public void method_10582(String key, String value) {  // putString
        values.put(key, class_2519.method_23256(value));
    }

    public String getString(String key) {
        return value(key) instanceof class_2519 s ? s.asString() : "";
    }

    public class_2487 getCompound(String key) {
        return value(key) instanceof class_2487 c ? c : new class_2487();
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    // contains with a type: 99 matches any number, as in the game.
    public boolean method_10573(String key, int type) {  // contains
        byte actual = typeOf(value(key));
        return actual == type || (type == 99 && actual >= 1 && actual <= 6);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public byte getType() {
        return 10;
    }

    @Override
    public class_2487 copy() {
        class_2487 copy = new class_2487();
        values.forEach((k, v) -> copy.values.put(k, v instanceof class_2520 e ? e.copy() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 c && c.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        // Numbers print bare here, for example 1 for a stored byte, while the game's text adds
        // type suffixes such as 1b or 5L.
        values.forEach((k, v) -> out.append(out.length() > 1 ? "," : "").append(k).append(':').append(v));
        return out.append('}').toString();
    }
}
