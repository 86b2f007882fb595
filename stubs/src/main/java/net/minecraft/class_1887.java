package net.minecraft;

// Stand-in for Minecraft's Enchantment (class_1887).
public class class_1887 {
    // Which items an enchantment goes on.
    public enum Target {
        ARMOR, WEAPON_OR_AXE, DIGGER, BOW, BREAKABLE;

        public boolean accepts(class_1792 item) {
            return switch (this) {
                case ARMOR -> item instanceof class_1738;
                case WEAPON_OR_AXE -> item instanceof class_1829 || isTool(item, ItemTool.Kind.AXE);
                case DIGGER -> isTool(item, ItemTool.Kind.AXE);
                case BOW -> isTool(item, ItemTool.Kind.BOW);
                case BREAKABLE -> item.isDamageable();
            };
        }

        private static boolean isTool(class_1792 item, ItemTool.Kind kind) {
            return item instanceof ItemTool tool && tool.getKind() == kind;
        }
    }

    private final int maxLevel;
    private final Target target;
    private final String exclusiveGroup;
    private final int anvilCost;

    // exclusiveGroup: enchantments sharing a group do not combine (null: none); anvilCost: levels
    // charged per enchantment level on an anvil.
    public class_1887(int maxLevel, Target target, String exclusiveGroup, int anvilCost) {
        this.maxLevel = maxLevel;
        this.target = target;
        this.exclusiveGroup = exclusiveGroup;
        this.anvilCost = anvilCost;
    }

    public int method_8183() {  // getMaxLevel
        return maxLevel;
    }

    public boolean method_8192(class_1799 stack) {  // isAcceptableItem
        return !stack.method_7960() && target.accepts(stack.method_7909());
    }

    public Target getTarget() { return target; }

    public int getAnvilCost() { return anvilCost; }

    /**
     * A shared non-null group makes two enchantments refuse each other; the game's base class
     * refuses only itself and leaves such groups to subclass overrides.
     */
    protected boolean canAccept(class_1887 other) {
        return this != other && (exclusiveGroup == null || !exclusiveGroup.equals(other.exclusiveGroup));
    }

    public final boolean canCombine(class_1887 other) {
        return canAccept(other) && other.canAccept(this);
    }

    public class_2960 getId() {
        return class_7923.field_41176.method_10221(this);
    }

    public String getTranslationKey() {
        class_2960 id = getId();
        return id == null ? "enchantment.unregistered" : "enchantment." + id.getNamespace() + "." + id.getPath();
    }

    public class_2561 getName(int level) {
        class_5250 name = class_2561.method_43471(getTranslationKey());
        // Unlike the game, no gray or red formatting is added, and levels above 10 print as
        // digits.
        if (level != 1 || maxLevel != 1) name.method_10852(class_2561.method_43470(" " + roman(level)));
        return name;
    }

    static String roman(int level) {
        String[] numerals = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
        return level >= 1 && level <= 10 ? numerals[level - 1] : Integer.toString(level);
    }

    @Override
    public String toString() {
        return String.valueOf(getId());
    }
}
