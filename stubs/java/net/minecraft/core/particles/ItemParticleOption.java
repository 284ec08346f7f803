package net.minecraft.core.particles;

import net.minecraft.world.item.Item;

/** Stand-in for the host (Minecraft): an item-shard particle of one item. */
public record ItemParticleOption(ParticleTypes.Type type, Item item) implements ParticleOptions {
    @Override
    public String toString() { return type + " " + item; }
}
