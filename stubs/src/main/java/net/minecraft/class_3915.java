package net.minecraft;

// Stand-in for Minecraft's Property (class_3915): an int a screen shows.
public class class_3915 {
    private int value;

    public static class_3915 method_17403() {  // create
        return new class_3915();
    }

    public int method_17407() {  // get
        return value;
    }

    public void method_17404(int value) {  // set
        this.value = value;
    }
}
