package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric's client play networking: sends to the integrated server as bytes. */
public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    public static void send(class_8710 payload) {
        class_2960 id = payload.method_56479().id();
        class_2540 buf = new class_2540();
        PayloadTypeRegistry.playC2S().codec(id).encode(buf, payload);
        MinecraftServer server = class_310.method_1551().integratedServer;
        // Delivered straight to the integrated server, without Fabric's not-in-game check.
        ServerPlayNetworking.receive(id, buf.toByteArray(), server, server.player);
    }
}
