// Stand-in for the game's level (net.minecraft.world.level.Level): a dimension key, a seeded random, time and weather
// the host sets, the build height, and block states as a map of positions (air where unset).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, new ResourceLocation("overworld"));

    public final boolean isClientSide;
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final Random random;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private long dayTime;
    private boolean raining;
    private boolean thundering;

    protected Level(boolean clientSide, ResourceKey<Level> dimension, long seed) {
        this.isClientSide = clientSide;
        this.f_46443_ = clientSide;
        this.dimension = dimension;
        this.random = new Random(seed);
    }

    /** The server of a server level; null on the client. */
    public MinecraftServer m_7654_() {
        return null;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public Random getRandom() {
        return random;
    }

    public long m_46468_() {
        return dayTime;
    }

    public boolean m_46471_() {
        return raining;
    }

    public boolean m_46470_() {
        return thundering;
    }

    public int m_141937_() {
        return -64;
    }

    public int m_151558_() {
        return 320;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Sets the state; false outside the build height or when the state is already there (as the game answers). */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_() || getBlockState(pos) == state) {
            return false;
        }
        if (state.m_60734_() == Blocks.AIR) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        return true;
    }
}
