/*
 * Holds the throw settings as mutable statics that other code reads, and fills them from
 * config/carry_on_throw-server.toml, first writing a default file when none exists. Each load path
 * reads the TOML into a ConfigData, copies its fields onto the matching statics through apply, and
 * keeps that object as previousConfig so the next reload can compare against it. load resolves
 * config/ under a path taken from the server, while loadOrCreate and loadOrCreateWithDiff use a
 * config directory relative to the working directory. Only loadOrCreateWithDiff returns the
 * per-key changes and rethrows failures; the other two log an IOException and return.
 */
package net.meltavo.carry_on.config;

import com.moandjiezana.toml.Toml;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.meltavo.carry_on.CarryOnThrowAddon;

public final class ThrowState {
    private ThrowState() {}

    /**
     * These initial values match ConfigData and the default file, and they stay in effect until a
     * load reaches apply.
     */
    public static long MIN_CHARGE_MS = 250;
    public static long MAX_CHARGE_MS = 2000;
    public static long COOLDOWN_MS = 4000;
    public static long PICKUP_DELAY_TICK = 40;
    public static long CLIENT_SEND_COOLDOWN_MS = 250;
    public static long SERVER_PACKET_COOLDOWN_MS = 200;
    public static float SPEED_MIN = 0.35f;
    public static float SPEED_MAX = 1.1f;
    public static double DROP_DISTANCE = 0.8d;
    public static double THROW_FORWARD_OFFSET = 1.0d;
    public static double THROW_HEIGHT_OFFSET = 1.2d;
    public static boolean ENABLE_SOUND = true;
    public static boolean ENABLE_THROW_SYSTEM = true;
    public static boolean DEBUG_LOG = false;
    public static boolean BLOCK_COLLISION_CHECK = true;
    public static float SAFE_THROW_OFFSET = 0.4f;
    public static int HUD_X_OFFSET = -140;
    public static int HUD_Y_OFFSET = -25;
    /**
     * This field, CLIENT_TOGGLE_KEY and togglePressed have no counterpart in ConfigData, so no
     * load or reload changes them.
     */
    public static boolean CLIENT_THROW_ENABLED = true;
    public static int CLIENT_TOGGLE_KEY = org.lwjgl.glfw.GLFW.GLFW_KEY_O;
    public static boolean togglePressed = false;

    /**
     * Baseline for diffs, starting as ConfigData defaults, so the first diffing reload compares
     * the file against those defaults. It is replaced only after a parse yields a non-null
     * ConfigData.
     */
    private static ConfigData previousConfig = new ConfigData();

    public static void load(MinecraftServer server) {
        // The base path comes from method_3831 of the server, and toFile turns that Path into a
        // File, so config/ is resolved under it rather than under the working directory.
        File configDir = new File(server.method_3831().toFile(), "config");
        File configFile = new File(configDir, "carry_on_throw-server.toml");
        if (!configDir.exists()) configDir.mkdirs();
        // An existing file is never overwritten, so edits to it survive; only a missing file gets
        // the defaults.
        if (!configFile.exists()) saveDefault(configFile);
        loadFromFile(configFile, false);
    }

    public static void loadOrCreate() {
        File configDir = new File("config");
        File configFile = new File(configDir, "carry_on_throw-server.toml");
        if (!configDir.exists()) configDir.mkdirs();
        if (!configFile.exists()) saveDefault(configFile);
        // Passing true makes loadFromFile log each changed key through showConfigDiff before it
        // applies the new values.
        loadFromFile(configFile, true);
    }

