// Stand-in for the creature mod's spawner hub (com.cobblemon.mod.common.api.spawning.BestSpawner): its settings.
package com.cobblemon.mod.common.api.spawning;

public class BestSpawner {
    private final BestSpawnerConfig config = new BestSpawnerConfig();

    public BestSpawnerConfig getConfig() {
        return config;
    }
}
