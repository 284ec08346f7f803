/*
 * Draws the module menu for a CrystalScreen: a top brand bar with the search field, one panel per
 * visible category listing its modules, a Colors panel with theme rows and RGB sliders, and a
 * module info dialog when a module is selected. render is the only entry point; the helpers read
 * layout and state from the screen and global settings from TelsaRo, and reposition the screen's
 * text fields on every frame as they go. The entrance slides, the shine sweep and the toggle
 * flashes are all worked out from the current time against timestamps kept on the screen, with no
 * state of their own. When "Menu Animations" is off, or when the lite or low-FPS modes apply, they
 * collapse to static drawing.
 */
package dev.telsaro.gui;

import dev.telsaro.TelsaRo;
import dev.telsaro.Theme;
import dev.telsaro.module.Module;
import dev.telsaro.module.Module.Category;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

final class CrystalScreenRenderer {
    private CrystalScreenRenderer() {
    }

    /**
     * Draw order sets stacking: the brand bar first, then the panels, then the Colors panel, and
     * the info dialog last so it covers everything beneath it.
     */
    static void render(CrystalScreen s, GuiGraphicsExtractor ctx, int mouseX, int mouseY) {
        int left = s.left();
        int top = s.top();
        int accent = TelsaRo.accent();

        brand(s, ctx, left, top, accent);

        for (Category category : s.panelCategories()) {
            if (!s.categoryVisible(category)) {
                continue;
            }
            panel(s, ctx, category, mouseX, mouseY, left, top, accent);
        }

        themes(s, ctx, mouseX, mouseY, s.themesX(left), s.themesY(top), accent);

        if (s.configModule != null) {
            config(s, ctx, accent);
        }

    }

    private static void brand(CrystalScreen s, GuiGraphicsExtractor c, int x, int top, int accent) {
        int w = 590;
        // The bar starts 24 pixels above its resting place and eases down over 380 ms; at in = 0,
        // y = top - 24, and at in = 1, y = top.
        float in = anim(s, 0, 380);
        int y = top - Math.round((1f - in) * 24);
        shadow(c, x, y, w, 39);
        c.fill(x, y, x + w, y + 39, 0xEA12161D);
        c.fill(x, y, x + w, y + 2, accent);
        shine(s, c, x, y, w);
        c.item(new ItemStack(Items.END_CRYSTAL), x + 8, y + 9);
        c.text(s.font(), "TelsaRo 2.30", x + 30, y + 7, 0xFFF6F7FA);
        c.text(s.font(), "LEFT CLICK = INFO  •  HEADER = FOLD / DRAG", x + 30, y + 21, 0xFFB4BBC6, false);

        c.text(s.font(), s.isSearching() ? "FILTER" : "SEARCH", x + 302, y + 16, s.isSearching() ? accent : 0xFF9FA8B5, false);
        // The search field is repositioned every frame to follow the animated bar, and it is
        // hidden and disabled while the info dialog is open so it cannot take input behind it.
        if (s.searchField != null) {
            s.searchField.setX(x + 370);
            s.searchField.setY(y + 10);
            s.searchField.visible = s.configModule == null;
            s.searchField.active = s.configModule == null;
        }

        if (TelsaRo.streamerMode() && TelsaRo.MODULES.enabled("Streamer Badge")) {
            int bx = x + w + 8;
            // The badge's top line pulses between alpha 90 and 165 as wave(260) swings from 0 to
            // 1, which takes about 1.6 seconds per cycle; with "Low HUD Effects" it holds at 120.
            int pulse = lowHudFx() ? 120 : 90 + (int) Math.round(75 * wave(260));
            c.fill(bx, y, bx + 104, y + 39, 0xE91D1626);
            c.fill(bx, y, bx + 3, y + 39, accent);
            c.fill(bx + 3, y, bx + 104, y + 1, alpha(accent, pulse));
            c.text(s.font(), "PRIVACY ON", bx + 11, y + 15, accent, false);
        }
    }

