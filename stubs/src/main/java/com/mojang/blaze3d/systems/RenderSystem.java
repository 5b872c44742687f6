package com.mojang.blaze3d.systems;

/** Stand-in for Minecraft's render system: there is no renderer, so these do nothing. */
public final class RenderSystem {
    private RenderSystem() {}

    public static void disableDepthTest() {}

    public static void enableDepthTest() {}
}
