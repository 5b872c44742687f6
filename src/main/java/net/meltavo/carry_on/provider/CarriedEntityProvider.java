package net.meltavo.carry_on.provider;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

/**
 * Provides access to Carry On carried entities.
 */
public interface CarriedEntityProvider {
    /**
     * Null means nothing throwable is carried; handleThrow stops on null.
     */
    class_1297 getCarriedEntity(class_3222 player);
    /**
     * handleThrow calls this before it repositions the entity.
     */
    void release(class_3222 player, class_1297 carried);
}
