// Stand-in for the creature mod's spawning context (com.cobblemon.mod.common.api.spawning.context.SpawningContext): a spot
// in a level where something may spawn, with its cause, light, sky visibility, moon phase and biome. The stand-in level
// has no light engine: sky light is 15 where no block is above the spot (0 otherwise), and the light level is the sky
// light, darkened by 11 at night (day time 13000-22999).
package com.cobblemon.mod.common.api.spawning.context;

import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;

public abstract class SpawningContext {
    private final SpawnCause cause;
    private final ServerLevel world;
    private final BlockPos position;
    private final boolean canSeeSky;
    private final int skyLight;
    private final int light;

    protected SpawningContext(SpawnCause cause, ServerLevel world, BlockPos position) {
        this.cause = cause;
        this.world = world;
        this.position = position;
        boolean open = true;
        for (int y = position.m_123342_() + 1; y < world.m_151558_() && open; y++) {
            open = world.getBlockState(new BlockPos(position.m_123341_(), y, position.m_123343_())).m_60734_() == Blocks.AIR;
        }
        this.canSeeSky = open;
        this.skyLight = open ? 15 : 0;
        long time = world.m_46468_() % 24000L;
        this.light = Math.max(0, skyLight - (time >= 13000L && time < 23000L ? 11 : 0));
    }

    public SpawnCause getCause() {
        return cause;
    }

    public Spawner getSpawner() {
        return cause.getSpawner();
    }

    public ServerLevel getWorld() {
        return world;
    }

    public BlockPos getPosition() {
        return position;
    }

    public boolean getCanSeeSky() {
        return canSeeSky;
    }

    public int getSkyLight() {
        return skyLight;
    }

    public int getLight() {
        return light;
    }

    /** 0 (full moon) to 7, advancing each day. */
    public int getMoonPhase() {
        return (int) ((world.m_46468_() / 24000L) % 8L);
    }

    public Biome getBiome() {
        return world.getBiome(position);
    }

    public Registry<Biome> getBiomeRegistry() {
        return world.registryAccess().registryOrThrow(Registries.BIOME);
    }

    public ResourceLocation getBiomeName() {
        return getBiomeRegistry().m_7981_(getBiome());
    }

    /** Whether the detail is for this kind of context. */
    public boolean preFilter(SpawnDetail detail) {
        return detail.getContext().getClazz().isInstance(this);
    }

    /** The creature mod checks the entity's hitbox here; the stand-in has no hitboxes, so every spot fits. */
    public boolean postFilter(SpawnDetail detail) {
        return true;
    }
}
