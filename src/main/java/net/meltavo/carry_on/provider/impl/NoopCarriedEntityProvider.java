/*
 * Provider that reports nothing carried and does nothing on release, so handleThrow stops at its
 * null check before any throw or drop.
 */
package net.meltavo.carry_on.provider.impl;

import net.minecraft.class_1297;
import net.minecraft.class_3222;
import net.meltavo.carry_on.provider.CarriedEntityProvider;

public class NoopCarriedEntityProvider implements CarriedEntityProvider {
    @Override
    public class_1297 getCarriedEntity(class_3222 player) {
        return null;
    }

    @Override
    public void release(class_3222 player, class_1297 carried) {
    }
}
