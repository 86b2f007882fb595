package net.minecraft;

import java.util.StringJoiner;

// Stand-in for Minecraft's VillagerEntity (class_1646): villager data and a list of offers.
public class class_1646 extends class_1308 {
    private class_3850 villagerData = new class_3850(class_3854.field_17073, class_3852.NONE, 1);
    private final class_1916 offers = new class_1916();

    public class_1646(class_1299<? extends class_1646> type, class_1937 world) {
        super(type, world);
    }

    public class_3850 method_7231() {  // getVillagerData
        return villagerData;
    }

    public void method_7195(class_3850 data) {  // setVillagerData
        this.villagerData = data;
    }

    /**
     * Offers stay empty unless added, while Minecraft fills them from the profession on first
     * access.
     */
    public class_1916 method_8264() {  // getOffers
        return offers;
    }

    @Override
    public String describe() {
        StringJoiner list = new StringJoiner(" | ", " offers: ", "");
        for (class_1914 offer : offers) list.add(offer.toString());
        return super.describe() + " " + villagerData + (offers.isEmpty() ? " no offers" : list.toString());
    }
}
