// Stand-in for the creature mod's spawn cause (com.cobblemon.mod.common.api.spawning.SpawnCause): the spawner, the bucket
// rolled for the attempt and the entity that caused it (the player for a player spawner).
package com.cobblemon.mod.common.api.spawning;

import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import net.minecraft.world.entity.Entity;

public class SpawnCause {
    private final Spawner spawner;
    private final SpawnBucket bucket;
    private final Entity entity;

    public SpawnCause(Spawner spawner, SpawnBucket bucket, Entity entity) {
        this.spawner = spawner;
        this.bucket = bucket;
        this.entity = entity;
    }

    public Spawner getSpawner() {
        return spawner;
    }

    public Entity getEntity() {
        return entity;
    }
}
