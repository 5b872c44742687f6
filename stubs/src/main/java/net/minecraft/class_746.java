package net.minecraft;

/** Stand-in for Minecraft's client player (class_746). The game sets sneaking from the Shift keys. */
public class class_746 extends class_1297 {
    public boolean sneaking;

    public class_746(class_1937 world) {
        super(new class_1299("player"), world, "Player");
    }

    public boolean method_5715() {
        return sneaking;
    }

    public void method_7353(class_2561 message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }
}
