package net.minecraft;

// Stand-in for Minecraft's EquipmentSlot (class_1304).
public enum class_1304 {
    field_6173(false, 0, "mainhand"),  // MAINHAND
    field_6171(false, 1, "offhand"),  // OFFHAND
    field_6166(true, 0, "feet"),  // FEET
    field_6172(true, 1, "legs"),  // LEGS
    field_6174(true, 2, "chest"),  // CHEST
    field_6169(true, 3, "head");  // HEAD

    private final boolean armor;
    private final int entitySlotId;
    private final String name;

    class_1304(boolean armor, int entitySlotId, String name) {
        this.armor = armor;
        this.entitySlotId = entitySlotId;
        this.name = name;
    }

    public boolean isArmorSlot() { return armor; }

    // Index in the armor list (feet 0 .. head 3) or the hand (main 0, off 1).
    public int getEntitySlotId() { return entitySlotId; }

    public String getName() { return name; }
}
