package net.minecraft.resources;

/** Stand-in for the host (Minecraft): a namespaced id such as minecraft:end_crystal. */
public record Identifier(String getNamespace, String getPath) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) { return new Identifier(namespace, path); }
    public static Identifier withDefaultNamespace(String path) { return new Identifier("minecraft", path); }

    @Override
    public String toString() { return getNamespace + ":" + getPath; }
}
