package com.mojang.blaze3d.platform;

/** Stand-in for the host (Minecraft): key codes as GLFW numbers them. */
public final class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_ENTER = 257;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_F1 = 290;
    public static final int KEY_RSHIFT = 344;

    private InputConstants() {}

    public enum Type { KEYSYM }
}
