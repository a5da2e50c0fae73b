// Stand-in for the creature mod's spawn result (com.cobblemon.mod.common.api.spawning.detail.EntitySpawnResult): the
// entities a spawn action added to the level.
package com.cobblemon.mod.common.api.spawning.detail;

import net.minecraft.world.entity.Entity;

import java.util.List;

public class EntitySpawnResult {
    private final List<Entity> entities;

    public EntitySpawnResult(List<Entity> entities) {
        this.entities = List.copyOf(entities);
    }

    public List<Entity> getEntities() {
        return entities;
    }
}
