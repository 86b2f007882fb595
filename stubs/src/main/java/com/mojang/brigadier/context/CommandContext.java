package com.mojang.brigadier.context;

// Stand-in for Brigadier's CommandContext.
public final class CommandContext<S> {
    private final S source;
    /**
     * Brigadier exposes this through getInput; this class does not.
     */
    private final String input;

    public CommandContext(S source, String input) {
        this.source = source;
        this.input = input;
    }

    public S getSource() {
        return source;
    }
}
