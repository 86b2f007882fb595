package net.minecraft;

// Stand-in for Minecraft's ActionResult (class_1269).
public enum class_1269 {
    field_5812,  // SUCCESS
    field_21466,  // CONSUME
    field_5811,  // PASS
    field_5814;  // FAIL

    // success: SUCCESS on the client, CONSUME on the server.
    public static class_1269 method_29236(boolean swingHand) {
        return swingHand ? field_5812 : field_21466;
    }

    /**
     * These are lowercase, unlike Minecraft's enum names.
     */
    @Override
    public String toString() {
        return switch (this) {
            case field_5812 -> "success";
            case field_21466 -> "consume";
            case field_5811 -> "pass";
            case field_5814 -> "fail";
        };
    }
}
