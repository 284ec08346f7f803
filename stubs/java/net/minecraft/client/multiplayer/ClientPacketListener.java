package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for the host (Minecraft): the connection to a world, holding the tab list. */
public final class ClientPacketListener {
    private final Map<UUID, PlayerInfo> players = new HashMap<>();

    public PlayerInfo getPlayerInfo(UUID id) { return players.get(id); }
    public void addPlayerInfo(UUID id, PlayerInfo info) { players.put(id, info); }
}
