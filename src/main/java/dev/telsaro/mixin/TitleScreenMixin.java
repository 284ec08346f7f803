/*
 * Draws a pulsing themed overlay on the title screen after its own rendering: a tinted frame, two
 * edge sweeps running in opposite directions, a logo panel with a scaled, colour-fringed title and
 * centred subtitle, two info cards and a travelling line. Every animation derives from the time
 * since the screen object was created, and the glow colours computed once per frame are shared by
 * all pieces and passed to the title helper.
 */
package dev.telsaro.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TitleScreen.class)
public abstract class TitleScreenMixin {
    private static final String CRYSTAL_TITLE = "\uD835\uDE3E\uD835\uDE67\uD835\uDE6E\uD835\uDE68\uD835\uDE69\uD835\uDE56\uD835\uDE61\uD835\uDE58\uD835\uDE61\uD835\uDE5E\uD835\uDE5A\uD835\uDE63\uD835\uDE69";
    /**
     * Screen width in pixels the title is scaled to fill, whatever its natural font width.
     */
    private static final float TITLE_TARGET_WIDTH = 160f;
    private long telsaro$openedAt = System.currentTimeMillis();

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void telsaro$renderLaPeace(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null) return;

        int w = mc.getWindow().getGuiScaledWidth();
        int h = mc.getWindow().getGuiScaledHeight();
        long age = Math.max(0L, System.currentTimeMillis() - telsaro$openedAt);

        double pulse = (Math.sin(age / 390.0) + 1.0) * 0.5;
        // A slower period and a phase offset keep the cyan glow out of step with the blue and
        // purple ones.
        double pulse2 = (Math.sin(age / 620.0 + 1.2) + 1.0) * 0.5;
        int blue = 0xFF4C72FF;
        int purple = 0xFFA64DFF;
        int cyan = 0xFF5DDCFF;
        // glowA runs from 0x1C to 0x4C; purple is 6 lower with a floor of 0x14, and cyan runs from
        // 0x16 to 0x38.
        int glowA = 0x1C + (int)Math.round(0x30 * pulse);
        int glowBlue = (glowA << 24) | (blue & 0x00FFFFFF);
        int glowPurple = (Math.max(0x14, glowA - 0x06) << 24) | (purple & 0x00FFFFFF);
        int glowCyan = ((0x16 + (int)Math.round(0x22 * pulse2)) << 24) | (cyan & 0x00FFFFFF);

        ctx.fill(0, 0, w, h, 0x21030612);
        ctx.fill(0, 0, w, 3, glowPurple);
        ctx.fill(0, h - 3, w, h, glowBlue);
        ctx.fill(0, 0, 3, h, glowBlue);
        ctx.fill(w - 3, 0, w, h, glowPurple);

        int travel = Math.max(1, h + 120);
        // sweep cycles from -60 up to h + 59, so the 96-pixel bar fully enters and leaves the
        // screen; sweep2 mirrors it to run upward on the right edge.
        int sweep = (int)((age / 6L) % travel) - 60;
        ctx.fill(4, Math.max(0, sweep - 48), 8, Math.min(h, sweep + 48), 0x734C72FF);
        int sweep2 = h - sweep;
        ctx.fill(w - 8, Math.max(0, sweep2 - 48), w - 4, Math.min(h, sweep2 + 48), 0x67A64DFF);

        int logoTop = 13, logoBottom = 78;
        // The panel is up to 410 wide around the centre and kept 10 pixels from each side.
        int logoLeft = Math.max(10, w / 2 - 205);
        int logoRight = Math.min(w - 10, w / 2 + 205);
        ctx.fill(logoLeft + 4, logoTop + 4, logoRight + 4, logoBottom + 4, 0x52000000);
        ctx.fill(logoLeft, logoTop, logoRight, logoBottom, 0xCE070B15);
        ctx.fill(logoLeft, logoTop, logoRight, logoTop + 3, glowPurple);
        ctx.fill(logoLeft, logoBottom - 3, logoRight, logoBottom, glowBlue);

