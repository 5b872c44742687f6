package tschipp.carryon.common.carry;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

/** Stand-in for Carry On's per-player carry records; a carried entity or player rides its carrier. */
public final class CarryOnDataManager {
    private static final Map<UUID, CarryOnData> RECORDS = new ConcurrentHashMap<>();

    private CarryOnDataManager() {}

    /** A copy: changes count once stored with setCarryData. */
    public static CarryOnData getCarryData(class_3222 player) {
        return RECORDS.getOrDefault(player.method_5667(), new CarryOnData(null, null)).copy();
    }

    /** Storing a record that carries nothing ends the ride of what was carried. */
    public static void setCarryData(class_3222 player, CarryOnData data) {
        CarryOnData old = getCarryData(player);
        RECORDS.put(player.method_5667(), data.copy());
        class_1297 before = old.getEntity(player.method_37908());
        if (!data.isCarrying() && before != null) before.method_5848();
        class_1297 now = data.getEntity(player.method_37908());
        if (data.isCarrying() && now != null) now.startRiding(player);
    }

    /** Carry On's pick-up: the player starts carrying that entity, or that player. */
    public static void pickUp(class_3222 player, class_1297 entity) {
        CarryOnData.CarryType type = entity instanceof class_3222 ? CarryOnData.CarryType.PLAYER : CarryOnData.CarryType.ENTITY;
        setCarryData(player, new CarryOnData(type, entity.method_5667()));
    }
}
