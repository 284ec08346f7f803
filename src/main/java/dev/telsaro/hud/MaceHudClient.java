/*
 * Shows a mace status panel to the lower right of the crosshair with up to four rows, each row
 * switched on by its own module. Before drawing, render updates the static peak-height field, then
 * reads the held mace, the wind charge total and the current drop. The panel height follows the
 * number of enabled rows, and rows stack without gaps in a fixed order. Height tracking advances
 * only on frames that actually render, so it pauses while a screen is open or the GUI is hidden.
 */
package dev.telsaro.hud;

import dev.telsaro.TelsaRo;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class MaceHudClient implements ClientModInitializer {
    // Highest Y reached since leaving the ground; NaN while grounded.
    private static double highestAirY = Double.NaN;

    @Override
    public void onInitializeClient() {
        HudElementRegistry.addLast(
            Identifier.fromNamespaceAndPath("telsaro", "mace_hud"),
            (drawContext, tickCounter) -> render(drawContext)
        );
    }

    private static void render(GuiGraphicsExtractor ctx) {
        if (!anyEnabled()) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.options.hideGui || mc.screen != null) {
            return;
        }

        // This must run before currentDrop, which reads the peak this call has just set.
        updateAirHeight(player);
        ItemStack mace = heldMace(player);
        boolean held = !mace.isEmpty();
        int charges = count(player, Items.WIND_CHARGE);
        // For example, a peak of 80.0 with the player now at 77.6 gives a drop of 2.4, shown as
        // "DROP 2.4m".
        double drop = currentDrop(player);

        int cx = mc.getWindow().getGuiScaledWidth() / 2;
        int cy = mc.getWindow().getGuiScaledHeight() / 2;
        int x = cx + 18;
        int y = cy + 24;
        int rows = enabledRows();
        // Padding of 8 plus 12 px per row, so three enabled rows give a 44 px tall panel.
        int h = 8 + rows * 12;
        int w = 112;
        int accent = TelsaRo.accent();

        ctx.fill(x, y, x + w, y + h, 0xA8101319);
        // A 2 px strip in the accent colour runs down the left edge of the panel.
        ctx.fill(x, y, x + 2, y + h, accent);
        ctx.item(new ItemStack(Items.MACE), x + 5, y + 3);

        int ry = y + 5;
        int tx = x + 25;
        // Each enabled row draws at ry and then moves ry down by 12, so disabled rows leave no
        // blank lines.
        if (TelsaRo.MODULES.enabled("Mace Ready")) {
            ctx.text(mc.font, held ? "MACE READY" : "MACE NOT HELD", tx, ry, held ? accent : 0xFF8A919C);
            ry += 12;
        }
        if (TelsaRo.MODULES.enabled("Mace Durability")) {
            String text = held ? "DURABILITY " + durabilityPercent(mace) + "%" : "DURABILITY --";
            ctx.text(mc.font, text, tx, ry, 0xFFC7CCD4);
            ry += 12;
        }
        if (TelsaRo.MODULES.enabled("Wind Charge Counter")) {
            ctx.text(mc.font, "WIND " + charges, tx, ry, 0xFFC7CCD4);
            ry += 12;
        }
        if (TelsaRo.MODULES.enabled("Smash Drop Meter")) {
            // Drops of 1.5 or more are highlighted in the accent colour. This row is always the
            // last, so ry is not advanced after it.
            ctx.text(mc.font, String.format("DROP %.1fm", drop), tx, ry, drop >= 1.5 ? accent : 0xFFC7CCD4);
        }
    }

    private static boolean anyEnabled() {
        return TelsaRo.MODULES.enabled("Mace Ready")
            || TelsaRo.MODULES.enabled("Mace Durability")
            || TelsaRo.MODULES.enabled("Wind Charge Counter")
            || TelsaRo.MODULES.enabled("Smash Drop Meter");
    }

    /**
     * The count is kept at least 1, so the panel never collapses to only its padding.
     */
    private static int enabledRows() {
        int rows = 0;
        if (TelsaRo.MODULES.enabled("Mace Ready")) rows++;
        if (TelsaRo.MODULES.enabled("Mace Durability")) rows++;
        if (TelsaRo.MODULES.enabled("Wind Charge Counter")) rows++;
        if (TelsaRo.MODULES.enabled("Smash Drop Meter")) rows++;
        return Math.max(1, rows);
    }

    /**
     * The main hand is checked before the off hand, so a mace in each hand reports the main-hand
     * one. ItemStack.EMPTY marks "not held".
     */
    private static ItemStack heldMace(Player player) {
        if (player.getMainHandItem().is(Items.MACE)) {
            return player.getMainHandItem();
        }
        if (player.getOffhandItem().is(Items.MACE)) {
            return player.getOffhandItem();
        }
        return ItemStack.EMPTY;
    }

    private static void updateAirHeight(Player player) {
        // Landing clears the peak, so the next jump starts a fresh measurement.
        if (player.onGround()) {
            highestAirY = Double.NaN;
            return;
        }
        // The first airborne frame seeds the peak with the current Y; after that it only rises.
        if (Double.isNaN(highestAirY)) {
            highestAirY = player.getY();
        } else {
            highestAirY = Math.max(highestAirY, player.getY());
        }
    }

    private static double currentDrop(Player player) {
        // Returns 0 on the ground, or before any airborne frame has set a peak. Moving above the
        // recorded peak also gives 0 rather than a negative value.
        if (player.onGround() || Double.isNaN(highestAirY)) {
            return 0.0;
        }
        return Math.max(0.0, highestAirY - player.getY());
    }

    private static int durabilityPercent(ItemStack stack) {
        if (stack.isEmpty() || !stack.isDamageableItem()) {
            return 100;
        }
        // The percentage of remaining durability, rounded; with a max of 500 and 125 damage it
        // gives 75.
        return Math.max(0, Math.round(100.0f * (stack.getMaxDamage() - stack.getDamageValue()) / stack.getMaxDamage()));
    }

    private static int count(Player player, Item item) {
        int total = 0;
        // Sums the stack counts across every slot the inventory container exposes, so charges
        // split over several stacks are added together.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(item)) {
                total += stack.getCount();
            }
        }
        return total;
    }
}
