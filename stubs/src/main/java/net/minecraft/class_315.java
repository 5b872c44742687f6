package net.minecraft;

/** Stand-in for Minecraft's game options (class_315): field_1842 is "HUD hidden". */
public class class_315 {
    public boolean field_1842;
}
