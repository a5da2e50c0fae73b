// Stand-in for the creature mod's grounded context calculator: an air spot with a non-air block under it.
package com.cobblemon.mod.common.api.spawning.context.calculators;

import com.cobblemon.mod.common.api.spawning.WorldSlice;
import com.cobblemon.mod.common.api.spawning.context.AreaSpawningContext;
import com.cobblemon.mod.common.api.spawning.context.GroundedSpawningContext;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

public class GroundedSpawningContextCalculator implements AreaSpawningContextCalculator {
    @Override
    public AreaSpawningContext calculate(WorldSlice slice, BlockPos pos) {
        boolean air = slice.getBlockState(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()).m_60734_() == Blocks.AIR;
        boolean floor = slice.getBlockState(pos.m_123341_(), pos.m_123342_() - 1, pos.m_123343_()).m_60734_() != Blocks.AIR;
        return air && floor ? new GroundedSpawningContext(slice.getCause(), slice, pos) : null;
    }
}
