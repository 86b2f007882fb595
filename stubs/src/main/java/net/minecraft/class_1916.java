package net.minecraft;

import java.util.ArrayList;

// Stand-in for Minecraft's TradeOfferList (class_1916).
public class class_1916 extends ArrayList<class_1914> {
}
