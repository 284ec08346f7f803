/*
 * Draws a heads-up overlay for the local player on each render call. It can show an optional
 * client card, an info panel whose lines each depend on a named module being enabled, and separate
 * armor, inventory and recent-module panels. When the crosshair rests on another player it adds
 * target readouts, and it also draws centered warning boxes and a hotbar mark under the first end
 * crystal. render is the single public entry point, and each private helper is reached through it.
 * Positions come from fixed anchors plus per-section offsets looked up by key from TelsaRo, and
 * CrystalFeedback is drawn last.
 */
package dev.telsaro.hud;

import dev.telsaro.CombatEffects;
import dev.telsaro.TelsaRo;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class CrystalHud {
    /**
     * Every member is static and nothing is stored between calls, so the class is never
     * instantiated.
     */
    private CrystalHud() {}

    public static void render(GuiGraphicsExtractor ctx) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer p = mc.player;
        // Returns before drawing anything when no player exists or the GUI is hidden, so the
        // helpers below can assume a non-null player.
        if (p == null || mc.options.hideGui) return;
        int accent = TelsaRo.accent();

        if (TelsaRo.MODULES.enabled("Client Info")) {
            renderClientInfo(ctx, mc, accent);
        }

        // The info panel starts at 70 to clear the client card, which spans y 8 to 62. Only the
        // INFO offset is added here, so moving the CLIENT card does not move this panel.
        int baseInfoY = TelsaRo.MODULES.enabled("Client Info") ? 70 : 8;
        int x = 8 + TelsaRo.hudOffsetX("INFO");
        int y = baseInfoY + TelsaRo.hudOffsetY("INFO");
        if (!TelsaRo.MODULES.enabled("Minimal HUD")) {
            // The background spans y-4 to y+21, which covers only the header. The counter lines
            // below are drawn on the bare screen, and Minimal HUD removes the box and its accent
            // strip.
            ctx.fill(x - 4, y - 4, x + 168, y + 21, 0xB315171C);
            ctx.fill(x - 4, y - 4, x + 168, y - 2, accent);
        }
        ctx.text(mc.font, TelsaRo.MODULES.enabled("Chaos HUD") ? "HUD Info ✦" : "HUD Info", x, y + 3, accent);
        // After the 22-pixel header, each enabled line below adds 12, so the order of these checks
        // is the on-screen order and disabled lines leave no gap.
        y += 22;

        if (TelsaRo.MODULES.enabled("Crystal Counter")) { line(ctx, mc, x, y, "Crystals: " + count(p, Items.END_CRYSTAL)); y += 12; }
        if (TelsaRo.MODULES.enabled("Totem Counter")) { line(ctx, mc, x, y, "Totems: " + count(p, Items.TOTEM_OF_UNDYING)); y += 12; }
        if (TelsaRo.MODULES.enabled("Anchor Counter")) { line(ctx, mc, x, y, "Anchors: " + count(p, Items.RESPAWN_ANCHOR) + "  Glow: " + count(p, Items.GLOWSTONE)); y += 12; }
        if (TelsaRo.MODULES.enabled("Pearl Counter")) { line(ctx, mc, x, y, "Pearls: " + count(p, Items.ENDER_PEARL)); y += 12; }
        if (TelsaRo.MODULES.enabled("Chaos Counter")) { line(ctx, mc, x, y, "Chaos: " + count(p, Items.END_CRYSTAL) + "C / " + count(p, Items.TOTEM_OF_UNDYING) + "T"); y += 12; }
        // YES needs at least one end crystal plus at least one obsidian or crying obsidian
        // anywhere in the scanned inventory.
        if (TelsaRo.MODULES.enabled("Crystal Ready")) { boolean ready = count(p, Items.END_CRYSTAL) > 0 && (count(p, Items.OBSIDIAN) > 0 || count(p, Items.CRYING_OBSIDIAN) > 0); line(ctx, mc, x, y, "Crystal Ready: " + (ready ? "YES" : "NO")); y += 12; }
        if (TelsaRo.MODULES.enabled("Player Name HUD")) { line(ctx, mc, x, y, "IGN: " + TelsaRo.displayUsername(mc)); y += 12; }
        if (TelsaRo.MODULES.enabled("Combo Counter")) { line(ctx, mc, x, y, "Combo: " + CombatEffects.combo()); y += 12; }
        if (TelsaRo.MODULES.enabled("CPS Display")) { line(ctx, mc, x, y, "CPS: " + CombatEffects.cps()); y += 12; }
        if (TelsaRo.MODULES.enabled("Hit Counter")) { line(ctx, mc, x, y, "Hits: " + CombatEffects.hits()); y += 12; }
        // YES if either hand holds any of the six swords that isSword recognises.
        if (TelsaRo.MODULES.enabled("Sword Ready")) { line(ctx, mc, x, y, "Sword Ready: " + (!isSword(p.getMainHandItem()) && !isSword(p.getOffhandItem()) ? "NO" : "YES")); y += 12; }
        // Latency is read from the connection's entry for the player's own UUID. It is -1 when
        // there is no connection or no entry, and that value prints as "?".
        if (TelsaRo.MODULES.enabled("FPS + Ping")) { int ping = mc.getConnection() == null || mc.getConnection().getPlayerInfo(p.getUUID()) == null ? -1 : mc.getConnection().getPlayerInfo(p.getUUID()).getLatency(); line(ctx, mc, x, y, "FPS: " + mc.getFps() + "  Ping: " + (ping < 0 ? "?" : ping + "ms")); y += 12; }
        // In streamer mode the real position is replaced by TelsaRo's substitute text.
        if (TelsaRo.MODULES.enabled("Coordinates")) { line(ctx, mc, x, y, TelsaRo.streamerHidesCoordinates() ? "XYZ: " + TelsaRo.streamerReplacement() : String.format("XYZ: %.1f %.1f %.1f", p.getX(), p.getY(), p.getZ())); y += 12; }
        if (TelsaRo.MODULES.enabled("Server Info")) { line(ctx, mc, x, y, "Server: " + TelsaRo.displayServer(mc)); y += 12; }
        // Horizontal movement per tick, scaled to blocks per second (20 ticks).
        if (TelsaRo.MODULES.enabled("Speed HUD")) { Vec3 v = p.getDeltaMovement(); double bps = Math.sqrt(v.x * v.x + v.z * v.z) * 20; line(ctx, mc, x, y, String.format("Speed: %.2f b/s", bps)); y += 12; }
        if (TelsaRo.MODULES.enabled("Direction HUD")) { line(ctx, mc, x, y, "Facing: " + p.getDirection().toString().toUpperCase()); y += 12; }
        if (TelsaRo.MODULES.enabled("Fullbright")) { line(ctx, mc, x, y, "Fullbright: ON"); y += 12; }
        // Items that cannot take damage show "--" instead of the 100 that durabilityPercent would
        // return.
        if (TelsaRo.MODULES.enabled("Durability HUD")) { ItemStack held = p.getMainHandItem(); line(ctx, mc, x, y, "Durability: " + (held.isDamageableItem() ? durabilityPercent(held) + "%" : "--")); y += 12; }
        if (TelsaRo.MODULES.enabled("Potion HUD")) { line(ctx, mc, x, y, "Effects: " + p.getActiveEffects().size()); y += 12; }
        // Uses the system clock in the local time zone, not the in-game day time.
        if (TelsaRo.MODULES.enabled("Clock HUD")) { line(ctx, mc, x, y, "Time: " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"))); y += 12; }
        // Used heap is allocated minus free, and dividing by 1048576 turns bytes into MiB. For
        // example, 512 MiB allocated with 200 free shows 312 against the maximum.
        if (TelsaRo.MODULES.enabled("Memory HUD")) { Runtime rt = Runtime.getRuntime(); long used = (rt.totalMemory() - rt.freeMemory()) / 1048576; long max = rt.maxMemory() / 1048576; line(ctx, mc, x, y, "Memory: " + used + " / " + max + " MB"); y += 12; }
        // Shows only the path of the biome's registry key, and falls back to "unknown" without a
        // level or key.
        if (TelsaRo.MODULES.enabled("Biome HUD")) { String biome = mc.level == null ? "unknown" : mc.level.getBiome(p.blockPosition()).unwrapKey().map(k -> k.identifier().getPath()).orElse("unknown"); line(ctx, mc, x, y, "Biome: " + biome); y += 12; }
        // These panels sit at their own anchors and do not advance y.
        if (TelsaRo.MODULES.enabled("Uku Armor HUD")) renderArmorHud(ctx, mc, p, accent);
        if (TelsaRo.MODULES.enabled("Inventory HUD")) renderInventoryHud(ctx, mc, p, accent);
        if (TelsaRo.MODULES.enabled("Enabled Modules")) renderEnabledModules(ctx, mc, accent);

        // The pattern match only passes when the crosshair entity is a Player, so mobs and other
        // entities never trigger target output.
        if (mc.hitResult instanceof EntityHitResult hit && hit.getEntity() instanceof Player target) {
            if (TelsaRo.MODULES.enabled("Target HUD")) {
                String targetText = "Target: " + target.getName().getString();
                if (TelsaRo.MODULES.enabled("TierTagger")) targetText += "  [" + gearTier(target) + "]";
                if (TelsaRo.MODULES.enabled("Target Distance")) targetText += String.format("  %.1fm", p.distanceTo(target));
                // Drawn two pixels below the last info line without advancing y.
                line(ctx, mc, x, y + 2, targetText);
            }
            if (TelsaRo.MODULES.enabled("Health Indicators")) renderHealthIndicator(ctx, mc, target, accent);
            if (TelsaRo.MODULES.enabled("NameTag Tweaks")) renderNameTagTweaks(ctx, mc, p, target, accent);
        }

        // 8.0 health is four hearts. The warnings sit at fixed heights 35, 70, 105 and 140, so all
        // of them can show at once: each box is 28 tall plus a 4-pixel shadow, which fits within
        // the 35-pixel spacing.
        if (TelsaRo.MODULES.enabled("Low Health Alert") && p.getHealth() <= 8.0F) centerWarn(ctx, mc, "LOW HEALTH " + String.format("%.1f", p.getHealth()) + "❤", 35, accent);
        if (TelsaRo.MODULES.enabled("Totem Warning") && count(p, Items.TOTEM_OF_UNDYING) == 0) centerWarn(ctx, mc, "NO TOTEMS", 70, accent);
        if (TelsaRo.MODULES.enabled("Crystal Low Alert") && count(p, Items.END_CRYSTAL) <= 8) centerWarn(ctx, mc, "LOW CRYSTALS: " + count(p, Items.END_CRYSTAL), 105, accent);
        // Wearing no damageable armor makes minimumArmorPercent return 100, so bare players get no
        // warning.
        if (TelsaRo.MODULES.enabled("Armor Warning") && minimumArmorPercent(p) <= 15) centerWarn(ctx, mc, "ARMOR LOW", 140, accent);

        if (TelsaRo.MODULES.enabled("Crystal Hotbar Highlight")) {
            int slot = crystalHotbarSlot(p);
            if (slot >= 0) {
                int sw = mc.getWindow().getGuiScaledWidth();
                int sh = mc.getWindow().getGuiScaledHeight();
                // The hotbar is 182 wide and centred, so slot 0 starts at sw/2-91 and slots are 20
                // apart. With sw 480 and slot 3 the mark starts at 209.
                int hx = sw / 2 - 91 + slot * 20;
                // The 2-pixel strip sits on the hotbar's top edge, 22 pixels from the bottom.
                int hy = sh - 22;
                ctx.fill(hx, hy, hx + 20, hy + 2, accent);
            }
        }
        // Drawn after everything else, so it lands on top.
        CrystalFeedback.render(ctx);
    }

    private static void renderClientInfo(GuiGraphicsExtractor ctx, Minecraft mc, int accent) {
        int x = 8 + TelsaRo.hudOffsetX("CLIENT");
        int y = 8 + TelsaRo.hudOffsetY("CLIENT");
        int w = 214;
        int h = 54;
        ctx.fill(x, y, x + w, y + h, 0xD9171B23);
        ctx.fill(x, y, x + w, y + 2, accent);
        ctx.item(new ItemStack(Items.END_CRYSTAL), x + 8, y + 8);
        // -1 as an ARGB int is opaque white.
        ctx.text(mc.font, "TelsaRo 2.30", x + 30, y + 9, -1);
        ctx.text(mc.font, "IGN: " + trim(TelsaRo.displayUsername(mc), 20), x + 8, y + 27, 0xFFD4D9E1, false);
        // The server line is tinted with the accent colour while streamer mode is on.
        ctx.text(mc.font, "Server: " + trim(TelsaRo.displayServer(mc), 22), x + 8, y + 40, TelsaRo.streamerMode() ? accent : 0xFFD4D9E1, false);
    }

    private static void renderEnabledModules(GuiGraphicsExtractor ctx, Minecraft mc, int accent) {
        List<String> recent = CrystalFeedback.recentEnabled();
        // Nothing is drawn, not even a background, when no recent entries exist.
        if (recent.isEmpty()) return;
        int sw = mc.getWindow().getGuiScaledWidth();
        // Starts at 96 to sit below the armor panel, which spans y 4 to 90, when that panel is
        // enabled.
        int y = (TelsaRo.MODULES.enabled("Uku Armor HUD") ? 96 : 8) + TelsaRo.hudOffsetY("ENABLED");
        int ox = TelsaRo.hudOffsetX("ENABLED");
        int shown = 0;
        for (String name : recent) {
            // Only the first eight entries are drawn, stacked 18 pixels apart.
            if (shown >= 8) break;
            int textW = mc.font.width(name);
            int right = sw - 8 + ox;
            // Each entry is right-aligned 8 pixels from the screen edge. Its width is the text
            // width plus 15, leaving 6 pixels of padding left of the text and a 3-pixel accent bar
            // on the right.
            int left = right - textW - 15;
            ctx.fill(left, y, right, y + 15, 0xB812151B);
            ctx.fill(right - 3, y, right, y + 15, accent);
            ctx.text(mc.font, name, left + 6, y + 4, 0xFFF2F4F8);
            y += 18;
            shown++;
        }
    }

    private static void renderInventoryHud(GuiGraphicsExtractor ctx, Minecraft mc, Player p, int accent) {
        int sw = mc.getWindow().getGuiScaledWidth();
        int sh = mc.getWindow().getGuiScaledHeight();
        int x = sw - 196 + TelsaRo.hudOffsetX("INVENTORY");
        int y = sh - 52 + TelsaRo.hudOffsetY("INVENTORY");
        ctx.fill(x - 4, y - 16, x + 188, y + 24, 0xB315171C);
        ctx.fill(x - 4, y - 16, x + 188, y - 14, accent);
        ctx.text(mc.font, "INVENTORY HUD", x, y - 11, 0xFFB9BEC8, false);
        // Only hotbar slots 0 to 8 are shown, 20 pixels apart.
        for (int i = 0; i < 9; i++) {
            ItemStack stack = p.getInventory().getItem(i);
            int sx = x + i * 20;
            // The selection highlight is filled before the item icon so the icon stays visible
            // over it.
            if (i == p.getInventory().getSelectedSlot()) ctx.fill(sx - 1, y - 1, sx + 18, y + 18, 0x554CFFFF);
            if (!stack.isEmpty()) {
                ctx.item(stack, sx, y);
                // Stack sizes are printed only above 1.
                if (stack.getCount() > 1) ctx.text(mc.font, Integer.toString(stack.getCount()), sx + 10, y + 9, -1);
            }
        }
    }

    private static void renderArmorHud(GuiGraphicsExtractor ctx, Minecraft mc, Player p, int accent) {
        int sw = mc.getWindow().getGuiScaledWidth();
        int x = sw - 92 + TelsaRo.hudOffsetX("ARMOR");
        int y = 8 + TelsaRo.hudOffsetY("ARMOR");
        ctx.fill(x - 4, y - 4, x + 84, y + 82, 0xB315171C);
        ctx.fill(x - 4, y - 4, x + 84, y - 2, accent);
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (int i = 0; i < slots.length; i++) {
            ItemStack s = p.getItemBySlot(slots[i]);
            int sy = y + i * 19;
            if (!s.isEmpty()) ctx.item(s, x, sy);
            // Empty slots yield 100, so their "--" stays in the normal colour. Any worn piece at
            // 20% or less is drawn in red.
            int pct = durabilityPercent(s);
            ctx.text(mc.font, s.isEmpty() ? "--" : pct + "%", x + 22, sy + 5, pct <= 20 ? 0xFFFF6677 : 0xFFE7E9ED, false);
            if (!s.isEmpty() && s.isDamageableItem()) {
                // The bar scales to 50 pixels and keeps at least 1 pixel. For example, 37% rounds
                // 18.5 up to 19.
                int bw = Math.max(1, Math.round(50f * pct / 100f));
                ctx.fill(x + 22, sy + 15, x + 72, sy + 17, 0xFF3A3F49);
                ctx.fill(x + 22, sy + 15, x + 22 + bw, sy + 17, accent);
            }
        }
    }

    private static void renderHealthIndicator(GuiGraphicsExtractor ctx, Minecraft mc, Player target, int accent) {
        int sw = mc.getWindow().getGuiScaledWidth();
        int x = sw / 2 - 76 + TelsaRo.hudOffsetX("TARGET");
        int y = 18 + TelsaRo.hudOffsetY("TARGET");
        // Max health is raised to at least 1 to avoid dividing by zero, and current health is
        // clamped into 0..max.
        float max = Math.max(1.0F, target.getMaxHealth());
        float hp = Math.max(0.0F, Math.min(max, target.getHealth()));
        // 136 is the inner bar width (x+8 to x+144), so 10 of 20 health gives 68 pixels.
        int bar = Math.round(136f * hp / max);
        ctx.fill(x, y, x + 152, y + 34, 0xD91A1D23);
        ctx.fill(x, y, x + 152, y + 2, accent);
        String name = target.getName().getString();
        ctx.text(mc.font, name + "  " + String.format("%.1f❤", hp), x + 8, y + 7, -1);
        ctx.fill(x + 8, y + 22, x + 144, y + 27, 0xFF383D47);
        ctx.fill(x + 8, y + 22, x + 8 + bar, y + 27, accent);
    }

    private static void renderNameTagTweaks(GuiGraphicsExtractor ctx, Minecraft mc, Player self, Player target, int accent) {
        int sw = mc.getWindow().getGuiScaledWidth();
        int sh = mc.getWindow().getGuiScaledHeight();
        // Unlike renderHealthIndicator, this label prints the raw health value without clamping.
        String label = target.getName().getString() + "  " + String.format("%.1f❤", target.getHealth());
        if (TelsaRo.MODULES.enabled("TierTagger")) label += "  " + gearTier(target);
        if (TelsaRo.MODULES.enabled("Target Distance")) label += String.format("  %.1fm", self.distanceTo(target));
        int w = mc.font.width(label) + 14;
        // The label is centred horizontally and placed 42 pixels above the screen centre.
        int x = sw / 2 - w / 2 + TelsaRo.hudOffsetX("NAMETAG");
        int y = sh / 2 - 42 + TelsaRo.hudOffsetY("NAMETAG");
        ctx.fill(x, y, x + w, y + 18, 0xC915171C);
        ctx.fill(x, y, x + 2, y + 18, accent);
        ctx.text(mc.font, label, x + 7, y + 5, -1);
    }

    // T1: full netherite, T2: mostly netherite or full diamond/netherite, T3: at least two diamond pieces, T4: otherwise.
    private static String gearTier(Player player) {
        int netherite = 0;
        int diamond = 0;
        // Netherite is tested first, and each slot counts toward at most one of the two totals.
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack s = player.getItemBySlot(slot);
            if (isNetheriteArmor(s)) netherite++;
            else if (isDiamondArmor(s)) diamond++;
        }
        if (netherite == 4) return "GEAR T1";
        // Worked cases: two netherite with anything else gives T2; one netherite with three
        // diamond gives T2 through the sum of 4; one netherite with two diamond falls to T3.
        if (netherite >= 2 || netherite + diamond == 4) return "GEAR T2";
        if (diamond >= 2) return "GEAR T3";
        return "GEAR T4";
    }

    private static boolean isNetheriteArmor(ItemStack s) {
        return s.is(Items.NETHERITE_HELMET) || s.is(Items.NETHERITE_CHESTPLATE) || s.is(Items.NETHERITE_LEGGINGS) || s.is(Items.NETHERITE_BOOTS);
    }

    private static boolean isDiamondArmor(ItemStack s) {
        return s.is(Items.DIAMOND_HELMET) || s.is(Items.DIAMOND_CHESTPLATE) || s.is(Items.DIAMOND_LEGGINGS) || s.is(Items.DIAMOND_BOOTS);
    }

    private static boolean isSword(ItemStack s) {
        // Only these six swords count; any other weapon reads as no sword.
        return s.is(Items.WOODEN_SWORD) || s.is(Items.STONE_SWORD) || s.is(Items.IRON_SWORD) || s.is(Items.GOLDEN_SWORD) || s.is(Items.DIAMOND_SWORD) || s.is(Items.NETHERITE_SWORD);
    }

    private static void centerWarn(GuiGraphicsExtractor ctx, Minecraft mc, String text, int y, int accent) {
        String brand = TelsaRo.MODULES.enabled("Chaos Alerts") ? "CHAOS ALERT" : "CRYSTAL ALERT";
        // The box fits the wider of the message and the brand line, plus 22 pixels. The half-width
        // uses integer division, so an odd width loses a pixel.
        int w = Math.max(mc.font.width(text), mc.font.width(brand)) + 22;
        int cx = mc.getWindow().getGuiScaledWidth() / 2 + TelsaRo.hudOffsetX("ALERT");
        y += TelsaRo.hudOffsetY("ALERT");
        int left = cx - w / 2;
        int right = cx + w / 2;
        // The shadow, offset 4 pixels down and right, is filled first so the panel covers most of
        // it.
        ctx.fill(left + 4, y + 4, right + 4, y + 32, 0x55000000);
        ctx.fill(left, y, right, y + 28, 0xE815171D);
        ctx.fill(left, y, left + 3, y + 28, accent);
        ctx.text(mc.font, brand, left + 9, y + 5, accent, false);
        ctx.text(mc.font, text, left + 9, y + 16, -1);
    }
    private static void line(GuiGraphicsExtractor ctx, Minecraft mc, int x, int y, String text) { ctx.text(mc.font, text, x, y, 0xFFE7E9ED); }

    private static String trim(String s, int max) {
        // Strings over max are cut to max-1 characters plus an ellipsis, keeping the result at max
        // characters. For example, with max 20 a 25-character name becomes 19 characters and "…".
        // At least one character is kept.
        return s.length() <= max ? s : s.substring(0, Math.max(1, max - 1)) + "…";
    }

    private static int durabilityPercent(ItemStack s) {
        // Empty or undamageable stacks count as full, so callers read them as healthy.
        if (s.isEmpty() || !s.isDamageableItem()) return 100;
        // Remaining durability as a rounded percentage, never below 0. For example, max 407 with
        // 300 damage gives 107/407, about 26.3, which becomes 26.
        return Math.max(0, Math.round(100f * (s.getMaxDamage() - s.getDamageValue()) / s.getMaxDamage()));
    }

    private static int minimumArmorPercent(Player p) {
        int min = 100;
        boolean found = false;
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack s = p.getItemBySlot(slot);
            // Empty and undamageable slots are skipped so they cannot pull the minimum down or up.
            if (s.isEmpty() || !s.isDamageableItem()) continue;
            found = true;
            min = Math.min(min, durabilityPercent(s));
        }
        // Returns 100 when no damageable piece was found.
        return found ? min : 100;
    }

    private static int crystalHotbarSlot(Player p) {
        // Returns the lowest hotbar index holding an end crystal, or -1 when none does, which
        // render uses to skip the mark.
        for (int i = 0; i < 9; i++) if (p.getInventory().getItem(i).is(Items.END_CRYSTAL)) return i;
        return -1;
    }

    private static int count(Player p, Item item) {
        int total = 0;
        // Sums stack counts over every slot reported by getContainerSize, not only the hotbar, and
        // returns 0 when none match.
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            ItemStack s = p.getInventory().getItem(i);
            if (s.is(item)) total += s.getCount();
        }
        return total;
    }
}
