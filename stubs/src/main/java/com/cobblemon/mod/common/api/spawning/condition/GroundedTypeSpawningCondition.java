// Stand-in for the creature mod's grounded spawn condition (com.cobblemon.mod.common.api.spawning.condition.GroundedTypeSpawningCondition):
// adds "neededBaseBlocks": ["minecraft:grass_block", ...] (the block under the spot must be one of them).
package com.cobblemon.mod.common.api.spawning.condition;

import com.cobblemon.mod.common.api.conditional.RegistryLikeCondition;
import com.cobblemon.mod.common.api.spawning.context.FlooredSpawningContext;
import com.google.gson.JsonObject;
import net.minecraft.world.level.block.Block;

import java.util.Set;

public class GroundedTypeSpawningCondition<T extends FlooredSpawningContext> extends AreaTypeSpawningCondition<T> {
    private Set<RegistryLikeCondition<Block>> neededBaseBlocks;

    public GroundedTypeSpawningCondition(Class<T> contextClass) {
        super(contextClass);
    }

    @Override
    public void read(JsonObject json) {
        super.read(json);
        neededBaseBlocks = registryConditions(json, "neededBaseBlocks");
    }

    @Override
    protected boolean fits(T ctx) {
        return super.fits(ctx) && (neededBaseBlocks == null || neededBaseBlocks.isEmpty()
                || neededBaseBlocks.stream().anyMatch(needed -> needed.fits(ctx.getBaseBlock().m_60734_(), ctx.getBlockRegistry())));
    }

    public Set<RegistryLikeCondition<Block>> getNeededBaseBlocks() {
        return neededBaseBlocks;
    }
}
