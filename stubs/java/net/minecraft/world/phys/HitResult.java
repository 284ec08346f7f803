package net.minecraft.world.phys;

/** Stand-in for the host (Minecraft): what the crosshair is on. */
public abstract class HitResult {
}
