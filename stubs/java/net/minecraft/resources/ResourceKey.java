package net.minecraft.resources;

/** Stand-in for the host (Minecraft): the registry key of a value such as a biome. */
public record ResourceKey<T>(Identifier identifier) {
}
