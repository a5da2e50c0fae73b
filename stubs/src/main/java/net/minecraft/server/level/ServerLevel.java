// Stand-in for the game's server level (net.minecraft.server.level.ServerLevel): entities by uuid (players among
// them) and the saved-data storage under <world>/data.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Keeps the level's entities by uuid and its saved-data storage under the world's data folder.
 * getBiome ignores the position: it looks up plains once and returns that one biome everywhere,
 * unlike the game, where the biome depends on the position.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final DimensionDataStorage dataStorage;
    private Biome biome;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(false, dimension, seed);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(server.m_129843_(LevelResource.f_78182_).resolve("data").toFile());
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    /** The level's single biome (plains unless the host sets another). */
    public Biome getBiome(BlockPos pos) {
        if (biome == null) {
            biome = registryAccess().<Biome>registryOrThrow(Registries.BIOME).m_7745_(new ResourceLocation("plains"));
        }
        return biome;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** Adds the entity (made in this level); false when its uuid is already present. */
    public boolean addFreshEntity(Entity entity) {
        return entities.putIfAbsent(entity.m_20148_(), entity) == null;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.m_20148_(), entity);
    }

    public Entity m_8791_(UUID uuid) {
        return entities.get(uuid);
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(entities.values());
    }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }
}
