package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Stand-in for SpongePowered Mixin's @At: HEAD or TAIL of the target method.
@Retention(RetentionPolicy.CLASS)
public @interface At {
    String value();
}
