/*
 * Turns module switches and system messages into short-lived toast notifications drawn in the
 * lower-right corner, and keeps a most-recent-first list of enabled module names. onModuleChanged
 * updates that list and may queue a toast through push, system queues one only while the "Crystal
 * Toasts" module is on, and render prunes expired toasts before drawing the rest. All state sits
 * in two static deques shared by these calls.
 */
package dev.telsaro.hud;

import dev.telsaro.TelsaRo;
import dev.telsaro.module.Module;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class CrystalFeedback {
    private static final long TOAST_LIFETIME_MS = 3200L;
    private static final int MAX_TOASTS = 4;
    private static final int MAX_RECENT = 10;
    private static final Deque<Toast> TOASTS = new ArrayDeque<>();
    private static final Deque<String> RECENT_ENABLED = new ArrayDeque<>();

    private CrystalFeedback() {
    }

    public static void onModuleChanged(Module module) {
        if (module.enabled()) {
            // Removing before addFirst moves a re-enabled name to the front instead of duplicating
            // it; the loop below then drops the oldest names beyond ten.
            RECENT_ENABLED.remove(module.name());
            RECENT_ENABLED.addFirst(module.name());
            while (RECENT_ENABLED.size() > MAX_RECENT) {
                RECENT_ENABLED.removeLast();
            }
        } else {
            RECENT_ENABLED.remove(module.name());
        }
        // Because && binds tighter than ||, the second clause lets the toast for switching Crystal
        // Toasts itself on appear whatever the registry reports.
        if (TelsaRo.MODULES.enabled("Crystal Toasts") || module.name().equals("Crystal Toasts") && module.enabled()) {
            push(module.name(), module.enabled() ? "Enabled" : "Disabled", module.enabled());
        }
    }

    public static void system(String title, String detail, boolean positive) {
        if (!TelsaRo.MODULES.enabled("Crystal Toasts")) {
            return;
        }
        push(title, detail, positive);
    }

    private static void push(String title, String detail, boolean positive) {
        // Newest toasts go to the front, so the overflow loop below trims the oldest from the
        // tail, keeping at most four.
        TOASTS.addFirst(new Toast(title, detail, positive, System.currentTimeMillis()));
        while (TOASTS.size() > MAX_TOASTS) {
            TOASTS.removeLast();
        }
    }

    public static List<String> recentEnabled() {
        return List.copyOf(RECENT_ENABLED);
    }

    public static void render(GuiGraphicsExtractor ctx) {
        if (!TelsaRo.MODULES.enabled("Crystal Toasts")) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui) {
            return;
        }

        long now = System.currentTimeMillis();
        Iterator<Toast> it = TOASTS.iterator();
        while (it.hasNext()) {
            // Toasts are removed only here, once their age reaches the 3200 ms lifetime.
            if (now - it.next().createdAt() >= TOAST_LIFETIME_MS) {
                it.remove();
            }
        }
        if (TOASTS.isEmpty()) {
            return;
        }

        int sw = mc.getWindow().getGuiScaledWidth();
        int sh = mc.getWindow().getGuiScaledHeight();
        int accent = TelsaRo.accent();
        int index = 0;
        // The front toast gets index 0 and sits lowest at sh - 58, and each older one is drawn 52
        // pixels higher.
        for (Toast toast : new ArrayList<>(TOASTS)) {
            long age = now - toast.createdAt();
            float in = clamp(age / 220f);
            float out = clamp((TOAST_LIFETIME_MS - age) / 360f);
            // Fade-in completes after 220 ms and fade-out starts at age 2840; at age 110, in is
            // 0.5, eased to 0.875, so x sits round(0.125 * 218) = 27 pixels right of its target.
            float visibility = Math.min(easeOutCubic(in), easeOutCubic(out));
            int w = 196;
            int h = 46;
            int targetX = sw - w - 10;
            int x = targetX + Math.round((1f - visibility) * (w + 22));
            int y = sh - 58 - index * 52;
            int state = toast.positive() ? accent : 0xFFFF6075;

            ctx.fill(x + 4, y + 4, x + w + 4, y + h + 4, 0x5A000000);
            ctx.fill(x, y, x + w, y + h, 0xEE10131A);
            ctx.fill(x, y, x + 3, y + h, state);
            ctx.fill(x + 3, y, x + w, y + 1, 0xFF2A2F3A);
            ctx.item(new ItemStack(Items.END_CRYSTAL), x + 9, y + 14);
            ctx.text(mc.font, "CRYSTAL PULSE", x + 32, y + 7, state, false);
            ctx.text(mc.font, trim(toast.title(), 21), x + 32, y + 19, 0xFFF5F6F9);
            ctx.text(mc.font, toast.detail().toUpperCase(), x + 32, y + 32, toast.positive() ? 0xFFA8FFCA : 0xFFFF9AA8, false);
            // The timer bar shrinks linearly with age: at age 1600 the fraction is 0.5, giving a
            // bar round(190 * 0.5) = 95 wide.
            float remaining = Math.max(0f, Math.min(1f, (TOAST_LIFETIME_MS - age) / (float) TOAST_LIFETIME_MS));
            int bar = Math.round((w - 6) * remaining);
            ctx.fill(x + 3, y + h - 2, x + 3 + bar, y + h, state);
            index++;
        }
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    private static float easeOutCubic(float t) {
        float n = 1f - clamp(t);
        return 1f - n * n * n;
    }

    private static String trim(String s, int max) {
        // A 25-character title with max 21 becomes its first 20 characters plus the ellipsis, 21
        // characters in all.
        return s.length() <= max ? s : s.substring(0, Math.max(1, max - 1)) + "…";
    }

    private record Toast(String title, String detail, boolean positive, long createdAt) {
    }
}
