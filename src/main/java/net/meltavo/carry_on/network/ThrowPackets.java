/*
 * Carries a throw request from client to server and carries it out there. The client sends one
 * long, the charge time in milliseconds; the server receiver hands it to handleThrow as a task on
 * the server executor. handleThrow gates the request by a global toggle, a per-player packet
 * cooldown and a per-player delay since the last recorded pickup, then asks the provider for the
 * carried entity. A short charge or a blocked path ends in safeDrop; otherwise the entity is
 * released, placed ahead of the player and given a velocity scaled by the charge.
 */
package net.meltavo.carry_on.network;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.meltavo.carry_on.CarryOnThrowAddon;
import net.meltavo.carry_on.config.ThrowState;

/**
 * Handles all networking for Carry-On Throw Addon.
 * Provides client request sender, payload registration, and server handler.
 */
public class ThrowPackets {

    // Packet identifier
    public static final class_2960 C2S_THROW_ID = class_2960.method_60655(CarryOnThrowAddon.MOD_ID, "c2s_throw");

    // Player-specific spam protection caches
    private static final Map<UUID, Long> LAST_PACKET_RECEIVE_MS = new ConcurrentHashMap<>();
    /**
     * Keyed by player UUID and written only by markPickup; concurrent maps let that call and the
     * server task share them without extra locking.
     */
    private static final Map<UUID, Long> LAST_PICKUP_TICK = new ConcurrentHashMap<>();

    private static boolean payloadsRegistered = false;

    // =======================================================================
    // Payload Definition
    // =======================================================================
    public record ThrowPayload(long chargeMs) implements class_8710 {
        public static final class_8710.class_9154<ThrowPayload> TYPE = new class_8710.class_9154<>(C2S_THROW_ID);
        /**
         * The wire format is exactly one long, written with method_52974 and read back with
         * readLong; writer and reader must keep the same order and width or the server misreads
         * the charge.
         */
        public static final class_9139<class_2540, ThrowPayload> CODEC =
                class_9139.method_56437(
                        (buf, payload) -> buf.method_52974(payload.chargeMs()),
                        buf -> new ThrowPayload(buf.readLong())
                );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    // =======================================================================
    // CLIENT SIDE
    // =======================================================================
    /** Sends a new throw request from the client. */
    public static void sendThrowRequest(long chargeMs) {
        ClientPlayNetworking.send(new ThrowPayload(chargeMs));
    }

    // =======================================================================
    // SHARED (Register Payloads)
    // =======================================================================
    public static void registerPayloads() {
        if (payloadsRegistered) return;
        payloadsRegistered = true;
        PayloadTypeRegistry.playC2S().register(ThrowPayload.TYPE, ThrowPayload.CODEC);
    }

    // =======================================================================
    // SERVER SIDE
    // =======================================================================
    /** Registers the server-side payload receiver. */
    public static void registerServer() {
        // The receiver only captures the charge and the sending player, then submits handleThrow
        // to the server executor, so every gate check and world change happens inside that task.
        ServerPlayNetworking.registerGlobalReceiver(ThrowPayload.TYPE, (payload, context) -> {
            long chargeMs = payload.chargeMs();
            var player = context.player();
            context.server().execute(() -> handleThrow(player, chargeMs));
        });
    }

