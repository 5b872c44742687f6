package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.class_2168;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Stand-in for Minecraft's integrated server: one world, one player, commands and a task queue. */
public class MinecraftServer {
    private final Path runDirectory;
    public final class_3218 world = new class_3218();
    public final class_3222 player;
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer(Path runDirectory) {
        this.runDirectory = runDirectory;
        player = new class_3222(world, "Player", 4);
        player.method_5814(0, 64, 0);
    }

    public Path method_3831() {
        return runDirectory;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One server tick: the game time advances, then the queued tasks run. */
    public void tick() {
        world.time++;
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
