package net.minecraft;

/** Stand-in for Minecraft's raycast context (class_3959): a segment checked against solid blocks. */
public record class_3959(class_243 start, class_243 end, class_3960 shape, class_242 fluids, class_1297 entity) {
    /** The collision shape of blocks. */
    public enum class_3960 {
        field_17558
    }

    /** Fluids are not hit. */
    public enum class_242 {
        field_1348
    }
}
