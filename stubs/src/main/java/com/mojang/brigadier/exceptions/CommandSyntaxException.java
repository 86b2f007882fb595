package com.mojang.brigadier.exceptions;

// Stand-in for Brigadier's CommandSyntaxException: an unknown or refused command.
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
