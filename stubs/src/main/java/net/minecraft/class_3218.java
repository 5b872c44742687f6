package net.minecraft;

/** Stand-in for Minecraft's server world (class_3218) with its game time in ticks. */
public class class_3218 extends class_1937 {
    public long time;

    public long method_8510() {
        return time;
    }
}
