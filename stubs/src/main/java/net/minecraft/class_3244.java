package net.minecraft;

// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): packets sent to the player are kept.
public class class_3244 {
    private final class_3222 player;
    public final java.util.List<class_2596> sentPackets = new java.util.ArrayList<>();

    public class_3244(class_3222 player) {
        this.player = player;
    }

    /**
     * Only records the packet; Minecraft's handler sends it to the client.
     */
    public void method_14364(class_2596 packet) {  // sendPacket
        sentPackets.add(packet);
    }

    public class_3222 method_32311() {  // getPlayer
        return player;
    }
}
