package net.minecraft;

// Stand-in for Minecraft's TradeOffer (class_1914): one or two stacks to pay, one to get, and a use count.
public class class_1914 {
    private final class_1799 firstBuy;
    private final class_1799 secondBuy;
    private final class_1799 sell;
    private final int maxUses;
    private final int merchantExperience;
    private final float priceMultiplier;
    private int uses;

    public class_1914(class_1799 buy, class_1799 sell, int maxUses, int merchantExperience, float priceMultiplier) {
        this(buy, class_1799.field_8037, sell, maxUses, merchantExperience, priceMultiplier);
    }

    public class_1914(class_1799 firstBuy, class_1799 secondBuy, class_1799 sell, int maxUses, int merchantExperience, float priceMultiplier) {
        this.firstBuy = firstBuy;
        this.secondBuy = secondBuy;
        this.sell = sell;
        this.maxUses = maxUses;
        this.merchantExperience = merchantExperience;
        this.priceMultiplier = priceMultiplier;
    }

    // getSellItem: a fresh copy, as each trade hands out its own stack.
    public class_1799 getSellItem() {
        return sell.method_7972();
    }

    public void use() {
        uses++;
    }

    @Override
    public String toString() {
        return firstBuy + (secondBuy.method_7960() ? "" : " + " + secondBuy) + " -> " + sell + " (" + uses + "/" + maxUses + " uses)";
    }
}
