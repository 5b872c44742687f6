package net.meltavo.carry_on;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Launches the stand-in game once for all tests, as its start does (the loader step included),
 * and records what it prints. Each test opens a new world with a new default config file.
 */
abstract class GameTest {
    static final Path CONFIG = Path.of("config", "carry_on_throw-server.toml");
    private static final ByteArrayOutputStream PRINTED = new ByteArrayOutputStream();
    static String launchLog;
    static Main game;
    private int mark;

    @BeforeAll
    static void launch() throws Exception {
        if (game != null) return;
        Files.deleteIfExists(CONFIG);
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                PRINTED.write(b);
            }
        }, true, UTF_8));
        game = new Main(Path.of("").toAbsolutePath());
        launchLog = PRINTED.toString(UTF_8);
    }

    @BeforeEach
    void newWorld() throws Exception {
        Files.deleteIfExists(CONFIG);
        game.startServer();
        mark = PRINTED.size();
    }

    /** What the game printed since the test began or since the last call. */
    String printed() {
        byte[] all = PRINTED.toByteArray();
        String text = new String(all, mark, all.length - mark, UTF_8);
        mark = all.length;
        return text;
    }

    /** Carry On picks up a new entity of that type, then the world runs past the pickup delay. */
    static class_1297 carry(String type) {
        game.command("carry " + type);
        ticks(40, 0);
        return game.server.player.method_31483();
    }

    static void ticks(int count, long sleepMs) {
        for (int i = 0; i < count; i++) {
            game.tick();
            try {
                Thread.sleep(sleepMs);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void assertVector(double x, double y, double z, class_243 actual) {
        assertEquals(x, actual.field_1352, 1e-3);
        assertEquals(y, actual.field_1351, 1e-3);
        assertEquals(z, actual.field_1350, 1e-3);
    }
}
