package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.biome.Biome;

/** Stand-in for the host (Minecraft): a world, on the client or the server side. */
public abstract class Level {
    private final boolean clientSide;

    protected Level(boolean clientSide) { this.clientSide = clientSide; }

    public boolean isClientSide() { return clientSide; }

    public abstract Holder<Biome> getBiome(BlockPos pos);

    public abstract void addParticle(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz);
}
