package net.minecraft;

// Stand-in for Minecraft's DisplayEntity (class_8113): it stays where it is put.
public class class_8113 extends class_1297 {
    public class_8113(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public void tick() {
        age++;
    }

    // DisplayEntity$TextDisplayEntity: keeps its "text" JSON and shows the plain text.
    public static class class_8123 extends class_8113 {
        private String textJson = "";

        public class_8123(class_1299<?> type, class_1937 world) {
            super(type, world);
        }

        @Override
        protected void readCustomDataFromNbt(class_2487 nbt) {
            if (nbt.contains("text")) textJson = nbt.getString("text");
        }

        // The plain text: every "text" value of the component in order, or the string itself
        // when it is a JSON string or not JSON at all.
        public String getPlainText() {
            StringBuilder out = new StringBuilder();
            int at = 0;
            boolean found = false;
            while ((at = textJson.indexOf("\"text\"", at)) >= 0) {
                at += 6;
                while (at < textJson.length() && (textJson.charAt(at) == ' ' || textJson.charAt(at) == ':')) at++;
                if (at < textJson.length() && textJson.charAt(at) == '"') {
                    at = readString(textJson, at, out);
                    found = true;
                }
            }
            // A translate component without "text" comes back as raw JSON here; Minecraft shows it
            // translated.
            if (found) return out.toString();
            String trimmed = textJson.trim();
            if (!trimmed.startsWith("\"")) return textJson;
            readString(trimmed, 0, out);
            return out.toString();
        }

        // Reads the JSON string starting at the quote at start into out; returns the index after it.
        private static int readString(String json, int start, StringBuilder out) {
            int i = start + 1;
            while (i < json.length() && json.charAt(i) != '"') {
                char c = json.charAt(i++);
                if (c != '\\' || i >= json.length()) {
                    out.append(c);
                    continue;
                }
                char e = json.charAt(i++);
                switch (e) {
                    case 'n' -> out.append('\n');
                    case 't' -> out.append('\t');
                    case 'u' -> {
                        out.append((char) Integer.parseInt(json.substring(i, Math.min(i + 4, json.length())), 16));
                        i += 4;
                    }
                    // \r, \b and \f give the bare letter here, unlike JSON's control characters.
                    default -> out.append(e);
                }
            }
            return i + 1;
        }

        @Override
        public String describe() {
            return super.describe() + " text=\"" + getPlainText() + "\"";
        }
    }
}
