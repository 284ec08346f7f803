package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Stand-in for the host (Minecraft): draws one frame into an image with Java2D and keeps a line for
 * every string and item it drew. Item art is a blank placeholder.
 */
public final class GuiGraphicsExtractor {
    private final Graphics2D graphics;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> drawn = new ArrayList<>();

    public GuiGraphicsExtractor(BufferedImage image) {
        graphics = image.createGraphics();
    }

    public Matrix3x2fStack pose() { return pose; }

    /** What this frame drew: "x y #AARRGGBB text" for strings, "x y [item id]" for items. */
    public List<String> drawn() { return drawn; }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Vector2f a = pose.transformPosition(x1, y1, new Vector2f());
        Vector2f b = pose.transformPosition(x2, y2, new Vector2f());
        int left = Math.round(Math.min(a.x, b.x));
        int top = Math.round(Math.min(a.y, b.y));
        graphics.setColor(new Color(color, true));
        graphics.fillRect(left, top, Math.round(Math.max(a.x, b.x)) - left, Math.round(Math.max(a.y, b.y)) - top);
    }

    public void text(Font font, String text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        // Fully transparent text is not drawn, as in the game.
        if (color >>> 24 == 0) return;
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        float scale = pose.m00();
        graphics.setFont(font.awt.deriveFont(font.awt.getSize2D() * scale));
        float baseline = at.y + graphics.getFontMetrics().getAscent();
        if (shadow) {
            graphics.setColor(new Color((color & 0xFF000000) | (color & 0xFCFCFC) >> 2, true));
            graphics.drawString(text, at.x + scale, baseline + scale);
        }
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, at.x, baseline);
        drawn.add(Math.round(at.x) + " " + Math.round(at.y) + " " + String.format("#%08X", color) + " " + text);
    }

    public void item(ItemStack stack, int x, int y) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        drawn.add(Math.round(at.x) + " " + Math.round(at.y) + " [item " + stack.getItem() + "]");
    }
}
