/*
 * Checks streamer privacy and the state that survives a restart. OPEN_FIELD reaches the Privacy
 * panel's empty text field with a server and a position already set. The restart tests run a
 * second script on the same Client and read Client.UI_FILE.
 */
package dev.telsaro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 13 and 28: streamer privacy and the state saved across starts. */
class PrivacyTest {
    /** Opens the ClickGUI in a world and clears the Privacy panel's text field ("Streamer"). */
    private static final String OPEN_FIELD = "join play.example.net\ntp 1.5 2 3\nkey RSHIFT\nwait 100\nclick 450 560\n" + "key BACKSPACE\n".repeat(8);

    @Test
    void streamerModeReplacesServerAndCoordinatesWithTheTypedText() throws Exception {
        Client c = new Client("Coordinates");
        // 538 471 switches Streamer Mode on; the typed text then replaces both the server and the
        // coordinates, a PRIVACY ON badge appears, and the text is saved.
        String out = c.run(OPEN_FIELD + "click 538 471\ntype Alex Live\ntext\n");
        assertTrue(out.contains(" Server: Alex Live\n") && out.contains(" XYZ: Alex Live\n"), out);
        assertTrue(out.contains("617 23 #FFFF4D9D PRIVACY ON"), out);
        assertTrue(c.read(Client.UI_FILE).contains("STREAMER_TEXT=Alex Live"));
    }

    @Test
    void replacementFallsBackToHiddenAndEachSwitchCounts() throws Exception {
        Client c = new Client("Streamer Mode", "Coordinates", "-Hide Server IP");
        // Across the four dumps, with Hide Server IP off, the server is never replaced, while the
        // coordinates read HIDDEN twice, Cam once and the real position once.
        String out = c.run(OPEN_FIELD + """
                text
                type Cam
                click 538 516
                text
                click 538 516
                text
                click 538 471
                text
                """);
        assertEquals(2, Client.count(out, "XYZ: HIDDEN"), out);
        assertEquals(1, Client.count(out, "XYZ: Cam"), out);
        assertEquals(1, Client.count(out, "XYZ: 1.5 2.0 3.0"), out);
        assertEquals(4, Client.count(out, "Server: play.example.net"), out);
    }

    @Test
    void modulesThemeColoursFoldsAndStreamerTextSurviveARestart() throws Exception {
        Client c = new Client();
        // Saves a streamer text, Crystal Low Alert, the RED theme, a custom RGB and a folded panel
        // in one run; the second run checks that each came back.
        c.run(OPEN_FIELD + """
                type Cam
                click 170 132
                click 800 104
                click 831 258
                release 831 258
                click 250 60
                release 250 60
                """);
        String out = c.run("join\nkey RSHIFT\nwait 100\ntext\n");
        // After the restart, HUD Info uses the custom 128, 64, 255 rather than RED, while
        // THEME=RED stays in the file.
        assertTrue(out.contains(" LOW CRYSTALS: 0\n") && out.contains("#FF8040FF HUD Info"), out);
        assertTrue(out.contains("361 63 #FF8040FF +") && out.contains("#FFBFC6D0 128"), out);
        assertTrue(out.contains("#FFE0E0E0 Cam"), out);
        assertTrue(c.read(Client.UI_FILE).contains("THEME=RED"));
    }

    @Test
    void uiFileSkipsUnknownKeysStopsAtABrokenLineAndWritesBackWhatItRead() throws Exception {
        Client c = new Client("Custom RGB", "Not A Module");
        // The UI file mixes an unknown key, a value with trailing spaces, a panel key for an
        // unknown panel, and an RGB line after it.
        c.write(Client.UI_FILE, "FOO=bar\nTHEMES_COLLAPSED=true\nSTREAMER_TEXT=Cam  \nPANEL_NOPE=1,2\nRGB=4,5,6\n");
        String out = c.run("join\nkey RSHIFT\nwait 100\ntext\nclick 250 60\nrelease 250 60\n");
        // The lines up to STREAMER_TEXT take effect, but RGB=4,5,6 after PANEL_NOPE does not: the
        // accent is 191, 64, 255.
        assertTrue(out.contains("#FFBF40FF HUD Info") && out.contains("914 63 #FFBF40FF +") && out.contains("#FFE0E0E0 Cam"), out);
        String ui = c.read(Client.UI_FILE);
        // The write-back keeps the lines in the order they were read, trims the text to Cam,
        // writes RGB as 191, 64, 255 (0xBF, 0x40, 0xFF) and appends the new fold.
        assertTrue(ui.contains("THEMES_COLLAPSED=true\nSTREAMER_TEXT=Cam\nRGB=191,64,255\nCOLLAPSED_CRYSTAL_CHAOS=true\n"), ui);
        assertFalse(ui.contains("FOO") || ui.contains("NOPE") || c.read("config/telsaro.json").contains("Not A Module"), ui);
    }
}
