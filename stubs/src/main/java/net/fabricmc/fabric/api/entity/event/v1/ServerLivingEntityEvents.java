package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

// Stand-in for Fabric API's ServerLivingEntityEvents: the allow events stop at the first false.
public final class ServerLivingEntityEvents {
    public static final Event<AllowDamage> ALLOW_DAMAGE = new Event<>(list -> (entity, source, amount) -> {
        for (AllowDamage l : list) {
            if (!l.allowDamage(entity, source, amount)) return false;
        }
        return true;
    });
    public static final Event<AllowDeath> ALLOW_DEATH = new Event<>(list -> (entity, source, amount) -> {
        for (AllowDeath l : list) {
            if (!l.allowDeath(entity, source, amount)) return false;
        }
        return true;
    });
    public static final Event<AfterDeath> AFTER_DEATH = new Event<>(list -> (entity, source) -> list.forEach(l -> l.afterDeath(entity, source)));

    private ServerLivingEntityEvents() {
    }

    public interface AllowDamage {
        boolean allowDamage(class_1309 entity, class_1282 source, float amount);
    }

    public interface AllowDeath {
        boolean allowDeath(class_1309 entity, class_1282 damageSource, float damageAmount);
    }

    public interface AfterDeath {
        void afterDeath(class_1309 entity, class_1282 damageSource);
    }
}
