/*
 * Tests the addon's server side without key input, by calling ThrowPackets.sendThrowRequest with a
 * chosen charge time and then ticking once. The tests cover the config file's round trip (defaults
 * written when the server starts, edits applied on restart, through /throwreload or through
 * loadOrCreate). They also check throw and drop positions and velocities, the guards that make a
 * request be ignored, and the fallback provider used when Carry On is absent. Requests closer
 * together than SERVER_PACKET_COOLDOWN_MS are ignored, so tests sleep that long between requests
 * that must count.
 */
package net.meltavo.carry_on;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.meltavo.carry_on.config.ThrowState;
import net.meltavo.carry_on.network.ThrowPackets;
import net.meltavo.carry_on.provider.CarryOnCarriedEntityProvider;
import net.meltavo.carry_on.provider.impl.NoopCarriedEntityProvider;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_243;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.slf4j.LoggerFactory;

import com.google.gson.Gson;

import tschipp.carryon.common.carry.CarryOnDataManager;

class ServerJobsTest extends GameTest {

    /**
     * Rewrites the value on each line that starts with the key; with (?m), ^ and $ match at line
     * bounds. For example, "MIN_CHARGE_MS = 250" becomes "MIN_CHARGE_MS = 500". A key with no
     * matching line leaves the file unchanged.
     */
    private static void setConfig(String key, String value) throws Exception {
        Files.writeString(CONFIG, Files.readString(CONFIG).replaceAll("(?m)^" + key + " = .*$", key + " = " + value));
    }

    private static void throwRequest(long chargeMs) {
        ThrowPackets.sendThrowRequest(chargeMs);
        // One tick lets any work the request schedules run before the assertions.
        ticks(1, 0);
    }

    @Test
    void modStartLinksCarryOnOrFallsBackToNoop() throws Exception {
        assertTrue(launchLog.contains("Linked with Carry On successfully!"));
        assertTrue(launchLog.contains("[CarryOnThrowAddon] Initialization complete ✅"));
        // The main launch has the Carry On jar, so the Carry On provider is in use.
        assertInstanceOf(CarryOnCarriedEntityProvider.class, CarryOnThrowAddon.carriedProvider());

        // The same launch without the Carry On jar on the class path.
        URL[] withoutCarryOn = Stream.of(CarryOnThrowAddon.class, Main.class, Gson.class, LoggerFactory.class, GLFW.class)
                .map(c -> c.getProtectionDomain().getCodeSource().getLocation()).toArray(URL[]::new);
        // With the platform loader as parent, this loader cannot see the test class path, so it
        // defines its own copies of the game and addon classes, with their own static state.
        try (URLClassLoader loader = new URLClassLoader(withoutCarryOn, ClassLoader.getPlatformClassLoader())) {
            // loadMods runs the entrypoints against those copies and leaves the running game's
            // statics alone.
            loader.loadClass(Main.class.getName()).getMethod("loadMods").invoke(null);
            Object provider = loader.loadClass(CarryOnThrowAddon.class.getName()).getMethod("carriedProvider").invoke(null);
            // Names are compared because the class from the other loader is a different Class
            // object from NoopCarriedEntityProvider.class.
            assertEquals(NoopCarriedEntityProvider.class.getName(), provider.getClass().getName());
        }
    }

    @Test
    void serverStartWritesDefaultsThenAppliesTheEditedFile() throws Exception {
        // Each test starts with the config deleted, so starting the server wrote the defaults.
        assertTrue(Files.readString(CONFIG).contains("MIN_CHARGE_MS = 250"));
        setConfig("MIN_CHARGE_MS", "500");
        // A restart rereads the edited file.
        game.startServer();
        assertEquals(500, ThrowState.MIN_CHARGE_MS);
    }

    @Test
    void throwReloadReportsEachChangedKey() throws Exception {
        setConfig("SPEED_MAX", "2.0");
        setConfig("HUD_X_OFFSET", "-100");
        game.command("/throwreload");
        // Only the two edited keys are listed, each with its old value in red (§c) and its new
        // value in green (§a).
        assertTrue(printed().contains("CarryOn Throw Config reloaded successfully!\n[feedback] §e⚙ Updated Parameters:\n"
                + "[feedback] • SPEED_MAX: §c1.1 §7→ §a2.0\n[feedback] • HUD_X_OFFSET: §c-140 §7→ §a-100\n"));
        assertEquals(2.0f, ThrowState.SPEED_MAX);
        game.command("/throwreload");
        // Reloading an unchanged file finds no differences.
        assertTrue(printed().contains("No changes detected."));
        // A level-1 source fails the command's requirement, and the stub dispatcher reports that
        // by throwing.
        assertThrows(IllegalArgumentException.class, () -> game.server.dispatcher.execute("throwreload", new class_2168(1)));
    }

