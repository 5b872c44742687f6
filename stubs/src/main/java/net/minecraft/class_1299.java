package net.minecraft;

/** Stand-in for Minecraft's entity type (class_1299). */
public record class_1299(String name) {
    public String method_35050() {
        return name;
    }
}
