/*
 * Builds a fixed, ordered registry of named client-side modules, each with a description, a
 * category and an initial on/off state, and answers lookups against it. The constructor registers
 * every entry through add, so registration order becomes the order that all exposes. Lookups and
 * toggles find entries by exact, case-sensitive name with a linear scan. set changes entries in
 * place, so later calls to enabled, and any caller still holding Module objects from all, see the
 * new state.
 */
package dev.telsaro.module;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Fabric's client-only marker, so code that runs on a dedicated server must not reference this
 * class.
 */
@Environment(EnvType.CLIENT)
public final class ModuleManager {
    /**
     * Filled only by the constructor and never shrunk; set mutates the Module objects inside it
     * rather than replacing them.
     */
    private final List<Module> modules = new ArrayList<>();

    /**
     * Registers 91 entries; the final boolean of each add call is the initial enabled state, and
     * the blank-line groups only organise the source, since category alone drives count.
     */
    public ModuleManager() {
        // 1.21 crystal
        add("Crystal Ready", "Checks your crystals + obsidian and shows a ready state.", Module.Category.CRYSTAL_121, true);
        add("Crystal Hit FX", "Vanilla End Crystal shard particles when you land a hit.", Module.Category.CRYSTAL_121, true);
        add("Crystal Counter", "Shows your End Crystal count.", Module.Category.CRYSTAL_121, true);
        // Starts disabled, unlike its neighbours, so enabled("Crystal Low Alert") is false until
        // set turns it on.
        add("Crystal Low Alert", "Warns when your crystal stack gets low.", Module.Category.CRYSTAL_121, false);
        add("Anchor Counter", "Shows respawn anchors and glowstone available.", Module.Category.CRYSTAL_121, true);
        add("Pearl Counter", "Shows ender pearls available.", Module.Category.CRYSTAL_121, true);
        add("Totem Counter", "Shows totems in your inventory.", Module.Category.CRYSTAL_121, true);
        add("Crystal Hotbar Highlight", "Highlights a hotbar slot containing End Crystals.", Module.Category.CRYSTAL_121, true);

        // Crystal Chaos
        add("Chaos Theme", "Uses the animated Crystal Chaos visual preset.", Module.Category.CRYSTAL_CHAOS, false);
        // Every entry in this Crystal Chaos block starts disabled, so count(CRYSTAL_CHAOS) is 7
        // while none of them is on.
        add("Chaos Accent", "Pulsing purple/pink accent for TelsaRo panels.", Module.Category.CRYSTAL_CHAOS, false);
        add("Chaos HUD", "Adds a compact Crystal Chaos badge to the HUD.", Module.Category.CRYSTAL_CHAOS, false);
        add("Chaos Hit FX", "Extra local crystal sparkle burst on hits you actually land.", Module.Category.CRYSTAL_CHAOS, false);
        add("Chaos Counter", "Compact crystal/totem counter style for Chaos mode.", Module.Category.CRYSTAL_CHAOS, false);
        add("Chaos Alerts", "Uses the Crystal Chaos style for local warnings.", Module.Category.CRYSTAL_CHAOS, false);
        add("Chaos Pulse", "Animated local-only glow on enabled GUI panels.", Module.Category.CRYSTAL_CHAOS, false);

        // 1.21 sword
        add("Health Indicators", "Shows health for the player under your crosshair.", Module.Category.SWORD_121, true);
        add("Target HUD", "Shows target name and health using normal client information.", Module.Category.SWORD_121, true);
        add("Target Distance", "Adds distance to your current target HUD.", Module.Category.SWORD_121, true);
        add("Combo Counter", "Counts consecutive hits you actually land.", Module.Category.SWORD_121, true);
        add("CPS Display", "Shows your successful hit rate over the last second.", Module.Category.SWORD_121, true);
        // Hit Counter is the only Sword entry registered as off; the other six start on.
        add("Hit Counter", "Counts successful entity hits this session.", Module.Category.SWORD_121, false);
        add("Sword Ready", "Shows whether a sword is currently held in either hand.", Module.Category.SWORD_121, true);

        // Player utilities
        add("NameTag Tweaks", "Cleaner target name tag with health and distance near your crosshair.", Module.Category.PLAYER, true);
        // Names are looked up verbatim, so this camel-cased name must be passed exactly as
        // written, with no space.
        add("TierTagger", "Shows a local gear-tier estimate (not a server rank or external lookup).", Module.Category.PLAYER, true);
        add("Low Health Alert", "Center-screen warning when your own health is low.", Module.Category.PLAYER, true);
        add("Totem Warning", "Warns when you have no totems in inventory.", Module.Category.PLAYER, true);
        add("Armor Warning", "Warns when equipped armor is nearly broken.", Module.Category.PLAYER, true);
        add("Player Name HUD", "Shows your current Minecraft username on the HUD.", Module.Category.PLAYER, false);

        // Render / HUD
        add("Client Info", "Small movable TelsaRo card with IGN and server information.", Module.Category.RENDER, true);
        add("Inventory HUD", "Compact live hotbar/inventory strip.", Module.Category.RENDER, true);
        add("Uku Armor HUD", "TelsaRo armor HUD layout with icons + durability.", Module.Category.RENDER, true);
        add("Elytra Indicator", "Tiny gray Elytra icon below the crosshair. Toggle it off any time if you do not want it.", Module.Category.RENDER, false);
        add("Fullbright", "True client-side fullbright: max gamma, zero darkness scaling, and hidden Night Vision while enabled.", Module.Category.RENDER, false);
        add("Coordinates", "Compact XYZ display.", Module.Category.RENDER, false);
        add("Server Info", "Shows the current server address or singleplayer status.", Module.Category.RENDER, false);
        // The name contains spaces and a plus sign, and callers must match it character for
        // character, since enabled and set use String.equals.
        add("FPS + Ping", "Performance and network readout.", Module.Category.RENDER, true);
        add("Speed HUD", "Horizontal movement-speed display only.", Module.Category.RENDER, false);
        add("Direction HUD", "Current facing direction.", Module.Category.RENDER, false);
        add("Minimal HUD", "Removes decorative HUD backgrounds.", Module.Category.RENDER, false);
        add("Compact HUD", "Tighter spacing for HUD elements.", Module.Category.RENDER, false);

        // More HUD readouts
        add("Potion HUD", "Shows your active potion effects in a compact panel.", Module.Category.RENDER, false);
        add("Durability HUD", "Shows held-item durability without changing gameplay.", Module.Category.RENDER, false);
        add("Biome HUD", "Shows the current biome name from normal client data.", Module.Category.RENDER, false);
        add("Clock HUD", "Shows a small local clock in the HUD.", Module.Category.RENDER, false);
        add("Memory HUD", "Shows Java memory usage for performance checking.", Module.Category.RENDER, false);


        // Mace
        add("Mace Ready", "Shows whether a Mace is currently in either hand.", Module.Category.MACE, true);
        add("Mace Durability", "Shows the held Mace durability percentage in a compact HUD.", Module.Category.MACE, true);
        add("Wind Charge Counter", "Shows how many Wind Charges are in your inventory.", Module.Category.MACE, true);
        add("Smash Drop Meter", "Shows an approximate vertical drop distance while airborne to help judge Mace smash timing.", Module.Category.MACE, false);

        // Themes
        add("Crystal Accent", "Use your selected TelsaRo theme color.", Module.Category.THEMES, true);
        add("Rainbow Accent", "Animated rainbow accent across the GUI and HUD.", Module.Category.THEMES, false);
        add("Custom RGB", "Use the selectable R/G/B color sliders in the Themes panel.", Module.Category.THEMES, false);
        add("Crystal Pink", "Quick pink theme preset.", Module.Category.THEMES, false);
        add("End Purple", "Quick End-inspired purple theme preset.", Module.Category.THEMES, true);
        add("Ice Cyan", "Quick cyan theme preset.", Module.Category.THEMES, false);
        add("Damage Red", "Quick red theme preset.", Module.Category.THEMES, false);
        add("Emerald Green", "Quick green theme preset.", Module.Category.THEMES, false);
        add("Golden", "Quick gold/yellow theme preset.", Module.Category.THEMES, false);
        add("Clean White", "Minimal white accent preset.", Module.Category.THEMES, false);

        // GUI
        add("Movable GUI", "Drag the TelsaRo title bar to reposition the ClickGUI.", Module.Category.GUI, true);
        add("Sharp GUI", "Keeps Minecraft sharp with no ClickGUI blur.", Module.Category.GUI, true);
        add("Vanilla Icons", "Use vanilla Minecraft item icons in TelsaRo.", Module.Category.GUI, true);
        add("Menu Animations", "Animated toggles, panel entrances, pause branding and smooth UI feedback.", Module.Category.GUI, true);
        add("Startup Intro", "Plays the TelsaRo End Crystal intro once when Minecraft reaches the title screen.", Module.Category.GUI, true);
        add("Smooth Dragging", "Panels follow the cursor while left-click is held on their header.", Module.Category.GUI, true);
        add("Crystal Toasts", "Crystal Pulse notifications when modules or presets change.", Module.Category.GUI, true);
        add("Enabled Modules", "Shows recently enabled modules as a clean HUD list.", Module.Category.GUI, true);
        add("Pulse Glow", "Animated accent sweep across the TelsaRo header.", Module.Category.GUI, true);
        add("Draggable Panels", "Hold left click on a panel header and drag it with the cursor.", Module.Category.GUI, true);
        add("Collapsible Panels", "Click a panel header without dragging to collapse or expand it.", Module.Category.GUI, true);
        // Registered as an ordinary boolean like the rest, starting off; nothing in this class
        // runs an action when it is toggled.
        add("Move GUI", "Opens the HUD editor so Inventory HUD, Armor HUD, info and other overlays can be dragged.", Module.Category.GUI, false);
        add("Panel Shadows", "Adds subtle shadows behind classic floating panels.", Module.Category.GUI, true);
        add("Compact Checkboxes", "Uses small classic square toggles like old-school clients.", Module.Category.GUI, true);
        // Both reset entries are stored as plain toggles starting false; this class treats them no
        // differently from lasting settings.
        add("Reset Panels", "Reset all floating module and Themes panel positions.", Module.Category.GUI, false);
        add("Reset HUD Positions", "Reset all Move GUI overlay positions.", Module.Category.GUI, false);

        // Performance and streamer privacy
        add("Low Particle Mode", "Uses fewer TelsaRo custom hit particles only.", Module.Category.PERFORMANCE, false);
        add("Adaptive FX", "Reduces only TelsaRo cosmetic hit particles when FPS drops; no packets or gameplay changes.", Module.Category.PERFORMANCE, true);
        add("Smart UI Performance", "Automatically skips TelsaRo menu shine and entrance effects when FPS is low.", Module.Category.PERFORMANCE, true);
        add("Lite UI Effects", "Disables TelsaRo panel shadows and animated shine for maximum GUI performance.", Module.Category.PERFORMANCE, false);
        add("Low HUD Effects", "Uses simpler static TelsaRo HUD effects instead of animated pulses.", Module.Category.PERFORMANCE, false);
        // The master switch starts off while the four entries below start on; each flag is stored
        // independently, so enabled("Hide Server IP") returns true even while Streamer Mode is
        // false.
        add("Streamer Mode", "Master switch for TelsaRo server/coordinate privacy replacements.", Module.Category.STREAMER, false);
        add("Hide Server IP", "Replaces the server address in TelsaRo HUD/GUI.", Module.Category.STREAMER, true);
        add("Hide Coordinates", "Replaces coordinates with the streamer text.", Module.Category.STREAMER, true);
        add("Use Custom Text", "Uses your custom streamer text instead of HIDDEN.", Module.Category.STREAMER, true);
        add("Streamer Badge", "Shows a small STREAMER ON badge while privacy mode is active.", Module.Category.STREAMER, true);

        // Fun visuals
        add("La Peace", "Replaces the center crosshair visually with Minecraft's vanilla Lapis Lazuli item and a soft blue pulse.", Module.Category.FUN, false);
        add("Rainbow Screen", "Cycles a transparent rainbow tint across the entire gameplay screen.", Module.Category.FUN, false);
        add("Potato Crosshair", "Replaces the center crosshair visually with Minecraft's vanilla Potato item.", Module.Category.FUN, false);
        add("Crystal Crosshair", "Replaces the center crosshair visually with Minecraft's vanilla End Crystal item.", Module.Category.FUN, false);
        add("Disco Bars", "Adds animated translucent rainbow light bars over gameplay.", Module.Category.FUN, false);
        add("Potato Party", "Animates a few vanilla Potato icons around the screen edges.", Module.Category.FUN, false);
    }

