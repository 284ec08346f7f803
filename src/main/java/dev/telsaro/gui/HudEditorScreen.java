/*
 * Lets the user reposition HUD overlays by dragging outlined placeholder boxes. Each box sits at a
 * default position, taken from the current screen size, plus the offset stored in TelsaRo under
 * its key. The box list is rebuilt on every frame and every click, so it always reflects the
 * latest offsets and window size. A press records a grab point, each drag event writes the new
 * offset straight to TelsaRo, and the release saves the config. Closing the screen saves again and
 * opens a CrystalScreen.
 */
package dev.telsaro.gui;

import dev.telsaro.TelsaRo;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Full-screen HUD element editor. Drag overlays to move them; positions are
 * stored as per-element offsets and saved on release and on close.
 */
public final class HudEditorScreen extends Screen {
    /**
     * Key of the preview being dragged, or null when no drag is in progress; set on a left press
     * over a preview and cleared on release.
     */
    private String draggingKey;
    /**
     * Press position less the dragged preview's stored offset, so the offset follows the mouse
     * however small each drag event's delta is.
     */
    private double dragGrabX;
    private double dragGrabY;

    public HudEditorScreen() {
        super(Component.literal("TelsaRo Move GUI"));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        int accent = TelsaRo.accent();

        // The 540-pixel bar is centred on the screen but kept 8 pixels from the left edge and
        // clipped 8 pixels from the right. The RESET ALL geometry here must match the hit test in
        // mouseClicked.
        int barX = Math.max(8, width / 2 - 270);
        int barY = 8;
        ctx.fill(barX, barY, Math.min(width - 8, barX + 540), barY + 38, 0xEE151921);
        ctx.fill(barX, barY, Math.min(width - 8, barX + 540), barY + 2, accent);
        ctx.text(font, "MOVE GUI", barX + 10, barY + 8, accent);
        ctx.text(font, "Drag every outlined overlay • RESET ALL restores defaults • ESC returns", barX + 10, barY + 23, 0xFFE3E6EC, false);
        int resetX = Math.min(width - 112, barX + 430);
        ctx.fill(resetX, barY + 6, resetX + 96, barY + 31, 0xFF252B35);
        ctx.text(font, "RESET ALL", resetX + 19, barY + 15, 0xFFFFFFFF, false);

        for (Preview p : previews()) {
            boolean hover = mouseX >= p.x && mouseX <= p.x + p.w && mouseY >= p.y && mouseY <= p.y + p.h;
            int fill = hover || p.key.equals(draggingKey) ? 0xDB272D38 : 0xC9181D25;
            ctx.fill(p.x, p.y, p.x + p.w, p.y + p.h, fill);
            ctx.fill(p.x, p.y, p.x + p.w, p.y + 2, accent);
            ctx.fill(p.x, p.y, p.x + 2, p.y + p.h, accent);
            ctx.text(font, p.label, p.x + 7, p.y + 7, 0xFFFFFFFF);
            ctx.text(font, "DRAG", p.x + 7, p.y + 20, accent, false);
            ctx.text(font, p.hint, p.x + 7, p.y + 32, 0xFF9DA6B2, false);
        }

        // Called after the previews so any widgets draw on top of them.
        super.extractRenderState(ctx, mouseX, mouseY, delta);
    }

    private List<Preview> previews() {
        List<Preview> out = new ArrayList<>();
        // The keys are the names the offsets are stored under in TelsaRo.
        out.add(preview("CLIENT", 8, 56, 214, 54, "Client Info", "IGN + server / streamer-safe"));
        out.add(preview("INFO", 8, 126, 180, 118, "HUD Info / Counters", "crystals, FPS, coords, etc."));
        out.add(preview("ARMOR", width - 100, 58, 92, 84, "Armor HUD", "armor icons + durability"));
        out.add(preview("INVENTORY", width - 204, height - 68, 196, 44, "Inventory HUD", "hotbar / item strip"));
        out.add(preview("ENABLED", width - 168, 158, 160, 106, "Enabled Modules", "recently enabled list"));
        out.add(preview("TARGET", width / 2 - 76, 58, 152, 38, "Target / Health HUD", "crosshair target information"));
        out.add(preview("NAMETAG", width / 2 - 92, height / 2 - 42, 184, 24, "Target NameTag", "name, health, tier, distance"));
        out.add(preview("ALERT", width / 2 - 82, 112, 164, 36, "Alerts", "low health / armor / crystals"));
        return out;
    }

    private Preview preview(String key, int baseX, int baseY, int w, int h, String label, String hint) {
        // The clamp keeps each box at least 2 pixels inside the screen. Math.max(2, ...) stops the
        // upper bound from falling below the lower one when the window is smaller than the box;
        // with width 100 and w = 214 the bound is 2, so x = 2.
        int x = clamp(baseX + TelsaRo.hudOffsetX(key), 2, Math.max(2, width - w - 2));
        int y = clamp(baseY + TelsaRo.hudOffsetY(key), 2, Math.max(2, height - h - 2));
        return new Preview(key, x, y, w, h, label, hint);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        if (click.button() == 0) {
            int barX = Math.max(8, width / 2 - 270);
            int resetX = Math.min(width - 112, barX + 430);
            // barY + 6 to barY + 31 with barY = 8 gives the 14..39 range used here.
            if (click.x() >= resetX && click.x() <= resetX + 96 && click.y() >= 14 && click.y() <= 39) {
                TelsaRo.resetHudPositions();
                return true;
            }
            // Previews are tested in list order, so where boxes overlap the earlier one is grabbed
            // even though the later one is drawn on top.
            for (Preview p : previews()) {
                if (click.x() >= p.x && click.x() <= p.x + p.w && click.y() >= p.y && click.y() <= p.y + p.h) {
                    draggingKey = p.key;
                    dragGrabX = click.x() - TelsaRo.hudOffsetX(p.key);
                    dragGrabY = click.y() - TelsaRo.hudOffsetY(p.key);
                    return true;
                }
            }
        }
        return super.mouseClicked(click, doubled);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent click, double offsetX, double offsetY) {
        if (draggingKey != null) {
            // The offset is the mouse's distance from the grab point, rounded to whole pixels.
            int dx = (int) Math.round(click.x() - dragGrabX);
            int dy = (int) Math.round(click.y() - dragGrabY);
            // The offset is stored unclamped; the clamp in preview only affects where the box is
            // drawn. For a press at x = 50 with a stored offset of 10, the grab point is 40, so
            // dragging to 70 stores 30.
            TelsaRo.setHudOffset(
                    draggingKey,
                    dx,
                    dy
            );
            return true;
        }
        return super.mouseDragged(click, offsetX, offsetY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        if (draggingKey != null) {
            draggingKey = null;
            // The config is saved once per drag, on release, rather than on every drag event.
            TelsaRo.saveUiConfig();
            return true;
        }
        return super.mouseReleased(click);
    }

    @Override
    public void onClose() {
        TelsaRo.saveUiConfig();
        if (minecraft != null) {
            minecraft.setScreen(new CrystalScreen());
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private record Preview(String key, int x, int y, int w, int h, String label, String hint) {
    }
}
