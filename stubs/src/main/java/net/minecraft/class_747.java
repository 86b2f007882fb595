package net.minecraft;

// Stand-in for Minecraft's SimpleNamedScreenHandlerFactory (class_747).
public class class_747 implements class_3908 {
    // Minecraft's ScreenHandlerFactory (class_3645): builds the handler when the screen opens.
    @FunctionalInterface
    public interface Factory {
        class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player);
    }

    private final Factory factory;
    private final class_2561 name;

    public class_747(Factory factory, class_2561 name) {
        this.factory = factory;
        this.name = name;
    }

    @Override
    public class_2561 method_5476() {  // getDisplayName
        return name;
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        return factory.createMenu(syncId, playerInventory, player);
    }
}
