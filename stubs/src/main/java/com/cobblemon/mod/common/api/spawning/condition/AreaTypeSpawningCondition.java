// Stand-in for the creature mod's area spawn condition (com.cobblemon.mod.common.api.spawning.condition.AreaTypeSpawningCondition):
// adds "minHeight"/"maxHeight" (clear blocks above the spot) and "neededNearbyBlocks": ["minecraft:stone", ...] (any of
// them among the blocks near the spot).
package com.cobblemon.mod.common.api.spawning.condition;

import com.cobblemon.mod.common.api.conditional.RegistryLikeCondition;
import com.cobblemon.mod.common.api.spawning.context.AreaSpawningContext;
import com.google.gson.JsonObject;
import net.minecraft.world.level.block.Block;

import java.util.Set;

public class AreaTypeSpawningCondition<T extends AreaSpawningContext> extends SpawningCondition<T> {
    private Integer minHeight;
    private Integer maxHeight;
    private Set<RegistryLikeCondition<Block>> neededNearbyBlocks;

    public AreaTypeSpawningCondition(Class<T> contextClass) {
        super(contextClass);
    }

    @Override
    public void read(JsonObject json) {
        super.read(json);
        minHeight = integer(json, "minHeight");
        maxHeight = integer(json, "maxHeight");
        neededNearbyBlocks = registryConditions(json, "neededNearbyBlocks");
    }

    @Override
    protected boolean fits(T ctx) {
        if (!super.fits(ctx) || !within(ctx.getHeight(), minHeight, maxHeight)) return false;
        return neededNearbyBlocks == null || neededNearbyBlocks.isEmpty() || neededNearbyBlocks.stream().anyMatch(needed ->
                ctx.getNearbyBlockTypes().stream().anyMatch(block -> needed.fits(block, ctx.getBlockRegistry())));
    }

    public Integer getMinHeight() {
        return minHeight;
    }

    public Integer getMaxHeight() {
        return maxHeight;
    }

    public Set<RegistryLikeCondition<Block>> getNeededNearbyBlocks() {
        return neededNearbyBlocks;
    }
}
