package net.minecraft;

// Stand-in for Minecraft's ClickEvent (class_2558).
public class class_2558 {
    private final class_2559 action;
    private final String value;

    public class_2558(class_2559 action, String value) {
        this.action = action;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return action + " " + value;
    }

    // ClickEvent$Action
    public enum class_2559 {
        field_11750;  // RUN_COMMAND

        @Override
        public String toString() {
            return "run_command";
        }
    }
}
