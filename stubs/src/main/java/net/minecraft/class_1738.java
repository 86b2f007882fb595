package net.minecraft;

// Stand-in for Minecraft's ArmorItem (class_1738).
public class class_1738 extends class_1792 {
    private final class_1741 material;
    private final class_1304 slot;

    public class_1738(class_1741 material, class_1304 slot, class_1792.class_1793 settings) {
        // Replaces any preset max damage, whereas Minecraft's ArmorItem sets it only when absent.
        super(settings.maxDamage(material.getDurability(slot)));
        this.material = material;
        this.slot = slot;
    }

    public class_1741 method_7686() {  // getMaterial
        return material;
    }

    public class_1304 getSlotType() {
        return slot;
    }

    public int getProtection() {
        return material.getProtection(slot);
    }

    public float getToughness() {
        return material.getToughness();
    }
}
