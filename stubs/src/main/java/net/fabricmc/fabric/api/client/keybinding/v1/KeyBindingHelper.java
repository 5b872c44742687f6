package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

/** Stand-in for Fabric's key binding helper. */
public final class KeyBindingHelper {
    private KeyBindingHelper() {}

    /**
     * Duplicates are accepted here; Fabric throws on them.
     */
    public static class_304 registerKeyBinding(class_304 keyBinding) {
        class_304.BINDINGS.add(keyBinding);
        return keyBinding;
    }
}
