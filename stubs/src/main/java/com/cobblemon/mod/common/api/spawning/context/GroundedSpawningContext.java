// Stand-in for the creature mod's grounded spawning context (com.cobblemon.mod.common.api.spawning.context.GroundedSpawningContext):
// an air spot standing on a block; contexts named "grounded" in spawn files.
package com.cobblemon.mod.common.api.spawning.context;

import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.api.spawning.WorldSlice;
import net.minecraft.core.BlockPos;

public class GroundedSpawningContext extends FlooredSpawningContext {
    public GroundedSpawningContext(SpawnCause cause, WorldSlice slice, BlockPos position) {
        super(cause, slice, position);
    }
}
