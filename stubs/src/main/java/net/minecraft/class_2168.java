package net.minecraft;

import java.util.function.Supplier;

/** Stand-in for Minecraft's command source (class_2168): a permission level; feedback and errors are printed. */
public class class_2168 {
    private final int level;

    public class_2168(int level) {
        this.level = level;
    }

    public boolean method_9259(int required) {
        return level >= required;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        System.out.println("[feedback] " + feedback.get().getString());
    }

    public void method_9213(class_2561 message) {
        System.out.println("[error] " + message.getString());
    }
}
