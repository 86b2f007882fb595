package net.minecraft;

// Stand-in for Minecraft's NamedScreenHandlerFactory (class_3908): opens a titled screen.
public interface class_3908 {
    class_2561 method_5476();  // getDisplayName

    class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player);
}
