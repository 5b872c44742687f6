package net.minecraft;

/** Stand-in for Minecraft's server player (class_3222). */
public class class_3222 extends class_1297 {
    public final int permissionLevel;

    public class_3222(class_3218 world, String name, int permissionLevel) {
        super(new class_1299("player"), world, name);
        this.permissionLevel = permissionLevel;
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }
}
