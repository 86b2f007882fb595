package net.minecraft;

// Stand-in for Minecraft's HungerManager (class_1702): food level, saturation, exhaustion.
public class class_1702 {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustion;
    private int foodTickTimer;

    public void method_7580(int foodLevel) {  // setFoodLevel
        this.foodLevel = foodLevel;
    }

    public void method_7581(float saturationLevel) {  // setSaturationLevel
        this.saturationLevel = saturationLevel;
    }

    public boolean isNotFull() {
        return foodLevel < 20;
    }

    public void add(int food, float saturationModifier) {
        foodLevel = Math.min(food + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + food * saturationModifier * 2.0F, foodLevel);
    }

    public void eat(class_4174 food) {
        add(food.getHunger(), food.getSaturationModifier());
    }

    public void addExhaustion(float amount) {
        exhaustion = Math.min(exhaustion + amount, 40.0F);
    }

    // Once a tick: exhaustion uses up saturation, then food; a fed, hurt player heals 1 every 80 ticks.
    public void update(class_1657 player) {
        if (exhaustion > 4.0F) {
            exhaustion -= 4.0F;
            if (saturationLevel > 0.0F) saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            else foodLevel = Math.max(foodLevel - 1, 0);
        }
        // Only slow healing is kept here; Minecraft also heals fast on full saturation and starves
        // at food 0.
        if (foodLevel >= 18 && player.method_6032() > 0 && player.method_6032() < player.method_6063()) {
            if (++foodTickTimer >= 80) {
                player.method_6033(Math.min(player.method_6063(), player.method_6032() + 1.0F));
                addExhaustion(6.0F);
                foodTickTimer = 0;
            }
        } else {
            foodTickTimer = 0;
        }
    }

    /**
     * Unlike Minecraft, foodTickTimer is not saved.
     */
    public void writeNbt(class_2487 nbt) {
        nbt.method_10569("foodLevel", foodLevel);
        nbt.method_10548("foodSaturationLevel", saturationLevel);
        nbt.method_10548("foodExhaustionLevel", exhaustion);
    }

    public void readNbt(class_2487 nbt) {
        if (nbt.method_10573("foodLevel", 99)) {
            foodLevel = nbt.method_10550("foodLevel");
            saturationLevel = nbt.getFloat("foodSaturationLevel");
            exhaustion = nbt.getFloat("foodExhaustionLevel");
        }
    }
}
