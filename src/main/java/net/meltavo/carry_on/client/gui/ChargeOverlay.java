/*
 * HUD charge bar driven by static state. startCharge stamps a start time and enables drawing, and
 * stopCharge clears both. Each render computes progress as elapsed time over
 * ThrowState.MAX_CHARGE_MS, clamped to 0..1. Progress sets the bar fill, a blended colour and a
 * percentage label, and when sound is enabled a sound plays each time progress enters a new fifth.
 */
package net.meltavo.carry_on.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_9779;
import net.meltavo.carry_on.config.ThrowState;

public class ChargeOverlay implements HudRenderCallback {

    /**
     * Idle is chargeStart -1 with active false; the render checks both before drawing anything.
     */
    private static long chargeStart = -1L;
    private static boolean active = false;
    private static final int STEPS = 5;
    /**
     * Highest step already sounded; start and stop reset it to -1, so step 0 sounds on the first
     * rendered frame of a charge.
     */
    private static int lastStepPlayed = -1;

    public static void startCharge() {
        chargeStart = System.currentTimeMillis();
        active = true;
        lastStepPlayed = -1;
    }

    public static void stopCharge() {
        chargeStart = -1L;
        active = false;
        lastStepPlayed = -1;
    }

    @Override
    public void onHudRender(class_332 graphics, class_9779 tickCounter) {
        if (!active || chargeStart <= 0) return;

        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1690.field_1842) return;

        long now = System.currentTimeMillis();
        float progress = (float)(now - chargeStart) / ThrowState.MAX_CHARGE_MS;
        progress = class_3532.method_15363(progress, 0.0f, 1.0f);

        // === Sound effect when reaching each step ===
        if (ThrowState.ENABLE_SOUND) {
            // Example: progress 0.45 gives step 2. A full charge gives step 5, which the <= STEPS
            // test allows, so the branch runs at most six times per charge. Steps skipped between
            // frames sound only once.
            int currentStep = (int)(progress * STEPS);
            if (currentStep > lastStepPlayed && currentStep <= STEPS) {
                float pitch = class_3532.method_16439(progress, 0.6f, 1.4f);
                mc.field_1724.method_5783(class_3417.field_14627, 0.6f, pitch);
                lastStepPlayed = currentStep;
            }
        }

        int screenWidth = mc.method_22683().method_4486();
        int screenHeight = mc.method_22683().method_4502();
        int barWidth = 60;
        int barHeight = 5;

        // Uses the same formula as PreThrowOverlay, so both bars draw at one spot.
        int x = screenWidth + ThrowState.HUD_X_OFFSET;
        int y = screenHeight + ThrowState.HUD_Y_OFFSET;

        RenderSystem.disableDepthTest();
        graphics.method_25294(x, y, x + barWidth, y + barHeight, 0x80000000);

        int color = getChargeColor(progress);
        // Example: progress 0.5 fills (int)(60 * 0.5) = 30 of 60 pixels.
        int fill = (int)(barWidth * progress);
        graphics.method_25294(x, y, x + fill, y + barHeight, color);

        graphics.method_51433(
            mc.field_1772,
            String.format("%.0f%%", progress * 100),
            x + barWidth / 2 - 10,
            y - 10,
            0xFFFFFF,
            false
        );

        RenderSystem.enableDepthTest();
    }

    /**
     * Linear blend per channel. Example at progress 0.5: red 0 + 204 * 0.5 = 102, green 170 + 85 *
     * 0.5 = 212, blue 0 + 51 * 0.5 = 25, and alpha is forced to FF.
     */
    private int getChargeColor(float progress) {
        int startColor = 0xFF00AA00;
        int endColor = 0xFFCCFF33;
        int r1 = (startColor >> 16) & 0xFF;
        int g1 = (startColor >> 8) & 0xFF;
        int b1 = startColor & 0xFF;
        int r2 = (endColor >> 16) & 0xFF;
        int g2 = (endColor >> 8) & 0xFF;
        int b2 = endColor & 0xFF;
        int r = (int)(r1 + (r2 - r1) * progress);
        int g = (int)(g1 + (g2 - g1) * progress);
        int b = (int)(b1 + (b2 - b1) * progress);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
