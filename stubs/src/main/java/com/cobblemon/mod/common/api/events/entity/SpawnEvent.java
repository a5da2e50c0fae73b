// Stand-in for the creature mod's spawn event (com.cobblemon.mod.common.api.events.entity.SpawnEvent): the entity about
// to be added to the level and the context it spawns in.
package com.cobblemon.mod.common.api.events.entity;

import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import net.minecraft.world.entity.Entity;

public class SpawnEvent<T extends Entity> {
    private final T entity;
    private final SpawningContext ctx;

    public SpawnEvent(T entity, SpawningContext ctx) {
        this.entity = entity;
        this.ctx = ctx;
    }

    public T getEntity() {
        return entity;
    }

    public SpawningContext getCtx() {
        return ctx;
    }
}
