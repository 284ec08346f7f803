package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.HitResult;

/**
 * Stand-in for the host (Minecraft): the client's state (screen, world, player, options), its tick,
 * its frame and its key handling. Net code, rendering of the world and sound are not rebuilt.
 */
public class Minecraft {
    private static Minecraft instance;
    public final Options options;
    public final Font font = new Font();
    public Screen screen;
    public ClientLevel level;
    public LocalPlayer player;
    public HitResult hitResult;
    private final Window window;
    private final User user;
    private final BufferedImage frame;
    private final Deque<Long> frameTimes = new ArrayDeque<>();
    private ServerData currentServer;
    private ClientPacketListener connection;
    private boolean localServer;
    private boolean running = true;

    public Minecraft(Options options, Window window, User user) {
        this.options = options;
        this.window = window;
        this.user = user;
        frame = new BufferedImage(window.getGuiScaledWidth(), window.getGuiScaledHeight(), BufferedImage.TYPE_INT_ARGB);
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }
    public User getUser() { return user; }
    public ServerData getCurrentServer() { return currentServer; }
    public boolean isLocalServer() { return localServer; }
    public ClientPacketListener getConnection() { return connection; }
    public boolean isRunning() { return running; }
    public void stop() { running = false; }
    public BufferedImage frame() { return frame; }

    /** Frames drawn in the last second. */
    public int getFps() {
        long cutoff = System.nanoTime() - 1_000_000_000L;
        while (!frameTimes.isEmpty() && frameTimes.peekFirst() < cutoff) frameTimes.removeFirst();
        return frameTimes.size();
    }

    /** Without a world, closing the screen goes back to the title screen. */
    public void setScreen(Screen next) {
        if (next == null && level == null) next = new TitleScreen();
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** Enters a world: singleplayer without an address, else a multiplayer server. */
    public void joinWorld(String address) {
        level = new ClientLevel();
        player = new LocalPlayer(user.getName());
        connection = new ClientPacketListener();
        connection.addPlayerInfo(player.getUUID(), new PlayerInfo());
        currentServer = address == null ? null : new ServerData(address);
        localServer = address == null;
        hitResult = null;
        setScreen(null);
    }

    public void disconnect() {
        level = null;
        player = null;
        connection = null;
        currentServer = null;
        localServer = false;
        hitResult = null;
        setScreen(null);
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Draws the HUD (with a player) and then the open screen, and returns what was drawn. */
    public GuiGraphicsExtractor renderFrame(int mouseX, int mouseY) {
        frameTimes.addLast(System.nanoTime());
        GuiGraphicsExtractor ctx = new GuiGraphicsExtractor(frame);
        ctx.fill(0, 0, frame.getWidth(), frame.getHeight(), level == null ? 0xFF000000 : 0xFF6C8FB8);
        if (player != null) {
            for (HudElement element : HudElementRegistry.elements()) element.extractRenderState(ctx, DeltaTracker.ONE);
        }
        if (screen != null) screen.extractRenderState(ctx, mouseX, mouseY, 1.0f);
        return ctx;
    }

    /** The open screen takes the key first; a key it does not take clicks its key mappings. */
    public void pressKey(int key) {
        if (screen != null && screen.keyPressed(key)) return;
        if (key == InputConstants.KEY_ESCAPE && screen == null && level != null) {
            setScreen(new PauseScreen());
        } else if (key == InputConstants.KEY_F1) {
            options.hideGui = !options.hideGui;
        }
        for (KeyMapping mapping : KeyMapping.ALL) if (mapping.getKey() == key) mapping.click();
    }
}
