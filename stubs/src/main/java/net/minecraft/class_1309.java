/*
 * Models a living entity's health, effects and equipment, with one attribute instance made lazily
 * per attribute from the type's base value. Damage, effect timing and death follow simplified
 * rules of their own rather than the game's.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

// Stand-in for Minecraft's LivingEntity (class_1309): health, attributes, effects, hands, armor, death.
public class class_1309 extends class_1297 {
    private final Map<class_1320, class_1324> attributes = new LinkedHashMap<>();
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    protected class_1799 mainHand = class_1799.field_8037;
    protected class_1799 offHand = class_1799.field_8037;
    protected final class_1799[] armor = {class_1799.field_8037, class_1799.field_8037, class_1799.field_8037, class_1799.field_8037};
    protected float health;
    protected boolean dead;
    protected class_1282 lastDamageSource;
    protected float lastDamageTaken;

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
        health = method_6063();
    }

    // The type's base value of an attribute; each living type may give its own.
    protected double defaultAttribute(class_1320 attribute) {
        return type == null ? attribute.getDefaultValue() : type.getDefaultAttribute(attribute);
    }

    public class_1324 method_5996(class_1320 attribute) {  // getAttributeInstance
        return attributes.computeIfAbsent(attribute, a -> new class_1324(a, defaultAttribute(a), () -> {
            if (a == class_5134.field_23716) health = Math.min(health, method_6063());
        }));
    }

    public double getAttributeValue(class_1320 attribute) {
        return method_5996(attribute).getValue();
    }

    public class_1799 method_5998(class_1268 hand) {  // getStackInHand
        return hand == class_1268.field_5808 ? method_6047() : method_6079();
    }

    public void method_6122(class_1268 hand, class_1799 stack) {  // setStackInHand
        if (hand == class_1268.field_5808) mainHand = stack;
        else offHand = stack;
    }

    public class_1799 method_6047() {  // getMainHandStack
        return mainHand;
    }

    public class_1799 method_6079() {  // getOffHandStack
        return offHand;
    }

    // Armor from feet (0) to head (3), as the game orders it.
    public class_1799 getArmorStack(int slot) {
        return armor[slot];
    }

    public void setArmorStack(int slot, class_1799 stack) {
        armor[slot] = stack;
    }

    @Override
    public Iterable<class_1799> method_5661() {  // getArmorItems
        List<class_1799> list = new ArrayList<>();
        for (int slot = 0; slot < 4; slot++) list.add(getArmorStack(slot));
        return list;
    }

    public boolean method_6016(class_1291 effect) {  // removeStatusEffect
        return effects.remove(effect) != null;
    }

    public Collection<class_1293> method_6026() {  // getStatusEffects
        return effects.values();
    }

    public boolean hasStatusEffect(class_1291 effect) {
        return effects.containsKey(effect);
    }

    // isGlowing: also while the glowing effect lasts.
    @Override
    public boolean isGlowing() {
        return super.isGlowing() || hasStatusEffect(class_1294.field_5912);
    }

    public class_1293 getStatusEffect(class_1291 effect) {
        return effects.get(effect);
    }

    // addStatusEffect: instant effects act at once; a weaker or shorter effect does not replace a stronger one.
    public boolean method_6092(class_1293 effect) {  // addStatusEffect
        class_1291 type = effect.method_5579();
        if (type.isInstant()) {
            type.applyInstant(this, effect.method_5578(), 1.0);
            return true;
        }
        class_1293 current = effects.get(type);
        if (current != null && (current.method_5578() > effect.method_5578()
                || (current.method_5578() == effect.method_5578() && current.method_5584() >= effect.method_5584()))) {
            return false;
        }
        effects.put(type, effect);
        if (type == class_1294.field_5898) absorption = Math.max(absorption, 4.0F * (effect.method_5578() + 1));
        return true;
    }

    protected float absorption;

    public float method_6032() {  // getHealth
        return health;
    }

    public void method_6033(float health) {  // setHealth
        this.health = Math.max(0.0F, Math.min(health, method_6063()));
    }

    public void heal(float amount) {
        if (health > 0) method_6033(health + amount);
    }

    // getMaxHealth: the attribute plus 4 for each level of health boost.
    public float method_6063() {  // getMaxHealth
        class_1293 boost = effects.get(class_1294.field_5914);
        return (float) getAttributeValue(class_5134.field_23716) + (boost == null ? 0 : 4 * (boost.method_5578() + 1));
    }

    public boolean isDead() {
        return health <= 0.0F;
    }

    @Override
    public boolean method_5805() {  // isAlive
        return !removed && !isDead();
    }

    public int getArmor() {
        return (int) getAttributeValue(class_5134.field_23724);
    }

    // damage: ALLOW_DAMAGE first; within the hurt cooldown only what exceeds the last hit counts; then
    // armor, resistance and absorption; at zero health ALLOW_DEATH decides.
    @Override
    public boolean method_5643(class_1282 source, float amount) {  // damage
        if (world.field_9236 || removed || isDead()) return false;
        if (isInvulnerable() && !source.getName().equals("outOfWorld")) return false;
        if (source.isFire() && hasStatusEffect(class_1294.field_5918)) return false;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        float dealt = amount;
        if (field_6008 > 10) {
            if (amount <= lastDamageTaken) return false;
            dealt = amount - lastDamageTaken;
        } else {
            field_6008 = 20;
        }
        lastDamageTaken = amount;
        if (!source.getName().equals("magic") && !source.getName().equals("wither")) {
            // Armor here cuts a flat 4% per point up to 20 points, with no toughness and no
            // dependence on the size of the hit as in the game. For example, 10 armor turns 5
            // damage into 3, where the game's formula would give 3.5.
            dealt = dealt * (1.0F - Math.min(20.0F, getArmor()) / 25.0F);
        }
        class_1293 resistance = effects.get(class_1294.field_5907);
        if (resistance != null) dealt = dealt * Math.max(0, 5 - (resistance.method_5578() + 1)) / 5.0F;
        float absorbed = Math.min(absorption, dealt);
        absorption -= absorbed;
        dealt -= absorbed;
        lastDamageSource = source;
        health = Math.max(0.0F, health - dealt);
        if (source.method_5529() instanceof class_1309 attacker) onAttacked(attacker);
        if (health <= 0.0F) {
            if (ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount)) {
                onDeath(source);
            } else if (health <= 0.0F) {
                health = 1.0F;
            }
        }
        return true;
    }

    protected void onAttacked(class_1309 attacker) {
    }

    /**
     * Marks the entity removed at once. The game keeps a dying entity through its death animation
     * and drops its loot; neither happens here.
     */
    public void onDeath(class_1282 source) {
        if (dead) return;
        dead = true;
        health = 0.0F;
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        if (world.method_8503() != null) world.method_8503().print(getName().getString() + " died (" + source + ")");
        method_31472();
    }

    @Override
    public void tick() {
        super.tick();
        if (field_6008 > 0) field_6008--;
        if (fireTicks > 0 && fireTicks % 20 == 0) method_5643(new class_1282("onFire", null, null), 1.0F);
        List<class_1293> running = new ArrayList<>(effects.values());
        for (class_1293 effect : running) {
            if (!effect.update(this)) effects.remove(effect.method_5579());
        }
        if (!effects.containsKey(class_1294.field_5898)) absorption = 0.0F;
        health = Math.min(health, method_6063());
    }

    @Override
    public String describe() {
        String base = super.describe() + String.format(java.util.Locale.ROOT, " health=%.1f/%.1f", health, method_6063());
        return effects.isEmpty() ? base : base + " effects=" + effects.values();
    }
}