    private static void panel(CrystalScreen s, GuiGraphicsExtractor c, Category cat, int mx, int my, int left, int top, int accent) {
        int i = s.panelIndex(cat);
        int x = s.panelX(cat, left);
        int y = s.panelY(cat, top);
        // The entrance is staggered by panel index, so panel 2 starts 70 + 2 * 45 = 160 ms after
        // opening; even panels slide in from the left and odd panels from the right, and every
        // panel also rises 24 pixels.
        float in = anim(s, 70 + i * 45, 330);
        x += Math.round((1f - in) * ((i % 2 == 0) ? -18 : 18));
        y += Math.round((1f - in) * 24);
        int h = s.panelHeight(cat);

        shadow(c, x, y, CrystalScreen.PANEL_W, h);
        c.fill(x, y, x + CrystalScreen.PANEL_W, y + h, 0xEC151A22);
        c.fill(x, y, x + CrystalScreen.PANEL_W, y + CrystalScreen.HEADER_H, 0xF3232934);
        c.fill(x, y, x + CrystalScreen.PANEL_W, y + 2, accent);
        shine(s, c, x, y, CrystalScreen.PANEL_W);
        icon(c, cat, x + 10, y + 7);
        c.text(s.font(), pretty(cat), x + 28, y + 7, 0xFFF5F6F8);
        c.text(s.font(), TelsaRo.panelCollapsed(cat) ? "+" : "-", x + CrystalScreen.PANEL_W - 15, y + 7, accent, false);
        // A collapsed panel draws only its header.
        if (TelsaRo.panelCollapsed(cat)) return;

        // Module rows start 27 pixels below the panel top and sit 15 pixels apart; the hover band
        // runs from 2 pixels above a row to 11 below, matching the highlight fill.
        int ry = y + 27;
        for (Module m : TelsaRo.MODULES.all()) {
            if (m.category() != cat || !s.matchesSearch(m)) continue;
            boolean hover = mx >= x + 3 && mx <= x + CrystalScreen.PANEL_W - 3 && my >= ry - 2 && my <= ry + 11;
            if (hover) {
                c.fill(x + 3, ry - 2, x + CrystalScreen.PANEL_W - 3, ry + 11, 0x553A4251);
                c.fill(x + 3, ry - 2, x + 5, ry + 11, accent);
            }
            int textColor = m.enabled() ? 0xFFFFFFFF : 0xFFADB4C0;
            c.text(s.font(), trim(m.name(), 19), x + 8, ry, textColor, false);
            statusPill(s, c, x + CrystalScreen.PANEL_W - 35, ry - 1, m, accent);
            ry += 15;
        }

        // The replacement-text field is placed just under the last module row drawn, so its
        // position depends on how many Privacy modules pass the filter; it is left alone while
        // searching.
        if (cat == Category.STREAMER && s.streamerTextField != null && !s.isSearching()) {
            c.text(s.font(), "Replacement text", x + 7, ry + 1, 0xFF949DAA, false);
            s.streamerTextField.setX(x + 7);
            s.streamerTextField.setY(ry + 12);
            s.streamerTextField.visible = true;
            s.streamerTextField.active = true;
        }
    }