    /**
     * Returns changed keys mapped to "§cold §7→ §anew" text; the map is empty when nothing
     * changed or the file parsed to null. A read or parse error is logged and rethrown, and the
     * statics keep their current values.
     */
    public static Map<String, String> loadOrCreateWithDiff() throws IOException {
        File configDir = new File("config");
        File configFile = new File(configDir, "carry_on_throw-server.toml");
        if (!configDir.exists()) configDir.mkdirs();
        if (!configFile.exists()) saveDefault(configFile);

        // Stays empty when toml.to yields null, and in that case neither the statics nor
        // previousConfig change.
        Map<String, String> diff = new LinkedHashMap<>();
        try (FileReader reader = new FileReader(configFile)) {
            Toml toml = new Toml().read(reader);
            ConfigData newConfig = toml.to(ConfigData.class);
            if (newConfig != null) {
                // The diff is taken before apply and before previousConfig is replaced, so it
                // compares the last loaded values with the new ones. For example, MIN_CHARGE_MS at
                // 250 in previousConfig and 300 in the file gives the entry "§c250 §7→ §a300".
                diff = compareConfig(previousConfig, newConfig);
                apply(newConfig);
                previousConfig = newConfig;
            }
            CarryOnThrowAddon.LOGGER.info("[CarryOnThrow] Reloaded config with diff");
        } catch (Exception e) {
            CarryOnThrowAddon.LOGGER.error("[CarryOnThrow] Failed to reload config", e);
            // apply and the previousConfig update are the last steps in the try, so a read or
            // parse failure leaves both untouched before the exception reaches the caller.
            throw e;
        }
        return diff;
    }

    private static void loadFromFile(File file, boolean showDiff) {
        try (FileReader reader = new FileReader(file)) {
            Toml toml = new Toml().read(reader);
            ConfigData c = toml.to(ConfigData.class);
            // A null parse result returns quietly, with no success log and nothing applied.
            if (c == null) return;
            if (showDiff) {
                CarryOnThrowAddon.LOGGER.info("§b[CarryOnThrow] Reloading config...");
                showConfigDiff(previousConfig, c);
            }
            apply(c);
            previousConfig = c;
            CarryOnThrowAddon.LOGGER.info("[CarryOnThrow] Config loaded successfully");
        } catch (IOException e) {
            CarryOnThrowAddon.LOGGER.error("[CarryOnThrow] Failed to load config file", e);
        }
    }

