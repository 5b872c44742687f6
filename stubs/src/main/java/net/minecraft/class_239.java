package net.minecraft;

/** Stand-in for Minecraft's hit result (class_239). */
public class class_239 {
    private final class_240 type;

    public class_239(class_240 type) {
        this.type = type;
    }

    public class_240 method_17783() {
        return type;
    }

    /** field_1333 a miss, field_1332 a block. */
    public enum class_240 {
        field_1333, field_1332
    }
}
