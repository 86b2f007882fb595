package net.minecraft.server;

// Stand-in for Minecraft's server Main: starts the stand-in host, which reads one action a line from standard input.
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws java.io.IOException {
        // Arguments are ignored, unlike the game's Main, which parses its command-line options.
        Host.main(args);
    }
}
