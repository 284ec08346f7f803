package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for the host (Minecraft): a full-window screen with widgets. A click focuses and presses
 * the widget under it; typed text goes to the focused one; ESC closes.
 */
public class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    /** Called by Minecraft.setScreen: sets the size, clears the widgets and runs init(). */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        widgets.clear();
        init();
    }

    protected void init() {}

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        for (AbstractWidget widget : widgets) if (widget.visible) widget.extractRenderState(ctx, mouseX, mouseY);
    }

    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        AbstractWidget hit = null;
        for (AbstractWidget widget : widgets) {
            // Focuses the first visible, active widget under the pointer, whereas Minecraft offers
            // the click to each child in turn until one accepts it.
            if (hit == null && widget.visible && widget.active && widget.isMouseOver(click.x(), click.y())) hit = widget;
            widget.setFocused(false);
        }
        if (hit == null) return false;
        hit.setFocused(true);
        hit.onClick();
        return true;
    }

    /**
     * Returns false without forwarding anything, unlike Minecraft, which passes drags on to the
     * focused widget.
     */
    public boolean mouseDragged(MouseButtonEvent click, double offsetX, double offsetY) { return false; }

    public boolean mouseReleased(MouseButtonEvent click) { return false; }

    public boolean keyPressed(int key) {
        if (key == InputConstants.KEY_ESCAPE) {
            onClose();
            return true;
        }
        for (AbstractWidget widget : widgets) if (widget.isFocused()) return widget.keyPressed(key);
        return false;
    }

    public boolean charTyped(char c) {
        for (AbstractWidget widget : widgets) if (widget.isFocused()) return widget.charTyped(c);
        return false;
    }

    public void onClose() { minecraft.setScreen(null); }

    public boolean isPauseScreen() { return true; }
}