    // =======================================================================
    // THROW LOGIC (SERVER SIDE)
    // =======================================================================
    private static void handleThrow(class_3222 player, long chargeMs) {
        try {
            long nowMs = System.currentTimeMillis();
            // A player with no entry gets 0, so their first packet is measured against time zero
            // and clears any realistic cooldown.
            long last = LAST_PACKET_RECEIVE_MS.getOrDefault(player.method_5667(), 0L);

            // --- Config: Global toggle ---
            if (!ThrowState.ENABLE_THROW_SYSTEM) {
                ThrowState.log("[Server] Throw system disabled. Ignoring.");
                return;
            }

            // --- Config: Cooldown ---
            if (nowMs - last < ThrowState.SERVER_PACKET_COOLDOWN_MS) {
                // Example: with a 250 ms cooldown, a packet 100 ms after the last accepted one is
                // dropped and does not move the stored time, so steady spam cannot keep pushing
                // the window forward.
                ThrowState.log("[Server] Ignored spam packet from " + player.method_5477().getString());
                return;
            }
            // Stamped after the toggle and cooldown pass but before the pickup, carry and charge
            // checks, so a packet rejected by any later check still starts a new cooldown.
            LAST_PACKET_RECEIVE_MS.put(player.method_5667(), nowMs);

            // --- Config: Pickup Delay ---
            long nowTick = player.method_51469().method_8510();
            long lastPickup = LAST_PICKUP_TICK.getOrDefault(player.method_5667(), 0L);
            // Example: a pickup stamped at tick 1000 with a 10-tick delay blocks a throw at tick
            // 1005 (5 < 10) and allows one at 1010; with no stamp the default 0 is used.
            if (nowTick - lastPickup < ThrowState.PICKUP_DELAY_TICK) {
                ThrowState.log("[Server] Throw blocked (within pickup delay)");
                return;
            }

            // --- Provider: Get carried entity ---
            class_1297 carried = null;
            try {
                // Provider exceptions are logged by message only and then treated like an empty
                // hand by the null check below.
                carried = CarryOnThrowAddon.carriedProvider().getCarriedEntity(player);
            } catch (Exception e) {
                CarryOnThrowAddon.LOGGER.error("[CarryOnServer] Failed to get carried entity: " + e.getMessage());
            }
            if (carried == null) {
                ThrowState.log("[Server] No carried entity found");
                return;
            }
            if (carried.method_31481()) {
                ThrowState.log("[Server] Entity already removed");
                return;
            }

            class_1937 world = player.method_37908();

            // --- Config: Instant throw (no charge) ---
            if (chargeMs <= 0 || chargeMs < ThrowState.MIN_CHARGE_MS) {
                // A zero, negative or below-minimum charge never reaches the speed formula; it
                // becomes a plain drop in front of the player.
                safeDrop(player, carried);
                return;
            }

            // --- Config: Charge clamp + calculate speed ---
            chargeMs = class_3532.method_53062(chargeMs, ThrowState.MIN_CHARGE_MS, ThrowState.MAX_CHARGE_MS);
            // After clamping, t runs from 0 at MIN_CHARGE_MS to 1 at MAX_CHARGE_MS and speed
            // interpolates between SPEED_MIN and SPEED_MAX. Example: min 200, max 1000, charge 600
            // gives t = 400 / 800 = 0.5, so speed is halfway; a charge of 5000 clamps to 1000 and
            // gives SPEED_MAX.
            float t = (float) (chargeMs - ThrowState.MIN_CHARGE_MS) / (ThrowState.MAX_CHARGE_MS - ThrowState.MIN_CHARGE_MS);
            float speed = class_3532.method_16439(t, ThrowState.SPEED_MIN, ThrowState.SPEED_MAX);
            class_243 look = player.method_5720().method_1029();

            // --- Config: Optional block obstruction check ---
            if (ThrowState.BLOCK_COLLISION_CHECK) {
                // The ray starts at the eye and runs along the normalized look vector for
                // THROW_FORWARD_OFFSET + 1 units, one unit past the forward offset, with the
                // player passed as the ray context.
                class_243 eyePos = player.method_5836(1.0F);
                class_243 targetPos = eyePos.method_1019(look.method_1021(ThrowState.THROW_FORWARD_OFFSET + 1.0D));
                class_239 hit = world.method_17742(new class_3959(
                        eyePos, targetPos,
                        class_3959.class_3960.field_17558,
                        class_3959.class_242.field_1348,
                        player
                ));
                // A block hit within that span turns the throw into a safeDrop instead of a
                // launch.
                if (hit.method_17783() == class_239.class_240.field_1332) {
                    safeDrop(player, carried);
                    ThrowState.log("[Server] Throw blocked by obstacle \u2014 dropping safely.");
                    return;
                }
            }

            // --- Velocity along the look direction ---
            class_243 velocity = look.method_1021(speed);

            // --- Edge Case: Safely handle passenger players ---
            if (carried instanceof class_3222 other) {
                // A carried player that still reports method_5765 is detached with method_5848
                // before being moved; the log line below is written whether or not a detach
                // happened.
                if (other.method_5765()) other.method_5848();
                ThrowState.log("[Server] Released passenger player before throw");
            }

            // --- Calculate safe drop offset ---
            class_243 releasePos = player.method_19538()
                    .method_1019(look.method_1021(ThrowState.THROW_FORWARD_OFFSET + ThrowState.SAFE_THROW_OFFSET))
                    .method_1031(0.0, ThrowState.THROW_HEIGHT_OFFSET, 0.0);

            // Carry data is cleared before the entity is placed and given velocity, so the carry
            // state is already empty when it moves. releasePos is the player position plus look
            // times (THROW_FORWARD_OFFSET + SAFE_THROW_OFFSET), raised by THROW_HEIGHT_OFFSET;
            // e.g. (10, 64, 10) looking along +z with offsets 1.0, 0.5 and 1.5 gives (10, 65.5,
            // 11.5).
            CarryOnThrowAddon.carriedProvider().release(player, carried);
            carried.method_5814(releasePos.field_1352, releasePos.field_1351, releasePos.field_1350);
            carried.method_18799(velocity);
            carried.field_6037 = true;

            // --- FX ---
            if (ThrowState.ENABLE_SOUND && world instanceof class_3218 sw) {
                sw.method_8396(null, player.method_24515(), class_3417.field_14600, class_3419.field_15248, 0.8f, 1.2f);
            }

            ThrowState.log("[Server] Threw entity=" + carried.method_5864().method_35050() + " speed=" + speed);

        } catch (Exception e) {
            // Any failure during the throw is logged with its stack trace and swallowed; steps
            // already done, such as the cooldown stamp, stay in place.
            CarryOnThrowAddon.LOGGER.error("[CarryOnServer] Exception in handleThrow", e);
        }
    }

