// Stand-in for SpongePowered Mixin's runtime: the tiny JSON reader the mixin agent uses for fabric.mod.json, mixin configs and refmaps.
package org.spongepowered.asm.launch;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Parses JSON into Map (objects), List (arrays), String, Double, Boolean and null. */
public final class Json {
    private final String s;
    private int i;

    private Json(String s) {
        this.s = s;
    }

    public static Object parse(String text) {
        Json p = new Json(text);
        Object v = p.value();
        if (p.skip() < p.s.length()) throw p.error("trailing text");
        return v;
    }

    private int skip() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        return i;
    }

    private IllegalArgumentException error(String what) {
        return new IllegalArgumentException("JSON: " + what + " at offset " + i);
    }

    private void expect(char c) {
        if (skip() >= s.length() || s.charAt(i) != c) throw error("expected '" + c + "'");
        i++;
    }

    private Object value() {
        if (skip() >= s.length()) throw error("unexpected end");
        char c = s.charAt(i);
        if (c == '{') {
            Map<String, Object> m = new LinkedHashMap<>();
            i++;
            if (skip() < s.length() && s.charAt(i) == '}') { i++; return m; }
            do {
                skip();
                String k = string();
                expect(':');
                m.put(k, value());
            } while (skip() < s.length() && s.charAt(i) == ',' && ++i > 0);
            expect('}');
            return m;
        }
        if (c == '[') {
            List<Object> l = new ArrayList<>();
            i++;
            if (skip() < s.length() && s.charAt(i) == ']') { i++; return l; }
            do l.add(value()); while (skip() < s.length() && s.charAt(i) == ',' && ++i > 0);
            expect(']');
            return l;
        }
        if (c == '"') return string();
        for (String w : new String[] {"true", "false", "null"}) {
            if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
        }
        int start = i;
        while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
        if (start == i) throw error("unexpected '" + c + "'");
        // Every number comes back as a Double, so 1 reads as 1.0. The run of characters goes to
        // Double.valueOf as it is, which also accepts forms standard JSON does not, such as a
        // leading plus.
        return Double.valueOf(s.substring(start, i));
    }

    private String string() {
        expect('"');
        StringBuilder b = new StringBuilder();
        while (i < s.length() && s.charAt(i) != '"') {
            char c = s.charAt(i++);
            if (c != '\\') { b.append(c); continue; }
            char e = s.charAt(i++);
            switch (e) {
                case 'n' -> b.append('\n');
                case 't' -> b.append('\t');
                case 'r' -> b.append('\r');
                case 'b' -> b.append('\b');
                case 'f' -> b.append('\f');
                case 'u' -> { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                default -> b.append(e);
            }
        }
        expect('"');
        return b.toString();
    }
}
