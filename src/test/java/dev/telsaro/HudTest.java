/*
 * Checks the in-game HUD readouts, overlays and alerts: script commands set the inventory, armour,
 * position and targets, and the test reads the text dump and screenshot pixels. Each test enables
 * only the modules it needs, and the client card and target HUD tests name none.
 */
package dev.telsaro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 16-18, 20 and 21: the in-game HUD on a 1280x720 window. */
class HudTest {
    /**
     * The colour of an untouched sky pixel, used to show that nothing was drawn over it.
     */
    private static final int SKY = 0xFF6C8FB8;

    @Test
    void hudInfoShowsEveryEnabledReadout() throws Exception {
        Client c = new Client("Chaos Counter", "Player Name HUD", "Hit Counter", "Coordinates", "Server Info", "Speed HUD",
                "Direction HUD", "Fullbright", "Durability HUD", "Potion HUD", "Clock HUD", "Memory HUD", "Biome HUD", "Minimal HUD", "Chaos HUD");
        String out = c.run("""
                join play.example.net
                give end_crystal 3
                give totem_of_undying 2
                give respawn_anchor 4
                give glowstone 16
                give ender_pearl 8
                give crying_obsidian 1
                select 8
                equip mainhand diamond_sword 561
                ping 42
                tp 1.5 64 -3.5 90
                motion 0.3 0 0.4
                biome desert
                wait 200
                text
                shot f.png
                """);
        // Worked values: motion of 0.3 and 0.4 per tick is 0.5 blocks per tick, and 20 ticks make
        // 10.00 b/s. A diamond sword of 1561 uses with 561 damage keeps 1000 uses, which is 64%.
        // Yaw 90 faces west. Chaos counts 3 crystals and 2 totems.
        for (String line : new String[]{"HUD Info ✦", "Crystals: 3", "Totems: 2", "Anchors: 4  Glow: 16", "Pearls: 8", "Chaos: 3C / 2T",
                "Crystal Ready: YES", "IGN: Alex", "Combo: 0", "CPS: 0", "Hits: 0", "Sword Ready: YES", "Ping: 42ms", "XYZ: 1.5 64.0 -3.5",
                "Server: play.example.net", "Speed: 10.00 b/s", "Facing: WEST", "Fullbright: ON", "Durability: 64%", "Effects: 1", "Biome: desert"}) {
            assertTrue(out.contains(" " + line + "\n"), line + "\n" + out);
        }
        // Time and memory differ from run to run, so they are matched by pattern only.
        assertTrue(Client.matches(out, ".* Time: \\d\\d:\\d\\d") && Client.matches(out, ".* Memory: \\d+ / \\d+ MB"), out);
        // Minimal HUD leaves out the backdrop behind the header.
        assertEquals(SKY, c.pixel("f.png", 100, 68));
    }

    @Test
    void clientInfoCardShowsTheNameAndServer() throws Exception {
        // With no modules named, the card shows the name at the top left, then IGN and server 13
        // px apart.
        String out = new Client().run("join mc.example.org\ntext\n");
        assertTrue(out.contains("38 17 #FFFFFFFF TelsaRo 2.30"), out);
        assertTrue(out.contains("16 35 #FFD4D9E1 IGN: Alex") && out.contains("16 48 #FFD4D9E1 Server: mc.example.org"), out);
    }

    @Test
    void armorInventoryAndHotbarHuds() throws Exception {
        // The join's ready toast slides in over the Inventory HUD, so toasts are off here.
        Client c = new Client("-Crystal Toasts");
        // A 363-use diamond helmet with 300 damage keeps 63 uses, 17%, and is drawn in the low
        // colour. The undamaged chestplate reads 100%, and the empty leggings slot shows --, each
        // row 19 px below the last.
        String out = c.run("""
                join
                equip head diamond_helmet 300
                equip chest netherite_chestplate
                give ender_pearl 1 0
                give end_crystal 5 2
                select 4
                text
                shot f.png
                """);
        assertTrue(out.contains("1188 8 [item minecraft:diamond_helmet]") && out.contains("1210 13 #FFFF6677 17%"), out);
        assertTrue(out.contains("1210 32 #FFE7E9ED 100%") && out.contains("1210 51 #FFE7E9ED --"), out);
        // Slot 0 is at x 1084 and slot 2 at x 1124, so slots are 20 px apart. A stack of 1 draws
        // no count, while 5 is drawn 10 px right and 9 px down from its slot.
        assertTrue(out.contains("1084 668 [item minecraft:ender_pearl]") && !out.contains(" 1094 677 "), out);
        assertTrue(out.contains("1124 668 [item minecraft:end_crystal]") && out.contains("1134 677 #FFFFFFFF 5"), out);
        // The selected slot is tinted; the End Crystal slot of the vanilla hotbar is underlined.
        assertNotEquals(c.pixel("f.png", 1149, 673), c.pixel("f.png", 1169, 673));
        // 590 698 lies under the vanilla hotbar's End Crystal slot.
        assertEquals(0xFFFF4D9D, c.pixel("f.png", 590, 698));
    }

