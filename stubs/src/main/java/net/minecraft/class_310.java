package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's client (class_310), with its integrated server. */
public class class_310 {
    private static class_310 instance;
    public class_746 field_1724;
    public class_1937 field_1687;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public MinecraftServer integratedServer;
    private final class_1041 window;

    /**
     * The window is passed in, unlike Minecraft's client, which creates its own.
     */
    public class_310(class_1041 window) {
        this.window = window;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }
}
