/*
 * Registers the throwreload command, which rereads the throw config through
 * ThrowState.loadOrCreateWithDiff and reports the result to the command source. On success it
 * sends a header line, then one line per changed key or a single no-changes line. Any exception
 * from the reload is caught, its message is sent back to the source and the exception is logged,
 * so it never leaves the command.
 */
package net.meltavo.carry_on.config;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_5250;
import net.meltavo.carry_on.CarryOnThrowAddon;

public class ThrowReloadCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The requires predicate passes 2 to method_9259 of the source, and Brigadier refuses the
        // command for any source where that returns false.
        dispatcher.register(class_2170.method_9247("throwreload")
                .requires(source -> source.method_9259(2)) 
                
                .executes(context -> {
                    try {
                        // ThrowState rethrows its read and parse errors, so such a failure ends in
                        // the catch below.
                        Map<String, String> diff = ThrowState.loadOrCreateWithDiff();

                        class_5250 header = class_2561.method_43470("✅ CarryOn Throw Config reloaded successfully!")
                        .method_27692(class_124.field_1060);
                        context.getSource().method_9226(() -> header, true);

                        if (!diff.isEmpty()) {
                            context.getSource().method_9226(() ->
                                    class_2561.method_43470("§e⚙ Updated Parameters:").method_27692(class_124.field_1065), false);

                            // The diff is a LinkedHashMap, so lines come out in the order
                            // compareConfig checked the keys, and each value already holds the old
                            // and new text.
                            diff.forEach((key, value) -> {
                                sendDiff(context.getSource(), key, value);
                            });
                        } else {
                            context.getSource().method_9226(() ->
                                    class_2561.method_43470("§7No changes detected.").method_27692(class_124.field_1080), false);
                        }

                        CarryOnThrowAddon.LOGGER.info("[CarryOnThrow] Config reloaded via /throwreload");
                    } catch (Exception e) {
                        context.getSource().method_9213(class_2561.method_43470("❌ Failed to reload ThrowState: " + e.getMessage()));
                        CarryOnThrowAddon.LOGGER.error("[CarryOnThrow] Config reload failed", e);
                    }
                    // Reached on both the success and the caught-failure path, so a failed reload
                    // still returns 1 to the dispatcher.
                    return 1;
                }));
    }

    /**
     * Builds one bullet line of the form "key: diffText" and sends it with false as the second
     * argument, like the section lines above.
     */
    private static void sendDiff(class_2168 source, String key, String diffText) {
        class_5250 line = class_2561.method_43470("• " + key + ": " + diffText)
            .method_27692(class_124.field_1054);
        source.method_9226(() -> line, false);
    }
}