    @Test
    void unreadableConfigReportsFailureAndChangesNothing() throws Exception {
        // The doubled equals sign makes the first line unparsable.
        Files.writeString(CONFIG, "MIN_CHARGE_MS = = 1\n");
        game.command("/throwreload");
        String out = printed();
        assertTrue(out.contains("[error] ❌ Failed to reload ThrowState: Invalid value on line 1"), out);
        assertFalse(out.contains("reloaded successfully"), out);
        // The default 250 remains, so a failed reload applies nothing.
        assertEquals(250, ThrowState.MIN_CHARGE_MS);
    }

    @Test
    void chargedThrowReleasesAlongTheLook() {
        class_1297 pig = carry("pig");
        throwRequest(1000);
        assertFalse(pig.method_5765());
        assertFalse(CarryOnDataManager.getCarryData(game.server.player).isCarrying());
        // The release point lies ahead along +Z, with x left at 0.
        assertVector(0, 65.2, 1.4, pig.method_19538());
        // The speed works out to 0.35 + 750/1750 × 0.75 ≈ 0.35 + 0.321 = 0.671 along +Z. At full
        // charge the same formula gives 0.35 + 0.75 = 1.1, the default SPEED_MAX.
        assertVector(0, 0, 0.35 + 750 / 1750.0 * 0.75, pig.velocity());
        assertTrue(printed().contains("[sound] minecraft:throw at 0 64 0 volume 0.8 pitch 1.20"));
    }

    @Test
    void chargeAboveTheMaximumThrowsAtTopSpeed() {
        class_1297 pig = carry("pig");
        throwRequest(60_000);
        // A 60 s charge is capped at 1.1, the default SPEED_MAX.
        assertVector(0, 0, 1.1, pig.velocity());
    }

    @Test
    void lowChargeOrBlockedPathDropsInFront() throws Exception {
        class_1297 pig = carry("pig");
        // One millisecond under the minimum charge counts as a drop, not a throw.
        throwRequest(ThrowState.MIN_CHARGE_MS - 1);
        assertVector(0, 64.1, 0.8, pig.method_19538());
        assertVector(0, 0, 0, pig.velocity());
        assertTrue(printed().contains("[sound] minecraft:drop at 0 64 0 volume 0.6 pitch 1.60"));

        // The release point (0, 65.2, 1.4) lies inside block 0 65 1, so even a 1000 ms charge is
        // expected to fall back to the drop spot.
        game.command("block 0 65 1");
        class_1297 cow = carry("cow");
        // Waits out the cooldown started by the pig's request.
        Thread.sleep(ThrowState.SERVER_PACKET_COOLDOWN_MS);
        throwRequest(1000);
        assertFalse(cow.method_5765());
        assertVector(0, 64.1, 0.8, cow.method_19538());
    }

    @Test
    void carriedPlayerIsDismountedAndThrown() {
        class_1297 other = carry("player");
        throwRequest(1000);
        assertFalse(other.method_5765());
        assertVector(0, 65.2, 1.4, other.method_19538());
    }

    @Test
    void guardsIgnorePackets() throws Exception {
        class_1297 pig = carry("pig");
        // Marking a new pickup restarts the pickup delay, so the next request is ignored.
        ThrowPackets.markPickup(game.server.player);
        throwRequest(1000);
        assertTrue(pig.method_5765(), "within the pickup delay");

        // These 40 ticks pass the pickup delay, but ticks with a 0 ms sleep take almost no real
        // time, so the request still falls inside the packet cooldown.
        ticks(40, 0);
        throwRequest(1000);
        assertTrue(pig.method_5765(), "within the packet cooldown");

        // After the cooldown, the request is still ignored because the config disables the system.
        setConfig("ENABLE_THROW_SYSTEM", "false");
        game.command("/throwreload");
        Thread.sleep(ThrowState.SERVER_PACKET_COOLDOWN_MS);
        throwRequest(1000);
        assertTrue(pig.method_5765(), "system disabled");

        setConfig("ENABLE_THROW_SYSTEM", "true");
        game.command("/throwreload");
        throwRequest(1000);
        assertFalse(pig.method_5765());
        // Clears the output, so the next check sees only the empty-handed request.
        printed();
        Thread.sleep(ThrowState.SERVER_PACKET_COOLDOWN_MS);
        throwRequest(1000);
        assertFalse(printed().contains("[sound]"), "nothing carried");
    }

    @Test
    void publicCallsApplyConfigAndSwapTheProvider() throws Exception {
        setConfig("DROP_DISTANCE", "2.0");
        ThrowState.loadOrCreate();
        assertEquals(2.0, ThrowState.DROP_DISTANCE);

        class_1297 pig = carry("pig");
        // With the no-op provider, the server finds nothing carried, so the pig stays mounted.
        CarryOnThrowAddon.setCarriedProvider(new NoopCarriedEntityProvider());
        try {
            throwRequest(1000);
            assertTrue(pig.method_5765());
        } finally {
            // The provider is static state shared by later tests, so the Carry On provider is put
            // back even if the assertion fails.
            CarryOnThrowAddon.setCarriedProvider(new CarryOnCarriedEntityProvider());
        }
    }
}
