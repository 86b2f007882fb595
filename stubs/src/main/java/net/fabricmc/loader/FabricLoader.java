// Stand-in for the Fabric loader: reads each fabric.mod.json on the class path and runs its entrypoints, once per JVM.
package net.fabricmc.loader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_5250;
import org.spongepowered.asm.launch.Json;

public final class FabricLoader {
    private static final List<Map<?, ?>> MODS = new ArrayList<>();
    private static boolean loaded;

    private FabricLoader() {
    }

    // load: the "main" entrypoints' onInitialize, then the "client" ones' onInitializeClient, as single-player does.
    public static synchronized List<Map<?, ?>> load() {
        if (loaded) return MODS;
        loaded = true;
        try {
            Enumeration<URL> files = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream()) {
                    MODS.add((Map<?, ?>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                }
            }
            // The client's language: each mod's assets/<id>/lang/en_us.json, read as the client does.
            for (Map<?, ?> mod : MODS) {
                Enumeration<URL> langs = FabricLoader.class.getClassLoader().getResources("assets/" + mod.get("id") + "/lang/en_us.json");
                while (langs.hasMoreElements()) {
                    try (InputStream in = langs.nextElement().openStream()) {
                        ((Map<?, ?>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)))
                                .forEach((key, value) -> class_5250.LANGUAGE.put((String) key, (String) value));
                    }
                }
            }
            for (Map<?, ?> mod : MODS) {
                for (Object main : entrypoints(mod, "main")) ((ModInitializer) create(main)).onInitialize();
            }
            for (Map<?, ?> mod : MODS) {
                for (Object client : entrypoints(mod, "client")) ((ClientModInitializer) create(client)).onInitializeClient();
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
        return MODS;
    }

    private static List<?> entrypoints(Map<?, ?> mod, String kind) {
        Object entrypoints = mod.get("entrypoints");
        Object list = entrypoints instanceof Map<?, ?> map ? map.get(kind) : null;
        return list instanceof List<?> l ? l : List.of();
    }

    private static Object create(Object entrypoint) throws ReflectiveOperationException {
        String name = entrypoint instanceof Map<?, ?> map ? (String) map.get("value") : (String) entrypoint;
        // Each entrypoint is taken as a class name and built with its no-argument constructor,
        // whereas Fabric's default adapter also accepts Class::field and Class::method references,
        // which fail here.
        return Class.forName(name).getDeclaredConstructor().newInstance();
    }
}
