package net.minecraft;

// Stand-in for Minecraft's TypedActionResult (class_1271).
public class class_1271<T> {
    private final class_1269 result;
    private final T value;

    public class_1271(class_1269 result, T value) {
        this.result = result;
        this.value = value;
    }

    public static <T> class_1271<T> method_22430(T value) {  // pass
        return new class_1271<>(class_1269.field_5811, value);
    }

    public static <T> class_1271<T> method_22431(T value) {  // fail
        return new class_1271<>(class_1269.field_5814, value);
    }

    public static <T> class_1271<T> method_29237(T value, boolean swingHand) {  // success
        return new class_1271<>(class_1269.method_29236(swingHand), value);
    }

    public class_1269 method_5467() {  // getResult
        return result;
    }

    public T method_5466() {  // getValue
        return value;
    }
}
