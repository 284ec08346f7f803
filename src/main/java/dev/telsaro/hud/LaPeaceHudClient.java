/*
 * Replaces the crosshair area with a lapis lazuli icon on a dark square inside a pulsing blue
 * outline when the "La Peace" module is on. It draws nothing if either crosshair module of the fun
 * visuals is on, if there is no player, if the GUI is hidden or if a screen is open.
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

public final class LaPeaceHudClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        HudElementRegistry.addLast(
            Identifier.fromNamespaceAndPath("telsaro", "la_peace"),
            (drawContext, tickCounter) -> render(drawContext)
        );
    }

    private static void render(GuiGraphicsExtractor ctx) {
        if (!TelsaRo.MODULES.enabled("La Peace")) {
            return;
        }
        // Backs off whenever another crosshair icon is enabled, so two icons never stack at the
        // centre.
        if (TelsaRo.MODULES.enabled("Potato Crosshair") || TelsaRo.MODULES.enabled("Crystal Crosshair")) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui || mc.screen != null) {
            return;
        }

        int cx = mc.getWindow().getGuiScaledWidth() / 2;
        int cy = mc.getWindow().getGuiScaledHeight() / 2;
        boolean lowFx = TelsaRo.MODULES.enabled("Low HUD Effects");
        // Outside low mode the alpha swings between 24 and 79 over about 1131 ms (2π·180). Low
        // mode holds the alpha at 30.
        float pulse = lowFx ? 0.35f : 0.5f + 0.5f * (float) Math.sin(System.currentTimeMillis() / 180.0);
        int glowAlpha = lowFx ? 30 : 24 + Math.round(55.0f * pulse);
        int blue = 0xFF4C72FF;

        // The 18x18 backdrop is drawn first. The four 1 px glow strips then outline a 22x22
        // square, leaving a 1 px gap around the backdrop.
        ctx.fill(cx - 9, cy - 9, cx + 9, cy + 9, 0x7A060914);
        int glow = (glowAlpha << 24) | (blue & 0xFFFFFF);
        ctx.fill(cx - 11, cy - 11, cx + 11, cy - 10, glow);
        ctx.fill(cx - 11, cy + 10, cx + 11, cy + 11, glow);
        ctx.fill(cx - 11, cy - 10, cx - 10, cy + 10, glow);
        ctx.fill(cx + 10, cy - 10, cx + 11, cy + 10, glow);
        ctx.item(new ItemStack(Items.LAPIS_LAZULI), cx - 8, cy - 8);
    }
}
