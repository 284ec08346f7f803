/*
 * Drives the ClickGUI with scripted input and checks the lines the client prints, the state it
 * reports and the files it saves. Each test builds a fresh Client, starts its script with OPEN,
 * then clicks, drags, types or presses keys at coordinates taken from the panel layout, with
 * clicks turning a slice of OFF_PILLS into click lines. Assertions match "x y #AARRGGBB text"
 * lines from the text dump, count lines by suffix with Client.count, or read config/telsaro.json
 * and Client.UI_FILE once the process has exited. A second run on the same Client shows what was
 * restored.
 */
package dev.telsaro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

/**
 * Jobs 7-12, 14, 15 and 19: the ClickGUI on a 1280x720 window. Panels stand 184 px apart from x 16;
 * the first row's module rows start at y 83, the second's at 353, 15 px apart; a row's ON/OFF pill
 * is near the panel's x + 154.
 */
class ClickGuiTest {
    /**
     * Joins a world, presses right shift and waits 100 ms; rightShiftOpensAndClosesTheClickGui
     * shows the state reporting CrystalScreen after this wait.
     */
    private static final String OPEN = "join\nkey RSHIFT\nwait 100\n";
    /** Pills of the seven Effects modules, then Crystal Low Alert, Hit Counter, Player Name HUD, Coordinates. */
    private static final String[] OFF_PILLS = {"354 87", "354 102", "354 117", "354 132", "354 147", "354 162", "354 177", "170 132", "538 162", "722 162", "170 432"};

    /**
     * Emits one click line per OFF_PILLS entry from index from up to but not including to, so
     * clicks(0, 9) covers the seven Effects modules, Crystal Low Alert and Hit Counter. Equal
     * bounds give an empty string, and a bound past eleven throws. The pills follow the class
     * comment's layout: x 354 is the second panel (16 + 184 + 154), and y 87, 132 and 162 are rows
     * one, four and six of the first panel row (83 + 4, plus 0, 45 or 75).
     */
    private static String clicks(int from, int to) {
        StringBuilder out = new StringBuilder();
        for (int i = from; i < to; i++) out.append("click ").append(OFF_PILLS[i]).append('\n');
        return out.toString();
    }

    @Test
    void rightShiftOpensAndClosesTheClickGui() throws Exception {
        String out = new Client().run(OPEN + "state\nkey RSHIFT\nwait 100\nstate\n");
        // indexOf gives -1 when the text is absent, so requiring "screen none" after the
        // CrystalScreen position checks that the GUI opened and that the second right shift closed
        // it, in that order.
        int open = out.indexOf("screen CrystalScreen");
        assertTrue(open >= 0 && out.indexOf("screen none") > open, out);
    }

    @Test
    void clickingAPillTogglesTheModuleShowsAToastListsItAndSaves() throws Exception {
        Client c = new Client();
        // The pill at 170 132 is Crystal Low Alert's (first panel, fourth row); with no crystals
        // held, the alert reads 0.
        String out = c.run(OPEN + "click 170 132\nkey RSHIFT\nwait 300\ntext\n");
        assertTrue(out.contains("LOW CRYSTALS: 0"), out);
        // The name appears once in the toast colour beside ENABLED and once in the enabled-list
        // colour that enabledModulesListShowsTheEightNewestNewestFirst also matches.
        assertTrue(out.contains("#FFF5F6F9 Crystal Low Alert") && out.contains("ENABLED"), out);
        assertTrue(out.contains("#FFF2F4F8 Crystal Low Alert"), out);
        // The JSON that the client writes has a space after the colon, and the assertion matches
        // that exact spacing.
        assertTrue(c.read("config/telsaro.json").contains("\"Crystal Low Alert\": true"));
    }

