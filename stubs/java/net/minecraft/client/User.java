package net.minecraft.client;

/** Stand-in for the host (Minecraft): the signed-in account, here only its name. */
public final class User {
    private final String name;

    public User(String name) { this.name = name; }

    public String getName() { return name; }
}
