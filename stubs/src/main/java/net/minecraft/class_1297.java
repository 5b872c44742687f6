package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Minecraft's entity (class_1297): position, velocity, look and riding, with no
 * physics. It is in its world from creation on.
 */
public class class_1297 {
    private final UUID uuid = UUID.randomUUID();
    private final class_1299 type;
    private final class_1937 world;
    private final String name;
    private class_243 pos = class_243.field_1353;
    private class_243 velocity = class_243.field_1353;
    public boolean field_6037;
    public float yaw;
    public float pitch;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();

    public class_1297(class_1299 type, class_1937 world, String name) {
        this.type = type;
        this.world = world;
        this.name = name;
        world.entities.add(this);
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public class_1299 method_5864() {
        return type;
    }

    public class_243 method_19538() {
        return pos;
    }

    public class_2338 method_24515() {
        return class_2338.floor(pos);
    }

    public void method_5814(double x, double y, double z) {
        pos = new class_243(x, y, z);
    }

    public void method_5859(double x, double y, double z) {
        method_5814(x, y, z);
    }

    public class_243 method_18799(class_243 velocity) {
        this.velocity = velocity;
        return velocity;
    }

    public class_243 velocity() {
        return velocity;
    }

    /** The unit vector of yaw and pitch (degrees); yaw 0 looks along +Z. */
    public class_243 method_5720() {
        double p = Math.toRadians(pitch);
        double y = Math.toRadians(yaw);
        return new class_243(-Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
    }

    public class_243 method_5828(float tickDelta) {
        // tickDelta is ignored here; Minecraft interpolates the rotation with it.
        return method_5720();
    }

    public class_243 method_5836(float tickDelta) {
        // Eye height is a fixed 1.62 for every entity, whereas Minecraft takes it from the entity
        // type and pose.
        return pos.method_1031(0, 1.62, 0);
    }

    /**
     * There are no checks and no result here, unlike Minecraft's startRiding, which can refuse and
     * returns a boolean.
     */
    public void startRiding(class_1297 vehicle) {
        method_5848();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
    }

    public boolean method_5765() {
        return vehicle != null;
    }

    public void method_5848() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }

    public List<class_1297> method_5685() {
        return passengers;
    }

    public class_1297 method_31483() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    /** Removed means no longer in its world. */
    public boolean method_31481() {
        return !world.entities.contains(this);
    }

    public class_1937 method_37908() {
        return world;
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        world.method_8396(null, method_24515(), sound, class_3419.field_15248, volume, pitch);
    }
}