    @Test
    void clickingANameOpensTheInfoDialogWhichTogglesAndCloses() throws Exception {
        // 46 417 is Fullbright's name, in the fifth row of the second panel row (353 + 60 + 4);
        // 500 420 toggles it inside the dialog, 780 420 is clicked with the dialog open, and the
        // dialog is then reopened and clicked at 835 280.
        String out = new Client().run(OPEN + """
                click 46 417
                wait 300
                text
                click 500 420
                text
                click 780 420
                text
                click 46 417
                click 835 280
                text
                """);
        // MODULE INFO is in the first two dumps only, so both the 780 420 click and the 835 280
        // click after reopening leave no dialog; the single DISABLED and single ENABLED come from
        // those two dumps.
        assertEquals(2, Client.count(out, "MODULE INFO"), out);
        assertTrue(out.contains("#FFFFFFFF Fullbright") && out.contains("Panel: HUD & Visuals"), out);
        assertEquals(1, Client.count(out, "Status: DISABLED"), out);
        assertEquals(1, Client.count(out, "Status: ENABLED"), out);
        // The long description wraps onto a second line 13 px lower.
        assertTrue(Client.matches(out, "446 377 #FFD1D6DE .+"), out);
        // Fullbright: ON in the HUD readouts shows that the dialog's toggle changed the module
        // itself.
        assertTrue(out.contains("Fullbright: ON"), out);
    }

    @Test
    void searchKeepsOnlyMatchingRowsAndPanels() throws Exception {
        // 400 25 focuses the search field; after typing mace, the Crystals header and the Totem
        // Counter row are left out of the dump.
        String out = new Client().run(OPEN + "click 400 25\ntype mace\ntext\n");
        assertTrue(out.contains("FILTER") && out.contains("Wind Charge Counter") && out.contains("Smash Drop Meter"), out);
        assertFalse(out.contains("#FFF5F6F8 Crystals") || out.contains("Totem Counter"), out);
    }

    @Test
    void searchAndFoldsMoveThePrivacyPanelThatStacksUnderPerformance() throws Exception {
        // Seven backspaces erase the seven letters of privacy, and a press and release at 420 330
        // with no drag folds Performance instead of moving it. The three dumps are unfiltered,
        // searching and folded.
        String out = new Client().run(OPEN + """
                text
                click 400 25
                type privacy
                text
                key BACKSPACE
                key BACKSPACE
                key BACKSPACE
                key BACKSPACE
                key BACKSPACE
                key BACKSPACE
                key BACKSPACE
                click 420 330
                release 420 330
                text
                """);
        // Unfiltered and unfolded, Privacy's header is at y 447; searching lifts it 75 px, five
        // row pitches, to 372, and the fold puts it at 367.
        assertTrue(out.contains("412 447 #FFF5F6F8 Privacy"), out);
        // While searching, Performance keeps only its header and Privacy has no text field.
        assertTrue(out.contains("412 372 #FFF5F6F8 Privacy") && out.contains("392 392 #FFADB4C0 Streamer Mode"), out);
        // The text field shows in the first and third dumps, not while searching.
        assertEquals(2, Client.count(out, "Replacement text"), out);
        assertEquals(2, Client.count(out, "Hide Server IP"), out);
        // Folded, Performance is 24 px tall and hides its rows.
        assertTrue(out.contains("412 367 #FFF5F6F8 Privacy") && out.contains("545 333 #FFFF4D9D +"), out);
        // Low Particle Mode, a Performance row, shows only in the first dump: the search hides it,
        // and the fold keeps it hidden after the search is cleared.
        assertEquals(1, Client.count(out, "Low Particle Mode"), out);
    }

    @Test
    void draggedPanelsAndFoldsAreSavedAndRestored() throws Exception {
        Client c = new Client();
        // Drags the first panel's header by (200, 340) and the header at x 800 by (100, 440).
        // Clicks without a drag at 250 60 fold one panel, while two clicks at 600 60 fold and
        // unfold another. The last drag moves the whole GUI from y 20 by (50, 40). The saved
        // values are the drag offsets.
        c.run(OPEN + """
                click 100 60
                drag 300 400
                release 300 400
                click 800 60
                drag 900 500
                release 900 500
                click 250 60
                release 250 60
                click 600 60
                release 600 60
                click 600 60
                release 600 60
                click 100 20
                drag 150 60
                release 150 60
                """);
        String ui = c.read(Client.UI_FILE);
        assertTrue(ui.contains("PANEL_CRYSTAL_121=200,340") && ui.contains("THEMES=100,440") && ui.contains("GUI=50,40"), ui);
        // A panel folded and unfolded again leaves no COLLAPSED key, so only panels still folded
        // are stored.
        assertTrue(ui.contains("COLLAPSED_CRYSTAL_CHAOS=true") && !ui.contains("COLLAPSED_PLAYER"), ui);
        String out = c.run(OPEN + "text\n");
        // The canvas is nearly as wide as the window, so the GUI offset moves it by 4 px at most.
        assertTrue(out.contains("248 407 #FFF5F6F8 Crystals") && out.contains("886 463 #FFFFFFFF Colors"), out);
        // Crystals moves from its default 44 63 by 200, 340 plus the 4, giving 248 407; the folded
        // panel's + goes from 361 63, as seen in PrivacyTest, to 365 67.
        assertTrue(out.contains("365 67 #FFFF4D9D +"), out);
    }

