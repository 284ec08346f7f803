/*
 * Counts the player's hits and, on the client, spawns particles at the struck entity. onHit
 * updates three pieces of shared static state: a running hit total, a combo that continues only
 * while hits stay within 1800 ms of each other, and a queue of hit times used for hits-per-second.
 * Only after that does it decide whether to draw particles, so the counters advance even when both
 * hit-effect modules are off. The read methods combo and cps apply the same time windows when they
 * are called, so an idle player's values decay without any new hit.
 */
package dev.telsaro;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public final class CombatEffects {
    private static int hits;
    private static int combo;
    private static long lastHitMs;
    /**
     * Hit timestamps in arrival order, oldest first; trim keeps only those from the last second,
     * so the size is the current hits per second.
     */
    private static final Deque<Long> recentHits = new ArrayDeque<>();

    private CombatEffects() {}

    public static void onHit(Level world, Entity target) {
        long now = System.currentTimeMillis();
        hits++;
        // A gap of 1800 ms or less extends the combo; a longer gap restarts it at 1. Hits at 0,
        // 1500 and 4000 ms give combos of 1, 2 and 1. lastHitMs starts at 0, so the first hit
        // always counts as a long gap.
        combo = now - lastHitMs <= 1800L ? combo + 1 : 1;
        lastHitMs = now;
        recentHits.addLast(now);
        trim(now);

        boolean normalFx = TelsaRo.MODULES.enabled("Crystal Hit FX");
        boolean chaosFx = TelsaRo.MODULES.enabled("Chaos Hit FX");
        // The counters above are already updated, so stats still count on the server side or with
        // effects disabled.
        if (!world.isClientSide() || (!normalFx && !chaosFx)) return;

        Minecraft mc = Minecraft.getInstance();
        // The caps only ever lower the count. Chaos gives 18, Low Particle Mode cuts that to 6,
        // and with Adaptive FX at 50 fps it becomes min(6, 5) = 5.
        int count = chaosFx ? 18 : 14;
        if (TelsaRo.MODULES.enabled("Low Particle Mode")) count = Math.min(count, 6);
        if (TelsaRo.MODULES.enabled("Adaptive FX")) {
            int fps = mc.getFps();
            if (fps < 40) count = Math.min(count, 3);
            else if (fps < 60) count = Math.min(count, 5);
            else if (fps < 90) count = Math.min(count, 8);
        }

        ItemParticleOption crystalShard = new ItemParticleOption(ParticleTypes.ITEM, Items.END_CRYSTAL);
        ThreadLocalRandom r = ThreadLocalRandom.current();
        double cx = target.getX();
        // The burst is centred at 55% of the bounding-box height above the entity's feet, roughly
        // its torso.
        double cy = target.getY() + target.getBbHeight() * 0.55;
        double cz = target.getZ();

        // Main burst: End Crystal item particles.
        for (int i = 0; i < count; i++) {
            double ox = r.nextDouble(-0.35, 0.35);
            double oy = r.nextDouble(-0.15, 0.45);
            double oz = r.nextDouble(-0.35, 0.35);
            double vx = r.nextDouble(-0.10, 0.10);
            double vy = r.nextDouble(0.03, 0.16);
            double vz = r.nextDouble(-0.10, 0.10);
            world.addParticle(crystalShard, cx + ox, cy + oy, cz + oz, vx, vy, vz);
        }

        // A few extra End Rod sparkles around the hit.
        int sparkles = Math.max(2, chaosFx ? count / 2 : count / 3);
        for (int i = 0; i < sparkles; i++) {
            world.addParticle(ParticleTypes.END_ROD,
                    cx + r.nextDouble(-0.25, 0.25),
                    cy + r.nextDouble(-0.10, 0.35),
                    cz + r.nextDouble(-0.25, 0.25),
                    r.nextDouble(-0.03, 0.03),
                    r.nextDouble(0.01, 0.08),
                    r.nextDouble(-0.03, 0.03));
        }
    }

    public static int hits() { return hits; }
    public static int combo() {
        // The combo is cleared lazily when read after 1800 ms of idleness, so the HUD shows 0 even
        // though no hit arrived.
        if (System.currentTimeMillis() - lastHitMs > 1800L) combo = 0;
        return combo;
    }
    public static int cps() {
        long now = System.currentTimeMillis();
        // Trimming before reading drops stale hits even when no new hit has called onHit.
        trim(now);
        return recentHits.size();
    }
    /**
     * The deque is in time order, so removal can stop at the first entry inside the window. An
     * entry exactly 1000 ms old is kept because the test is strict.
     */
    private static void trim(long now) {
        while (!recentHits.isEmpty() && now - recentHits.peekFirst() > 1000L) recentHits.removeFirst();
    }
}