    private static void themes(CrystalScreen s, GuiGraphicsExtractor c, int mx, int my, int x, int y, int accent) {
        // The Colors panel's entrance begins 460 ms after opening and slides in from the lower
        // right.
        float in = anim(s, 460, 360);
        x += Math.round((1f - in) * 18);
        y += Math.round((1f - in) * 20);
        int h = s.themesHeight();
        // names and themes are parallel arrays, so they must keep the same length and order.
        String[] names = {"Vanilla", "UHC", "Pot", "NetherOP", "SMP", "Sword", "Axe", "Mace"};
        Theme[] themes = {Theme.WHITE, Theme.RED, Theme.PINK, Theme.PURPLE, Theme.CYAN, Theme.BLUE, Theme.SKY, Theme.VIOLET};
        shadow(c, x, y, CrystalScreen.PANEL_W, h);
        c.fill(x, y, x + CrystalScreen.PANEL_W, y + h, 0xEE171B23);
        c.fill(x, y, x + CrystalScreen.PANEL_W, y + CrystalScreen.HEADER_H, 0xF0222731);
        c.fill(x, y, x + CrystalScreen.PANEL_W, y + 2, accent);
        shine(s, c, x, y, CrystalScreen.PANEL_W);
        c.item(new ItemStack(Items.AMETHYST_SHARD), x + 6, y + 3);
        c.text(s.font(), "Colors", x + 28, y + 7, 0xFFFFFFFF, false);
        c.text(s.font(), TelsaRo.themesCollapsed() ? "+" : "-", x + CrystalScreen.PANEL_W - 16, y + 7, accent, false);
        if (TelsaRo.themesCollapsed()) return;

        int iy = y + 26;
        for (int i = 0; i < names.length; i++) {
            // A preset shows as active only while neither "Custom RGB" nor "Rainbow Accent" is
            // enabled, since either of those overrides the preset accent.
            boolean active = TelsaRo.THEME == themes[i] && !TelsaRo.MODULES.enabled("Custom RGB") && !TelsaRo.MODULES.enabled("Rainbow Accent");
            boolean hover = mx >= x + 5 && mx <= x + CrystalScreen.PANEL_W - 5 && my >= iy && my <= iy + 15;
            if (active || hover) {
                c.fill(x + 5, iy, x + CrystalScreen.PANEL_W - 5, iy + 15, active ? 0x663C214D : 0x44333A49);
            }
            c.fill(x + 9, iy + 4, x + 16, iy + 11, themes[i].color());
            c.text(s.font(), names[i], x + 22, iy + 4, active ? 0xFFFFFFFF : 0xFFBEC4CE, false);
            if (active) {
                c.text(s.font(), "ON", x + CrystalScreen.PANEL_W - 25, iy + 4, accent, false);
            }
            iy += 18;
        }

        // The 144 is the 8 theme rows times 18 pixels, so the custom RGB section starts 4 pixels
        // below the last row; it must change if presets are added or removed.
        int rt = y + 26 + 144 + 4;
        c.fill(x + 5, rt - 2, x + CrystalScreen.PANEL_W - 5, rt, 0xFF343B47);
        c.text(s.font(), "CUSTOM RGB", x + 8, rt + 6, TelsaRo.MODULES.enabled("Custom RGB") ? accent : 0xFFAEB5C0, false);
        // Packs the three channels into an opaque ARGB colour, assuming each lies in 0..255; for
        // example R=255, G=128, B=0 gives 0xFFFF8000.
        int preview = 0xFF000000 | (TelsaRo.CUSTOM_R << 16) | (TelsaRo.CUSTOM_G << 8) | TelsaRo.CUSTOM_B;
        c.fill(x + CrystalScreen.PANEL_W - 30, rt + 4, x + CrystalScreen.PANEL_W - 10, rt + 17, preview);
        int sy = rt + 24;
        slider(s, c, x + 8, sy, "R", TelsaRo.CUSTOM_R, 0xFFFF5B67, mx, my);
        slider(s, c, x + 8, sy + 18, "G", TelsaRo.CUSTOM_G, 0xFF5CFF9B, mx, my);
        slider(s, c, x + 8, sy + 36, "B", TelsaRo.CUSTOM_B, 0xFF5E8BFF, mx, my);
    }

    /**
     * Draws one read-only channel bar. The value maps linearly onto the 110-pixel track, so 128
     * fills round(110 * 128 / 255) = 55 pixels, and a 4-pixel knob is centred on the end of the
     * fill.
     */
    private static void slider(CrystalScreen s, GuiGraphicsExtractor c, int x, int y, String label, int value, int color, int mx, int my) {
        int tx = x + 14;
        int tw = 110;
        boolean hover = mx >= tx && mx <= tx + tw && my >= y && my <= y + 11;
        c.text(s.font(), label, x, y + 3, 0xFFE5E8ED, false);
        c.fill(tx, y + 3, tx + tw, y + 8, hover ? 0xFF4A5260 : 0xFF343B47);
        int fill = Math.round(tw * (value / 255f));
        c.fill(tx, y + 3, tx + fill, y + 8, color);
        int knob = tx + fill;
        c.fill(knob - 2, y + 1, knob + 2, y + 10, 0xFFFFFFFF);
        c.text(s.font(), Integer.toString(value), x + CrystalScreen.PANEL_W - 43, y + 3, 0xFFBFC6D0, false);
    }

