// Stand-in for the creature mod's area spawning context (com.cobblemon.mod.common.api.spawning.context.AreaSpawningContext):
// a spot found in a world slice, with the clear height above it (air blocks, up to the slice top) and the block types
// within 4 blocks horizontally and 2 vertically.
package com.cobblemon.mod.common.api.spawning.context;

import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.api.spawning.WorldSlice;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class AreaSpawningContext extends SpawningContext {
    private final int height;
    private final Set<Block> nearbyBlockTypes = new LinkedHashSet<>();

    protected AreaSpawningContext(SpawnCause cause, WorldSlice slice, BlockPos position) {
        super(cause, slice.getWorld(), position);
        int clear = 0;
        for (int y = position.m_123342_(); y < slice.getBaseY() + slice.getHeight()
                && slice.getBlockState(position.m_123341_(), y, position.m_123343_()).m_60734_() == Blocks.AIR; y++) {
            clear++;
        }
        this.height = clear;
        for (int dx = -4; dx <= 4; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -4; dz <= 4; dz++) {
                    nearbyBlockTypes.add(slice.getBlockState(position.m_123341_() + dx, position.m_123342_() + dy, position.m_123343_() + dz).m_60734_());
                }
            }
        }
    }

    public int getHeight() {
        return height;
    }

    public Set<Block> getNearbyBlockTypes() {
        return nearbyBlockTypes;
    }

    public Registry<Block> getBlockRegistry() {
        return BuiltInRegistries.f_256975_;
    }
}
