/*
 * Client entry point and global settings holder. At startup it loads module states from a JSON
 * file and UI layout from a line-based text file, then registers the menu key, a per-tick handler,
 * an attack hook, a HUD element and a shutdown hook. The tick handler decides once whether to show
 * the intro, toggles the menu screen on key presses, shows a one-time ready message, and applies
 * or undoes fullbright every tick. Other UI code reads and writes the public static fields and
 * setters here. Most setters persist the UI file right away, while module toggles rewrite the JSON
 * file.
 */
package dev.telsaro;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.blaze3d.platform.InputConstants;

import dev.telsaro.gui.CrystalIntroScreen;
import dev.telsaro.gui.CrystalScreen;
import dev.telsaro.hud.CrystalFeedback;
import dev.telsaro.hud.CrystalHud;
import dev.telsaro.module.Module;
import dev.telsaro.module.ModuleManager;

import java.awt.Color;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public final class TelsaRo implements ClientModInitializer {
    /**
     * Shared module registry; every feature check in this class looks a module up by its display
     * name.
     */
    public static final ModuleManager MODULES = new ModuleManager();
    public static Theme THEME = Theme.PINK;
    public static GuiStyle GUI_STYLE = GuiStyle.BLOCKY;
    public static int GUI_OFFSET_X = 0;
    public static int GUI_OFFSET_Y = 0;
    public static int THEMES_OFFSET_X = 0;
    public static int THEMES_OFFSET_Y = 0;
    /**
     * Each value is an {x, y} pair; a category with no entry is treated as offset 0, 0.
     */
    private static final EnumMap<Module.Category, int[]> PANEL_OFFSETS = new EnumMap<>(Module.Category.class);
    private static final EnumSet<Module.Category> COLLAPSED_PANELS = EnumSet.noneOf(Module.Category.class);
    private static boolean THEMES_COLLAPSED = false;
    /**
     * Keys are written verbatim after a "HUD_" prefix and read back up to the first '=', so the
     * key is the whole text between those two.
     */
    private static final Map<String, int[]> HUD_OFFSETS = new HashMap<>();
    public static String STREAMER_CUSTOM_TEXT = "Streamer";
    public static int CUSTOM_R = 191;
    public static int CUSTOM_G = 64;
    public static int CUSTOM_B = 255;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG = Path.of("config", "telsaro.json");
    /**
     * Holds layout and style as KEY=value lines, kept apart from the JSON file of module on/off
     * states.
     */
    private static final Path UI_CONFIG = Path.of("config", "telsaro-ui-2.30-search-fun-v1.txt");
    private static KeyMapping menuKey;
    private static boolean fullbrightApplied = false;
    /**
     * Set only when this class added night vision, so restore removes the effect only in that
     * case.
     */
    private static boolean injectedNightVision = false;
    /**
     * Overwritten on the first apply; restore returns early unless that capture happened, so these
     * defaults are never written back.
     */
    private static double previousGamma = 0.5;
    private static double previousDarknessScale = 1.0;
    private static boolean welcomeShown = false;
    /**
     * Makes the intro decision exactly once, on the first tick a title screen is showing.
     */
    private static boolean startupIntroHandled = false;
    private static final KeyMapping.Category KEY_CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("telsaro", "main"));

    @Override
    public void onInitializeClient() {
        // Both files are loaded before any handler is registered, so the first tick already sees
        // the saved state.
        loadConfig();
        loadUiConfig();
        menuKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.telsaro.menu",
                InputConstants.Type.KEYSYM,
                InputConstants.KEY_RSHIFT,
                KEY_CATEGORY
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (!startupIntroHandled) {
                if (client.screen instanceof TitleScreen titleScreen) {
                    // The flag is set even when the intro module is off, so enabling it later in
                    // the same session shows nothing until the next launch.
                    startupIntroHandled = true;
                    if (MODULES.enabled("Startup Intro")) {
                        client.setScreen(new CrystalIntroScreen(titleScreen));
                    }
                }
            }

            // Drains every queued press, and each press flips the screen, so two presses in one
            // tick open and then close the menu.
            while (menuKey.consumeClick()) {
                if (client.screen instanceof CrystalScreen) client.setScreen(null);
                else client.setScreen(new CrystalScreen());
            }

            // One ready message once the player exists.
            if (!welcomeShown && client.player != null) {
                welcomeShown = true;
                CrystalFeedback.system("TelsaRo 2.30", "Ready • Right Shift opens menu", true);
            }

            // Runs every tick. Apply reasserts gamma and the effect each time, and restore does
            // nothing unless fullbright was applied.
            if (MODULES.enabled("Fullbright")) applyFullbright(client);
            else restoreFullbright(client);
        });

        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // PASS lets the attack continue normally; the hook only adds the local effects and
            // counters.
            if (world.isClientSide()) CombatEffects.onHit(world, entity);
            return InteractionResult.PASS;
        });

        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("telsaro", "main_hud"),
                (drawContext, tickCounter) -> CrystalHud.render(drawContext)
        );

        // Puts gamma and the darkness scale back before the client shuts down, instead of leaving
        // them at the fullbright values.
        ClientLifecycleEvents.CLIENT_STOPPING.register(TelsaRo::restoreFullbright);
    }

    private static void applyFullbright(Minecraft client) {
        // Captures the player's settings only on the first apply, so later ticks don't record 1.0
        // as the value to restore.
        if (!fullbrightApplied) {
            previousGamma = client.options.gamma().get();
            previousDarknessScale = client.options.darknessEffectScale().get();
            fullbrightApplied = true;
        }
        client.options.gamma().set(1.0);
        client.options.darknessEffectScale().set(0.0);
        // The effect is added only when absent and lasts Integer.MAX_VALUE ticks, with no
        // particles or icon. A night vision the player already had is left untouched and will not
        // be removed.
        if (client.player != null && !client.player.hasEffect(MobEffects.NIGHT_VISION)) {
            client.player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, Integer.MAX_VALUE, 0, false, false, false));
            injectedNightVision = true;
        }
    }

    private static void restoreFullbright(Minecraft client) {
        if (!fullbrightApplied) return;
        client.options.gamma().set(previousGamma);
        client.options.darknessEffectScale().set(previousDarknessScale);
        // If the player is gone when restoring, the flag is still cleared, so the effect is not
        // removed later.
        if (client.player != null && injectedNightVision) client.player.removeEffect(MobEffects.NIGHT_VISION);
        injectedNightVision = false;
        fullbrightApplied = false;
    }

    /**
     * Picks the accent by priority: Rainbow, then Chaos (accent or theme), then Custom RGB, then
     * the theme colour if Crystal Accent is on, otherwise white.
     */
    public static int accent() {
        if (MODULES.enabled("Rainbow Accent")) {
            // The hue runs a full cycle every 6000 ms; 1500 ms into a cycle gives hue 0.25.
            // Masking keeps only the RGB bits, and alpha is forced to 0xFF.
            float hue = (System.currentTimeMillis() % 6000L) / 6000.0f;
            return 0xFF000000 | (Color.HSBtoRGB(hue, 0.78f, 1.0f) & 0x00FFFFFF);
        }
        if (MODULES.enabled("Chaos Accent") || MODULES.enabled("Chaos Theme")) {
            // The wave runs from 0 to 1 with a period of about 2262 ms. Red and blue rise with it
            // while green falls. At wave 0.5, r = 200, g = 65 and b = 238.
            float wave = (float) ((Math.sin(System.currentTimeMillis() / 360.0) + 1.0) * 0.5);
            int r = 155 + Math.round(90.0f * wave);
            int g = 55 + Math.round(20.0f * (1.0f - wave));
            int b = 220 + Math.round(35.0f * wave);
            return 0xFF000000 | (r << 16) | (g << 8) | b;
        }
        if (MODULES.enabled("Custom RGB")) {
            return 0xFF000000 | (clampRgb(CUSTOM_R) << 16) | (clampRgb(CUSTOM_G) << 8) | clampRgb(CUSTOM_B);
        }
        return MODULES.enabled("Crystal Accent") ? THEME.color() : Theme.WHITE.color();
    }

    public static void setCustomRgb(int r, int g, int b) {
        CUSTOM_R = clampRgb(r);
        CUSTOM_G = clampRgb(g);
        CUSTOM_B = clampRgb(b);
        // Turns Custom RGB on and Rainbow off, because Rainbow would otherwise win. A Chaos accent
        // still takes priority, and this method does not write the UI file.
        MODULES.set("Custom RGB", true);
        MODULES.set("Rainbow Accent", false);
    }

    private static int clampRgb(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /**
     * Each of these three setters writes the UI file immediately.
     */
    public static void setTheme(Theme theme) { THEME = theme; saveUiConfig(); CrystalFeedback.system("Theme", theme.label() + " applied", true); }
    public static void setGuiStyle(GuiStyle style) { GUI_STYLE = style; saveUiConfig(); CrystalFeedback.system("GUI Style", style.label() + " mode", true); }
    /**
     * The HUD, panel and themes offset setters below do not save; their values reach disk with the
     * next saveUiConfig call.
     */
    public static void setGuiOffset(int x, int y) { GUI_OFFSET_X = x; GUI_OFFSET_Y = y; saveUiConfig(); }

    public static void toggleModule(Module module) {
        module.toggle();
        CrystalFeedback.onModuleChanged(module);
        saveConfig();
    }

    public static boolean streamerMode() { return MODULES.enabled("Streamer Mode"); }
    public static boolean streamerHidesServer() { return streamerMode() && MODULES.enabled("Hide Server IP"); }
    public static boolean streamerHidesCoordinates() { return streamerMode() && MODULES.enabled("Hide Coordinates"); }

    public static String streamerReplacement() {
        // Custom text is used only when it is non-blank after trimming; otherwise the fixed
        // replacement is returned.
        if (MODULES.enabled("Use Custom Text")) {
            String value = STREAMER_CUSTOM_TEXT == null ? "" : STREAMER_CUSTOM_TEXT.trim();
            if (!value.isEmpty()) return value;
        }
        return "HIDDEN";
    }

    public static void setStreamerCustomText(String value) {
        if (value == null) value = "";
        // Line breaks become spaces because each setting takes exactly one line in the UI file.
        STREAMER_CUSTOM_TEXT = value.replace('\n', ' ').replace('\r', ' ');
        saveUiConfig();
    }

    public static String displayUsername(Minecraft client) {
        // Not affected by streamer mode. It prefers the in-world player name, then the session
        // user, with a placeholder when there is no client.
        if (client == null) return "Minecraft Player";
        if (client.player != null) return client.player.getName().getString();
        return client.getUser().getName();
    }

    public static String displayServer(Minecraft client) {
        // The streamer check comes first, so a hidden server shows the replacement text even when
        // client is null.
        if (streamerHidesServer()) return streamerReplacement();
        if (client == null) return "UNKNOWN";
        if (client.getCurrentServer() != null && client.getCurrentServer().ip != null && !client.getCurrentServer().ip.isBlank()) {
            return client.getCurrentServer().ip;
        }
        // Without a non-blank server address, this reports an integrated server as Singleplayer
        // and anything else as Menu.
        return client.isLocalServer() ? "Singleplayer" : "Menu";
    }

    public static int hudOffsetX(String key) { int[] value = HUD_OFFSETS.get(key); return value == null ? 0 : value[0]; }
    public static int hudOffsetY(String key) { int[] value = HUD_OFFSETS.get(key); return value == null ? 0 : value[1]; }
    public static void setHudOffset(String key, int x, int y) { HUD_OFFSETS.put(key, new int[]{x, y}); }

    public static int panelOffsetX(Module.Category category) { int[] value = PANEL_OFFSETS.get(category); return value == null ? 0 : value[0]; }
    public static int panelOffsetY(Module.Category category) { int[] value = PANEL_OFFSETS.get(category); return value == null ? 0 : value[1]; }
    public static void setPanelOffset(Module.Category category, int x, int y) { PANEL_OFFSETS.put(category, new int[]{x, y}); }
    public static void setThemesOffset(int x, int y) { THEMES_OFFSET_X = x; THEMES_OFFSET_Y = y; }
    public static boolean panelCollapsed(Module.Category category) { return COLLAPSED_PANELS.contains(category); }
    /**
     * remove returns false when the category was absent, and then it is added, which toggles it in
     * one step.
     */
    public static void togglePanelCollapsed(Module.Category category) { if (!COLLAPSED_PANELS.remove(category)) COLLAPSED_PANELS.add(category); saveUiConfig(); }
    public static boolean themesCollapsed() { return THEMES_COLLAPSED; }
    public static void toggleThemesCollapsed() { THEMES_COLLAPSED = !THEMES_COLLAPSED; saveUiConfig(); }

    /**
     * Also clears every collapsed state and the GUI offset, not just panel positions.
     */
    public static void resetPanelPositions() {
        PANEL_OFFSETS.clear();
        THEMES_OFFSET_X = 0;
        THEMES_OFFSET_Y = 0;
        GUI_OFFSET_X = 0;
        GUI_OFFSET_Y = 0;
        COLLAPSED_PANELS.clear();
        THEMES_COLLAPSED = false;
        saveUiConfig();
        CrystalFeedback.system("Panels", "Panel positions reset", true);
    }

    public static void resetHudPositions() {
        HUD_OFFSETS.clear();
        saveUiConfig();
        CrystalFeedback.system("HUD", "Overlay positions reset", true);
    }

    /**
     * A later module with the same name overwrites an earlier one in the map. A failed write is
     * ignored, which leaves the previous file as it was.
     */
    public static void saveConfig() {
        Map<String, Boolean> state = new HashMap<>();
        for (Module m : MODULES.all()) state.put(m.name(), m.enabled());
        try {
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, GSON.toJson(state));
        } catch (IOException ignored) {}
    }

    private static void loadConfig() {
        // Without a file every module keeps its default. Malformed JSON is caught before any
        // module changes, and only modules named in the file are changed.
        if (!Files.exists(CONFIG)) return;
        try {
            Type type = new TypeToken<Map<String, Boolean>>() {}.getType();
            Map<String, Boolean> state = GSON.fromJson(Files.readString(CONFIG), type);
            if (state == null) return;
            for (Module m : MODULES.all()) {
                Boolean enabled = state.get(m.name());
                if (enabled != null) m.setEnabled(enabled);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Writes one KEY=value line per setting, for example "GUI=10,-4". Panels and HUD entries
     * appear only when an offset is stored, and collapsed entries only when collapsed.
     */
    public static void saveUiConfig() {
        try {
            Files.createDirectories(UI_CONFIG.getParent());
            StringBuilder out = new StringBuilder();
            out.append("THEME=").append(THEME.name()).append('\n');
            out.append("GUI_STYLE=").append(GUI_STYLE.name()).append('\n');
            out.append("GUI=").append(GUI_OFFSET_X).append(',').append(GUI_OFFSET_Y).append('\n');
            out.append("THEMES=").append(THEMES_OFFSET_X).append(',').append(THEMES_OFFSET_Y).append('\n');
            out.append("THEMES_COLLAPSED=").append(THEMES_COLLAPSED).append('\n');
            out.append("STREAMER_TEXT=").append(STREAMER_CUSTOM_TEXT.replace("\n", " ").replace("\r", " ")).append('\n');
            out.append("RGB=").append(CUSTOM_R).append(',').append(CUSTOM_G).append(',').append(CUSTOM_B).append('\n');
            for (Module.Category category : Module.Category.values()) {
                int[] pos = PANEL_OFFSETS.get(category);
                if (pos != null) out.append("PANEL_").append(category.name()).append('=').append(pos[0]).append(',').append(pos[1]).append('\n');
                if (COLLAPSED_PANELS.contains(category)) out.append("COLLAPSED_").append(category.name()).append("=true\n");
            }
            for (Map.Entry<String, int[]> entry : HUD_OFFSETS.entrySet()) {
                int[] pos = entry.getValue();
                out.append("HUD_").append(entry.getKey()).append('=').append(pos[0]).append(',').append(pos[1]).append('\n');
            }
            Files.writeString(UI_CONFIG, out.toString());
        } catch (IOException ignored) {}
    }

    private static void loadUiConfig() {
        if (!Files.exists(UI_CONFIG)) return;
        try {
            // Splits on any line break sequence, so files saved with either style of line ending
            // parse the same way.
            String[] lines = Files.readString(UI_CONFIG).split("\\R");
            for (String raw : lines) {
                String line = raw.trim();
                // Every prefix ends in '=' or '_', so no prefix matches a line meant for another
                // branch; "THEME=" does not match "THEMES=".
                if (line.startsWith("THEME=")) {
                    // valueOf throws on an unknown name. The catch at the end then stops the loop,
                    // so earlier lines stay applied and every later line is skipped.
                    THEME = Theme.valueOf(line.substring(6));
                } else if (line.startsWith("GUI_STYLE=")) {
                    GUI_STYLE = GuiStyle.valueOf(line.substring(10));
                } else if (line.startsWith("GUI=")) {
                    String[] xy = line.substring(4).split(",");
                    if (xy.length == 2) { GUI_OFFSET_X = Integer.parseInt(xy[0]); GUI_OFFSET_Y = Integer.parseInt(xy[1]); }
                } else if (line.startsWith("THEMES=")) {
                    String[] xy = line.substring(7).split(",");
                    if (xy.length == 2) { THEMES_OFFSET_X = Integer.parseInt(xy[0]); THEMES_OFFSET_Y = Integer.parseInt(xy[1]); }
                } else if (line.startsWith("THEMES_COLLAPSED=")) {
                    THEMES_COLLAPSED = Boolean.parseBoolean(line.substring("THEMES_COLLAPSED=".length()));
                } else if (line.startsWith("STREAMER_TEXT=")) {
                    // The line was trimmed, so leading and trailing spaces of the saved text are
                    // lost.
                    STREAMER_CUSTOM_TEXT = line.substring("STREAMER_TEXT=".length());
                } else if (line.startsWith("RGB=")) {
                    String[] rgb = line.substring(4).split(",");
                    if (rgb.length == 3) {
                        CUSTOM_R = clampRgb(Integer.parseInt(rgb[0]));
                        CUSTOM_G = clampRgb(Integer.parseInt(rgb[1]));
                        CUSTOM_B = clampRgb(Integer.parseInt(rgb[2]));
                    }
                } else if (line.startsWith("COLLAPSED_")) {
                    int eq = line.indexOf('=');
                    // eq > 10 requires at least one character of category name between
                    // "COLLAPSED_" and '='. A value other than "true" adds nothing.
                    if (eq > 10 && Boolean.parseBoolean(line.substring(eq + 1))) COLLAPSED_PANELS.add(Module.Category.valueOf(line.substring(10, eq)));
                } else if (line.startsWith("HUD_")) {
                    int eq = line.indexOf('=');
                    if (eq > 4) {
                        String key = line.substring(4, eq);
                        String[] xy = line.substring(eq + 1).split(",");
                        if (xy.length == 2) HUD_OFFSETS.put(key, new int[]{Integer.parseInt(xy[0]), Integer.parseInt(xy[1])});
                    }
                } else if (line.startsWith("PANEL_")) {
                    int eq = line.indexOf('=');
                    if (eq > 6) {
                        // The category is parsed before the coordinates are checked, so an unknown
                        // category name aborts loading even if the coordinates are malformed.
                        Module.Category category = Module.Category.valueOf(line.substring(6, eq));
                        String[] xy = line.substring(eq + 1).split(",");
                        if (xy.length == 2) PANEL_OFFSETS.put(category, new int[]{Integer.parseInt(xy[0]), Integer.parseInt(xy[1])});
                    }
                }
            }
        } catch (Exception ignored) {}
    }
}
