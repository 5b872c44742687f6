/*
 * Drives the launched game with real key and mouse events from java.awt.Robot, then checks the
 * printed HUD, sound and action-bar lines and whether the carried entity still rides the player.
 * The mouse is moved into the GLFW window once, before any test runs. Each test then ticks the
 * game with 50 ms sleeps, so a held key lasts a known real time: 20 ticks is 1 s. After every
 * test, Shift and the right button are released so no input carries into the next test's world.
 */
package net.meltavo.carry_on;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.class_1297;

/** The player's keys and mouse, sent as X input to the game's window. */
class ClientJobsTest extends GameTest {
    private static Robot robot;

    @BeforeAll
    static void pointAtWindow() throws Exception {
        robot = new Robot();
        int[] x = new int[1];
        int[] y = new int[1];
        // glfwGetWindowPos fills the one-element arrays with the screen position of the window's
        // top-left corner.
        GLFW.glfwGetWindowPos(game.window.method_4490(), x, y);
        // Adding 100 to each coordinate puts the pointer inside the window rather than on its
        // edge.
        robot.mouseMove(x[0] + 100, y[0] + 100);
        // Blocks until the move is processed, so later key and mouse events follow it.
        robot.waitForIdle();
    }

    @AfterEach
    void releaseAll() {
        robot.keyRelease(KeyEvent.VK_SHIFT);
        // Runs after every test, whatever that test pressed, so a held Shift or right button
        // cannot leak into the next world.
        robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
        ticks(2, 50);
    }

    private static void pressO() {
        robot.keyPress(KeyEvent.VK_O);
        robot.keyRelease(KeyEvent.VK_O);
        // Two ticks of 50 ms give the game time to read the press and release before the caller
        // checks the output.
        ticks(2, 50);
    }

    /** Holds Shift through throw mode (3 s) and into the charge. */
    private void holdShiftIntoCharge() {
        robot.keyPress(KeyEvent.VK_SHIFT);
        // 30 ticks of 50 ms is 1.5 s, and by then the HUD already shows the throw-mode text.
        ticks(30, 50);
        assertTrue(printed().contains("[hud] text \"Throwning... \""));
        // 40 more ticks bring the hold to 3.5 s, past the 3 s throw mode, so the mode sound, a
        // charge step and a percentage line should all have printed.
        ticks(40, 50);
        String printed = printed();
        assertTrue(printed.contains("[sound] minecraft:throw_mode"));
        assertTrue(printed.contains("[sound] minecraft:charge_step"));
        assertTrue(printed.contains("%\" at "));
    }

    @Test
    void nothingCarriedShowsNothing() {
        robot.keyPress(KeyEvent.VK_SHIFT);
        ticks(10, 50);
        assertFalse(printed().contains("[hud] text"));
    }

    @Test
    void releasingShiftBeforeThrowModeCancels() {
        class_1297 pig = carry("pig");
        robot.keyPress(KeyEvent.VK_SHIFT);
        // 20 ticks is 1 s, short of the 3 s that throw mode needs.
        ticks(20, 50);
        robot.keyRelease(KeyEvent.VK_SHIFT);
        ticks(80, 50);
        String printed = printed();
        // The last HUD line must be the empty state, which shows the HUD was cleared after the
        // cancel.
        assertTrue(printed.endsWith("[hud] (empty)\n"));
        assertFalse(printed.contains("throw_mode"));
        // The pig is still mounted, so cancelling neither drops nor throws it.
        assertTrue(pig.method_5765());
    }

    @Test
    void chargedReleaseThrows() {
        class_1297 pig = carry("pig");
        holdShiftIntoCharge();
        robot.keyRelease(KeyEvent.VK_SHIFT);
        ticks(2, 50);
        assertFalse(pig.method_5765());
        // The player looks along +Z, and a charged throw must push the pig faster than 0.35 that
        // way.
        assertTrue(pig.velocity().field_1350 > 0.35);
        assertTrue(printed().contains("[sound] minecraft:throw "));
    }

    @Test
    void rightClickWhileChargingDrops() {
        class_1297 pig = carry("pig");
        holdShiftIntoCharge();
        robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
        ticks(2, 50);
        // A right-click during the charge drops the pig at (0, 64.1, 0.8), the same spot as a
        // low-charge drop in the server tests.
        assertVector(0, 64.1, 0.8, pig.method_19538());
        assertTrue(printed().contains("[sound] minecraft:drop"));
    }

    @Test
    void toggleKeyTurnsTheThrowSystemOffAndOn() {
        // The first press in a fresh world with the default config turns the system off.
        pressO();
        assertTrue(printed().contains("[action bar] Throw System: §cDisabled"));
        class_1297 pig = carry("pig");
        robot.keyPress(KeyEvent.VK_SHIFT);
        ticks(10, 50);
        // While the system is disabled, holding Shift never enters throw mode.
        assertFalse(printed().contains("Throwning"));
        robot.keyRelease(KeyEvent.VK_SHIFT);
        pressO();
        assertTrue(printed().contains("[action bar] Throw System: §aEnabled"));
        // Turning the system off and on again left the carry untouched.
        assertTrue(pig.method_5765());
    }
}
