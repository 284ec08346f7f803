package net.minecraft.client.input;

/** Stand-in for the host (Minecraft): one mouse button press or release at a GUI position. */
public record MouseButtonEvent(double x, double y, int button) {
}
