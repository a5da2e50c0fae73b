// Stand-in for the game's parsed block argument (net.minecraft.commands.arguments.blocks.BlockInput).
package net.minecraft.commands.arguments.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockInput {
    private final BlockState state;

    public BlockInput(BlockState state) {
        this.state = state;
    }

    public BlockState m_114669_() {
        return state;
    }

    /** Sets the state in the level; false when nothing changed. */
    public boolean m_114670_(ServerLevel level, BlockPos pos, int flags) {
        return level.setBlock(pos, state, flags);
    }
}
