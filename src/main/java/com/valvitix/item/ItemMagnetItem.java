/*
 * Item whose only behavior here is two fixed tooltip lines, one describing a 12-block pull radius
 * and one saying items thrown with Q will not return; the pulling itself happens outside this
 * class.
 */
package com.valvitix.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

public final class ItemMagnetItem extends class_1792 {
	public ItemMagnetItem(class_1792.class_1793 settings) {
		super(settings);
	}

	@Override
	public void method_7851(
		class_1799 stack,
		class_1937 world,
		List<class_2561> tooltip,
		class_1836 context
	) {
		tooltip.add(class_2561.method_43470("Atrae objetos en un radio de 12 bloques.")
			.method_27692(class_124.field_1075));
		tooltip.add(class_2561.method_43470("Los objetos que arrojes con Q no regresarán.")
			.method_27692(class_124.field_1080));
	}
}
