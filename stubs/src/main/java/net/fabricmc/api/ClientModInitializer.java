// Stand-in for Fabric Loader's client entrypoint interface; the host calls onInitializeClient() once on the client.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