    /**
     * The info dialog is a 420 x 188 box centred on the screen. It eases up 18 pixels over 240 ms
     * measured from configOpenedAt, not openedAt, so it animates each time a module is opened, and
     * it appears at once when animations are off. Every line reads from s.configModule, which
     * render only passes through when it is non-null.
     */
    private static void config(CrystalScreen s, GuiGraphicsExtractor c, int accent) {
        int w = 420;
        int h = 188;
        int x = s.screenWidth() / 2 - w / 2;
        int y = s.screenHeight() / 2 - h / 2;
        float in = TelsaRo.MODULES.enabled("Menu Animations") && !lowFps() && !liteUi() ? ease((System.currentTimeMillis() - s.configOpenedAt) / 240f) : 1f;
        y += Math.round((1f - in) * 18);
        shadow(c, x, y, w, h);
        c.fill(x, y, x + w, y + h, 0xFC11151C);
        c.fill(x, y, x + w, y + 3, accent);
        shine(s, c, x, y, w);
        c.text(s.font(), "MODULE INFO", x + 16, y + 14, accent);
        c.text(s.font(), "X", x + w - 22, y + 14, 0xFFFFFFFF, false);
        c.text(s.font(), s.configModule.name(), x + 16, y + 37, 0xFFFFFFFF);
        c.text(s.font(), "Panel: " + pretty(s.configModule.category()), x + 16, y + 53, 0xFF929BA8, false);
        c.text(s.font(), "Status: " + (s.configModule.enabled() ? "ENABLED" : "DISABLED"), x + 16, y + 66, s.configModule.enabled() ? accent : 0xFF9CA4B0, false);
        c.text(s.font(), "WHAT IT DOES", x + 16, y + 84, 0xFF8F98A5, false);
        wrapped(s.font(), c, s.configModule.description(), x + 16, y + 98, w - 32, 0xFFD1D6DE);
        // The TURN ON / TURN OFF and CLOSE buttons sit 45 pixels above the dialog's bottom edge.
        int by = y + h - 45;
        c.fill(x + 16, by, x + 180, by + 28, s.configModule.enabled() ? 0xFF3B263D : accent);
        c.text(s.font(), s.configModule.enabled() ? "TURN OFF" : "TURN ON", x + 69, by + 10, 0xFFFFFFFF, false);
        c.fill(x + w - 116, by, x + w - 16, by + 28, 0xFF252B35);
        c.text(s.font(), "CLOSE", x + w - 83, by + 10, 0xFFE6E9EF, false);
    }

    private static void statusPill(CrystalScreen s, GuiGraphicsExtractor c, int x, int y, Module m, int accent) {
        // A module's toggle time in toggleAnimations drives a glow whose alpha fades from 120 to 0
        // over 480 ms; at 240 ms it is 60. An expired entry is removed here, so it is only pruned
        // when its pill is actually drawn. While animations are off, entries are ignored and kept.
        Long started = s.toggleAnimations.get(m.name());
        if (!TelsaRo.MODULES.enabled("Menu Animations") || lowFps() || liteUi()) started = null;
        if (started != null) {
            long age = System.currentTimeMillis() - started;
            if (age < 480) {
                c.fill(x - 2, y - 2, x + 31, y + 12, alpha(accent, Math.round(120f * (1f - age / 480f))));
            } else {
                s.toggleAnimations.remove(m.name());
            }
        }
        c.fill(x, y, x + 29, y + 11, m.enabled() ? alpha(accent, 165) : 0xFF303641);
        c.text(s.font(), m.enabled() ? "ON" : "OFF", x + (m.enabled() ? 8 : 5), y + 2, m.enabled() ? 0xFFFFFFFF : 0xFFABB2BD, false);
    }

    /**
     * The switch expression has no default, so any new Category must get a case here and in
     * pretty. The item is drawn 4 pixels up and to the left of the given point.
     */
    private static void icon(GuiGraphicsExtractor c, Category cat, int x, int y) {
        ItemStack stack = switch (cat) {
            case CRYSTAL_121 -> new ItemStack(Items.END_CRYSTAL);
            case CRYSTAL_CHAOS -> new ItemStack(Items.AMETHYST_SHARD);
            case SWORD_121 -> new ItemStack(Items.NETHERITE_SWORD);
            case PLAYER -> new ItemStack(Items.PLAYER_HEAD);
            case RENDER -> new ItemStack(Items.SPYGLASS);
            case THEMES -> new ItemStack(Items.AMETHYST_SHARD);
            case GUI -> new ItemStack(Items.COMPARATOR);
            case PERFORMANCE -> new ItemStack(Items.FEATHER);
            case STREAMER -> new ItemStack(Items.TINTED_GLASS);
            case MACE -> new ItemStack(Items.MACE);
            case FUN -> new ItemStack(Items.LAPIS_LAZULI);
        };
        c.item(stack, x - 4, y - 4);
    }

    private static void shadow(GuiGraphicsExtractor c, int x, int y, int w, int h) {
        // Lite UI suppresses shadows even when "Panel Shadows" is enabled; the shadow is a
        // translucent black copy of the box, offset 4 pixels down and right.
        if (liteUi()) return;
        if (TelsaRo.MODULES.enabled("Panel Shadows")) {
            c.fill(x + 4, y + 4, x + w + 4, y + h + 4, 0x66000000);
        }
    }