    @Test
    void targetHudHealthBarAndNameTagFollowThePlayerUnderTheCrosshair() throws Exception {
        Client c = new Client();
        String out = c.run("""
                join
                target Steve 10 20 3 0 4
                equip target head diamond_helmet
                text
                shot f.png
                target none
                text
                """);
        // Target offsets of 3 and 4 give 5.0m. The distance appears in the Target line and the
        // name tag, and nowhere after target none.
        assertTrue(out.contains(" Target: Steve  [GEAR T4]  5.0m\n"), out);
        assertTrue(out.contains("572 25 #FFFFFFFF Steve  10.0❤"), out);
        assertTrue(out.contains(" Steve  10.0❤  GEAR T4  5.0m\n"), out);
        assertEquals(2, Client.count(out, "5.0m"), out);
        // Half health fills half of the 136 px bar that starts at x 572.
        assertEquals(0xFFFF4D9D, c.pixel("f.png", 639, 42));
        // 10 of 20 health fills 68 of 136 px, ending at x 640, so 639 is filled and 641 is not.
        assertNotEquals(0xFFFF4D9D, c.pixel("f.png", 641, 42));
    }

    @Test
    void gearTiersCountNetheriteAndDiamondPieces() throws Exception {
        // Loadouts: four netherite pieces; the same with legs and feet removed; netherite plus
        // three diamond; and two diamond pieces.
        String out = new Client().run("""
                join
                target A 20 20 0 0 5
                equip target head netherite_helmet
                equip target chest netherite_chestplate
                equip target legs netherite_leggings
                equip target feet netherite_boots
                text
                equip target feet empty
                equip target legs empty
                text
                target B 20 20 0 0 5
                equip target head netherite_helmet
                equip target chest diamond_chestplate
                equip target legs diamond_leggings
                equip target feet diamond_boots
                text
                target C 20 20 0 0 5
                equip target head diamond_helmet
                equip target feet diamond_boots
                text
                """);
        // Four netherite is T1, two netherite or netherite with three diamond is T2, and two
        // diamond is T3; the single diamond helmet in the test above gives T4.
        assertTrue(out.contains("Target: A  [GEAR T1]"), out);
        assertTrue(out.contains("Target: A  [GEAR T2]") && out.contains("Target: B  [GEAR T2]"), out);
        assertTrue(out.contains("Target: C  [GEAR T3]"), out);
    }

    @Test
    void alertsWarnOfHealthTotemsCrystalsAndArmor() throws Exception {
        // Health 6, eight crystals and no totems trip three alerts; a diamond chestplate with 450
        // of its 528 uses taken keeps 78, about 15%, for the fourth.
        String out = new Client("Crystal Low Alert", "Chaos Alerts").run("""
                join
                health 6
                give end_crystal 8
                equip chest diamond_chestplate 450
                text
                """);
        for (String line : new String[]{"LOW HEALTH 6.0❤", "NO TOTEMS", "LOW CRYSTALS: 8", "ARMOR LOW"}) {
            assertTrue(out.contains(" " + line + "\n"), line + "\n" + out);
        }
        // With Chaos Alerts on, the header reads CHAOS ALERT, not CRYSTAL ALERT.
        assertTrue(out.contains("CHAOS ALERT") && !out.contains("CRYSTAL ALERT"), out);
    }

    @Test
    void alertsAndArmorPercentagesTurnAtTheirThresholds() throws Exception {
        // Each value starts just outside its threshold and then crosses it: health goes from 8.5
        // to 8, crystals in slot 0 from 9 to 8, and leggings damage from 416 to 421 of 495.
        String out = new Client("Crystal Low Alert").run("""
                join
                health 8.5
                give end_crystal 9 0
                give totem_of_undying 1
                equip head diamond_helmet 290
                equip chest diamond_chestplate 417
                equip legs diamond_leggings 416
                text
                health 8
                give end_crystal 8 0
                equip legs diamond_leggings 421
                text
                """);
        // The first frame has no alert; the second has three.
        assertEquals(3, Client.count(out, "CRYSTAL ALERT"), out);
        // The helmet with 290 of 363 uses taken keeps 73, 20%, in red. The chestplate with 417 of
        // 528 taken keeps 111, 21%, in the normal colour. The leggings with 416 of 495 taken keep
        // 79, 16%, in red. ARMOR LOW comes only once the leggings keep 74, 15%.
        assertTrue(out.contains("#FFFF6677 20%") && out.contains("#FFE7E9ED 21%") && out.contains("#FFFF6677 16%"), out);
        assertTrue(out.contains(" LOW HEALTH 8.0❤\n") && out.contains(" LOW CRYSTALS: 8\n") && out.contains(" ARMOR LOW\n"), out);
        // One totem is enough to keep NO TOTEMS away.
        assertFalse(out.contains("NO TOTEMS"), out);
    }
}