    /**
     * Appends without checking for an existing name, so a repeated name would leave two entries,
     * both reached by set, with enabled true if either one is on.
     */
    private void add(String name, String description, Module.Category category, boolean enabled) {
        modules.add(new Module(name, description, category, enabled));
    }

    /**
     * Returns a read-only view of the live list rather than a copy, so callers cannot add or
     * remove entries but can still change an entry's state through the Module objects it holds.
     */
    public List<Module> all() {
        return Collections.unmodifiableList(modules);
    }

    /**
     * A name that matches no entry yields false, the same answer as a disabled entry, so a
     * misspelt or renamed string fails silently instead of throwing.
     */
    public boolean enabled(String name) {
        return modules.stream().anyMatch(m -> m.name().equals(name) && m.enabled());
    }

    /**
     * Compares categories by identity, which is exact for enum constants; a category with no
     * registered entries, or a null argument, gives 0, and because the result counts entries
     * regardless of state, count(STREAMER) is 5 whatever is enabled.
     */
    public int count(Module.Category category) {
        return (int) modules.stream().filter(m -> m.category() == category).count();
    }

    /**
     * Walks the whole list without stopping at the first match, so every entry with this name is
     * updated; an unknown name changes nothing and reports no error.
     */
    public void set(String name, boolean enabled) {
        for (Module m : modules) if (m.name().equals(name)) m.setEnabled(enabled);
    }
}
