package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric's server play networking: the server's end of the client's connection. */
public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<? extends class_8710>> RECEIVERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {}

    /** False, and nothing changes, when the id already has a receiver. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** Decodes the bytes of one packet from that player and hands the payload to its receiver. */
    @SuppressWarnings("unchecked")
    public static void receive(class_2960 id, byte[] bytes, MinecraftServer server, class_3222 player) {
        class_8710 payload = PayloadTypeRegistry.playC2S().codec(id).decode(new class_2540(bytes));
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(id);
        if (handler != null) handler.receive(payload, new Context(player, server));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_3222 player, MinecraftServer server) {
    }
}
