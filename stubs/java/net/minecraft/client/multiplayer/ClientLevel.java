package net.minecraft.client.multiplayer;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/** Stand-in for the host (Minecraft): the client's world, one biome throughout; counts added particles. */
public final class ClientLevel extends Level {
    private Holder<Biome> biome = biome("plains");
    private final Map<String, Integer> particles = new TreeMap<>();

    public ClientLevel() { super(true); }

    public static Holder<Biome> biome(String path) {
        return new Holder<>(new ResourceKey<>(Identifier.withDefaultNamespace(path)));
    }

    public void setBiome(Holder<Biome> biome) { this.biome = biome; }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) { return biome; }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) {
        particles.merge(particle.toString(), 1, Integer::sum);
    }

    /** Returns the particles added since the last call, counted by kind, and forgets them. */
    public Map<String, Integer> takeParticles() {
        Map<String, Integer> out = new TreeMap<>(particles);
        particles.clear();
        return out;
    }
}
