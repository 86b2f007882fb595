package net.minecraft;

import java.util.Locale;
import java.util.UUID;

// Stand-in for Minecraft's BossBar (class_1259): a name, a fill between 0 and 1, a color and a style.
public class class_1259 {
    private final UUID uuid;
    protected class_2561 name;
    protected float percent = 1.0F;
    protected class_1259.class_1260 color;
    protected class_1259.class_1261 style;

    public class_1259(UUID uuid, class_2561 name, class_1259.class_1260 color, class_1259.class_1261 style) {
        this.uuid = uuid;
        this.name = name;
        this.color = color;
        this.style = style;
    }

    public UUID getUuid() {
        return uuid;
    }

    public class_2561 getName() {
        return name;
    }

    public void method_5413(class_2561 name) {  // setName
        this.name = name;
    }

    public void method_5408(float percent) {  // setPercent
        this.percent = percent;
    }

    public class_1259.class_1260 getColor() {
        return color;
    }

    public class_1259.class_1261 getStyle() {
        return style;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "\"%s\" %.0f%% %s %s", name.getString(), percent * 100, color, style);
    }

    // BossBar$Color
    public enum class_1260 {
        /**
         * Only purple exists here, whereas Minecraft's BossBar.Color also has pink, blue, red,
         * green, yellow and white.
         */
        field_5783("purple");  // PURPLE

        private final String id;

        class_1260(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    // BossBar$Style
    public enum class_1261 {
        field_5795("progress");  // PROGRESS

        private final String id;

        class_1261(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return id;
        }
    }
}
