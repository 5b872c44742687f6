package net.minecraft;

/** Stand-in for Minecraft's block position (class_2338). */
public record class_2338(int x, int y, int z) {
    /** The block that holds that point. */
    public static class_2338 floor(class_243 point) {
        return new class_2338((int) Math.floor(point.field_1352), (int) Math.floor(point.field_1351), (int) Math.floor(point.field_1350));
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
