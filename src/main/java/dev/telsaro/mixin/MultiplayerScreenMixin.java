/*
 * Overlays a pulsing frame, two header panels and a travelling bottom line on the multiplayer
 * server list. The hook is applied to the base Screen class, so it runs at the end of every
 * screen's render and returns at once unless the instance is a JoinMultiplayerScreen; the start
 * time is kept per screen instance.
 */
package dev.telsaro.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Screen.class)
public abstract class MultiplayerScreenMixin {
    private long telsaro$openedAt = System.currentTimeMillis();

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void telsaro$renderServerTheme(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (!((Object) this instanceof JoinMultiplayerScreen)) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc == null) return;

        int w = mc.getWindow().getGuiScaledWidth();
        int h = mc.getWindow().getGuiScaledHeight();

        long age = System.currentTimeMillis() - telsaro$openedAt;
        double pulse = (Math.sin(age / 360.0) + 1.0) * 0.5;
        int purple = 0xFF9B4DFF;
        int cyan = 0xFF53D8FF;
        // pulse swings from 0 to 1, so alpha runs from 0x1A to 0x40; the cyan edge uses 6 less but
        // never below 0x12, so at pulse 0 it is 0x14.
        int a = 0x1A + (int)Math.round(0x26 * pulse);
        int glowPurple = (a << 24) | (purple & 0x00FFFFFF);
        int glowCyan = (Math.max(0x12, a - 0x06) << 24) | (cyan & 0x00FFFFFF);

        ctx.fill(0, 0, w, h, 0x160B0714);
        ctx.fill(0, 0, w, 3, glowPurple);
        ctx.fill(0, h - 3, w, h, glowCyan);
        ctx.fill(0, 0, 3, h, glowPurple);
        ctx.fill(w - 3, 0, w, h, glowCyan);

        ctx.fill(10, 7, 210, 34, 0xB90C0E18);
        ctx.fill(10, 7, 210, 9, glowPurple);
        ctx.item(new ItemStack(Items.END_CRYSTAL), 17, 12);
        ctx.text(mc.font, "TELSARO", 40, 11, 0xFFF3EEFF);
        ctx.text(mc.font, "2.30  //  SERVERS", 40, 23, 0xFFB98CFF, false);

        int rx = w - 150;
        ctx.fill(rx, 7, w - 10, 34, 0xA70C1018);
        ctx.fill(rx, 7, w - 10, 9, glowCyan);
        ctx.item(new ItemStack(Items.LAPIS_LAZULI), rx + 7, 12);
        ctx.text(mc.font, "LA PEACE READY", rx + 29, 16, 0xFFDDE8FF, false);

        // The floor of 1 keeps the modulo from dividing by zero when the window is 40 wide or
        // less; the line moves one pixel per 5 ms, wraps, and is clipped to 20 pixels from each
        // side.
        int usable = Math.max(1, w - 40);
        int sx = 20 + (int)((age / 5L) % usable);
        ctx.fill(Math.max(20, sx - 32), h - 64, Math.min(w - 20, sx + 32), h - 62, glowPurple);
    }
}
