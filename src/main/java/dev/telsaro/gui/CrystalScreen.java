/*
 * Implements the client's main settings screen: category panels of modules, a themes panel with
 * preset colours and RGB sliders, a search box and a per-module dialog, with mouse input turned
 * into module toggles, theme changes and panel moves. Drawing is delegated to
 * CrystalScreenRenderer, which is handed this screen, while the hit-testing here uses the layout
 * helpers panelX, panelY, themesX and themesY. A left press records what was grabbed in the drag
 * fields, mouseDragged turns motion into stored offsets, and mouseReleased chooses between
 * collapsing a header and ending a drag, then clears that state and saves. Positions are a default
 * layout plus a stored offset, clamped to the window.
 */
package dev.telsaro.gui;

import dev.telsaro.TelsaRo;
import dev.telsaro.Theme;
import dev.telsaro.hud.CrystalFeedback;
import dev.telsaro.module.Module;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class CrystalScreen extends Screen {
    /**
     * Panel width and header height shared by hit-testing and the layout helpers; HEADER_H + 2 is
     * also the height of a collapsed panel.
     */
    static final int PANEL_W = 176;
    static final int HEADER_H = 22;
    static final int GAP = 8;

    /**
     * Drag state: at most one of main, themes, panel or RGB channel is driven at a time, because
     * mouseDragged checks them in a fixed order and returns on the first match.
     */
    boolean draggingMain;
    boolean draggingThemes;
    boolean pressedThemesHeader;
    /**
     * Set once the pointer travels more than 3 pixels from the header press point, which turns a
     * header click into a drag so the panel is not collapsed on release.
     */
    boolean headerMoved;
    Module.Category draggingPanel;
    Module.Category pressedPanelHeader;
    /**
     * Slider being dragged, with 0, 1 and 2 meaning red, green and blue; -1 means no slider is
     * held.
     */
    int draggingRgbChannel = -1;
    double headerPressX;
    double headerPressY;
    /**
     * Offset from the grabbed element's top-left corner to the pointer, so the element keeps its
     * position under the cursor while dragged.
     */
    double dragGrabX;
    double dragGrabY;
    /**
     * Module whose dialog is open; while non-null, clicks are handled only by the dialog and both
     * text fields are hidden.
     */
    Module configModule;
    long configOpenedAt;
    EditBox streamerTextField;
    EditBox searchField;
    final long openedAt = System.currentTimeMillis();
    /**
     * Keyed by module name, holding the millisecond time the module was last clicked; every click
     * through toggle is recorded, action entries included.
     */
    final Map<String, Long> toggleAnimations = new HashMap<>();
    /**
     * Zero until the first left click, which renderClickPulse treats as no pulse to draw.
     */
    long clickAnimationAt;
    int clickAnimationX;
    int clickAnimationY;

    public CrystalScreen() {
        super(Component.literal("TelsaRo"));
    }

    @Override
    protected void init() {
        // Widgets are created at origin and hidden; only their size is fixed here. The streamer
        // field writes each edit straight through setStreamerCustomText.
        streamerTextField = new EditBox(font, 0, 0, 158, 18, Component.literal("Streamer replacement text"));
        streamerTextField.setMaxLength(24);
        streamerTextField.setValue(TelsaRo.STREAMER_CUSTOM_TEXT);
        streamerTextField.setHint(Component.literal("Streamer"));
        streamerTextField.setResponder(TelsaRo::setStreamerCustomText);
        streamerTextField.visible = false;
        addRenderableWidget(streamerTextField);

        // The search field is 210 wide and 18 high, matching the hit box that mouseClicked tests
        // at left + 370, top + 10.
        searchField = new EditBox(font, 0, 0, 210, 18, Component.literal("Search modules"));
        searchField.setMaxLength(48);
        searchField.setHint(Component.literal("Search modules..."));
        searchField.visible = true;
        addRenderableWidget(searchField);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        // Visibility is forced again after delegating, so both fields stay hidden while a module
        // dialog is open, whatever state the render call left them in.
        if (streamerTextField != null) streamerTextField.visible = false;
        if (searchField != null) searchField.visible = configModule == null;
        CrystalScreenRenderer.render(this, ctx, mouseX, mouseY);
        if (configModule != null) {
            if (streamerTextField != null) streamerTextField.visible = false;
            if (searchField != null) searchField.visible = false;
        }
        // The superclass call draws the registered widgets after the panels, then the click pulse
        // and feedback messages are layered on top.
        super.extractRenderState(ctx, mouseX, mouseY, delta);
        renderClickPulse(ctx);
        CrystalFeedback.render(ctx);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Only the left button is interpreted; other buttons go straight to the default widget
        // handling.
        if (click.button() != 0) return super.mouseClicked(click, doubled);
        double mx = click.x();
        double my = click.y();
        clickAnimationAt = System.currentTimeMillis();
        clickAnimationX = (int) Math.round(mx);
        clickAnimationY = (int) Math.round(my);

        // The dialog is a fixed 420 by 188 box centred in the window; it swallows every click, so
        // panels behind it cannot be hit. Example: on a 1000 by 600 window it spans x 290 to 710
        // and y 206 to 394, with its button row at by = 349.
        if (configModule != null) {
            int w = 420;
            int h = 188;
            int x = width / 2 - w / 2;
            int y = height / 2 - h / 2;
            int by = y + h - 45;
            // && binds tighter than ||, so this is two regions: the top-right 32 by 34 corner or
            // the right-hand button in the bottom row, either of which closes the dialog.
            if (mx >= x + w - 32 && mx <= x + w && my >= y && my <= y + 34 || mx >= x + w - 116 && mx <= x + w - 16 && my >= by && my <= by + 28) {
                configModule = null;
                return true;
            }
            if (mx >= x + 16 && mx <= x + 180 && my >= by && my <= by + 28) {
                toggle(configModule);
                return true;
            }
            return true;
        }

        int left = left();
        int top = top();
        int searchX = left + 370;
        int searchY = top + 10;
        // Clicks inside the search box are passed to the superclass so the EditBox can take focus
        // and place its cursor.
        if (searchField != null && mx >= searchX && mx <= searchX + 210 && my >= searchY && my <= searchY + 18) {
            return super.mouseClicked(click, doubled);
        }
        // The top 292 by 39 strip of the canvas acts as the handle for moving the whole GUI when
        // Movable GUI is enabled.
        if (TelsaRo.MODULES.enabled("Movable GUI") && mx >= left && mx <= left + 292 && my >= top && my <= top + 39) {
            draggingMain = true;
            dragGrabX = mx - left;
            dragGrabY = my - top;
            return true;
        }

        for (Module.Category category : panelCategories()) {
            if (!categoryVisible(category)) continue;
            int x = panelX(category, left);
            int y = panelY(category, top);
            // A header press is only remembered here; whether it collapses or drags is decided in
            // mouseDragged and mouseReleased.
            if (mx >= x && mx <= x + PANEL_W && my >= y && my <= y + HEADER_H) {
                pressedPanelHeader = category;
                pressedThemesHeader = false;
                headerMoved = false;
                headerPressX = mx;
                headerPressY = my;
                if (TelsaRo.MODULES.enabled("Draggable Panels")) {
                    draggingPanel = category;
                    dragGrabX = mx - x;
                    dragGrabY = my - y;
                }
                return true;
            }
            if (!TelsaRo.panelCollapsed(category)) {
                // Rows start 27 below the panel top and step by 15 for each module that matches
                // the search, the same spacing panelHeight uses. Each row's band runs from rowY -
                // 2 to rowY + 11; the right 36 pixels toggle the module and the rest of the row
                // opens its dialog.
                int rowY = y + 27;
                for (Module module : TelsaRo.MODULES.all()) {
                    if (module.category() != category || !matchesSearch(module)) continue;
                    int boxX = x + PANEL_W - 37;
                    if (my >= rowY - 2 && my <= rowY + 11) {
                        if (mx >= boxX - 2 && mx <= boxX + 34) {
                            toggle(module);
                            return true;
                        }
                        if (mx >= x + 3 && mx <= x + PANEL_W - 40) {
                            configModule = module;
                            configOpenedAt = System.currentTimeMillis();
                            if (searchField != null) searchField.setFocused(false);
                            return true;
                        }
                    }
                    rowY += 15;
                }
            }
        }

        int tx = themesX(left);
        int ty = themesY(top);
        if (mx >= tx && mx <= tx + PANEL_W && my >= ty && my <= ty + HEADER_H) {
            pressedThemesHeader = true;
            pressedPanelHeader = null;
            headerMoved = false;
            headerPressX = mx;
            headerPressY = my;
            if (TelsaRo.MODULES.enabled("Draggable Panels")) {
                draggingThemes = true;
                dragGrabX = mx - tx;
                dragGrabY = my - ty;
            }
            return true;
        }

        if (TelsaRo.themesCollapsed()) return super.mouseClicked(click, doubled);
        // Eight presets stacked 18 apart starting 26 below the header, each with a 15-high hit
        // band.
        Theme[] themes = new Theme[]{Theme.WHITE, Theme.RED, Theme.PINK, Theme.PURPLE, Theme.CYAN, Theme.BLUE, Theme.SKY, Theme.VIOLET};
        int iy = ty + 26;
        for (Theme theme : themes) {
            if (mx >= tx + 5 && mx <= tx + PANEL_W - 5 && my >= iy && my <= iy + 15) {
                TelsaRo.setTheme(theme);
                // Picking a preset turns off Rainbow Accent and Custom RGB before saving the
                // config.
                TelsaRo.MODULES.set("Rainbow Accent", false);
                TelsaRo.MODULES.set("Custom RGB", false);
                TelsaRo.saveConfig();
                return true;
            }
            iy += 18;
        }
        // Sliders sit below the presets: 26 header gap, 144 for the eight presets at 18 each, then
        // 4 and 24 more, giving ty + 198 for red, with green and blue 18 further down each.
        int sliderY = ty + 26 + 144 + 4 + 24;
        int trackX = tx + 22;
        int trackW = 110;
        for (int channel = 0; channel < 3; channel++) {
            int sy = sliderY + channel * 18;
            if (mx >= trackX && mx <= trackX + trackW && my >= sy && my <= sy + 11) {
                draggingRgbChannel = channel;
                updateRgb(channel, mx, trackX, trackW);
                return true;
            }
        }
        return super.mouseClicked(click, doubled);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent click, double offsetX, double offsetY) {
        double mx = click.x();
        double my = click.y();
        int left = left();
        int top = top();
        // RGB sliders are checked first, so a slider drag keeps updating even if the pointer
        // crosses a panel.
        if (draggingRgbChannel >= 0) {
            updateRgb(draggingRgbChannel, mx, themesX(left) + 22, 110);
            return true;
        }
        if (draggingPanel != null && TelsaRo.MODULES.enabled("Draggable Panels")) {
            if (Math.hypot(mx - headerPressX, my - headerPressY) > 3.0) headerMoved = true;
            int dx = (int) Math.round(mx - dragGrabX);
            int dy = (int) Math.round(my - dragGrabY);
            // The stored offset is the target position minus the default one. Example: a
            // CRYSTAL_CHAOS panel whose default x is left + 192, dropped at left + 220, stores an
            // x offset of 28, and panelX adds it back and clamps.
            TelsaRo.setPanelOffset(draggingPanel, dx - defaultPanelX(draggingPanel, left), dy - defaultPanelY(draggingPanel, top));
            return true;
        }
        if (draggingThemes && TelsaRo.MODULES.enabled("Draggable Panels")) {
            if (Math.hypot(mx - headerPressX, my - headerPressY) > 3.0) headerMoved = true;
            int dx = (int) Math.round(mx - dragGrabX);
            int dy = (int) Math.round(my - dragGrabY);
            TelsaRo.setThemesOffset(dx - defaultThemesX(left), dy - defaultThemesY(top));
            return true;
        }
        if (draggingMain && TelsaRo.MODULES.enabled("Movable GUI")) {
            // The main offset is stored against baseLeft and baseTop, the centred unclamped
            // position, rather than the clamped left and top.
            TelsaRo.setGuiOffset((int) Math.round(mx - dragGrabX) - baseLeft(), (int) Math.round(my - dragGrabY) - baseTop());
            return true;
        }
        return super.mouseDragged(click, offsetX, offsetY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        // handled is computed before any state is cleared, so a plain header click with no drag
        // still counts as handled and triggers the saves.
        boolean handled = draggingMain || draggingPanel != null || draggingThemes || draggingRgbChannel >= 0 || pressedPanelHeader != null || pressedThemesHeader;
        // Collapsing needs a header press with no movement beyond 3 pixels; when Draggable Panels
        // is off, mouseDragged never sets headerMoved, so every header press and release toggles
        // collapse.
        if (!headerMoved && TelsaRo.MODULES.enabled("Collapsible Panels")) {
            if (pressedPanelHeader != null) TelsaRo.togglePanelCollapsed(pressedPanelHeader);
            else if (pressedThemesHeader) TelsaRo.toggleThemesCollapsed();
        }
        if (handled) {
            draggingMain = false;
            draggingPanel = null;
            draggingThemes = false;
            draggingRgbChannel = -1;
            pressedPanelHeader = null;
            pressedThemesHeader = false;
            headerMoved = false;
            TelsaRo.saveConfig();
            TelsaRo.saveUiConfig();
            return true;
        }
        return super.mouseReleased(click);
    }

    private void renderClickPulse(GuiGraphicsExtractor ctx) {
        // No pulse when clicks were never recorded, when Menu Animations is off, or when Lite UI
        // Effects is on; the pulse lasts 420 milliseconds.
        if (clickAnimationAt <= 0 || !TelsaRo.MODULES.enabled("Menu Animations") || TelsaRo.MODULES.enabled("Lite UI Effects")) return;
        long age = System.currentTimeMillis() - clickAnimationAt;
        if (age < 0 || age > 420) return;
        float t = Math.max(0.0f, Math.min(1.0f, age / 420.0f));
        // A cubic ease-out grows a square outline from radius 3 to 20 while its alpha fades from
        // 150 to 0. Example: at 210 ms t is 0.5, eased is 0.875, radius is 3 + 15 = 18 and alpha
        // is 75.
        float eased = 1.0f - (float) Math.pow(1.0f - t, 3.0);
        int radius = 3 + Math.round(17 * eased);
        int alpha = Math.max(0, Math.round(150 * (1.0f - t)));
        int accent = TelsaRo.accent();
        // The accent supplies the RGB and the computed alpha replaces its top byte.
        int color = (alpha << 24) | (accent & 0x00ffffff);
        int x = clickAnimationX;
        int y = clickAnimationY;
        ctx.fill(x - radius, y - radius, x + radius + 1, y - radius + 1, color);
        ctx.fill(x - radius, y + radius, x + radius + 1, y + radius + 1, color);
        ctx.fill(x - radius, y - radius, x - radius + 1, y + radius + 1, color);
        ctx.fill(x + radius, y - radius, x + radius + 1, y + radius + 1, color);
        // For the first 58% of the pulse, a white cross grows from arm length 2 to 10 while its
        // alpha falls from 190 to 0.
        if (t < 0.58f) {
            float q = t / 0.58f;
            int inner = 2 + Math.round(8 * q);
            int ia = Math.max(0, Math.round(190 * (1.0f - q)));
            int innerColor = (ia << 24) | 0x00ffffff;
            ctx.fill(x - inner, y, x + inner + 1, y + 1, innerColor);
            ctx.fill(x, y - inner, x + 1, y + inner + 1, innerColor);
        }
    }

    private void toggle(Module module) {
        toggleAnimations.put(module.name(), System.currentTimeMillis());
        // Move GUI, Reset Panels and Reset HUD Positions are treated as actions: they return
        // before toggleModule, so their enabled state is never changed here.
        if (module.name().equals("Move GUI")) {
            CrystalFeedback.system("Move GUI", "Drag the HUD boxes, then press ESC", true);
            if (minecraft != null) minecraft.setScreen(new HudEditorScreen());
            return;
        }
        if (module.name().equals("Reset Panels")) {
            TelsaRo.resetPanelPositions();
            return;
        }
        if (module.name().equals("Reset HUD Positions")) {
            TelsaRo.resetHudPositions();
            return;
        }
        TelsaRo.toggleModule(module);
        // Colour modules set the matching theme only when the toggle leaves them enabled; turning
        // one off keeps the current theme.
        if (module.enabled()) {
            if (module.name().equals("Crystal Pink")) TelsaRo.setTheme(Theme.PINK);
            if (module.name().equals("End Purple")) TelsaRo.setTheme(Theme.PURPLE);
            if (module.name().equals("Ice Cyan")) TelsaRo.setTheme(Theme.CYAN);
            if (module.name().equals("Damage Red")) TelsaRo.setTheme(Theme.RED);
            if (module.name().equals("Emerald Green")) TelsaRo.setTheme(Theme.GREEN);
            if (module.name().equals("Golden")) TelsaRo.setTheme(Theme.YELLOW);
            if (module.name().equals("Clean White")) TelsaRo.setTheme(Theme.WHITE);
        }
    }

    private void updateRgb(int channel, double mouseX, int trackX, int trackW) {
        // The pointer's fraction along the track is scaled to 0 to 255 and clamped, so dragging
        // past either end pins the value. Example: with a 110-wide track, 55 pixels in gives
        // 127.5, rounded to 128; Math.max guards against a zero width.
        int v = clamp((int) Math.round(((mouseX - trackX) / Math.max(1.0, trackW)) * 255.0), 0, 255);
        int r = TelsaRo.CUSTOM_R;
        int g = TelsaRo.CUSTOM_G;
        int b = TelsaRo.CUSTOM_B;
        if (channel == 0) r = v;
        else if (channel == 1) g = v;
        else b = v;
        TelsaRo.setCustomRgb(r, g, b);
    }

    /**
     * Surrounding spaces are trimmed, so a query of only spaces counts as not searching.
     */
    String searchQuery() {
        return searchField == null ? "" : searchField.getValue().trim();
    }

    boolean isSearching() {
        return !searchQuery().isEmpty();
    }

    boolean matchesSearch(Module module) {
        String q = searchQuery().toLowerCase();
        if (q.isEmpty()) return true;
        // Case-insensitive substring match against the module name, description or category name.
        return module.name().toLowerCase().contains(q) || module.description().toLowerCase().contains(q) || module.category().toString().toLowerCase().contains(q);
    }

    int visibleModuleCount(Module.Category category) {
        int count = 0;
        for (Module module : TelsaRo.MODULES.all()) {
            if (module.category() == category && matchesSearch(module)) count++;
        }
        return count;
    }

    boolean categoryVisible(Module.Category category) {
        // While searching, categories with no matching module are hidden; otherwise every category
        // shows, even empty ones.
        return !isSearching() || visibleModuleCount(category) > 0;
    }

    Module.Category[] panelCategories() {
        return new Module.Category[]{Module.Category.CRYSTAL_121, Module.Category.CRYSTAL_CHAOS, Module.Category.SWORD_121, Module.Category.PLAYER, Module.Category.RENDER, Module.Category.GUI, Module.Category.PERFORMANCE, Module.Category.MACE, Module.Category.FUN, Module.Category.STREAMER};
    }

    int panelIndex(Module.Category c) {
        Module.Category[] a = panelCategories();
        for (int i = 0; i < a.length; i++) if (a[i] == c) return i;
        // A category that is not listed falls back to index 0.
        return 0;
    }

    int panelHeight(Module.Category c) {
        // An open panel is 29 high plus 15 per visible module; the streamer panel gets 36 more
        // when not searching.
        if (TelsaRo.panelCollapsed(c)) return HEADER_H + 2;
        int extra = c == Module.Category.STREAMER && !isSearching() ? 36 : 0;
        return 29 + visibleModuleCount(c) * 15 + extra;
    }

    int defaultPanelX(Module.Category c, int left) {
        // Four columns 184 apart, which is PANEL_W plus GAP. Example: STREAMER is column 2, so its
        // default x is left + 8 + 368 = left + 376.
        int col = switch (c) {
            case CRYSTAL_121, RENDER -> 0;
            case CRYSTAL_CHAOS, GUI -> 1;
            case SWORD_121, PERFORMANCE, STREAMER -> 2;
            case PLAYER, MACE, FUN -> 3;
            default -> 0;
        };
        return left + 8 + col * 184;
    }

    int defaultPanelY(Module.Category c, int top) {
        int first = top + 48;
        int second = first + 270;
        return switch (c) {
            case CRYSTAL_121, CRYSTAL_CHAOS, SWORD_121, PLAYER -> first;
            case RENDER, GUI, PERFORMANCE, MACE -> second;
            // STREAMER and FUN stack 10 below the second-row panel in their column, so their
            // default y moves as PERFORMANCE or MACE grows, shrinks or collapses.
            case STREAMER -> second + panelHeight(Module.Category.PERFORMANCE) + 10;
            case FUN -> second + panelHeight(Module.Category.MACE) + 10;
            default -> first;
        };
    }

    int panelX(Module.Category c, int left) {
        // The upper bound is floored at 4, so on a window too narrow for the panel it pins to x =
        // 4 instead of going negative.
        return clamp(defaultPanelX(c, left) + TelsaRo.panelOffsetX(c), 4, Math.max(4, width - PANEL_W - 4));
    }

    int panelY(Module.Category c, int top) {
        return clamp(defaultPanelY(c, top) + TelsaRo.panelOffsetY(c), 4, Math.max(4, height - panelHeight(c) - 4));
    }

    int defaultThemesX(int left) {
        // The themes panel sits to the right of the four module columns, at left + 746.
        return left + 4 * 184 + 10;
    }

    int defaultThemesY(int top) {
        return top + 48;
    }

    int themesX(int left) {
        return clamp(defaultThemesX(left) + TelsaRo.THEMES_OFFSET_X, 4, Math.max(4, width - PANEL_W - 4));
    }

    int themesY(int top) {
        return clamp(defaultThemesY(top) + TelsaRo.THEMES_OFFSET_Y, 4, Math.max(4, height - themesHeight() - 4));
    }

    int themesHeight() {
        // An expanded themes panel is treated as 260 high when clamping its y position.
        return TelsaRo.themesCollapsed() ? HEADER_H + 2 : 260;
    }

    int canvasW() {
        // The canvas is capped at 1500 by 820 and otherwise fills the window minus an 8-pixel
        // margin each side.
        return Math.min(1500, width - 16);
    }

    int canvasH() {
        return Math.min(820, height - 16);
    }

    int baseLeft() {
        return width / 2 - canvasW() / 2;
    }

    int baseTop() {
        return height / 2 - canvasH() / 2;
    }

    int left() {
        // Both the main offset and the result are clamped, so the canvas stays at least 4 pixels
        // inside the window.
        return clamp(baseLeft() + TelsaRo.GUI_OFFSET_X, 4, Math.max(4, width - canvasW() - 4));
    }

    int top() {
        return clamp(baseTop() + TelsaRo.GUI_OFFSET_Y, 4, Math.max(4, height - canvasH() - 4));
    }

    Font font() {
        return font;
    }

    int screenWidth() {
        return width;
    }

    int screenHeight() {
        return height;
    }

    /**
     * Returns min when min exceeds max, because Math.max is applied last.
     */
    static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }
}
