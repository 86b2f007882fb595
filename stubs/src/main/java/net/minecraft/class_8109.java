/*
 * Damage sources named by strings, not registered damage types.
 */
package net.minecraft;

// Stand-in for Minecraft's DamageSources (class_8109).
public class class_8109 {
    public class_1282 method_48802(class_1657 attacker) {  // playerAttack
        return new class_1282("player", attacker, attacker);
    }

    public class_1282 method_48812(class_1309 attacker) {  // mobAttack
        return new class_1282("mob", attacker, attacker);
    }

    public class_1282 arrow(class_1297 arrow, class_1297 owner) {
        return new class_1282("arrow", arrow, owner);
    }

    public class_1282 generic() {
        return new class_1282("generic", null, null);
    }

    public class_1282 onFire() {
        return new class_1282("onFire", null, null);
    }
}
