package tschipp.carryon.common.carry;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1937;

/** Stand-in for Carry On's carry record: what a player carries, by type and entity id. */
public class CarryOnData {
    public enum CarryType {
        ENTITY, PLAYER
    }

    private CarryType type;
    private UUID entity;

    CarryOnData(CarryType type, UUID entity) {
        this.type = type;
        this.entity = entity;
    }

    public boolean isCarrying() {
        return type != null;
    }

    public boolean isCarrying(CarryType type) {
        return this.type == type;
    }

    /** The carried entity as it is in that world, or null. */
    public class_1297 getEntity(class_1937 world) {
        return world.entities.stream().filter(e -> e.method_5667().equals(entity)).findFirst().orElse(null);
    }

    public void clear() {
        type = null;
        entity = null;
    }

    CarryOnData copy() {
        return new CarryOnData(type, entity);
    }
}
