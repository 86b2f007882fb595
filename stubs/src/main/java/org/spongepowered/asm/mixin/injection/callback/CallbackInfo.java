package org.spongepowered.asm.mixin.injection.callback;

// Stand-in for SpongePowered Mixin's CallbackInfo: an injected handler may cancel the target.
public class CallbackInfo {
    private final boolean cancellable;
    private boolean cancelled;

    public CallbackInfo(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public void cancel() {
        // Real Mixin throws its CancellationException instead.
        if (!cancellable) throw new IllegalStateException("Injection is not cancellable");
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
