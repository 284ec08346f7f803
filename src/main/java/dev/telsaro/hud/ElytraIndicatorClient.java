/*
 * Draws a small wing-shaped icon just under the crosshair on every HUD frame, bright when the
 * chest slot holds an elytra and dimmed otherwise. The initializer appends the render lambda as
 * the last HUD element. Rendering does nothing when the "Elytra Indicator" module is off, no
 * player exists, the GUI is hidden or a screen is open.
 */
package dev.telsaro.hud;

import dev.telsaro.TelsaRo;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ElytraIndicatorClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        HudElementRegistry.addLast(
            Identifier.fromNamespaceAndPath("telsaro", "elytra_indicator"),
            (drawContext, tickCounter) -> render(drawContext)
        );
    }

    private static void render(GuiGraphicsExtractor ctx) {
        if (!TelsaRo.MODULES.enabled("Elytra Indicator")) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.options.hideGui || mc.screen != null) {
            return;
        }
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        boolean equipped = chest.is(Items.ELYTRA);
        int cx = mc.getWindow().getGuiScaledWidth() / 2;
        // The icon starts 13 GUI-scaled pixels below the centre; for a 480x270 scaled window, cx
        // is 240 and cy is 135 + 13 = 148.
        int cy = mc.getWindow().getGuiScaledHeight() / 2 + 10 + 3;

        // Each of the three shades has a bright equipped variant and a dark unequipped one, so the
        // shape stays the same and only the colours change.
        int light = equipped ? 0xFFD3D6DC : 0xFF70757D;
        int mid = equipped ? 0xFF9EA3AB : 0xFF555A62;
        int dark = equipped ? 0xFF747A83 : 0xFF3D4249;
        // The first six fills are mirrored pairs forming two wings in three 2 px tiers, each tier
        // with its own shade. The last fill bridges the gap between the wings at the centre.
        ctx.fill(cx - 6, cy + 0, cx - 2, cy + 2, light);
        ctx.fill(cx + 2, cy + 0, cx + 6, cy + 2, light);
        ctx.fill(cx - 7, cy + 2, cx - 2, cy + 4, mid);
        ctx.fill(cx + 2, cy + 2, cx + 7, cy + 4, mid);
        ctx.fill(cx - 6, cy + 4, cx - 1, cy + 6, dark);
        ctx.fill(cx + 1, cy + 4, cx + 6, cy + 6, dark);
        ctx.fill(cx - 2, cy + 1, cx + 2, cy + 3, mid);
    }
}
