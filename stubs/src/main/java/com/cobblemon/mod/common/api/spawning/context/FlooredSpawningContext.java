// Stand-in for the creature mod's floored spawning context (com.cobblemon.mod.common.api.spawning.context.FlooredSpawningContext):
// a spot with a block under it (the base block).
package com.cobblemon.mod.common.api.spawning.context;

import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.api.spawning.WorldSlice;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class FlooredSpawningContext extends AreaSpawningContext {
    private final BlockState baseBlock;

    protected FlooredSpawningContext(SpawnCause cause, WorldSlice slice, BlockPos position) {
        super(cause, slice, position);
        this.baseBlock = slice.getBlockState(position.m_123341_(), position.m_123342_() - 1, position.m_123343_());
    }

    public BlockState getBaseBlock() {
        return baseBlock;
    }
}
