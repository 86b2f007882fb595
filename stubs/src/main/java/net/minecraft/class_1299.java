/*
 * Every type here gets the same spawn group, and each mob's base health, attack damage and speed
 * live in a map on the type itself. The game keeps base attributes in a separate default-attribute
 * registry and puts hostile mobs in their own group.
 */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Minecraft's EntityType (class_1299): a factory, a size and each type's base attributes.
public class class_1299<T extends class_1297> implements class_5575<class_1297, T> {
    public static final class_1299<class_1588> field_6051 = mob("zombie", class_1588::new, 0.6F, 1.95F, 20, 3, 0.23);  // ZOMBIE
    public static final class_1299<class_1588> field_6071 = mob("husk", class_1588::new, 0.6F, 1.95F, 20, 3, 0.23);  // HUSK
    public static final class_1299<class_1588> field_6123 = mob("drowned", class_1588::new, 0.6F, 1.95F, 20, 3, 0.23);  // DROWNED
    public static final class_1299<class_1588> field_6137 = mob("skeleton", class_1588::new, 0.6F, 1.99F, 20, 2, 0.25);  // SKELETON
    public static final class_1299<class_1588> field_6098 = mob("stray", class_1588::new, 0.6F, 1.99F, 20, 2, 0.25);  // STRAY
    public static final class_1299<class_1588> field_6076 = mob("wither_skeleton", class_1588::new, 0.7F, 2.4F, 20, 4, 0.25);  // WITHER_SKELETON
    public static final class_1299<class_1628> field_6079 = mob("spider", class_1628::new, 1.4F, 0.9F, 16, 2, 0.3);  // SPIDER
    public static final class_1299<class_1628> field_6084 = mob("cave_spider", class_1628::new, 0.7F, 0.5F, 12, 2, 0.3);  // CAVE_SPIDER
    public static final class_1299<class_1588> field_6091 = mob("enderman", class_1588::new, 0.6F, 2.9F, 40, 7, 0.3);  // ENDERMAN
    public static final class_1299<class_1588> field_6099 = mob("blaze", class_1588::new, 0.6F, 1.8F, 20, 6, 0.23);  // BLAZE
    public static final class_1299<class_1588> field_6105 = mob("pillager", class_1588::new, 0.6F, 1.95F, 24, 5, 0.35);  // PILLAGER
    public static final class_1299<class_1588> field_6117 = mob("vindicator", class_1588::new, 0.6F, 1.95F, 24, 5, 0.35);  // VINDICATOR
    public static final class_1299<class_1588> field_6090 = mob("evoker", class_1588::new, 0.6F, 1.95F, 24, 1, 0.5);  // EVOKER
    public static final class_1299<class_1588> field_25751 = mob("piglin_brute", class_1588::new, 0.6F, 1.95F, 50, 7, 0.35);  // PIGLIN_BRUTE
    public static final class_1299<class_1588> field_6125 = mob("silverfish", class_1588::new, 0.4F, 0.3F, 8, 1, 0.25);  // SILVERFISH
    public static final class_1299<class_1588> field_6134 = mob("ravager", class_1588::new, 1.95F, 2.2F, 100, 12, 0.3);  // RAVAGER
    public static final class_1299<class_1493> field_6055 = mob("wolf", class_1493::new, 0.6F, 0.85F, 8, 4, 0.3);  // WOLF
    public static final class_1299<class_1439> field_6147 = mob("iron_golem", class_1439::new, 1.4F, 2.7F, 100, 15, 0.25);  // IRON_GOLEM
    public static final class_1299<class_1646> field_6077 = mob("villager", class_1646::new, 0.6F, 1.95F, 20, 0, 0.5);  // VILLAGER
    public static final class_1299<class_1538> field_6112 = register("lightning_bolt", class_1538::new, 0.0F, 0.0F);  // LIGHTNING_BOLT
    public static final class_1299<class_1667> field_6122 = register("arrow", class_1667::new, 0.5F, 0.5F);  // ARROW
    public static final class_1299<class_8113> field_42457 = register("text_display", class_8113.class_8123::new, 0.0F, 0.0F);  // TEXT_DISPLAY
    public static final class_1299<class_1542> ITEM = register("item", class_1542::new, 0.25F, 0.25F);
    public static final class_1299<class_1686> POTION = register("potion", class_1686::new, 0.25F, 0.25F);
    public static final class_1299<class_1531> ARMOR_STAND = register("armor_stand", class_1531::new, 0.5F, 1.975F);
    public static final class_1299<class_3222> PLAYER = new class_1299<>((type, world) -> null, class_1311.field_17715, class_4048.method_18385(0.6F, 1.8F));

    private final class_4049<T> factory;
    private final class_1311 group;
    private final class_4048 dimensions;
    private final Map<class_1320, Double> attributes = new HashMap<>();

    public class_1299(class_4049<T> factory, class_1311 group, class_4048 dimensions) {
        this.factory = factory;
        this.group = group;
        this.dimensions = dimensions;
    }

    private static <T extends class_1297> class_1299<T> register(String id, class_4049<T> factory, float width, float height) {
        return class_2378.register(class_7923.field_41177, id, new class_1299<>(factory, class_1311.field_17715, class_4048.method_18385(width, height)));
    }

    private static <T extends class_1309> class_1299<T> mob(String id, class_4049<T> factory, float width, float height, double health, double damage, double speed) {
        class_1299<T> type = register(id, factory, width, height);
        type.attributes.put(class_5134.field_23716, health);
        type.attributes.put(class_5134.field_23721, damage);
        type.attributes.put(class_5134.field_23719, speed);
        return type;
    }

    public T method_5883(class_1937 world) {  // create
        return factory.create(this, world);
    }

    /**
     * A type that never set an attribute falls back to the attribute's own default, so item or
     * arrow types report that default.
     */
    public double getDefaultAttribute(class_1320 attribute) {
        return attributes.getOrDefault(attribute, attribute.getDefaultValue());
    }

    public class_4048 getDimensions() {
        return dimensions;
    }

    public class_2960 getId() {
        class_2960 id = class_7923.field_41177.method_10221(this);
        return id != null ? id : new class_2960("player");
    }

    @Override
    @SuppressWarnings("unchecked")
    public T downcast(class_1297 entity) {
        return entity.getType() == this ? (T) entity : null;
    }

    @Override
    public String toString() {
        return getId().toString();
    }

    // EntityType$EntityFactory
    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
