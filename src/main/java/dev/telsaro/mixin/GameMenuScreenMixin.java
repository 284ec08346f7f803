/*
 * Adds a top-right button to the pause screen that switches to CrystalScreen, and draws an
 * animated branded card over the top centre after the screen's own rendering. The init hook stamps
 * when the menu was built and the render hook measures from that stamp, so the slide-in replays
 * each time init runs.
 */
package dev.telsaro.mixin;

import dev.telsaro.TelsaRo;
import dev.telsaro.gui.CrystalScreen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PauseScreen.class)
public abstract class GameMenuScreenMixin extends Screen {
    private long telsaro$openedAt;

    protected GameMenuScreenMixin(Component title) {
        super(title);
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void telsaro$addLauncher(CallbackInfo ci) {
        telsaro$openedAt = System.currentTimeMillis();
        // Width 120 leaves an 8-pixel right margin; the floor of 6 keeps the button on screen in
        // very narrow windows.
        addRenderableWidget(Button.builder(Component.literal("✦ Open TelsaRo"), button -> {
            if (minecraft != null) minecraft.setScreen(new CrystalScreen());
        }).bounds(Math.max(6, width - 128), 8, 120, 20).build());
    }

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void telsaro$renderAnimatedPauseBrand(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks, CallbackInfo ci) {
        int cx = width / 2;
        int accent = TelsaRo.accent();
        long age = Math.max(0L, System.currentTimeMillis() - telsaro$openedAt);
        // t rises from 0 to 1 over 420 ms and then holds; the cubic ease-out turns t = 0.5 into
        // eased = 0.875, giving cardW 231 and y 5, against 242 and 10 once fully open.
        float t = Math.min(1f, age / 420f);
        float eased = 1f - (float) Math.pow(1f - t, 3.0);
        float breathe = (float) ((Math.sin(System.currentTimeMillis()/330.0) + 1.0) * 0.5);
        int cardW = Math.round(150 + 92 * eased);
        int cardH = 42;
        int y = Math.round(-28 + 38 * eased);
        int left = cx - cardW/2, right = cx + cardW/2;
        context.fill(left + 4, y + 4, right + 4, y + cardH + 4, 0x55000000);
        context.fill(left, y, right, y + cardH, 0xF012151C);
        context.fill(left, y, right, y + 2, accent);
        int sweepW = 38;
        int travel = Math.max(1, cardW + sweepW);
        // The highlight moves one pixel every 6 ms and starts 38 pixels left of the card, so it
        // slides in from outside; the fill below clips it to the card edges.
        int phase = (int)((System.currentTimeMillis() / 6L) % travel);
        int sx = left - sweepW + phase;
        context.fill(Math.max(left, sx), y, Math.min(right, sx + sweepW), y + 2, 0xB8FFFFFF);
        // Alpha breathes between 45 and 115 and replaces the accent colour's own alpha byte.
        int glowAlpha = 45 + Math.round(70 * breathe);
        context.fill(left, y + cardH - 1, right, y + cardH, (glowAlpha << 24) | (accent & 0x00FFFFFF));
        int textX = cx - 78;
        context.item(new ItemStack(Items.END_CRYSTAL), textX - 24, y + 12);
        context.text(font, "TelsaRo 2.30", textX, y + 10, accent);
        context.text(font, "Search • Fun • RGB • Right Shift", textX, y + 24, 0xFFBEC5CF, false);
    }
}
