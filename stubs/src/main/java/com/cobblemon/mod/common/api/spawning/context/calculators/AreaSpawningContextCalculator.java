// Stand-in for the creature mod's context calculators (com.cobblemon.mod.common.api.spawning.context.calculators):
// makes the context for a spot of a world slice, or null when the spot is not of its kind.
package com.cobblemon.mod.common.api.spawning.context.calculators;

import com.cobblemon.mod.common.api.spawning.WorldSlice;
import com.cobblemon.mod.common.api.spawning.context.AreaSpawningContext;
import net.minecraft.core.BlockPos;

public interface AreaSpawningContextCalculator {
    AreaSpawningContext calculate(WorldSlice slice, BlockPos pos);
}
