/*
 * Server-side entry point that wires the addon together when the mod initializes. It asks
 * ThrowState to load its config once the server is starting, and registers network payloads and
 * server packet handlers. It chooses a CarriedEntityProvider based on whether a mod with id
 * "carryon" is loaded, and registers the reload command with each command dispatcher. The chosen
 * provider is kept in a static field that other code reads through carriedProvider().
 */
package net.meltavo.carry_on;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.meltavo.carry_on.config.ThrowReloadCommand;
import net.meltavo.carry_on.config.ThrowState;
import net.meltavo.carry_on.network.ThrowPackets;
import net.meltavo.carry_on.provider.CarriedEntityProvider;
import net.meltavo.carry_on.provider.CarryOnCarriedEntityProvider;
import net.meltavo.carry_on.provider.impl.NoopCarriedEntityProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CarryOnThrowAddon implements ModInitializer {

    public static final String MOD_ID = "meltavo";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Starts as a Noop provider, so carriedProvider() returns a usable object even before
     * onInitialize runs; onInitialize replaces it.
     */
    private static CarriedEntityProvider provider = new NoopCarriedEntityProvider();

    @Override
    public void onInitialize() {
        LOGGER.info("[CarryOnThrowAddon] Initializing...");

        // --- Load config when the server starts ---
        ServerLifecycleEvents.SERVER_STARTING.register(server -> {
            // Loading happens inside this callback rather than during initialization because
            // ThrowState.load needs the server instance, which exists only once it is starting.
            ThrowState.load(server);
            LOGGER.info("[CarryOnThrowAddon] Config loaded.");
        });

        // --- Setup networking ---
        ThrowPackets.registerPayloads();
        // Registered after registerPayloads, so the payload types are in place before the server
        // handlers are set up.
        ThrowPackets.registerServer();
        LOGGER.info("[CarryOnThrowAddon] Registered network handlers.");

        // --- Detect Carry On mod ---
        if (FabricLoader.getInstance().isModLoaded("carryon")) {
            // The choice is made once, at initialization; setCarriedProvider can still replace it
            // later.
            setCarriedProvider(new CarryOnCarriedEntityProvider());
            LOGGER.info("[CarryOnThrowAddon] Linked with Carry On successfully!");
        } else {
            setCarriedProvider(new NoopCarriedEntityProvider());
            LOGGER.warn("[CarryOnThrowAddon] Carry On not detected, using Noop provider!");
        }

            // --- Register /throwreload command ---
    CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
        // Runs once for each dispatcher the event hands over, not just once at startup.
        ThrowReloadCommand.register(dispatcher);
    });
    LOGGER.info("[CarryOnThrowAddon] Registered /throwreload command.");

        LOGGER.info("[CarryOnThrowAddon] Initialization complete ✅");
    }

    /** Provide the carried entity info (real or Noop). */
    public static CarriedEntityProvider carriedProvider() {
        return provider;
    }

    /** Allows swapping provider dynamically if needed. */
    public static void setCarriedProvider(CarriedEntityProvider newProvider) {
        // No null check, so passing null makes carriedProvider() return null.
        provider = newProvider;
    }
}