    @Test
    void colorsRowsSetTheThemeAndSlidersSetCustomRgb() throws Exception {
        Client c = new Client();
        // 800 104 is a Colors row that sets the RED theme; a press and release at 831 258 on a
        // slider sets a custom RGB that then wins over the theme.
        String out = c.run(OPEN + """
                click 800 104
                text
                click 831 258
                release 831 258
                text
                """);
        // The second dump's 0xFF8040FF is 128, 64, 255 channel by channel, matching the saved RGB
        // line; the ON pill takes the theme colour, and the slider label shows 128.
        assertTrue(out.contains("#FFFF5A67 HUD Info") && out.contains("#FF8040FF HUD Info"), out);
        assertTrue(out.contains("#FFFF5A67 ON") && out.contains("#FFBFC6D0 128"), out);
        assertTrue(c.read(Client.UI_FILE).contains("THEME=RED") && c.read(Client.UI_FILE).contains("RGB=128,64,255"));
        // Moving the slider also switched Custom RGB on, although this Client never enabled it.
        assertTrue(c.read("config/telsaro.json").contains("\"Custom RGB\": true"));
    }

    @Test
    void accentPrefersRainbowThenChaosThenCustomRgbThenThemeThenOffWhite() throws Exception {
        // Reads the HUD Info accent from four dumps; the expected order of rainbow, chaos, custom
        // RGB and then theme follows the priority in the test's name.
        Client c = new Client("Rainbow Accent", "Chaos Accent", "Custom RGB");
        c.write(Client.UI_FILE, "RGB=10,20,30\n");
        String out = c.run(OPEN + """
                text
                click 776 258
                release 776 258
                text
                click 354 102
                text
                click 800 158
                text
                """);
        // Keeps the HUD Info line of each dump and parses its colour field. parseUnsignedInt is
        // needed because an opaque ARGB value such as 0xFF00141E is above Integer.MAX_VALUE, and
        // parseInt would throw on it.
        List<Integer> accents = out.lines().filter(l -> l.endsWith(" HUD Info"))
                .map(l -> Integer.parseUnsignedInt(l.split(" ")[2].substring(1), 16)).toList();
        int rainbow = accents.get(0);
        // Splits the rainbow colour into red, green and blue; the brightest channel must be 255
        // and the dimmest 56.
        int[] rgb = {rainbow >> 16 & 255, rainbow >> 8 & 255, rainbow & 255};
        assertEquals(255, Math.max(rgb[0], Math.max(rgb[1], rgb[2])), out);
        assertEquals(56, Math.min(rgb[0], Math.min(rgb[1], rgb[2])), out);
        int chaos = accents.get(1);
        assertTrue((chaos >> 8 & 255) >= 55 && (chaos >> 8 & 255) <= 75 && (chaos & 255) >= 220, out);
        // 0xFF00141E is 0, 20, 30: the saved 10, 20, 30 with red moved to 0 by the press at 776
        // 258, 55 px left of the 831 that gave 128.
        assertEquals(List.of(0xFF00141E, 0xFF43E7FF), accents.subList(2, 4), out);
        // A separate run with Crystal Accent off and nothing else on skips OPEN and reads the
        // fallback colour straight from the HUD.
        assertTrue(new Client("-Crystal Accent").run("join\ntext\n").contains("#FFF2F3F5 HUD Info"));
    }

