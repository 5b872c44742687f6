/*
 * Reads the player's Carry On data to find what they hold and clears it on release. For the PLAYER
 * carry type it returns the player's passenger after detaching it; for the ENTITY type it returns
 * the entity the data yields for the player's world; anything else gives null. Every failure
 * becomes null or a no-op, with logging only when DEBUG_LOG is set.
 */
package net.meltavo.carry_on.provider;

import net.minecraft.class_1297;
import net.minecraft.class_3222;
import net.meltavo.carry_on.CarryOnThrowAddon;
import net.meltavo.carry_on.config.ThrowState;

import tschipp.carryon.common.carry.CarryOnData;
import tschipp.carryon.common.carry.CarryOnDataManager;

/**
 * CarryOn provider — handles both ENTITY and PLAYER carry types.
 */
public class CarryOnCarriedEntityProvider implements CarriedEntityProvider {

    @Override
    public class_1297 getCarriedEntity(class_3222 player) {
        try {
            CarryOnData carry = CarryOnDataManager.getCarryData(player);
            // Not carrying anything is an ordinary null, logged only at debug level.
            if (!carry.isCarrying()) {
                if (ThrowState.DEBUG_LOG)
                    CarryOnThrowAddon.LOGGER.debug("[CarryOnAddon] Player is not carrying an entity or player.");
                return null;
            }

            // --- Case 1: Carrying another player (rider/passenger mode) ---
            if (carry.isCarrying(CarryOnData.CarryType.PLAYER)) {
                // The passenger is detached here, inside the lookup, so by the time ThrowPackets
                // moves it, it is already off the player.
                class_1297 passenger = player.method_31483();
                if (passenger != null) {
                    passenger.method_5848();
                    if (ThrowState.DEBUG_LOG)
                        CarryOnThrowAddon.LOGGER.info("[CarryOnAddon] Found passenger on head -> ejected for manual throw.");
                    return passenger;
                }

                if (ThrowState.DEBUG_LOG)
                    CarryOnThrowAddon.LOGGER.debug("[CarryOnAddon] CarryType=PLAYER but no passenger found.");
                return null;
            }

            // --- Case 2: Carrying a mob/entity (classic CarryOn carry) ---
            if (carry.isCarrying(CarryOnData.CarryType.ENTITY)) {
                // The entity comes from the stored carry data and the player's current world.
                return carry.getEntity(player.method_37908());
            }

            // Any other carry type yields null, so the caller treats it as nothing to throw.
            return null;

        } catch (Exception e) {
            if (ThrowState.DEBUG_LOG)
                CarryOnThrowAddon.LOGGER.error("[CarryOnAddon] Error while getting carried entity", e);
            // Exceptions become null, so the caller's own catch around this call only sees
            // failures from outside this method.
            return null;
        }
    }

    @Override
    public void release(class_3222 player, class_1297 carried) {
        try {
            CarryOnData carry = CarryOnDataManager.getCarryData(player);
            // The carried argument is not consulted; the player's whole carry state is cleared and
            // the cleared data is written back through setCarryData.
            carry.clear();
            CarryOnDataManager.setCarryData(player, carry);

            if (ThrowState.DEBUG_LOG)
                CarryOnThrowAddon.LOGGER.info("[CarryOnAddon] Released carried entity.");
        } catch (Exception e) {
            if (ThrowState.DEBUG_LOG)
                CarryOnThrowAddon.LOGGER.error("[CarryOnAddon] Error while releasing carried entity", e);
        }
    }
}
