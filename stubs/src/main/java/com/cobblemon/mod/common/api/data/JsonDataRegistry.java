// Stand-in for the creature mod's JSON data registry (com.cobblemon.mod.common.api.data.JsonDataRegistry): a registry fed
// from datapack files. The default reload(ResourceManager) reads every <resourcePath>/**.json of the manager with
// getGson() into getTypeToken()'s type, keyed "<namespace>:<path below resourcePath, without .json>" (files in id order),
// and passes the map to reload(Map). A file that fails to parse aborts the reload with an exception naming it.
package com.cobblemon.mod.common.api.data;

import com.cobblemon.mod.common.api.reactive.SimpleObservable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import java.io.BufferedReader;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public interface JsonDataRegistry<T> {
    ResourceLocation getId();

    PackType getType();

    String getResourcePath();

    Gson getGson();

    TypeToken<T> getTypeToken();

    SimpleObservable<? extends JsonDataRegistry<T>> getObservable();

    default void reload(ResourceManager manager) {
        String folder = getResourcePath();
        Map<ResourceLocation, Resource> files = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));
        files.putAll(manager.m_214159_(folder, id -> id.m_135815_().endsWith(".json")));
        Map<ResourceLocation, T> data = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, Resource> file : files.entrySet()) {
            ResourceLocation path = file.getKey();
            String relative = path.m_135815_().substring(folder.length() + 1, path.m_135815_().length() - ".json".length());
            ResourceLocation key = new ResourceLocation(path.m_135827_(), relative);
            try (BufferedReader reader = file.getValue().m_215508_()) {
                T value = getGson().fromJson(reader, getTypeToken());
                if (value == null) {
                    throw new IllegalArgumentException("empty file");
                }
                data.put(key, value);
            } catch (Exception failure) {
                throw new IllegalArgumentException("Invalid " + folder + " file " + path + ": " + failure.getMessage(), failure);
            }
        }
        reload(data);
    }

    void reload(Map<ResourceLocation, ? extends T> data);
}
