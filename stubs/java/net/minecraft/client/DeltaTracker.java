package net.minecraft.client;

/** Stand-in for the host (Minecraft): frame timing handed to HUD elements. */
public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {};
}
