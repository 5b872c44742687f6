package net.minecraft;

/** Stand-in for Minecraft's 3D vector (class_243). */
public class class_243 {
    public static final class_243 field_1353 = new class_243(0, 0, 0);
    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        field_1352 = x;
        field_1351 = y;
        field_1350 = z;
    }

    public double length() {
        return Math.sqrt(field_1352 * field_1352 + field_1351 * field_1351 + field_1350 * field_1350);
    }

    public class_243 method_1029() {
        double length = length();
        return length < 1.0E-4 ? field_1353 : method_1021(1 / length);
    }

    public class_243 method_1019(class_243 other) {
        return method_1031(other.field_1352, other.field_1351, other.field_1350);
    }

    public class_243 method_1021(double factor) {
        return new class_243(field_1352 * factor, field_1351 * factor, field_1350 * factor);
    }

    public class_243 method_1031(double x, double y, double z) {
        return new class_243(field_1352 + x, field_1351 + y, field_1350 + z);
    }

    /**
     * Prints each coordinate to three decimals, unlike Minecraft's Vec3d, which prints the full
     * double values.
     */
    @Override
    public String toString() {
        // Adding 0.0 turns -0.0 into 0.0.
        return String.format("(%.3f, %.3f, %.3f)", field_1352 + 0.0, field_1351 + 0.0, field_1350 + 0.0);
    }
}