    // =======================================================================
    // SAFE DROP (fallback when the charge is too low or the path is blocked)
    // =======================================================================
    private static void safeDrop(class_3222 player, class_1297 carried) {
        try {
            // The drop point is DROP_DISTANCE along the normalized method_5828 direction, lifted
            // 0.1 on y; e.g. distance 1.0 facing +x from (0, 64, 0) gives (1, 64.1, 0).
            class_243 front = player.method_19538()
                    .method_1019(player.method_5828(1.0F).method_1029().method_1021(ThrowState.DROP_DISTANCE))
                    .method_1031(0.0, 0.1, 0.0);

            CarryOnThrowAddon.carriedProvider().release(player, carried);
            carried.method_5859(front.field_1352, front.field_1351, front.field_1350);
            carried.method_18799(class_243.field_1353);
            carried.field_6037 = true;

            if (ThrowState.ENABLE_SOUND && player.method_37908() instanceof class_3218 sw) {
                sw.method_8396(null, player.method_24515(), class_3417.field_15204.comp_349(), class_3419.field_15248, 0.6f, 1.6f);
            }

            ThrowState.log("[Server] Dropped entity safely.");
        } catch (Exception e) {
            // Errors are logged and not rethrown, so handleThrow returns right after its call as
            // if the drop had succeeded.
            CarryOnThrowAddon.LOGGER.error("[CarryOnServer] Error in safeDrop", e);
        }
    }

    // =======================================================================
    // HELPER: Mark pickup time (called externally)
    // =======================================================================
    public static void markPickup(class_3222 player) {
        // Uses the same world tick source that handleThrow compares against PICKUP_DELAY_TICK; a
        // later pickup overwrites the earlier stamp.
        LAST_PICKUP_TICK.put(player.method_5667(), player.method_51469().method_8510());
    }
}
