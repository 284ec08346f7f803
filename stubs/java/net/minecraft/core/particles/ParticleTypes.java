package net.minecraft.core.particles;

/** Stand-in for the host (Minecraft): the particle kinds the mod spawns. */
public final class ParticleTypes {
    public static final Type ITEM = new Type("minecraft:item");
    public static final Type END_ROD = new Type("minecraft:end_rod");

    private ParticleTypes() {}

    public record Type(String id) implements ParticleOptions {
        @Override
        public String toString() { return id; }
    }
}
