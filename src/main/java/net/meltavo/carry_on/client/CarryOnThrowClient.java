/*
 * Client-side input state machine for throwing a carried entity, run at the end of every client
 * tick. While the throw system is enabled and the player's method_5685() list is non-empty, a
 * continuous Shift hold fills the pre-throw overlay for THROW_MODE_DELAY_MS and then enters throw
 * mode. On the next tick with Shift still held, a charge starts and shows in ChargeOverlay.
 * Releasing Shift sends a throw request carrying the charge duration, and a fresh right-click
 * while Shift is held sends one with 0. Static flags keep the previous Shift and right-button
 * states between ticks so press and release edges can be detected, and every send is gated by a
 * shared cooldown.
 */
package net.meltavo.carry_on.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1041;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_3417;
import net.meltavo.carry_on.CarryOnThrowAddon;
import net.meltavo.carry_on.client.gui.ChargeOverlay;
import net.meltavo.carry_on.client.gui.PreThrowOverlay;
import net.meltavo.carry_on.config.ThrowState;
import net.meltavo.carry_on.network.ThrowPackets;

import org.lwjgl.glfw.GLFW;

public class CarryOnThrowClient implements ClientModInitializer {

    /**
     * Previous-tick readings; comparing them with the current ones turns held buttons into press
     * and release edges.
     */
    private static boolean wasShiftDown = false;
    private static boolean wasRMBDown = false;
    private static boolean isCharging = false;
    private static boolean inThrowMode = false;
    
    /**
     * -1 means not started; Phase 2 tests shiftPressStartMs > 0, so a reset value never counts as
     * a hold.
     */
    private static long chargeStartMs = -1L;
    private static long shiftPressStartMs = -1L;
    /**
     * Time of the last send; both send paths, and the charge start, need now - lastSendTime >
     * ThrowState.CLIENT_SEND_COOLDOWN_MS.
     */
    private static long lastSendTime = 0L;
    
    private static final long THROW_MODE_DELAY_MS = 3000L;
    private static class_304 toggleKey;

