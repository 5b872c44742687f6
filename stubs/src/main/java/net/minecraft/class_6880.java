package net.minecraft;

/** Stand-in for Minecraft's registry entry (class_6880): comp_349() is its value. */
public record class_6880<T>(T comp_349) {
}
