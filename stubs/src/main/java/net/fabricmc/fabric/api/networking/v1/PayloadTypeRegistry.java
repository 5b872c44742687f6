package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Stand-in for Fabric's payload type registry: one codec an id. */
public final class PayloadTypeRegistry {
    /**
     * Only the play C2S registry exists here; Fabric also offers play S2C and the
     * configuration-phase registries.
     */
    private static final PayloadTypeRegistry PLAY_C2S = new PayloadTypeRegistry();
    private final Map<class_2960, class_9139<class_2540, ? extends class_8710>> codecs = new ConcurrentHashMap<>();

    public static PayloadTypeRegistry playC2S() {
        return PLAY_C2S;
    }

    public <T extends class_8710> class_8710.class_9154<T> register(class_8710.class_9154<T> id, class_9139<class_2540, T> codec) {
        if (codecs.putIfAbsent(id.id(), codec) != null)
            throw new IllegalArgumentException("Packet type " + id.id() + " is already registered");
        return id;
    }

    @SuppressWarnings("unchecked")
    public class_9139<class_2540, class_8710> codec(class_2960 id) {
        class_9139<class_2540, ? extends class_8710> codec = codecs.get(id);
        if (codec == null) throw new IllegalArgumentException("Packet type " + id + " is not registered");
        return (class_9139<class_2540, class_8710>) codec;
    }
}
