package net.minecraft;

/** Stand-in for Minecraft's text formatting (class_124): the colours this mod uses. */
public enum class_124 {
    field_1060, field_1065, field_1080, field_1054
}
