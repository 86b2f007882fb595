/*
 * Makes combining two class_1772 items in the class_1706 handler cost nothing and always allowed.
 * After updateResult runs, a tail hook zeroes field_7770. A head hook on canTakeOutput forces true
 * in the same case. Both hooks share the isBookMerge test and the slot-2 check.
 */
package com.valvitix.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1706;
import net.minecraft.class_1772;
import net.minecraft.class_1799;
import net.minecraft.class_3915;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1706.class)
public abstract class AnvilScreenHandlerMixin {
	@Shadow
	@Final
	private class_3915 field_7770;

	// Merging two enchanted books costs no levels.
	@Inject(method = "updateResult", at = @At("TAIL"))
	private void grietas$freeBookMerge(CallbackInfo ci) {
		class_1706 handler = (class_1706) (Object) this;
		// This runs after the original body has filled slot 2. The cost is zeroed only when
		// method_7960 reports the slot-2 stack as false; otherwise the computed cost is left
		// alone.
		if (isBookMerge(handler) && !handler.method_7611(2).method_7677().method_7960()) {
			this.field_7770.method_17404(0);
		}
	}

	/**
	 * At HEAD and cancellable: when the condition holds, true is returned before the original body
	 * runs, and otherwise the original result stands. The present flag must also be true.
	 */
	@Inject(method = "canTakeOutput", at = @At("HEAD"), cancellable = true)
	private void grietas$allowFreeBookOutput(class_1657 player, boolean present, CallbackInfoReturnable<Boolean> cir) {
		class_1706 handler = (class_1706) (Object) this;
		if (present && isBookMerge(handler) && !handler.method_7611(2).method_7677().method_7960()) {
			cir.setReturnValue(true);
		}
	}

	/**
	 * Only the item types in slots 0 and 1 are compared, not what the stacks carry.
	 */
	private static boolean isBookMerge(class_1706 handler) {
		class_1799 left = handler.method_7611(0).method_7677();
		class_1799 right = handler.method_7611(1).method_7677();
		return left.method_7909() instanceof class_1772 && right.method_7909() instanceof class_1772;
	}
}
