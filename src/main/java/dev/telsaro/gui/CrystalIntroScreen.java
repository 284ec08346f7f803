/*
 * Shows a timed splash before handing control to a wrapped screen. Each frame measures the
 * milliseconds since construction, and every fade, pulse and the loading percentage are derived
 * from that one value, so no animation state is stored between frames. Rendering calls finish once
 * the total time has passed, and a click does so once the skip delay has passed. The finished flag
 * keeps the switch to the next screen to a single call. The loading bar follows the clock alone
 * and no other loading work.
 */
package dev.telsaro.gui;

import dev.telsaro.TelsaRo;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class CrystalIntroScreen extends Screen {
    /**
     * The fade overlay starts at 4450 ms and lasts 550 ms, so it reaches full black exactly at
     * this limit.
     */
    private static final long TOTAL_MS = 5000L;
    private static final long SKIP_AFTER_MS = 800L;
    private static final long LOAD_START_MS = 120L;
    private static final long LOAD_END_MS = 2200L;

    private final Screen nextScreen;
    private final long startedAt = System.currentTimeMillis();
    private boolean finished;

    public CrystalIntroScreen(Screen nextScreen) {
        super(Component.literal("TelsaRo Intro"));
        this.nextScreen = nextScreen;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        long age = System.currentTimeMillis() - startedAt;
        // Returning here means the expiring frame draws nothing after the switch is requested.
        if (age >= TOTAL_MS) {
            finish();
            return;
        }

        int w = this.width;
        int h = this.height;
        int cx = w / 2;
        int cy = h / 2;
        int accent = TelsaRo.accent();

        // Near-black intro background.
        ctx.fill(0, 0, w, h, 0xFF030409);

        // The title fades in from 160 ms over 520 ms; at age 420 the ratio is 0.5, easeOut gives
        // 0.875, and the alpha rounds to 223.
        float titleIn = easeOut(clamp01((age - 160L) / 520.0f));
        String title = "TelsaRo";
        int titleW = this.font.width(title);
        int titleY = cy - 92;
        int titleA = Math.round(255.0f * titleIn);
        if (titleA > 0) {
            ctx.text(this.font, title, cx - titleW / 2, titleY, withAlpha(0xFFFFFFFF, titleA));
            // The underline widens with the same eased factor as the title's alpha, so both finish
            // together.
            int lineW = Math.round((titleW + 28) * titleIn);
            ctx.fill(cx - lineW / 2, titleY + 14, cx + lineW / 2, titleY + 16, withAlpha(accent, titleA));
        }

        // Draw the actual Minecraft End Crystal item model, with a restrained TelsaRo glow.
        float crystalIn = easeOut(clamp01((age - 280L) / 560.0f));
        if (crystalIn > 0.0f) {
            int crystalY = cy - 18;
            drawCenteredVanillaCrystal(ctx, cx, crystalY, accent, crystalIn, age);
        }

        int progress = loadProgress(age);
        String loading = "LOADING " + progress + "/100";
        int loadW = this.font.width(loading);
        int loadY = cy + 62;
        ctx.text(this.font, loading, cx - loadW / 2, loadY, 0xFFF2F4F8);

        // The bar takes a quarter of the screen width, kept between 160 and 270 pixels.
        int barW = Math.min(270, Math.max(160, w / 4));
        int barX = cx - barW / 2;
        int barY = loadY + 17;
        ctx.fill(barX, barY, barX + barW, barY + 7, 0xFF1D222B);
        int fill = Math.round(barW * (progress / 100.0f));
        if (fill > 0) {
            ctx.fill(barX, barY, barX + fill, barY + 7, accent);
        }
        // The one-pixel highlight is drawn after the accent fill so that it sits on top of it.
        ctx.fill(barX, barY, barX + barW, barY + 1, 0x66FFFFFF);

        String sub = "TELSARO 2.30  •  MINECRAFT 1.21.11";
        int subW = this.font.width(sub);
        // The subtitle's alpha tops out at 205, so it never reaches full opacity.
        int subA = Math.round(205.0f * clamp01((age - 850L) / 650.0f));
        ctx.text(this.font, sub, cx - subW / 2, barY + 17, withAlpha(0xFFC4CAD4, subA), false);

        if (age >= SKIP_AFTER_MS) {
            String skip = "Click to skip";
            int skipW = this.font.width(skip);
            ctx.text(this.font, skip, cx - skipW / 2, h - 26, 0x999AA2AF, false);
        }

        float fade = clamp01((age - 4450L) / 550.0f);
        if (fade > 0.0f) {
            ctx.fill(0, 0, w, h, withAlpha(0xFF000000, Math.round(255.0f * fade)));
        }

        super.extractRenderState(ctx, mouseX, mouseY, delta);
    }

    private void drawCenteredVanillaCrystal(GuiGraphicsExtractor ctx, int cx, int cy, int accent, float in, long age) {
        // pulse01 swings between 0 and 1, and squaring it keeps the glow dim for longer with brief
        // brighter peaks.
        float pulse01 = 0.50f + 0.50f * (float) Math.sin(age / 230.0);
        float softPulse = pulse01 * pulse01;
        // Multiplying by the entry factor makes the glow fade in together with the crystal.
        int glowA = Math.round((8.0f + 105.0f * softPulse) * in);
        int outerA = Math.round((4.0f + 42.0f * softPulse) * in);
        int r1 = 38 + Math.round(7.0f * softPulse);
        int r2 = 25 + Math.round(5.0f * softPulse);
        ctx.fill(cx - r1, cy - r1, cx + r1, cy + r1, withAlpha(accent, outerA));
        ctx.fill(cx - r2, cy - r2, cx + r2, cy + r2, withAlpha(accent, glowA));

        int beamA = Math.round(75.0f * softPulse * in);
        ctx.fill(cx - 47, cy - 1, cx + 47, cy + 1, withAlpha(accent, beamA));
        ctx.fill(cx - 1, cy - 47, cx + 1, cy + 47, withAlpha(accent, beamA / 2));

        // Vanilla End Crystal item, centred on the glow.
        ctx.item(new ItemStack(Items.END_CRYSTAL), cx - 8, cy - 8);
    }

    /**
     * Returns 1 up to 120 ms and 100 from 2200 ms, and eased values in between; at age 1160, p is
     * 0.5, the eased value is 0.875, and the result is 1 + 87 = 88.
     */
    private int loadProgress(long age) {
        if (age <= LOAD_START_MS) {
            return 1;
        }
        if (age >= LOAD_END_MS) {
            return 100;
        }
        float p = (age - LOAD_START_MS) / (float) (LOAD_END_MS - LOAD_START_MS);
        return Math.max(1, Math.min(100, 1 + Math.round(easeOut(clamp01(p)) * 99.0f)));
    }

    private void finish() {
        // Rendering can reach here on several frames, so this guard keeps setScreen to a single
        // call.
        if (finished) {
            return;
        }
        finished = true;
        if (this.minecraft != null) {
            this.minecraft.setScreen(nextScreen);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        if (System.currentTimeMillis() - startedAt >= SKIP_AFTER_MS) {
            finish();
        }
        // A click is consumed even before skipping is allowed.
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private static float clamp01(float value) {
        return Math.max(0.0f, Math.min(1.0f, value));
    }

    /**
     * Cubic ease-out rises quickly at first and then slows near 1.
     */
    private static float easeOut(float t) {
        float n = 1.0f - t;
        return 1.0f - n * n * n;
    }

    /**
     * Replaces the alpha byte after clamping it to 0..255, so an alpha of 300 becomes 255.
     */
    private static int withAlpha(int argb, int alpha) {
        int a = Math.max(0, Math.min(255, alpha));
        return (a << 24) | (argb & 0x00FFFFFF);
    }
}