    private static void shine(CrystalScreen s, GuiGraphicsExtractor c, int x, int y, int w) {
        if (!TelsaRo.MODULES.enabled("Menu Animations") || liteUi() || lowFps()) return;
        // A 28-pixel highlight sweeps the top 2 pixels every 1800 ms, going from 28 pixels before
        // the box's left edge to its right edge. With w = 590 at p = 900, sx = x - 28 + round(646
        // * 0.5) = x + 295. The segment is clipped to the box, so nothing is drawn while it lies
        // entirely outside.
        long p = (System.currentTimeMillis() - s.openedAt) % 1800L;
        int sx = x - 28 + Math.round((w + 56) * (p / 1800f));
        int a = Math.max(x, sx);
        int b = Math.min(x + w, sx + 28);
        if (b > a) c.fill(a, y, b, y + 2, 0x96FFFFFF);
    }

    /**
     * Returns entrance progress from 0 to 1. It is 1 when animations are off, so elements draw at
     * their final places, and 0 until the delay has passed. The Math.max keeps a zero duration
     * from dividing by zero.
     */
    private static float anim(CrystalScreen s, int delay, int duration) {
        if (!TelsaRo.MODULES.enabled("Menu Animations") || liteUi() || lowFps()) return 1f;
        long age = System.currentTimeMillis() - s.openedAt - delay;
        if (age <= 0) return 0f;
        return ease(age / (float) Math.max(1, duration));
    }

    /**
     * Below 70 FPS with "Smart UI Performance" enabled, the time-based effects are dropped.
     */
    private static boolean lowFps() {
        return TelsaRo.MODULES.enabled("Smart UI Performance") && Minecraft.getInstance().getFps() < 70;
    }

    private static boolean liteUi() {
        return TelsaRo.MODULES.enabled("Lite UI Effects");
    }

    private static boolean lowHudFx() {
        return TelsaRo.MODULES.enabled("Low HUD Effects");
    }

    /**
     * Cubic ease-out on a clamped input: it moves fast at first and settles slowly, so t = 0.5
     * already gives 1 - 0.125 = 0.875.
     */
    private static float ease(float t) {
        t = Math.max(0f, Math.min(1f, t));
        float n = 1f - t;
        return 1f - n * n * n;
    }

    /**
     * Maps a sine of the clock into 0..1; a larger speed gives a slower cycle, 2π * speed
     * milliseconds long.
     */
    private static double wave(double speed) {
        return (Math.sin(System.currentTimeMillis() / speed) + 1.0) * 0.5;
    }

    /**
     * Replaces the alpha byte of an ARGB colour and keeps the RGB part. The new alpha is clamped
     * to 0..255, so an out-of-range value cannot spill into the colour bits.
     */
    private static int alpha(int argb, int a) {
        return (Math.max(0, Math.min(255, a)) << 24) | (argb & 0x00FFFFFF);
    }

    /**
     * A string longer than max becomes its first max - 1 characters plus an ellipsis, so the
     * result is max characters long; a 25-character name with max 19 keeps 18 characters. At least
     * one character is always kept.
     */
    private static String trim(String v, int max) {
        return v.length() <= max ? v : v.substring(0, Math.max(1, max - 1)) + "…";
    }

    /**
     * Display titles for the panels; these labels are drawn instead of the enum names.
     */
    private static String pretty(Category c) {
        return switch (c) {
            case CRYSTAL_121 -> "Crystals";
            case CRYSTAL_CHAOS -> "Effects";
            case SWORD_121 -> "Combat HUD";
            case PLAYER -> "Player Alerts";
            case RENDER -> "HUD & Visuals";
            case THEMES -> "Colors";
            case GUI -> "Interface";
            case PERFORMANCE -> "Performance";
            case STREAMER -> "Privacy";
            case MACE -> "Mace";
            case FUN -> "Fun";
        };
    }

    /**
     * Greedy word wrap with a 13-pixel line height, splitting on single spaces. A word that is too
     * wide on its own still gets a line to itself, because a line is only flushed when it already
     * holds text. The final partial line is drawn after the loop.
     */
    private static void wrapped(Font f, GuiGraphicsExtractor c, String v, int x, int y, int max, int color) {
        StringBuilder line = new StringBuilder();
        int yy = y;
        for (String word : v.split(" ")) {
            String t = line.length() == 0 ? word : line + " " + word;
            if (f.width(t) > max && line.length() > 0) {
                c.text(f, line.toString(), x, yy, color, false);
                yy += 13;
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(t);
            }
        }
        if (line.length() > 0) c.text(f, line.toString(), x, yy, color, false);
    }
}
