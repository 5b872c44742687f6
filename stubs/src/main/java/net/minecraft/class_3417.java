package net.minecraft;

/** Stand-in for Minecraft's sound events (class_3417); each is named after what this mod plays it for. */
public final class class_3417 {
    private class_3417() {}

    public static final class_3414 field_14627 = of("charge_step");
    public static final class_3414 field_14600 = of("throw");
    public static final class_6880<class_3414> field_14622 = new class_6880<>(of("throw_mode"));
    public static final class_6880<class_3414> field_15204 = new class_6880<>(of("drop"));

    private static class_3414 of(String name) {
        return new class_3414(class_2960.method_60655("minecraft", name));
    }
}
