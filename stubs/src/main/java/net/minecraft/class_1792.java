package net.minecraft;

// Stand-in for Minecraft's Item (class_1792).
public class class_1792 {
    private final int maxCount;
    private final int maxDamage;
    private final class_1814 rarity;
    private final boolean fireproof;
    private final class_4174 food;
    private String translationKey;

    public class_1792(class_1792.class_1793 settings) {
        this.maxDamage = settings.maxDamage;
        this.maxCount = settings.maxDamage > 0 ? 1 : settings.maxCount;
        this.rarity = settings.rarity;
        this.fireproof = settings.fireproof;
        this.food = settings.food;
    }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {  // use
        class_1799 stack = user.method_5998(hand);
        if (food == null) return class_1271.method_22430(stack);
        // Eating is instant here: hunger and saturation are added at once.
        boolean creative = user.method_31549().field_7477;
        if (!creative && !food.isAlwaysEdible() && !user.method_7344().isNotFull()) return class_1271.method_22431(stack);
        if (!world.field_9236) {
            user.method_7344().eat(food);
            user.method_7259(class_3468.field_15372.method_14956(this));
            if (!creative) stack.method_7934(1);
        }
        return class_1271.method_29237(stack, world.field_9236);
    }

    // Right click on a block face; block items place their block, other items pass.
    public class_1269 useOnBlock(class_1937 world, class_1657 user, class_1268 hand, class_2338 pos, class_2350 side) {
        return class_1269.field_5811;
    }

    public void method_7851(class_1799 stack, class_1937 world, java.util.List<class_2561> tooltip, class_1836 context) {  // appendTooltip
    }

    public boolean method_7886(class_1799 stack) {  // hasGlint
        return stack.hasEnchantments();
    }

    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {  // inventoryTick
    }

    public int getMaxCount() { return maxCount; }
    public int getMaxDamage() { return maxDamage; }
    public boolean isDamageable() { return maxDamage > 0; }
    // Damage a hit with this item adds to the player's base attack damage (1).
    public float getAttackDamage() { return 0.0F; }

    public class_2960 getId() {
        return class_7923.field_41178.method_10221(this);
    }

    protected String translationPrefix() {
        return "item";
    }

    public String getTranslationKey() {
        if (translationKey == null) {
            class_2960 id = getId();
            if (id == null) return translationPrefix() + ".unregistered";
            translationKey = translationPrefix() + "." + id.getNamespace() + "." + id.getPath();
        }
        return translationKey;
    }

    public class_2561 getName(class_1799 stack) {
        return class_2561.method_43471(getTranslationKey());
    }

    @Override
    public String toString() {
        class_2960 id = getId();
        return id == null ? "unregistered_item" : id.toString();
    }

    // item/Item$Settings
    public static class class_1793 {
        protected int maxCount = 64;
        protected int maxDamage;
        protected class_1814 rarity = class_1814.field_8906;
        protected boolean fireproof;
        protected class_4174 food;

        /**
         * No check here: a stack size set after maxDamage is silently forced back to 1 by the
         * constructor, whereas Minecraft's settings throw in that case.
         */
        public class_1792.class_1793 maxCount(int maxCount) { this.maxCount = maxCount; return this; }
        public class_1792.class_1793 maxDamage(int maxDamage) { this.maxDamage = maxDamage; this.maxCount = 1; return this; }
        public class_1792.class_1793 rarity(class_1814 rarity) { this.rarity = rarity; return this; }
        public class_1792.class_1793 fireproof() { this.fireproof = true; return this; }
        public class_1792.class_1793 food(class_4174 food) { this.food = food; return this; }
    }
}
