package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.OptionalInt;

// Stand-in for Minecraft's PlayerEntity (class_1657): inventories, abilities, cooldowns, stats, screens.
public class class_1657 extends class_1309 {
    protected class_1661 inventory = new class_1661(this);
    protected class_1730 enderChest = new class_1730();
    protected final class_1656 abilities = new class_1656();
    protected final class_1702 hungerManager = new class_1702();
    protected final class_1796 cooldowns = new class_1796();
    protected final Map<class_3445, Integer> stats = new HashMap<>();
    public int experienceLevel;
    public class_1703 currentScreenHandler;
    private int nextSyncId;

    public class_1657(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /**
     * This is a fixed name here, while Minecraft uses the player's profile name.
     */
    public String getNameString() {
        return "Player";
    }

    @Override
    public class_2561 getName() {
        return class_2561.method_43470(getNameString());
    }

    /**
     * Width, height and eye height are fixed at standing size here, while Minecraft's player is
     * smaller when sneaking, swimming or sleeping.
     */
    @Override
    public float method_17682() {  // getHeight
        return 1.8F;
    }

    @Override
    public float getWidth() {
        return 0.6F;
    }

    @Override
    public double getEyeY() {
        return y + 1.62;
    }

    @Override
    public class_1799 method_6047() {  // getMainHandStack
        return inventory.method_5438(inventory.field_7545);
    }

    @Override
    public class_1799 method_6079() {  // getOffHandStack
        return inventory.method_5438(40);
    }

    @Override
    public void method_6122(class_1268 hand, class_1799 stack) {  // setStackInHand
        inventory.method_5447(hand == class_1268.field_5808 ? inventory.field_7545 : 40, stack);
    }

    @Override
    public class_1799 getArmorStack(int slot) {
        return inventory.method_5438(36 + slot);
    }

    @Override
    public void setArmorStack(int slot, class_1799 stack) {
        inventory.method_5447(36 + slot, stack);
    }

    @Override
    public int getArmor() {
        int armor = 0;
        for (class_1799 stack : method_5661()) {
            if (stack.method_7909() instanceof class_1738 armorItem) armor += armorItem.getProtection();
        }
        return armor;
    }

    public java.util.OptionalInt method_17355(class_3908 factory) {  // openHandledScreen
        if (factory == null) return OptionalInt.empty();
        int syncId = ++nextSyncId;
        currentScreenHandler = factory.createMenu(syncId, inventory, this);
        if (currentScreenHandler == null) return OptionalInt.empty();
        onScreenOpened(factory.method_5476(), currentScreenHandler);
        return OptionalInt.of(syncId);
    }

    protected void onScreenOpened(class_2561 title, class_1703 handler) {
    }

    public void closeHandledScreen() {
        if (currentScreenHandler != null) {
            currentScreenHandler.method_7595(this);
            currentScreenHandler = null;
        }
    }

    public class_1661 method_31548() {  // getInventory
        return inventory;
    }

    public class_1656 method_31549() {  // getAbilities
        return abilities;
    }

    public void method_7259(class_3445 stat) {  // incrementStat
        stats.merge(stat, 1, Integer::sum);
    }

    // giveItemStack: into the inventory; what does not fit stays in the given stack.
    public boolean method_7270(class_1799 stack) {  // giveItemStack
        return inventory.method_7394(stack);
    }

    public class_1730 method_7274() {  // getEnderChestInventory
        return enderChest;
    }

    // dropItem: an item entity thrown from the eyes along the look, with this player as thrower
    // only when ownership is retained.
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {  // dropItem
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(world, x, getEyeY() - 0.3, z, stack);
        item.setThrower(retainOwnership ? uuid : null);
        item.method_18799(method_5828(1.0F).method_1021(0.3));
        world.method_8649(item);
        return item;
    }

    public boolean method_7337() {  // isCreative
        return abilities.field_7477;
    }

    public class_1702 method_7344() {  // getHungerManager
        return hungerManager;
    }

    public void method_7353(class_2561 message, boolean overlay) {  // sendMessage
    }

    public class_1796 method_7357() {  // getItemCooldownManager
        return cooldowns;
    }

    // attack: the player's hit with the main-hand item's damage.
    public void attack(class_1297 target) {
        float damage = (float) getAttributeValue(class_5134.field_23721);
        damage += method_6047().method_7909().getAttackDamage();
        target.method_5643(method_48923().method_48802(this), damage);
    }

    @Override
    protected double defaultAttribute(class_1320 attribute) {
        return attribute == class_5134.field_23721 ? 1.0 : super.defaultAttribute(attribute);
    }

    /**
     * This override does not update the hunger manager, which Minecraft's player tick does on the
     * server.
     */
    @Override
    public void tick() {
        super.tick();
        cooldowns.update();
        if (currentScreenHandler != null && !currentScreenHandler.method_7597(this)) closeHandledScreen();
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (!stack.method_7960()) stack.method_7909().method_7888(stack, world, this, slot, slot == inventory.field_7545);
        }
    }

    /**
     * Nothing is dropped on death here, while Minecraft drops the inventory unless items are kept.
     */
    @Override
    public void onDeath(class_1282 source) {
        if (dead) return;
        dead = true;
        health = 0.0F;
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
    }
}
