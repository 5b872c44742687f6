package net.minecraft;

/** Stand-in for Minecraft's render tick counter (class_9779), passed through to HUD callbacks. */
public interface class_9779 {
}
