// Stand-in for the creature mod's spawner settings (com.cobblemon.mod.common.api.spawning.BestSpawnerConfig): the spawn
// buckets with the creature mod's default percentages.
package com.cobblemon.mod.common.api.spawning;

import java.util.List;

public class BestSpawnerConfig {
    private final List<SpawnBucket> buckets = List.of(
            new SpawnBucket("common", 93.8F),
            new SpawnBucket("uncommon", 5F),
            new SpawnBucket("rare", 1F),
            new SpawnBucket("ultra-rare", 0.2F));

    public List<SpawnBucket> getBuckets() {
        return buckets;
    }

    /** The bucket with this name (case-insensitive), or null. */
    public SpawnBucket getBucket(String name) {
        return buckets.stream().filter(bucket -> bucket.name.equalsIgnoreCase(name)).findFirst().orElse(null);
    }
}
