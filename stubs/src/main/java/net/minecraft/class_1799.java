package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Stand-in for Minecraft's ItemStack (class_1799).
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);  // EMPTY

    private static final Pattern JSON_TEXT = Pattern.compile("\"text\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private final class_1792 item;
    private int count;
    private class_2487 nbt;
    // The last custom name set, kept with its JSON so getName returns it with its style.
    private class_2561 customName;
    private String customNameJson;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
        if (item != null && item.isDamageable()) method_7974(0);
    }

    public boolean method_7960() {  // isEmpty
        return this == field_8037 || item == null || item == class_1802.AIR || count <= 0;
    }

    public class_1792 method_7909() {  // getItem
        return method_7960() ? class_1802.AIR : item;
    }

    public boolean method_31574(class_1792 item) {  // isOf
        return method_7909() == item;
    }

    public int getCount() { return method_7960() ? 0 : count; }

    public void method_7939(int count) {  // setCount
        this.count = count;
    }

    public void increment(int amount) { method_7939(count + amount); }

    public void method_7934(int amount) {  // decrement
        method_7939(count - amount);
    }

    public int getMaxCount() { return method_7909().getMaxCount(); }

    /**
     * Stricter than Minecraft, which also lets an undamaged damageable stack count as stackable
     * when its max count exceeds 1.
     */
    public boolean isStackable() { return getMaxCount() > 1 && !isDamageable(); }

    // Splits off up to amount items into a new stack.
    public class_1799 split(int amount) {
        int taken = Math.min(amount, count);
        class_1799 part = method_7972();
        part.method_7939(taken);
        method_7934(taken);
        return part;
    }

    public class_1799 method_7972() {  // copy
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.nbt = nbt == null ? null : nbt.copy();
        copy.customName = customName;
        copy.customNameJson = customNameJson;
        return copy;
    }

    // Same item and same NBT: such stacks can merge.
    public static boolean canCombine(class_1799 a, class_1799 b) {
        // Treats a missing and an empty NBT compound alike, whereas Minecraft returns false when
        // exactly one stack's NBT is null.
        if (!a.method_31574(b.method_7909())) return false;
        boolean aEmpty = a.nbt == null || a.nbt.isEmpty(), bEmpty = b.nbt == null || b.nbt.isEmpty();
        return aEmpty ? bEmpty : a.nbt.equals(b.nbt);
    }

    // --- NBT

    public class_2487 method_7969() {  // getNbt
        return nbt;
    }

    public boolean method_7985() {  // hasNbt
        return !method_7960() && nbt != null && !nbt.isEmpty();
    }

    public class_2487 method_7948() {  // getOrCreateNbt
        if (nbt == null) nbt = new class_2487();
        return nbt;
    }

    public class_2487 method_7941(String key) {  // getSubNbt
        return nbt != null && nbt.method_10573(key, 10) ? nbt.getCompound(key) : null;
    }

    public class_2487 method_7911(String key) {  // getOrCreateSubNbt
        class_2487 sub = method_7941(key);
        if (sub == null) {
            sub = new class_2487();
            method_7948().method_10566(key, sub);
        }
        return sub;
    }

    public void removeSubNbt(String key) {
        // Leaves an emptied compound in place, whereas Minecraft sets the NBT to null once
        // removing a key empties it.
        if (nbt != null) nbt.method_10551(key);
    }

    // --- damage ("Damage" in the NBT, as the game keeps it)

    public int method_7919() {  // getDamage
        return nbt == null ? 0 : nbt.method_10550("Damage");
    }

    public void method_7974(int damage) {  // setDamage
        method_7948().method_10569("Damage", Math.max(0, damage));
    }

    public int getMaxDamage() { return method_7909().getMaxDamage(); }

    public boolean isDamageable() {
        return !method_7960() && item.isDamageable() && (nbt == null || !nbt.method_10577("Unbreakable"));
    }

    public boolean method_7986() {  // isDamaged
        return isDamageable() && method_7919() > 0;
    }

    // Wears the stack by amount (each point may be spared by Unbreaking); true when it breaks,
    // in which case the stack is emptied.
    public boolean damage(int amount, java.util.Random random) {
        // Unbreaking spares every item the same way here, but Minecraft's armor still takes damage
        // 60% of the time before Unbreaking applies. The shrink and reset below are also left to
        // Minecraft's entity-taking overload, not this one.
        if (!isDamageable() || amount <= 0) return false;
        int unbreaking = class_1890.method_8225(class_1893.field_9119, this);
        int taken = 0;
        for (int i = 0; i < amount; i++) {
            if (unbreaking == 0 || random.nextInt(unbreaking + 1) == 0) taken++;
        }
        int damage = method_7919() + taken;
        method_7974(damage);
        if (damage < getMaxDamage()) return false;
        method_7934(1);
        if (!method_7960()) method_7974(0);
        return true;
    }

    // --- names

    public class_1799 method_7977(class_2561 name) {  // setCustomName
        if (name == null) {
            class_2487 display = method_7941("display");
            if (display != null) display.method_10551("Name");
            customName = null;
            customNameJson = null;
            return this;
        }
        // The NBT gets only the plain text, whereas Minecraft serializes the whole component,
        // style included; the cached customName keeps the style.
        String text = name.getString().replace("\\", "\\\\").replace("\"", "\\\"");
        customNameJson = "{\"text\":\"" + text + "\"}";
        customName = name;
        method_7911("display").method_10582("Name", customNameJson);
        return this;
    }

    public boolean hasCustomName() {
        class_2487 display = method_7941("display");
        return display != null && display.method_10573("Name", 8);
    }

    public class_2561 method_7964() {  // getName
        if (hasCustomName()) {
            String json = method_7941("display").getString("Name");
            // JSON that the pattern cannot read shows here as its raw text, whereas Minecraft
            // drops the bad name and falls back to the item name.
            return json.equals(customNameJson) ? customName : class_2561.method_43470(textOfJson(json));
        }
        return method_7909().getName(this);
    }

    // The plain text of a JSON text component ({"text":"..."} parts joined).
    public static String textOfJson(String json) {
        Matcher m = JSON_TEXT.matcher(json);
        StringBuilder out = new StringBuilder();
        boolean found = false;
        while (m.find()) {
            found = true;
            out.append(m.group(1).replaceAll("\\\\(.)", "$1"));
        }
        return found ? out.toString() : json;
    }

    // Name, the item's own lines, enchantments and lore, as the tooltip shows them.
    public List<class_2561> getTooltip(class_1937 world, class_1836 context) {
        // Ignores HideFlags and adds no attribute modifier or advanced item id lines, all of which
        // Minecraft's tooltip has.
        List<class_2561> lines = new ArrayList<>();
        lines.add(method_7964());
        if (method_7960()) return lines;
        item.method_7851(this, world, lines, context);
        for (Map.Entry<class_1887, Integer> e : class_1890.method_22445(getEnchantments()).entrySet()) {
            lines.add(e.getKey().getName(e.getValue()));
        }
        class_2487 display = method_7941("display");
        if (display != null && display.method_10573("Lore", 9)) {
            class_2499 lore = display.method_10554("Lore", 8);
            for (int i = 0; i < lore.size(); i++) lines.add(class_2561.method_43470(textOfJson(lore.getString(i))));
        }
        if (isDamageable() && context != null && context.isAdvanced()) {
            lines.add(class_2561.method_43470("Durability: " + (getMaxDamage() - method_7919()) + " / " + getMaxDamage()));
        }
        return lines;
    }

    // --- enchantments (list "Enchantments" of {id, lvl})

    public void method_7978(class_1887 enchantment, int level) {  // addEnchantment
        class_2487 tag = method_7948();
        if (!tag.method_10573("Enchantments", 9)) tag.method_10566("Enchantments", new class_2499());
        tag.method_10554("Enchantments", 10).add(class_1890.createNbt(enchantment, level));
    }

    public class_2499 getEnchantments() {
        return nbt != null ? nbt.method_10554("Enchantments", 10) : new class_2499();
    }

    public boolean hasEnchantments() {
        return nbt != null && nbt.method_10573("Enchantments", 9) && !getEnchantments().isEmpty();
    }

    public boolean hasGlint() {
        return !method_7960() && item.method_7886(this);
    }

    // --- saving: {id, Count, tag}

    public class_2487 writeNbt(class_2487 out) {
        out.method_10582("id", String.valueOf(method_7909().getId()));
        // Writes Count as an int, whereas Minecraft stores it as a byte.
        out.method_10569("Count", count);
        if (nbt != null) out.method_10566("tag", nbt.copy());
        return out;
    }

    public static class_1799 fromNbt(class_2487 in) {
        class_1802.bootstrap();
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(in.getString("id")));
        if (item == null || item == class_1802.AIR) return field_8037;
        class_1799 stack = new class_1799(item, in.method_10550("Count"));
        stack.nbt = in.method_10573("tag", 10) ? in.getCompound("tag").copy() : null;
        return stack;
    }

    @Override
    public String toString() {
        // Minecraft's version gives only the count and the item.
        if (method_7960()) return "empty";
        StringBuilder out = new StringBuilder().append(item.getId()).append(" x").append(count);
        out.append(" \"").append(method_7964().getString()).append('"');
        if (isDamageable()) out.append(" damage ").append(method_7919()).append('/').append(getMaxDamage());
        Map<class_1887, Integer> enchantments = class_1890.method_22445(getEnchantments());
        if (!enchantments.isEmpty()) out.append(" enchantments ").append(class_1890.describe(enchantments));
        Map<class_1887, Integer> stored = class_1890.method_22445(class_1772.method_7806(this));
        if (!stored.isEmpty()) out.append(" stored ").append(class_1890.describe(stored));
        if (nbt != null && !nbt.isEmpty()) out.append(" nbt ").append(nbt);
        return out.toString();
    }
}
