package net.minecraft.client.multiplayer;

/** Stand-in for the host (Minecraft): a tab-list entry, here only its latency. */
public final class PlayerInfo {
    private int latency;

    public int getLatency() { return latency; }
    public void setLatency(int latency) { this.latency = latency; }
}
