/*
 * Keeps only the profession id, with no workstations, items or work sound, and registers none of
 * its constants.
 */
package net.minecraft;

// Stand-in for Minecraft's VillagerProfession (class_3852): a profession known by its id.
public final class class_3852 {
    public static final class_3852 NONE = new class_3852("none");
    public static final class_3852 field_17052 = new class_3852("armorer");  // ARMORER
    public static final class_3852 field_17054 = new class_3852("cartographer");  // CARTOGRAPHER
    public static final class_3852 field_17055 = new class_3852("cleric");  // CLERIC
    public static final class_3852 field_17059 = new class_3852("leatherworker");  // LEATHERWORKER
    public static final class_3852 field_17060 = new class_3852("librarian");  // LIBRARIAN
    public static final class_3852 field_17062 = new class_3852("nitwit");  // NITWIT
    public static final class_3852 field_17065 = new class_3852("weaponsmith");  // WEAPONSMITH

    private final String id;

    private class_3852(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return id;
    }
}
