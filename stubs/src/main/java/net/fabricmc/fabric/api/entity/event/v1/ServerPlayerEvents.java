package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3222;

// Stand-in for Fabric API's ServerPlayerEvents.
public final class ServerPlayerEvents {
    public static final Event<AfterRespawn> AFTER_RESPAWN = new Event<>(list -> (oldPlayer, newPlayer, alive) -> list.forEach(l -> l.afterRespawn(oldPlayer, newPlayer, alive)));

    private ServerPlayerEvents() {
    }

    public interface AfterRespawn {
        void afterRespawn(class_3222 oldPlayer, class_3222 newPlayer, boolean alive);
    }
}
