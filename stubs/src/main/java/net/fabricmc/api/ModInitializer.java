// Stand-in for Fabric Loader's common entrypoint interface; the host calls onInitialize() once at start.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
