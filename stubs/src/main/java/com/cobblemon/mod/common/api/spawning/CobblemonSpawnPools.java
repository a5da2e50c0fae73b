// Stand-in for the creature mod's spawn pools (com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools): the world
// spawn pool (WORLD_SPAWN_POOL, also INSTANCE.getWORLD_SPAWN_POOL()), loaded through CobblemonDataProvider.
//
// Format: data/<namespace>/spawn_pool_world/**.json, all files' details in id order:
//   {"spawns": [{
//     "id": "zygarde-1", "pokemon": "zygarde form=10%", "type": "pokemon",
//     "context": "grounded",                  grounded (standing on a block) or submerged (in a fluid)
//     "bucket": "ultra-rare",                 common, uncommon, rare, ultra-rare
//     "level": "70",                          or a range "5-10"
//     "weight": 1.0, "labels": ["legendary"],
//     "condition": {...}, "anticondition": {...},     an object or an array ("conditions"/"anticonditions" also read)
//     "compositeCondition": {"conditions": [...], "anticonditions": [...]}
//   }]}
// Condition fields: see SpawningCondition, AreaTypeSpawningCondition, GroundedTypeSpawningCondition and
// SubmergedTypeSpawningCondition; registered appendages read their own fields from the same object.
package com.cobblemon.mod.common.api.spawning;

import com.cobblemon.mod.common.api.data.JsonDataRegistry;
import com.cobblemon.mod.common.api.reactive.SimpleObservable;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnPool;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CobblemonSpawnPools implements JsonDataRegistry<JsonObject> {
    public static final CobblemonSpawnPools INSTANCE = new CobblemonSpawnPools();
    public static final SpawnPool WORLD_SPAWN_POOL = new SpawnPool();

    private final SimpleObservable<CobblemonSpawnPools> observable = new SimpleObservable<>();

    private CobblemonSpawnPools() {
    }

    public SpawnPool getWORLD_SPAWN_POOL() {
        return WORLD_SPAWN_POOL;
    }

    @Override
    public ResourceLocation getId() {
        return new ResourceLocation("cobblemon", "spawn_pool_world");
    }

    @Override
    public PackType getType() {
        return PackType.SERVER_DATA;
    }

    @Override
    public String getResourcePath() {
        return "spawn_pool_world";
    }

    @Override
    public Gson getGson() {
        return SpawnLoader.INSTANCE.getGson();
    }

    @Override
    public TypeToken<JsonObject> getTypeToken() {
        return TypeToken.get(JsonObject.class);
    }

    @Override
    public SimpleObservable<CobblemonSpawnPools> getObservable() {
        return observable;
    }

    @Override
    public void reload(Map<ResourceLocation, ? extends JsonObject> data) {
        List<SpawnDetail> details = new ArrayList<>();
        data.forEach((file, json) -> details.addAll(SpawnLoader.INSTANCE.load(file, json)));
        WORLD_SPAWN_POOL.setDetails(details);
        observable.emit(this);
    }
}
