// Stand-in for the creature mod's world slice (com.cobblemon.mod.common.api.spawning.WorldSlice): the box of a level a
// spawner examines (base corner and length x height x width); block states are read from the level.
package com.cobblemon.mod.common.api.spawning;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public class WorldSlice {
    private final SpawnCause cause;
    private final ServerLevel world;
    private final int baseX;
    private final int baseY;
    private final int baseZ;
    private final int length;
    private final int height;
    private final int width;

    public WorldSlice(SpawnCause cause, ServerLevel world, int baseX, int baseY, int baseZ, int length, int height, int width) {
        this.cause = cause;
        this.world = world;
        this.baseX = baseX;
        this.baseY = baseY;
        this.baseZ = baseZ;
        this.length = length;
        this.height = height;
        this.width = width;
    }

    public SpawnCause getCause() {
        return cause;
    }

    public ServerLevel getWorld() {
        return world;
    }

    public int getBaseX() {
        return baseX;
    }

    public int getBaseY() {
        return baseY;
    }

    public int getBaseZ() {
        return baseZ;
    }

    public int getLength() {
        return length;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public BlockState getBlockState(int x, int y, int z) {
        return world.getBlockState(new BlockPos(x, y, z));
    }
}
