package net.minecraft.world.level.biome;

/** Stand-in for the host (Minecraft): a biome; the mod reads only its registry key. */
public final class Biome {
    private Biome() {}
}
