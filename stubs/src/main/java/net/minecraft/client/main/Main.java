package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_746;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;

import org.lwjgl.glfw.GLFW;

import tschipp.carryon.common.carry.CarryOnDataManager;

/**
 * Stand-in host: plays Minecraft 1.21.1's client with its integrated server, launched the way
 * Fabric Loader launches it. There is no renderer: what a player would see and hear is printed.
 */
public class Main {
    private final Path runDirectory;
    public final class_1041 window;
    public final class_310 client;
    public MinecraftServer server;
    private String lastFrame = "";
    private final Map<class_1297, String> lastSeen = new HashMap<>();
    public boolean running = true;

    public Main(Path runDirectory) {
        this.runDirectory = runDirectory;
        loadMods();
        window = new class_1041(854, 480, "Minecraft 1.21.1 (stand-in)");
        GLFW.glfwSetKeyCallback(window.method_4490(), (handle, key, scancode, action, mods) -> {
            if (action == GLFW.GLFW_PRESS) class_304.onKeyPressed(key);
        });
        client = new class_310(window);
        client.field_1687 = new class_1937();
        client.field_1724 = new class_746(client.field_1687);
        client.field_1724.method_5814(0, 64, 0);
        startServer();
    }

    /** Fabric Loader's part: every mod's main entrypoints, then its client ones. */
    public static void loadMods() {
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    /** Opens the world: a new integrated server, started, then given its commands. */
    public void startServer() {
        server = new MinecraftServer(runDirectory);
        client.integratedServer = server;
        client.field_1724.method_5685().clear();
        lastSeen.clear();
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        // Passes null for the registry access and environment, unlike Fabric in the game, which
        // hands both to every listener.
        CommandRegistrationCallback.EVENT.invoker().register(server.dispatcher, null, null);
    }

    /** One console line: carry &lt;type&gt;, block &lt;x&gt; &lt;y&gt; &lt;z&gt;, /&lt;command&gt; or quit. */
    public void command(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (line.startsWith("/")) {
                server.dispatcher.execute(line.substring(1), new class_2168(server.player.permissionLevel));
            } else if (words[0].equals("carry") && words.length == 2) {
                carry(words[1]);
            } else if (words[0].equals("block") && words.length == 4) {
                server.world.solidBlocks.add(new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])));
                System.out.println("[block] solid at " + words[1] + " " + words[2] + " " + words[3]);
            } else if (words[0].equals("quit")) {
                running = false;
            } else {
                System.out.println("[console] commands: carry <type>, block <x> <y> <z>, /<command>, quit");
            }
        } catch (RuntimeException e) {
            System.out.println("[error] " + e.getMessage());
        }
    }

    /** Carry On's pick-up of a new entity of that type, or of a second player. */
    private void carry(String type) {
        if (!FabricLoader.getInstance().isModLoaded("carryon")) {
            System.out.println("[carry] Carry On is not installed");
        } else if (CarryOnDataManager.getCarryData(server.player).isCarrying()) {
            System.out.println("[carry] already carrying");
        } else {
            class_1297 entity = type.equals("player")
                    ? new class_3222(server.world, "Player2", 0)
                    : new class_1297(new class_1299(type), server.world, type);
            entity.method_5814(0, 64, 0);
            CarryOnDataManager.pickUp(server.player, entity);
        }
    }

    /** One game tick: input, client tick, HUD, server tick, then what the server sends back. */
    public void tick() {
        GLFW.glfwPollEvents();
        long handle = window.method_4490();
        // Either Shift key sets sneaking here, unlike Minecraft, which follows the rebindable
        // sneak key, by default only left Shift.
        client.field_1724.sneaking = GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);

        class_332 context = new class_332();
        // The HUD is drawn once per tick here, unlike Minecraft, which draws it on every rendered
        // frame.
        HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779() {});
        String frame = context.drawn.isEmpty() ? "(empty)" : String.join("; ", context.drawn);
        if (!frame.equals(lastFrame)) System.out.println("[hud] " + frame);
        lastFrame = frame;

        server.tick();
        client.field_1724.method_5685().clear();
        client.field_1724.method_5685().addAll(server.player.method_5685());
        for (class_1297 entity : server.world.entities) {
            String seen = entity.method_5864().method_35050() + " at " + entity.method_19538() + " velocity " + entity.velocity()
                    + (entity.method_5765() ? " riding" : "");
            if (!seen.equals(lastSeen.put(entity, seen))) System.out.println("[entity] " + seen);
        }
    }

    /**
     * Ignores its arguments, unlike Minecraft's client main, which parses launch options such as
     * the game directory; here the run directory is the working directory.
     */
    public static void main(String[] args) throws InterruptedException {
        Main game = new Main(Path.of("").toAbsolutePath());
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
                // The end of the console ends the game like its end of input.
            }
            lines.add("quit");
        });
        console.setDaemon(true);
        console.start();
        while (game.running && !GLFW.glfwWindowShouldClose(game.window.method_4490())) {
            for (String line; (line = lines.poll()) != null; ) game.command(line);
            game.tick();
            Thread.sleep(50);
        }
        GLFW.glfwTerminate();
    }
}
