package net.minecraft.core.particles;

/** Stand-in for the host (Minecraft): what a particle is; its text names its kind. */
public interface ParticleOptions {
}
