// Stand-in for the creature mod's basic spawn condition (com.cobblemon.mod.common.api.spawning.condition.BasicSpawningCondition):
// the plain SpawningCondition fields, for any context.
package com.cobblemon.mod.common.api.spawning.condition;

import com.cobblemon.mod.common.api.spawning.context.SpawningContext;

public class BasicSpawningCondition extends SpawningCondition<SpawningContext> {
    public BasicSpawningCondition() {
        super(SpawningContext.class);
    }
}
