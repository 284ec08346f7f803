package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Stand-in for the host (Minecraft): the ESC menu in a world. */
public class PauseScreen extends Screen {
    public PauseScreen() { super(Component.literal("Game Menu")); }

    @Override
    protected void init() {
        // Only two of Minecraft's pause menu buttons exist here.
        addRenderableWidget(Button.builder(Component.literal("Back to Game"), b -> onClose()).bounds(width / 2 - 102, height / 4 + 24, 204, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Save and Quit to Title"), b -> minecraft.disconnect()).bounds(width / 2 - 102, height / 4 + 120, 204, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        ctx.fill(0, 0, width, height, 0x80101010);
        ctx.text(font, title.getString(), width / 2 - font.width(title.getString()) / 2, 40, 0xFFFFFFFF);
        super.extractRenderState(ctx, mouseX, mouseY, delta);
    }
}