    @Override
    public void onInitializeClient() {
            // ✅ Register packets
        ThrowPackets.registerPayloads();

        if (ThrowState.DEBUG_LOG)
            CarryOnThrowAddon.LOGGER.info("[CarryOnClient] Initialized optimized controls with carry detection.");
        
        toggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.carryonthrow.toggle",
                GLFW.GLFW_KEY_O,
                "key.carry.category"
        ));

        HudRenderCallback.EVENT.register(new PreThrowOverlay());
        HudRenderCallback.EVENT.register(new ChargeOverlay());

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Skips the whole tick, leaving every flag as it was, while either client field is
            // null.
            if (client.field_1724 == null || client.field_1687 == null) return;

            class_1041 window = client.method_22683();
            long now = System.currentTimeMillis();

            // Each true result flips the flag and shows a status message, so an even number of
            // flips in one tick leaves the setting unchanged.
            while (toggleKey.method_1436()) {
                ThrowState.CLIENT_THROW_ENABLED = !ThrowState.CLIENT_THROW_ENABLED;
                client.field_1724.method_7353(class_2561.method_43470("Throw System: " + 
                    (ThrowState.CLIENT_THROW_ENABLED ? "§aEnabled" : "§cDisabled")), true);
            }

            boolean shiftDown = client.field_1724.method_5715();
            boolean rmbDown = GLFW.glfwGetMouseButton(window.method_4490(), GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS;
            
            // ✅ Check if player is carrying something before allowing throw mechanics
            boolean isCarryingEntity = !client.field_1724.method_5685().isEmpty();

            // ✅ Don't allow throw mechanics if system is disabled or not carrying anything
            if (!ThrowState.CLIENT_THROW_ENABLED) {
                // resetState clears wasShiftDown, so a Shift already held when throwing is
                // re-enabled, or when carrying starts, counts as a fresh press on the next tick.
                resetState();
                PreThrowOverlay.hide();
                return;
            }
            
            if (!isCarryingEntity) {
                resetState();
                PreThrowOverlay.hide();
                return;
            }

            // --- Phase 1: Detect Shift press ---
            if (shiftDown && !wasShiftDown) {
                // Phase 1 always falls through into Phase 2 on the same tick, which recomputes
                // progress from held = 0.
                shiftPressStartMs = now;
                inThrowMode = false;
                isCharging = false;
                PreThrowOverlay.setProgress(0);
                PreThrowOverlay.show();
                ChargeOverlay.stopCharge(); // Ensure charge overlay is hidden
            }

            // --- Phase 2: Holding Shift -> fill overlay progress ---
            if (shiftDown && shiftPressStartMs > 0 && !inThrowMode) {
                long held = now - shiftPressStartMs;
                // Example: 1500 ms held gives 1500 / 3000 = 0.5; Math.min keeps it at 1.0 once the
                // hold passes 3000 ms.
                PreThrowOverlay.setProgress(Math.min(1.0, held / (double) THROW_MODE_DELAY_MS));
                PreThrowOverlay.show();

                // ✅ Enter Throw Mode after 3s hold
                if (held >= THROW_MODE_DELAY_MS) {
                    // No charge starts on this tick because of the return below. On the next tick,
                    // if Shift is still held, the charge-start branch fires. Releasing Shift first
                    // means the next press restarts Phase 1 with inThrowMode false.
                    inThrowMode = true;
                    PreThrowOverlay.hide();

                    client.field_1724.method_5783(class_3417.field_14622.comp_349(), 0.5F, 1.8F);

                }

                // These must be stored before the early return; otherwise wasShiftDown would stay
                // false and the next tick would rerun Phase 1, restarting the hold timer.
                wasShiftDown = shiftDown;
                wasRMBDown = rmbDown;
                return; // Skip below logic until throw mode activated
            }

            // --- Cancel hold if released before 3s ---
            if (!shiftDown && !inThrowMode) {
                // shiftPressStartMs is left set, but the next press overwrites it in Phase 1.
                PreThrowOverlay.hide();
            }

            // --- Phase 3: Normal throw/drop after mode is active ---
            if (!inThrowMode) {
                wasShiftDown = shiftDown;
                wasRMBDown = rmbDown;
                return;
            }

            // --- Start Charge (Shift held while in Throw Mode) ---
            if (shiftDown && inThrowMode && !isCharging && now - lastSendTime > ThrowState.CLIENT_SEND_COOLDOWN_MS) {
                // While the cooldown from the last send is still running, the player stays in
                // throw mode without charging until the window passes.
                chargeStartMs = now;
                isCharging = true;
                ChargeOverlay.startCharge();
                if (ThrowState.DEBUG_LOG) ThrowState.log("[Client] Start charging (after entering Throw Mode)...");
            }

            // --- Release Shift -> THROW (with charge) ---
            if (!shiftDown && wasShiftDown && isCharging && now - lastSendTime > ThrowState.CLIENT_SEND_COOLDOWN_MS) {
                // chargeStartMs is set on the same tick that ChargeOverlay stamps its own start,
                // so the sent duration tracks the bar's elapsed time.
                long duration = now - chargeStartMs;
                ThrowPackets.sendThrowRequest(duration);
                lastSendTime = now;
                isCharging = false;
                inThrowMode = false;
                ChargeOverlay.stopCharge();
                PreThrowOverlay.hide();

                if (ThrowState.DEBUG_LOG) ThrowState.log("[Client] Released Shift after " + duration + "ms -> THROW");
            }

            // --- Shift + Right Click -> DROP ---
            if (shiftDown && rmbDown && !wasRMBDown && isCharging && now - lastSendTime > ThrowState.CLIENT_SEND_COOLDOWN_MS) {
                // Differs from the throw path only in sending 0 as the duration. It needs
                // isCharging, so it works only after a charge has started in throw mode.
                ThrowPackets.sendThrowRequest(0L);
                lastSendTime = now;
                isCharging = false;
                inThrowMode = false;
                ChargeOverlay.stopCharge();
                PreThrowOverlay.hide();

                if (ThrowState.DEBUG_LOG) ThrowState.log("[Client] Shift + RightClick detected -> DROP");
            }

            // Stored last so the next tick's edge tests compare against this tick's readings.
            wasShiftDown = shiftDown;
            wasRMBDown = rmbDown;
        });
    }
    
    /** Reset all throw-related state */
    private void resetState() {
        // Called on every tick while the system is disabled or nothing is carried. wasRMBDown,
        // chargeStartMs and lastSendTime are left untouched, so the send cooldown survives a
        // reset.
        isCharging = false;
        inThrowMode = false;
        shiftPressStartMs = -1L;
        wasShiftDown = false;
        ChargeOverlay.stopCharge();
        PreThrowOverlay.hide();
    }
}
