package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's draw context (class_332): with no renderer, it records what a frame draws. */
public class class_332 {
    private final class_4587 matrices = new class_4587();
    public final List<String> drawn = new ArrayList<>();

    public class_4587 method_51448() {
        return matrices;
    }

    /**
     * Records corners as passed, unlike Minecraft, which swaps them to order each axis.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        float[] from = matrices.apply(x1, y1);
        float[] to = matrices.apply(x2, y2);
        drawn.add(String.format("bar %.0f,%.0f-%.0f,%.0f #%08X", from[0], from[1], to[0], to[1], color));
    }

    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        float[] at = matrices.apply(x, y);
        drawn.add(String.format("text \"%s\" at %.0f,%.0f scale %.1f", text, at[0], at[1], matrices.scale()));
        return x + font.method_1727(text);
    }
}
