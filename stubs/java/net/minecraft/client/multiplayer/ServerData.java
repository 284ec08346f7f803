package net.minecraft.client.multiplayer;

/** Stand-in for the host (Minecraft): the multiplayer server being played on. */
public final class ServerData {
    public String ip;

    public ServerData(String ip) { this.ip = ip; }
}
