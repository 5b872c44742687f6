/*
 * Holds a static visible flag and progress value that the client tick handler sets. Each HUD frame
 * while visible, it draws a small scaled text label placed from the same offsets as the charge
 * bar.
 */
package net.meltavo.carry_on.client.gui;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;
import net.meltavo.carry_on.config.ThrowState;

/**
 * Handles the visual indicator for Throw Mode activation progress.
 */
public class PreThrowOverlay implements HudRenderCallback {

    private static boolean visible = false;
    private static double progress = 0.0;

    public static void show() {
        visible = true;
    }

    public static void hide() {
        visible = false;
    }

    public static void setProgress(double p) {
        progress = p;
    }

    @Override
    public void onHudRender(class_332 gui, class_9779 tickCounter) {
        // Only this flag gates drawing; there is no player check here, unlike ChargeOverlay.
        if (!visible) return;

        class_310 mc = class_310.method_1551();
        class_327 font = mc.field_1772;

        int screenWidth = mc.method_22683().method_4486();
        int screenHeight = mc.method_22683().method_4502();

        int barWidth = 60;
        int barHeight = 5;

        int x = screenWidth + ThrowState.HUD_X_OFFSET;
        int y = screenHeight + ThrowState.HUD_Y_OFFSET;

        String text = "Throwning... ";
        float scale = 0.7f;
        int scaledWidth = (int)(font.method_1727(text) * scale);
        // Centres the label over the 60-pixel bar using its scaled width. Example: text 70 pixels
        // wide at scale 0.7 is 49 wide, giving drawX = x + (60 - 49) / 2 = x + 5.
        int drawX = x + (barWidth - scaledWidth) / 2;
        int drawY = y - 5;

        gui.method_51448().method_22903();
        gui.method_51448().method_46416(drawX, drawY, 0);
        gui.method_51448().method_22905(scale, scale, 1.0f);
        // Drawn at 0,0 because drawX, drawY and the scale were already passed to the matrix calls
        // above, so position comes from those calls.
        gui.method_51433(font, text, 0, 0, 0xFFFFFF, false);
        gui.method_51448().method_22909();
    }
}