        int titleY = 28;
        telsaro$drawScaledTitle(ctx, mc, w / 2, titleY, glowPurple, glowBlue);
        String subtitle = "TELSARO 2.30  •  LA PEACE EDITION";
        int subX = w / 2 - mc.font.width(subtitle) / 2;
        ctx.text(mc.font, subtitle, subX, 58, 0xFFB9C6FF);

        // Shard lengths pulse between 10 and 18 pixels, with half-length lines beneath.
        int shard = 10 + (int)Math.round(8 * pulse);
        ctx.fill(14, 88, 14 + shard, 90, glowCyan);
        ctx.fill(14, 93, 14 + shard / 2, 95, glowBlue);
        ctx.fill(w - 14 - shard, 88, w - 14, 90, glowPurple);
        ctx.fill(w - 14 - shard / 2, 93, w - 14, 95, glowCyan);

        int bx = 12, by = 104, bw = 168, bh = 43;
        ctx.fill(bx + 3, by + 3, bx + bw + 3, by + bh + 3, 0x4A000000);
        ctx.fill(bx, by, bx + bw, by + bh, 0xB9080D19);
        ctx.fill(bx, by, bx + bw, by + 2, glowBlue);
        ctx.item(new ItemStack(Items.LAPIS_LAZULI), bx + 9, by + 13);
        ctx.text(mc.font, "LA PEACE", bx + 31, by + 10, 0xFFFFFFFF);
        ctx.text(mc.font, "RIGHT SHIFT • CLICKGUI", bx + 31, by + 24, 0xFFA8B8EA, false);

        int rw = 154;
        int rx = w - rw - 12;
        // Anchored to the bottom-right corner, so it follows the scaled window size.
        int ry = h - 43;
        ctx.fill(rx, ry, rx + rw, h - 11, 0xA5080C17);
        ctx.fill(rx, ry, rx + rw, ry + 2, glowPurple);
        ctx.fill(rx, ry + 30, rx + rw, ry + 32, glowBlue);
        ctx.item(new ItemStack(Items.END_CRYSTAL), rx + 8, ry + 8);
        ctx.text(mc.font, "TelsaRo 2.30", rx + 31, ry + 8, 0xFFEDEBFF);
        ctx.text(mc.font, "LA PEACE READY", rx + 31, ry + 20, 0xFF85A2FF, false);

        int usable = Math.max(1, w - 40);
        int sx = 20 + (int)((age / 5L) % usable);
        ctx.fill(Math.max(20, sx - 40), 97, Math.min(w - 20, sx + 40), 99, glowCyan);
    }

    /**
     * Because the pose is scaled, positions are given in scaled units by dividing by scale; a base
     * width of 80 gives scale 2, and centerX 200 gives drawX 60, which lands at 120 to 280 on
     * screen, centred on 200.
     */
    private static void telsaro$drawScaledTitle(GuiGraphicsExtractor ctx, Minecraft mc, int centerX, int y, int purpleGlow, int blueGlow) {
        int baseWidth = Math.max(1, mc.font.width(CRYSTAL_TITLE));
        float scale = TITLE_TARGET_WIDTH / baseWidth;
        float drawX = centerX / scale - baseWidth / 2f;
        float drawY = y / scale;

        ctx.pose().pushMatrix();
        ctx.pose().scale(scale, scale);
        // Purple and blue copies one scaled unit left and right sit under the final light pass,
        // which alone has a shadow, giving a coloured fringe; popMatrix then restores the pose for
        // later drawing.
        ctx.text(mc.font, CRYSTAL_TITLE, Math.round(drawX - 1f), Math.round(drawY), purpleGlow, false);
        ctx.text(mc.font, CRYSTAL_TITLE, Math.round(drawX + 1f), Math.round(drawY), blueGlow, false);
        ctx.text(mc.font, CRYSTAL_TITLE, Math.round(drawX), Math.round(drawY), 0xFFF8F7FF);
        ctx.pose().popMatrix();
    }
}
