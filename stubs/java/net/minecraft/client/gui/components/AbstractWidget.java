package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Stand-in for the host (Minecraft): a rectangle on a screen that can be shown, pressed and focused. */
public abstract class AbstractWidget {
    protected int x;
    protected int y;
    protected final int width;
    protected final int height;
    public boolean visible = true;
    public boolean active = true;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setX(int x) { this.x = x; }
    public void setY(int y) { this.y = y; }
    public boolean isFocused() { return focused; }
    public void setFocused(boolean focused) { this.focused = focused; }

    /**
     * Ignores visible and active, whereas Minecraft's widgets count as moused-over only while both
     * are true.
     */
    public boolean isMouseOver(double mx, double my) {
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }

    public void onClick() {}
    public boolean charTyped(char c) { return false; }
    public boolean keyPressed(int key) { return false; }

    public abstract void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY);
}
