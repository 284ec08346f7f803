package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

/** Stand-in for the host (Fabric API): called as the client shuts down. */
public final class ClientLifecycleEvents {
    public static final Event<ClientStopping> CLIENT_STOPPING = new Event<>(listeners -> client -> {
        for (ClientStopping listener : listeners) listener.onClientStopping(client);
    });

    private ClientLifecycleEvents() {}

    public interface ClientStopping {
        void onClientStopping(Minecraft client);
    }
}
