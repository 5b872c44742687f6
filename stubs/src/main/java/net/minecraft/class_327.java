package net.minecraft;

/** Stand-in for Minecraft's text renderer (class_327): 6 pixels a character, 4 for a space. */
public class class_327 {
    public int method_1727(String text) {
        return text.chars().map(c -> c == ' ' ? 4 : 6).sum();
    }
}
