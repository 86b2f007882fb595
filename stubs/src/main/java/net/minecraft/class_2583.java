package net.minecraft;

import java.util.EnumSet;
import java.util.Set;

// Stand-in for Minecraft's Style (class_2583): formatting and click event of a text.
public class class_2583 {
    public static final class_2583 EMPTY = new class_2583(EnumSet.noneOf(class_124.class), null);

    private final Set<class_124> formattings;
    private final class_2558 clickEvent;

    private class_2583(Set<class_124> formattings, class_2558 clickEvent) {
        this.formattings = formattings;
        this.clickEvent = clickEvent;
    }

    class_2583 withFormatting(class_124 formatting) {
        Set<class_124> next = formattings.isEmpty() ? EnumSet.noneOf(class_124.class) : EnumSet.copyOf(formattings);
        next.add(formatting);
        return new class_2583(next, clickEvent);
    }

    public class_2583 method_10958(class_2558 event) {  // withClickEvent
        return new class_2583(formattings, event);
    }

    public class_2583 method_10977(class_124 color) {  // withColor
        // Colors accumulate in the set here, while the game's style keeps a single color, which a
        // new one replaces.
        return withFormatting(color);
    }

    public class_2583 method_10982(Boolean bold) {  // withBold
        // False and null leave the style unchanged here, while the game stores them as its bold
        // setting.
        return Boolean.TRUE.equals(bold) ? withFormatting(class_124.field_1067) : this;
    }

    public class_2558 getClickEvent() {
        return clickEvent;
    }
}
