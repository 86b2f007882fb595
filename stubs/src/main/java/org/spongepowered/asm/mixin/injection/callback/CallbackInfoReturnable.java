package org.spongepowered.asm.mixin.injection.callback;

// Stand-in for SpongePowered Mixin's CallbackInfoReturnable: setting a return value cancels the target.
public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R returnValue;

    public CallbackInfoReturnable(boolean cancellable) {
        super(cancellable);
    }

    public void setReturnValue(R value) {
        cancel();
        returnValue = value;
    }

    public R getReturnValue() {
        return returnValue;
    }
}