    /**
     * Each key written here must equal a ConfigData field name for toml.to to map it, and each
     * value should match the ConfigData and static defaults.
     */
    private static void saveDefault(File file) {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("# ========================================\n");
            writer.write("# CarryOn Throw Addon Config (Server-side)\n");
            writer.write("# ========================================\n\n");
            writer.write("# เวลาชาร์จน้อยที่สุด (ms)\n");
            writer.write("MIN_CHARGE_MS = 250\n\n");
            writer.write("# เวลาชาร์จสูงสุด (ms)\n");
            writer.write("MAX_CHARGE_MS = 2000\n\n");
            writer.write("# คูลดาวน์หลังโยน (ms)\n");
            writer.write("COOLDOWN_MS = 4000\n\n");
            writer.write("# ดีเลย์หลังอุ้ม entity (tick)\n");
            writer.write("PICKUP_DELAY_TICK = 40\n\n");
            writer.write("# ความเร็วต่ำสุดของการขว้าง\n");
            writer.write("SPEED_MIN = 0.35\n\n");
            writer.write("# ความเร็วสูงสุดของการขว้าง\n");
            writer.write("SPEED_MAX = 1.1\n\n");
            writer.write("# จุด drop ด้านหน้า (เมตร)\n");
            writer.write("DROP_DISTANCE = 0.8\n\n");
            writer.write("# จุดขว้างด้านหน้า\n");
            writer.write("THROW_FORWARD_OFFSET = 1.0\n\n");
            writer.write("# ความสูงจุดขว้าง\n");
            writer.write("THROW_HEIGHT_OFFSET = 1.2\n\n");
            writer.write("# เปิด/ปิดเสียง\n");
            writer.write("ENABLE_SOUND = true\n\n");
            writer.write("# เปิด/ปิดระบบขว้างทั้งหมด\n");
            writer.write("ENABLE_THROW_SYSTEM = true\n\n");
            writer.write("# Debug log\n");
            writer.write("DEBUG_LOG = false\n\n");
            writer.write("# Cooldown แพ็กเก็ต\n");
            writer.write("CLIENT_SEND_COOLDOWN_MS = 250\n");
            writer.write("SERVER_PACKET_COOLDOWN_MS = 200\n\n");
            writer.write("# ตรวจ block ขวาง\n");
            writer.write("BLOCK_COLLISION_CHECK = true\n\n");
            writer.write("# Offset เพิ่มเติมป้องกันชนตัวเอง\n");
            writer.write("SAFE_THROW_OFFSET = 0.4\n\n");
            writer.write("# HUD offset จากขอบขวา\n");
            writer.write("HUD_X_OFFSET = -140\n\n");
            writer.write("# HUD offset จากขอบล่าง\n");
            writer.write("HUD_Y_OFFSET = -25\n\n");
            CarryOnThrowAddon.LOGGER.info("[CarryOnThrow] Created default config file.");
        } catch (Exception e) {
            CarryOnThrowAddon.LOGGER.error("[CarryOnThrow] Failed to create default config", e);
        }
    }

    /**
     * Checks the 18 ConfigData fields in a fixed order, and the LinkedHashMap keeps that order for
     * the report the command sends.
     */
    private static Map<String, String> compareConfig(ConfigData oldC, ConfigData newC) {
        Map<String, String> diff = new LinkedHashMap<>();
        compare(diff, "MIN_CHARGE_MS", oldC.MIN_CHARGE_MS, newC.MIN_CHARGE_MS);
        compare(diff, "MAX_CHARGE_MS", oldC.MAX_CHARGE_MS, newC.MAX_CHARGE_MS);
        compare(diff, "COOLDOWN_MS", oldC.COOLDOWN_MS, newC.COOLDOWN_MS);
        compare(diff, "PICKUP_DELAY_TICK", oldC.PICKUP_DELAY_TICK, newC.PICKUP_DELAY_TICK);
        compare(diff, "SPEED_MIN", oldC.SPEED_MIN, newC.SPEED_MIN);
        compare(diff, "SPEED_MAX", oldC.SPEED_MAX, newC.SPEED_MAX);
        compare(diff, "DROP_DISTANCE", oldC.DROP_DISTANCE, newC.DROP_DISTANCE);
        compare(diff, "THROW_FORWARD_OFFSET", oldC.THROW_FORWARD_OFFSET, newC.THROW_FORWARD_OFFSET);
        compare(diff, "THROW_HEIGHT_OFFSET", oldC.THROW_HEIGHT_OFFSET, newC.THROW_HEIGHT_OFFSET);
        compare(diff, "ENABLE_SOUND", oldC.ENABLE_SOUND, newC.ENABLE_SOUND);
        compare(diff, "ENABLE_THROW_SYSTEM", oldC.ENABLE_THROW_SYSTEM, newC.ENABLE_THROW_SYSTEM);
        compare(diff, "DEBUG_LOG", oldC.DEBUG_LOG, newC.DEBUG_LOG);
        compare(diff, "CLIENT_SEND_COOLDOWN_MS", oldC.CLIENT_SEND_COOLDOWN_MS, newC.CLIENT_SEND_COOLDOWN_MS);
        compare(diff, "SERVER_PACKET_COOLDOWN_MS", oldC.SERVER_PACKET_COOLDOWN_MS, newC.SERVER_PACKET_COOLDOWN_MS);
        compare(diff, "BLOCK_COLLISION_CHECK", oldC.BLOCK_COLLISION_CHECK, newC.BLOCK_COLLISION_CHECK);
        compare(diff, "SAFE_THROW_OFFSET", oldC.SAFE_THROW_OFFSET, newC.SAFE_THROW_OFFSET);
        compare(diff, "HUD_X_OFFSET", oldC.HUD_X_OFFSET, newC.HUD_X_OFFSET);
        compare(diff, "HUD_Y_OFFSET", oldC.HUD_Y_OFFSET, newC.HUD_Y_OFFSET);
        return diff;
    }

    /**
     * Primitives are autoboxed here, so equals compares values of the same wrapper type. Float and
     * Double equality compares bit patterns, so 0.0 against -0.0 counts as a change. Each change
     * is both stored in the map and logged.
     */
    private static void compare(Map<String, String> map, String key, Object oldVal, Object newVal) {
        if (!oldVal.equals(newVal)) {
            map.put(key, "§c" + oldVal + " §7→ §a" + newVal);
            CarryOnThrowAddon.LOGGER.info("§f" + key + ": §c" + oldVal + " §7→ §a" + newVal);
        }
    }

    /**
     * compareConfig logs each changed key, and the map it returns is discarded here.
     */
    private static void showConfigDiff(ConfigData oldC, ConfigData newC) {
        compareConfig(oldC, newC);
    }

    /**
     * Copies the 18 fields one by one. A new ConfigData field also needs a line here, in
     * compareConfig and in saveDefault, or it will not reach the statics, the diff or the default
     * file.
     */
    private static void apply(ConfigData c) {
        MIN_CHARGE_MS = c.MIN_CHARGE_MS;
        MAX_CHARGE_MS = c.MAX_CHARGE_MS;
        COOLDOWN_MS = c.COOLDOWN_MS;
        PICKUP_DELAY_TICK = c.PICKUP_DELAY_TICK;
        SPEED_MIN = c.SPEED_MIN;
        SPEED_MAX = c.SPEED_MAX;
        DROP_DISTANCE = c.DROP_DISTANCE;
        THROW_FORWARD_OFFSET = c.THROW_FORWARD_OFFSET;
        THROW_HEIGHT_OFFSET = c.THROW_HEIGHT_OFFSET;
        ENABLE_SOUND = c.ENABLE_SOUND;
        ENABLE_THROW_SYSTEM = c.ENABLE_THROW_SYSTEM;
        DEBUG_LOG = c.DEBUG_LOG;
        CLIENT_SEND_COOLDOWN_MS = c.CLIENT_SEND_COOLDOWN_MS;
        SERVER_PACKET_COOLDOWN_MS = c.SERVER_PACKET_COOLDOWN_MS;
        BLOCK_COLLISION_CHECK = c.BLOCK_COLLISION_CHECK;
        SAFE_THROW_OFFSET = c.SAFE_THROW_OFFSET;
        HUD_X_OFFSET = c.HUD_X_OFFSET;
        HUD_Y_OFFSET = c.HUD_Y_OFFSET;
    }

    /**
     * Target of toml.to: the field names are the TOML keys, and a key left out of the file keeps
     * the initializer value below.
     */
    public static class ConfigData {
        public long MIN_CHARGE_MS = 250;
        public long MAX_CHARGE_MS = 2000;
        public long COOLDOWN_MS = 4000;
        public long PICKUP_DELAY_TICK = 40;
        public float SPEED_MIN = 0.35f;
        public float SPEED_MAX = 1.1f;
        public double DROP_DISTANCE = 0.8;
        public double THROW_FORWARD_OFFSET = 1.0;
        public double THROW_HEIGHT_OFFSET = 1.2;
        public boolean ENABLE_SOUND = true;
        public boolean ENABLE_THROW_SYSTEM = true;
        public boolean DEBUG_LOG = false;
        public long CLIENT_SEND_COOLDOWN_MS = 250;
        public long SERVER_PACKET_COOLDOWN_MS = 200;
        public boolean BLOCK_COLLISION_CHECK = true;
        public float SAFE_THROW_OFFSET = 0.4f;
        public int HUD_X_OFFSET = -140;
        public int HUD_Y_OFFSET = -25;
    }

    /**
     * Logs only while DEBUG_LOG, as last set by apply or its initial value, is true.
     */
    public static void log(String msg) {
        if (DEBUG_LOG) {
            CarryOnThrowAddon.LOGGER.info(msg);
        }
    }

}