    @Test
    void buttonModulesResetOffsetsAndOpenTheHudEditor() throws Exception {
        Client c = new Client();
        // After the first panel is dragged far away, 355 567 resets panel positions and 355 582
        // resets overlay positions; 355 522 then opens the HUD editor.
        String out = c.run(OPEN + """
                click 100 60
                drag 1000 600
                release 1000 600
                click 355 567
                click 355 582
                text
                click 355 522
                state
                """);
        assertTrue(out.contains("PANEL POSITIONS RESET") && out.contains("OVERLAY POSITIONS RESET"), out);
        // Crystals is back at 44 63, and the reset removed every PANEL_ key from the UI file.
        assertTrue(out.contains("44 63 #FFF5F6F8 Crystals"), out);
        assertFalse(c.read(Client.UI_FILE).contains("PANEL_"));
        assertTrue(out.contains("screen HudEditorScreen"), out);
    }

    @Test
    void hudEditorDragsOverlaysResetsThemAndSavesOnEscape() throws Exception {
        Client c = new Client();
        // Quarter-pixel steps, as above GUI scale one: 4 px right and 4 px up in all.
        String slowDrag = IntStream.rangeClosed(1, 16)
                .mapToObj(i -> "drag " + (70 + i / 4.0) + " " + (90 - i / 4.0) + "\n").collect(Collectors.joining());
        // Opens the editor and drags the client card by (100, 50), then clicks 850 25. It then
        // drags the card from 50 80 to 70 90 and on through slowDrag to 74 86, and leaves with
        // ESCAPE.
        String out = c.run(OPEN + """
                click 355 522
                click 50 80
                drag 150 130
                release 150 130
                text
                click 850 25
                text
                click 50 80
                drag 70 90
                """ + slowDrag + """
                key ESCAPE
                state
                """);
        // The first drag moves the card title from 38 17 to 138 67, and the dump after clicking
        // 850 25 shows it back at 38 17.
        assertTrue(out.contains("MOVE GUI") && out.contains("138 67 #FFFFFFFF TelsaRo 2.30"), out);
        assertTrue(out.contains("38 17 #FFFFFFFF TelsaRo 2.30"), out);
        // The saved offset is 70 - 50 + 4 = 24 across and 90 - 80 - 4 = 6, so the sixteen
        // quarter-pixel steps added up to whole pixels.
        assertTrue(c.read(Client.UI_FILE).contains("HUD_CLIENT=24,6"));
        // ESCAPE from the editor returns to the ClickGUI, not to the game.
        assertTrue(out.contains("screen CrystalScreen"), out);
    }

    @Test
    void enabledModulesListShowsTheEightNewestNewestFirst() throws Exception {
        String out = new Client().run(OPEN + clicks(0, 9) + "key RSHIFT\nwait 100\ntext\n");
        // The newest, Hit Counter, heads the list at y 100; Chaos Accent, eighth newest, is seven
        // 18 px steps lower at 226, and the ninth is not shown.
        assertTrue(Client.matches(out, "\\d+ 100 #FFF2F4F8 Hit Counter"), out);
        assertTrue(Client.matches(out, "\\d+ 226 #FFF2F4F8 Chaos Accent"), out);
        assertFalse(out.contains("#FFF2F4F8 Chaos Theme"), out);
    }

    @Test
    void toastsKeepTheFourNewestAndTheRecentListTen() throws Exception {
        // Enables all eleven OFF_PILLS modules, then disables Coordinates, Player Name HUD and Hit
        // Counter: fourteen changes in all.
        String out = new Client().run(OPEN + clicks(0, 11) + "click 170 432\nclick 722 162\nclick 538 162\nkey RSHIFT\nwait 300\ntext\n");
        assertEquals(4, Client.count(out, "CRYSTAL PULSE"), out);
        // Hit Counter's toast, the newest, is at y 681, and a Coordinates toast is 156 px higher
        // at 525.
        assertTrue(Client.matches(out, "\\d+ 681 #FFF5F6F9 Hit Counter"), out);
        assertTrue(Client.matches(out, "\\d+ 525 #FFF5F6F9 Coordinates"), out);
        // Crystal Low Alert's toast, from the eighth of the fourteen changes, is no longer among
        // the four kept.
        assertFalse(out.contains("#FFF5F6F9 Crystal Low Alert"), out);
        // Eleven were enabled, so the first fell out of the ten kept; three were then disabled.
        assertTrue(out.contains("#FFF2F4F8 Chaos Accent") && !out.contains("#FFF2F4F8 Chaos Theme"), out);
    }
}
