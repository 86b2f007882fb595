/*
 * Text renders as its literal or translated key, then each sibling in order.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

// Stand-in for Minecraft's MutableText (class_5250): literal or translatable content, style, siblings.
public class class_5250 implements class_2561 {
    // The client's language: keys read from the mods' lang files.
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String literal;
    private final String key;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.EMPTY;

    class_5250(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    public class_5250 method_10852(class_2561 sibling) {  // append
        siblings.add(sibling);
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {  // formatted
        style = style.withFormatting(formatting);
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {  // formatted
        for (class_124 formatting : formattings) method_27692(formatting);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {  // styled
        style = styleUpdater.apply(style);
        return this;
    }

    public List<class_2561> getSiblings() {
        return siblings;
    }

    @Override
    public class_2583 getStyle() {
        return style;
    }

    @Override
    public String getString() {
        // Translations take no arguments here, unlike Minecraft, which fills %s placeholders.
        StringBuilder out = new StringBuilder(literal != null ? literal : LANGUAGE.getOrDefault(key, key));
        for (class_2561 sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
