/*
 * Builds one static object per chronicle key, each carrying an identifier made of the mod's ID and
 * that key, and register() hands every one to class_2378.method_10230 for class_7923.field_41172
 * under that same identifier. The fields exist as soon as the class loads, but register() has to
 * be called before anything looks them up there.
 */
package com.valvitix;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public final class ModSounds {
    public static final class_3414 CHRONICLE_INTRO = create("chronicle_intro");
    public static final class_3414 CHRONICLE_GORVAK = create("chronicle_gorvak");
    public static final class_3414 CHRONICLE_ARACHNE = create("chronicle_arachne");
    public static final class_3414 CHRONICLE_AURIC = create("chronicle_auric");
    public static final class_3414 CHRONICLE_FERRUM = create("chronicle_ferrum");
    public static final class_3414 CHRONICLE_SERAPH = create("chronicle_seraph");
    public static final class_3414 CHRONICLE_MORN = create("chronicle_morn");

    private ModSounds() {}

    /**
     * Each path passed here must match the one its field was created with; a mismatch would store
     * the object under an identifier different from its own.
     */
    public static void register() {
        register("chronicle_intro", CHRONICLE_INTRO);
        register("chronicle_gorvak", CHRONICLE_GORVAK);
        register("chronicle_arachne", CHRONICLE_ARACHNE);
        register("chronicle_auric", CHRONICLE_AURIC);
        register("chronicle_ferrum", CHRONICLE_FERRUM);
        register("chronicle_seraph", CHRONICLE_SERAPH);
        register("chronicle_morn", CHRONICLE_MORN);
    }

    /**
     * For example, path "chronicle_morn" gives an identifier with namespace ValviTix.MOD_ID and
     * path chronicle_morn.
     */
    private static class_3414 create(String path) {
        return class_3414.method_47908(new class_2960(ValviTix.MOD_ID, path));
    }

    private static void register(String path, class_3414 sound) {
        class_2378.method_10230(class_7923.field_41172, new class_2960(ValviTix.MOD_ID, path), sound);
    }
}
