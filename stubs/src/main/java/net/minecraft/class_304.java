package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Minecraft's key binding (class_304): counts the presses of its key until read. */
public class class_304 {
    /** The registered bindings, which the game feeds key presses to. */
    public static final List<class_304> BINDINGS = new CopyOnWriteArrayList<>();
    public final String translationKey;
    public final String category;
    private final int key;
    private int timesPressed;

    public class_304(String translationKey, int key, String category) {
        this.translationKey = translationKey;
        this.key = key;
        this.category = category;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public static void onKeyPressed(int key) {
        for (class_304 binding : BINDINGS) if (binding.key == key) binding.timesPressed++;
    }
}
