package net.fabricmc.api;

/** Stand-in for the host (Fabric Loader): a "client" entrypoint of fabric.mod.json. */
public interface ClientModInitializer {
    void onInitializeClient();
}
