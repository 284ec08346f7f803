package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;

/** Stand-in for the host (Minecraft): the GUI font, a small AWT font that measures what it draws. */
public final class Font {
    final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);
    private final FontRenderContext context = new FontRenderContext(null, false, false);

    public int width(String text) {
        return (int) Math.ceil(awt.getStringBounds(text, context).getWidth());
    }
}
