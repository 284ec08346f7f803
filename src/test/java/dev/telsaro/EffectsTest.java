/*
 * Checks hit tracking, hit particles and several visual modules by scripting a world and reading
 * the text dump, the particles report, the state lines and screenshots. Most tests either start
 * with TARGET to place a target before attacking, or open the ClickGUI and click module pills to
 * switch modules mid-script. Pixel checks use Client.pixel or read the PNGs directly at fixed
 * coordinates of the window.
 */
package dev.telsaro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** Jobs 22-27: hits and hit effects, Fullbright, the Elytra indicator, fun visuals, La Peace and the Mace HUD. */
class EffectsTest {
    private static final String TARGET = "join\ntarget Steve 20 20 0 0 2\n";

    @Test
    void hitsCountAndSpawnCrystalShardsAndEndRods() throws Exception {
        // With Adaptive FX off, two attacks give 2 hits, a combo of 2 and a CPS of 2, and the
        // report lists 8 end rods followed directly by 28 crystal item particles.
        String out = new Client("Hit Counter", "-Adaptive FX").run(TARGET + "attack\nattack\ntext\nparticles\n");
        assertEquals(2, Client.count(out, "attack PASS"), out);
        assertTrue(out.contains(" Hits: 2\n") && out.contains(" Combo: 2\n") && out.contains(" CPS: 2\n"), out);
        assertTrue(out.contains("particles minecraft:end_rod 8\nparticles minecraft:item minecraft:end_crystal 28\n"), out);
    }

    @Test
    void comboLastsEighteenHundredMsAndCpsOneSecond() throws Exception {
        // Trace: 1200 ms after the first attack, the combo is 1 and CPS is 0. A second attack
        // within 1800 ms makes the combo 2 and CPS 1. After another 1900 ms, both are 0. The last
        // attack starts over at combo 1 and CPS 1, for 3 hits in all.
        String out = new Client("Hit Counter").run(TARGET + """
                attack
                wait 1200
                text
                attack
                text
                wait 1900
                text
                attack
                text
                """);
        assertEquals(2, Client.count(out, "Combo: 1"), out);
        assertEquals(1, Client.count(out, "Combo: 2"), out);
        assertEquals(1, Client.count(out, "Combo: 0"), out);
        assertEquals(2, Client.count(out, "CPS: 0"), out);
        assertEquals(2, Client.count(out, "CPS: 1"), out);
        assertTrue(out.contains(" Hits: 3\n"), out);
    }

    @Test
    void particleCapsFollowChaosLowParticleModeAndAdaptiveFx() throws Exception {
        // There are three bursts: plain Chaos Hit FX; then with 538 357 switched on; then with
        // that switched off, 538 372 switched on, and the frame rate held at 30 for 1200 ms.
        String out = new Client("Chaos Hit FX", "-Adaptive FX").run(TARGET + """
                attack
                particles
                key RSHIFT
                wait 100
                click 538 357
                attack
                particles
                click 538 357
                click 538 372
                fps 30
                wait 1200
                attack
                particles
                """);
        // The counts fall from 9 and 18 to 3 and 6, then to 2 and 3, so each report is not a
        // running total.
        assertTrue(out.contains("end_rod 9\nparticles minecraft:item minecraft:end_crystal 18\n"), out);
        assertTrue(out.contains("end_rod 3\nparticles minecraft:item minecraft:end_crystal 6\n"), out);
        assertTrue(out.contains("end_rod 2\nparticles minecraft:item minecraft:end_crystal 3\n"), out);
    }

    @Test
    void fullbrightSetsAndRestoresGammaDarknessAndNightVision() throws Exception {
        Client c = new Client("Fullbright");
        c.write("options.txt", "gamma:0.8\n");
        // Fullbright starts on over a saved gamma of 0.8, and the pill at 170 417 turns it off and
        // then on again before the script ends.
        String out = c.run("""
                join
                wait 200
                state
                key RSHIFT
                wait 100
                click 170 417
                wait 200
                state
                click 170 417
                wait 200
                """);
        // While Fullbright is on, gamma reads 1.0 and darkness 0.0, with a hidden night vision
        // effect; once it is off, 0.8 and 1.0 return, and only one hidden line appears in all.
        assertTrue(out.contains("gamma 1.0\ndarkness 0.0\n") && out.contains("effect minecraft:night_vision (hidden)"), out);
        assertTrue(out.contains("gamma 0.8\ndarkness 1.0\n"), out);
        assertEquals(1, Client.count(out, "(hidden)"), out);
        // Even though Fullbright is on again when the client exits, options.txt keeps the values
        // from before it.
        assertTrue(Files.readString(c.dir.resolve("options.txt")).contains("gamma:0.8\ndarknessEffectScale:1.0"));
    }

