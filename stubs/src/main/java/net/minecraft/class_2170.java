package net.minecraft;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

// Stand-in for Minecraft's CommandManager (class_2170).
public class class_2170 {
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {  // literal
        return LiteralArgumentBuilder.literal(literal);
    }

    // CommandManager$RegistrationEnvironment
    public enum class_5364 {
        field_25419,  // ALL
        field_25420,  // DEDICATED
        field_25421;  // INTEGRATED
    }
}
