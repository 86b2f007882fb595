package net.minecraft;

// Stand-in for Minecraft's DamageSource (class_1282): a kind, the direct source and the attacker.
public class class_1282 {
    private final String name;
    private final class_1297 source;
    private final class_1297 attacker;

    public class_1282(String name, class_1297 source, class_1297 attacker) {
        this.name = name;
        this.source = source;
        this.attacker = attacker;
    }

    public class_1297 method_5526() {  // getSource
        return source;
    }

    public class_1297 method_5529() {  // getAttacker
        return attacker;
    }

    public String getName() {
        return name;
    }

    /**
     * Fire is judged by name here, so lava damage is not fire, unlike in Minecraft.
     */
    public boolean isFire() {
        return name.equals("inFire") || name.equals("onFire") || name.equals("lightningBolt");
    }

    @Override
    public String toString() {
        return name + (attacker != null ? " by " + attacker.getName().getString() : "");
    }
}