    @Test
    void elytraIndicatorBrightensWithAnElytraAndHidesUnderAScreen() throws Exception {
        Client c = new Client("Elytra Indicator");
        // Screenshots near the window centre are taken before and after equipping an elytra, and
        // then with the pause screen opened by ESCAPE.
        c.run("join\nshot a.png\nequip chest elytra\nshot b.png\nkey ESCAPE\nshot c.png\n");
        assertEquals(0xFF70757D, c.pixel("a.png", 635, 373));
        assertEquals(0xFFD3D6DC, c.pixel("b.png", 635, 373));
        assertNotEquals(0xFFD3D6DC, c.pixel("c.png", 635, 373));
    }

    @Test
    void funVisualsDrawTheirOverlaysAndLowHudEffectsTonesThemDown() throws Exception {
        // All five fun visuals start on, and 538 417 and 722 486 are clicked in the ClickGUI
        // before the second dump.
        Client c = new Client("Rainbow Screen", "Disco Bars", "Potato Crosshair", "Crystal Crosshair", "Potato Party");
        String out = c.run("""
                join
                text
                shot f.png
                key RSHIFT
                wait 100
                click 538 417
                click 722 486
                key RSHIFT
                wait 100
                text
                """);
        // Each crosshair item is drawn at 632 352 once across both dumps.
        assertEquals(1, Client.count(out, "632 352 [item minecraft:potato]"), out);
        assertEquals(1, Client.count(out, "632 352 [item minecraft:end_crystal]"), out);
        // Eight party potatoes and the crosshair, then four with Low HUD Effects.
        assertEquals(13, Client.count(out, "[item minecraft:potato]"), out);
        // With Rainbow Screen and Disco Bars on, pixel 5, 600 is not plain sky.
        assertNotEquals(0xFF6C8FB8, c.pixel("f.png", 5, 600));

        // Disco Bars alone over the sky, along row 300: the first bar's left edge in a.png and the
        // next bar 216 px on (1512 px of travel over 7 bars) differ in colour. A second later that
        // bar has moved 1 px per 7 ms, so its left edge is the first one at least 100 px further
        // right in b.png, and its colour has changed.
        Client d = new Client("Disco Bars");
        d.run("join\nshot a.png\nwait 1000\nshot b.png\n");
        BufferedImage a = ImageIO.read(d.dir.resolve("a.png").toFile());
        BufferedImage b = ImageIO.read(d.dir.resolve("b.png").toFile());
        // first starts at 1 so that first - 1 is a valid column; the loop stops at a non-sky pixel
        // with sky to its left, and it throws at the image edge if no such pixel exists.
        int first = 1;
        while (a.getRGB(first, 300) == 0xFF6C8FB8 || a.getRGB(first - 1, 300) != 0xFF6C8FB8) first++;
        assertNotEquals(a.getRGB(first, 300), a.getRGB(first + 216, 300));
        // The search in b.png begins 100 px past first, beyond the moved bar's earlier position.
        int moved = first + 100;
        while (b.getRGB(moved, 300) == 0xFF6C8FB8 || b.getRGB(moved - 1, 300) != 0xFF6C8FB8) moved++;
        assertNotEquals(a.getRGB(first, 300), b.getRGB(moved, 300));
    }

    @Test
    void laPeaceCrosshairStepsAsideForTheCrystalCrosshair() throws Exception {
        // 722 501 switches the Crystal Crosshair on; the lapis item shows at 632 352 once, and the
        // end crystal takes that spot in the second dump.
        String out = new Client("La Peace").run("join\ntext\nkey RSHIFT\nwait 100\nclick 722 501\nkey RSHIFT\nwait 100\ntext\n");
        assertEquals(1, Client.count(out, "632 352 [item minecraft:lapis_lazuli]"), out);
        assertEquals(1, Client.count(out, "632 352 [item minecraft:end_crystal]"), out);
    }

    @Test
    void maceHudShowsReadinessDurabilityWindChargesAndDrop() throws Exception {
        // Dumps once before the mace and wind charges, once mid-air after moving from y 10 to 7.5,
        // and once after landing.
        String out = new Client("Smash Drop Meter").run("""
                join
                text
                equip mainhand mace 125
                give wind_charge 3
                ground false
                tp 0 10 0
                wait 100
                tp 0 7.5 0
                wait 100
                text
                ground true
                wait 100
                text
                """);
        assertTrue(out.contains("683 389 #FF8A919C MACE NOT HELD") && out.contains(" DURABILITY --\n") && out.contains(" WIND 0\n"), out);
        // A mace with 125 damage reads 75%, since a mace has 500 uses: (500 - 125) / 500.
        assertTrue(out.contains("683 389 #FFFF4D9D MACE READY") && out.contains(" DURABILITY 75%\n") && out.contains(" WIND 3\n"), out);
        // The fall from y 10 to 7.5 reads as 10 - 7.5 = 2.5 m.
        assertTrue(out.contains("#FFFF4D9D DROP 2.5m"), out);
        // DROP 0.0m shows before the mace is held and again after landing.
        assertEquals(2, Client.count(out, "DROP 0.0m"), out);
    }
}
