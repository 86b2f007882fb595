package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

// Stand-in for Minecraft's ServerBossBar (class_3213): the players it is shown to. Every bar made is
// kept in ALL, so the host can list the bars a player sees.
public class class_3213 extends class_1259 {
    public static final List<class_3213> ALL = new ArrayList<>();

    private final Set<class_3222> players = new LinkedHashSet<>();
    private boolean visible = true;

    public class_3213(class_2561 name, class_1259.class_1260 color, class_1259.class_1261 style) {
        super(UUID.randomUUID(), name, color, style);
        ALL.add(this);
    }

    public void method_14088(class_3222 player) {  // addPlayer
        // Only records the player; the game also sends the bar when visible.
        players.add(player);
    }

    public void method_14094() {  // clearPlayers
        players.clear();
    }

    public void method_14091(boolean visible) {  // setVisible
        this.visible = visible;
    }

    public Collection<class_3222> getPlayers() {
        return Collections.unmodifiableSet(players);
    }

    // The visible bars shown to this player (matched by UUID, so a respawned player keeps them).
    public static List<class_3213> shownTo(class_3222 player) {
        List<class_3213> bars = new ArrayList<>();
        for (class_3213 bar : ALL) {
            if (bar.visible && bar.players.stream().anyMatch(p -> p.method_5667().equals(player.method_5667()))) bars.add(bar);
        }
        return bars;
    }
}
