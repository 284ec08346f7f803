package dev.telsaro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 1-6: loading the mod, the intro, the three screen overlays and the ready toast. */
class StartTest {
    @Test
    void loadRunsEveryEntrypointBindsRightShiftAndReadsBothConfigs() throws Exception {
        Client c = new Client("-Crystal Counter", "Elytra Indicator", "La Peace", "Potato Party");
        c.write(Client.UI_FILE, "THEME=CYAN\n");
        String out = c.run("""
                state
                join
                wait 200
                text
                shot f.png
                """);
        assertTrue(out.contains("screen TitleScreen"), out);
        assertTrue(out.contains("key key.telsaro.menu 344 \"Open TelsaRo ClickGUI\" in \"TelsaRo\""), out);
        assertTrue(out.contains("#FF43E7FF HUD Info"), out);
        assertFalse(out.contains("Crystals:"), out);
        assertTrue(out.contains("632 352 [item minecraft:lapis_lazuli]"), out);
        assertTrue(out.contains("[item minecraft:potato]"), out);
        assertTrue(out.contains("MACE NOT HELD"), out);
        assertEquals(0xFF70757D, c.pixel("f.png", 635, 373));
    }

    @Test
    void startupIntroShowsLoadingAndAClickAfter800MsSkipsToTheTitleScreen() throws Exception {
        String out = new Client("Startup Intro").run("""
                wait 300
                text
                wait 700
                text
                click 640 360
                state
                """);
        assertTrue(out.lines().anyMatch(l -> l.matches(".* LOADING \\d+/100")), out);
        assertTrue(out.contains(" TelsaRo"), out);
        assertEquals(1, Client.count(out, "Click to skip"), out);
        assertTrue(out.contains("screen TitleScreen"), out);
    }

    @Test
    void introIgnoresEarlyClicksFillsTheBarAndEndsByItselfAfterFiveSeconds() throws Exception {
        String out = new Client("Startup Intro").run("""
                wait 200
                click 640 360
                state
                wait 2200
                text
                wait 2900
                state
                """);
        assertTrue(out.contains("screen CrystalIntroScreen"), out);
        assertTrue(out.contains("LOADING 100/100"), out);
        assertTrue(out.contains("screen TitleScreen"), out);
    }

    @Test
    void titleScreenShowsTheLaPeacePanelAndTheScaledTitle() throws Exception {
        String out = new Client().run("text\n");
        assertTrue(out.contains("TELSARO 2.30  •  LA PEACE EDITION"), out);
        assertTrue(out.contains("#FFFFFFFF LA PEACE"), out);
        // The title is scaled to 160 px, centred on x 640.
        assertTrue(out.contains("560 28 #FFF8F7FF "), out);
    }

    @Test
    void multiplayerScreenAloneGetsTheServerOverlay() throws Exception {
        String out = new Client().run("""
                click 640 260
                text
                key ESCAPE
                text
                """);
        assertTrue(out.contains("40 11 #FFF3EEFF TELSARO"), out);
        assertTrue(out.contains("#FFDDE8FF LA PEACE READY"), out);
        assertEquals(1, Client.count(out, "2.30  //  SERVERS"), out);
        // The first frame is the server list, the second the title screen.
        assertTrue(out.indexOf("2.30  //  SERVERS") < out.indexOf("Singleplayer"), out);
    }

    @Test
    void pauseMenuButtonOpensTheClickGuiUnderTheBrandCard() throws Exception {
        String out = new Client().run("""
                join
                key ESCAPE
                wait 500
                text
                click 1200 15
                state
                """);
        assertTrue(out.contains("✦ Open TelsaRo"), out);
        assertTrue(out.contains("Search • Fun • RGB • Right Shift"), out);
        assertTrue(out.contains("screen CrystalScreen"), out);
    }

    @Test
    void readyToastShowsOncePerLaunch() throws Exception {
        String out = new Client().run("""
                join
                wait 200
                text
                leave
                wait 3400
                join
                wait 200
                text
                """);
        assertTrue(out.contains("#FFF5F6F9 TelsaRo 2.30"), out);
        assertEquals(1, Client.count(out, "READY • RIGHT SHIFT OPENS MENU"), out);
    }
}
