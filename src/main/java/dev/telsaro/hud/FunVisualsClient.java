/*
 * Paints optional full-screen effects, a crosshair icon and edge-running potatoes on every HUD
 * frame, each part switched on by its own module flag. The parts share one timestamp, so all of
 * them animate from the same clock. "Low HUD Effects" lowers alpha, bar count, potato count and
 * crosshair pulsing. The draw order is rainbow tint, then disco bars, then the crosshair, then the
 * potatoes, so later layers sit on top of earlier ones.
 */
package dev.telsaro.hud;

import dev.telsaro.TelsaRo;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class FunVisualsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        HudElementRegistry.addLast(
            Identifier.fromNamespaceAndPath("telsaro", "fun_visuals"),
            (drawContext, tickCounter) -> render(drawContext)
        );
    }

    private static void render(GuiGraphicsExtractor ctx) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui || mc.screen != null) {
            return;
        }

        int w = mc.getWindow().getGuiScaledWidth();
        int h = mc.getWindow().getGuiScaledHeight();
        long now = System.currentTimeMillis();
        boolean lowFx = TelsaRo.MODULES.enabled("Low HUD Effects");

        if (TelsaRo.MODULES.enabled("Rainbow Screen")) {
            // The hue cycles once every 6 s; at now % 6000 = 1500 the hue is 0.25.
            float hue = (now % 6000L) / 6000.0f;
            int rgb = hsv(hue, 0.88f, 1.0f);
            int alpha = lowFx ? 24 : 42;
            // Alpha is shifted into the top byte above the 24-bit colour, so an alpha of 42 gives
            // 0x2A000000 | rgb.
            ctx.fill(0, 0, w, h, (alpha << 24) | rgb);
        }

        if (TelsaRo.MODULES.enabled("Disco Bars")) {
            int bars = lowFx ? 4 : 7;
            int barW = Math.max(18, w / 11);
            // The travel length is the width plus two bar widths, so a bar enters fully off the
            // left edge (x = -barW) and leaves fully past the right edge. For w = 480, barW is 43
            // and travel is 566, and seven bars are spaced 80 px apart.
            int travel = Math.max(1, w + barW * 2);
            for (int i = 0; i < bars; i++) {
                // Each bar moves 1 px every 7 ms and wraps back to -barW once it has covered the
                // travel length.
                int x = (int) ((now / 7L + i * (travel / bars)) % travel) - barW;
                // The hue is worked out in degrees: now % 6480 / 18 sweeps 0..360 over 6.48 s.
                // Each bar is offset by 55 degrees, the result wraps at 360 and is then scaled to
                // 0..1 for hsv.
                float hue = (((now % 6480L) / 18.0f) + i * 55.0f) % 360.0f / 360.0f;
                int rgb = hsv(hue, 0.82f, 1.0f);
                int alpha = lowFx ? 18 : 30;
                ctx.fill(x, 0, x + barW, h, (alpha << 24) | rgb);
            }
        }

        renderCrosshair(ctx, mc, now, lowFx);

        if (TelsaRo.MODULES.enabled("Potato Party")) {
            renderPotatoParty(ctx, w, h, now, lowFx);
        }
    }

    private static void renderCrosshair(GuiGraphicsExtractor ctx, Minecraft mc, long now, boolean lowFx) {
        boolean potato = TelsaRo.MODULES.enabled("Potato Crosshair");
        boolean crystal = TelsaRo.MODULES.enabled("Crystal Crosshair");
        if (!potato && !crystal) {
            return;
        }

        int cx = mc.getWindow().getGuiScaledWidth() / 2;
        int cy = mc.getWindow().getGuiScaledHeight() / 2;
        // In low mode the glow stays at a fixed alpha of 28. Otherwise a sine with a period of
        // about 1068 ms (2π·170) swings the alpha between 28 and 93.
        float pulse = lowFx ? 0.35f : 0.5f + 0.5f * (float) Math.sin(now / 170.0);
        int glowAlpha = lowFx ? 28 : 28 + Math.round(65.0f * pulse);
        // When both crosshair modules are on, the potato takes precedence.
        if (potato) {
            int gold = 0xFFE6B955;
            int glow = (glowAlpha << 24) | (gold & 0xFFFFFF);
            ctx.fill(cx - 10, cy - 10, cx + 10, cy + 10, 0x720B0804);
            // The 1 px ring of radius 12 sits one pixel outside the 20x20 backdrop, leaving a 1 px
            // gap between them.
            border(ctx, cx, cy, 12, glow);
            // Items are 16 px wide, so an offset of 8 centres the icon on the crosshair.
            ctx.item(new ItemStack(Items.POTATO), cx - 8, cy - 8);
        } else {
            int purple = 0xFFB45CFF;
            int glow = (glowAlpha << 24) | (purple & 0xFFFFFF);
            ctx.fill(cx - 10, cy - 10, cx + 10, cy + 10, 0x7208050E);
            border(ctx, cx, cy, 12, glow);
            ctx.item(new ItemStack(Items.END_CRYSTAL), cx - 8, cy - 8);
        }
    }

    private static void renderPotatoParty(GuiGraphicsExtractor ctx, int w, int h, long now, boolean lowFx) {
        int count = lowFx ? 4 : 8;
        // An 8 px margin on each side plus the 16 px item leaves w - 32 positions. Math.max keeps
        // the modulo divisor positive on tiny windows.
        int usableW = Math.max(1, w - 32);
        int usableH = Math.max(1, h - 32);
        for (int i = 0; i < count; i++) {
            // The position advances 1 px every 18 ms, and the offset of 173 per potato keeps
            // potatoes on the same edge apart.
            long p = (now / 18L) + i * 173L;
            int x;
            int y;
            // i % 4 picks an edge in the order top, right, bottom, left, so eight potatoes put two
            // on each edge and four potatoes put one on each.
            switch (i % 4) {
                case 0 -> {
                    x = 8 + (int) (p % usableW);
                    y = 8;
                }
                case 1 -> {
                    x = w - 24;
                    y = 8 + (int) (p % usableH);
                }
                case 2 -> {
                    x = 8 + (int) (p % usableW);
                    y = h - 24;
                }
                default -> {
                    x = 8;
                    y = 8 + (int) (p % usableH);
                }
            }
            ctx.item(new ItemStack(Items.POTATO), x, y);
        }
    }

    /**
     * Draws a hollow 1 px square spanning cx - r to cx + r. The top and bottom rows take the full
     * width and the side columns fill only between them, so no corner pixel is drawn twice.
     */
    private static void border(GuiGraphicsExtractor ctx, int cx, int cy, int r, int color) {
        ctx.fill(cx - r, cy - r, cx + r, cy - r + 1, color);
        ctx.fill(cx - r, cy + r - 1, cx + r, cy + r, color);
        ctx.fill(cx - r, cy - r + 1, cx - r + 1, cy + r - 1, color);
        ctx.fill(cx + r - 1, cy - r + 1, cx + r, cy + r - 1, color);
    }

    // Converts hue (wrapped to 0..1), saturation and value to packed 0xRRGGBB.
    private static int hsv(float h, float s, float v) {
        // Wraps any hue into 0..1, for example -0.25 becomes 0.75 and 1.25 becomes 0.25.
        h -= (float) Math.floor(h);
        float c = v * s;
        // c is the chroma, x is the rising or falling middle component within the current sixth of
        // the hue circle, and m lifts all three components up to the value.
        float x = c * (1.0f - Math.abs((h * 6.0f % 2.0f) - 1.0f));
        float m = v - c;
        float r;
        float g;
        float b;
        // The % 6 folds a hue that rounds up to exactly 1.0 back into sector 0. For h = 0.25, s =
        // 0.88 and v = 1: sector is 1, c = 0.88, x = 0.44, m = 0.12, giving RGB 143, 255, 31.
        int sector = (int) (h * 6.0f) % 6;
        switch (sector) {
            case 0 -> {
                r = c; g = x; b = 0.0f;
            }
            case 1 -> {
                r = x; g = c; b = 0.0f;
            }
            case 2 -> {
                r = 0.0f; g = c; b = x;
            }
            case 3 -> {
                r = 0.0f; g = x; b = c;
            }
            case 4 -> {
                r = x; g = 0.0f; b = c;
            }
            default -> {
                r = c; g = 0.0f; b = x;
            }
        }
        // Each channel is clamped after rounding, so float error cannot push it past 0..255.
        int ri = Math.max(0, Math.min(255, Math.round((r + m) * 255.0f)));
        int gi = Math.max(0, Math.min(255, Math.round((g + m) * 255.0f)));
        int bi = Math.max(0, Math.min(255, Math.round((b + m) * 255.0f)));
        return (ri << 16) | (gi << 8) | bi;
    }
}
