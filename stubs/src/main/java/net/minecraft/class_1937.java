package net.minecraft;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Minecraft's world (class_1937): its entities and its solid blocks; sounds are printed. */
public class class_1937 {
    public final List<class_1297> entities = new CopyOnWriteArrayList<>();
    public final Set<class_2338> solidBlocks = new HashSet<>();

    /** Marches along the segment in steps of 1/20 block and stops at the first solid block. */
    public class_239 method_17742(class_3959 context) {
        class_243 step = context.end().method_1019(context.start().method_1021(-1));
        int steps = Math.max(1, (int) Math.ceil(step.length() * 20));
        for (int i = 0; i <= steps; i++) {
            if (solidBlocks.contains(class_2338.floor(context.start().method_1019(step.method_1021(i / (double) steps)))))
                return new class_239(class_239.class_240.field_1332);
        }
        return new class_239(class_239.class_240.field_1333);
    }

    public void method_8396(class_1297 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        System.out.printf("[sound] %s at %s volume %.1f pitch %.2f%n", sound.id(), pos, volume, pitch);
    }
}
