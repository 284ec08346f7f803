package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.network.chat.Component;

/** Stand-in for the host (Minecraft): the title screen with Singleplayer, Multiplayer and Quit. */
public class TitleScreen extends Screen {
    public TitleScreen() { super(Component.literal("Title Screen")); }

    @Override
    protected void init() {
        int y = height / 4 + 48;
        // Joins a world at once, whereas Minecraft's Singleplayer button opens the world list.
        addRenderableWidget(Button.builder(Component.literal("Singleplayer"), b -> minecraft.joinWorld(null)).bounds(width / 2 - 100, y, 200, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Multiplayer"), b -> minecraft.setScreen(new JoinMultiplayerScreen(this))).bounds(width / 2 - 100, y + 24, 200, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Quit Game"), b -> minecraft.stop()).bounds(width / 2 - 100, y + 48, 200, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        ctx.fill(0, 0, width, height, 0xFF1E2A3A);
        super.extractRenderState(ctx, mouseX, mouseY, delta);
    }
}
