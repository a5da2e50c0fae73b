// Stand-in for the creature mod's submerged spawning context (com.cobblemon.mod.common.api.spawning.context.SubmergedSpawningContext):
// a spot inside a fluid, with the fluid and its depth; contexts named "submerged" in spawn files. The stand-in level
// holds no fluids, so the resolver finds no such spots.
package com.cobblemon.mod.common.api.spawning.context;

import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.api.spawning.WorldSlice;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.material.FluidState;

public class SubmergedSpawningContext extends AreaSpawningContext {
    private final FluidState fluid;
    private final int depth;

    public SubmergedSpawningContext(SpawnCause cause, WorldSlice slice, BlockPos position, FluidState fluid, int depth) {
        super(cause, slice, position);
        this.fluid = fluid;
        this.depth = depth;
    }

    public FluidState getFluid() {
        return fluid;
    }

    public int getDepth() {
        return depth;
    }
}
