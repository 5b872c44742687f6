package net.minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;

/** Stand-in for Minecraft's window (class_1041): a real GLFW window without a GL context. */
public class class_1041 {
    /**
     * The scale is fixed at 2, whereas Minecraft's scaled size follows the GUI scale setting.
     */
    private static final int GUI_SCALE = 2;
    private final long handle;

    public class_1041(int width, int height, String title) {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start: no X display?");
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(width, height, title, 0, 0);
        if (handle == 0) throw new IllegalStateException("GLFW could not open a window");
    }

    public long method_4490() {
        return handle;
    }

    public int method_4486() {
        int[] width = new int[1];
        GLFW.glfwGetWindowSize(handle, width, null);
        return width[0] / GUI_SCALE;
    }

    public int method_4502() {
        int[] height = new int[1];
        GLFW.glfwGetWindowSize(handle, null, height);
        return height[0] / GUI_SCALE;
    }
}
