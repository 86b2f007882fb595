package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_326;

// Stand-in for Fabric API's ColorProviderRegistry: keeps each item's color provider.
public final class ColorProviderRegistry<T, P> {
    /**
     * Fabric also offers BLOCK; only ITEM exists here.
     */
    public static final ColorProviderRegistry<class_1792, class_326> ITEM = new ColorProviderRegistry<>();

    public final Map<T, P> providers = new LinkedHashMap<>();

    @SafeVarargs
    public final void register(P provider, T... objects) {
        for (T object : objects) providers.put(object, provider);
    }
}
