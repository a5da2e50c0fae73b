/*
 * Loads transformation rules from server datapacks, one JSON file per rule, and publishes the
 * combined TransformationConfig through FormChangeConfig. reload(ResourceManager) reads and parses
 * every file, then passes the map to reload(Map). That method sorts the rules, builds the config,
 * may swap in a legacy config file, publishes the result, notifies observers and resends data to
 * online players. The shared instance keeps the current server between attach and detach, so
 * resync only happens while one is set. Any invalid file throws an exception naming the rule
 * before anything is published.
 */
package com.github.ixrara.mythsandlegends.data;

import com.cobblemon.mod.common.api.data.JsonDataRegistry;
import com.cobblemon.mod.common.api.reactive.SimpleObservable;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.configs.FormChangeConfig;
import com.github.ixrara.mythsandlegends.configs.TransformationDefinition;
import com.github.ixrara.mythsandlegends.events.PlayerEvents;
import com.github.ixrara.mythsandlegends.utils.LegacyIronCharge;
import com.github.ixrara.mythsandlegends.utils.TransformationConfig;
import com.github.ixrara.mythsandlegends.utils.gson.ResourceLocationTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;

public final class TransformationRegistry implements JsonDataRegistry<TransformationDefinition> {
    public static final TransformationRegistry INSTANCE = new TransformationRegistry();
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(ResourceLocation.class, new ResourceLocationTypeAdapter())
            .create();
    private final SimpleObservable<TransformationRegistry> observable = new SimpleObservable<>();
    private MinecraftServer server;
    /**
     * Set on each reload from whether the marker resource exists. When it is true, the legacy
     * config file is ignored.
     */
    private boolean migrated;

    private TransformationRegistry() {}

    @Override public ResourceLocation getId() {
        return new ResourceLocation("mythsandlegends", "transformations");
    }

    @Override public PackType getType() {
        return PackType.SERVER_DATA;
    }

    @Override public String getResourcePath() {
        return "mal_transformations";
    }

    @Override public Gson getGson() {
        return gson;
    }

    @Override public TypeToken<TransformationDefinition> getTypeToken() {
        return TypeToken.get(TransformationDefinition.class);
    }

    @Override public SimpleObservable<TransformationRegistry> getObservable() {
        return observable;
    }

    /**
     * From this call on, every reload queues a fresh send to each online player.
     */
    public void attach(MinecraftServer server) {
        this.server = server;
    }

    /**
     * The reference is cleared only if it is the same server, so a late detach from an older
     * server cannot drop a newer one.
     */
    public void detach(MinecraftServer server) {
        if (this.server == server) this.server = null;
    }

    @Override public void reload(ResourceManager manager) {
        LegacyIronCharge.load(manager);
        // Only the presence of this marker matters; its contents are never read.
        migrated = manager.m_213713_(new ResourceLocation(
                "mythsandlegends", "mal_transformations_migrated.json")).isPresent();
        var rules = new HashMap<ResourceLocation, TransformationDefinition>();
        manager.m_214159_(getResourcePath(), id -> id.m_135815_().endsWith(".json")).forEach((path, resource) -> {
            // Strips the folder name plus its slash and the five-character .json suffix. For
            // example, mal_transformations/kyurem_white.json becomes the key kyurem_white in that
            // file's namespace.
            var key = new ResourceLocation(path.m_135827_(),
                    path.m_135815_().substring(getResourcePath().length() + 1, path.m_135815_().length() - 5));
            // Files from different namespaces or subfolders get distinct keys. Any parse failure
            // aborts the whole reload.
            try (var reader = resource.m_215508_()) {
                rules.put(key, parse(reader, key));
            } catch (Exception failure) {
                throw new IllegalArgumentException("Invalid transformation " + key, failure);
            }
        });
        reload(rules);
    }

    /**
     * Checks the raw JSON before Gson maps it, because Gson by default ignores unknown fields.
     * Every failure is rethrown with the rule key attached.
     */
    public TransformationDefinition parse(BufferedReader reader, ResourceLocation key) {
        try {
            var json = JsonParser.parseReader(reader).getAsJsonObject();
            var known = Set.of("type", "pokemon", "partner", "item", "form", "enabled", "animation", "tradable", "optional", "priority");
            // Any key outside the known set, such as a misspelt field name, rejects the file.
            if (!known.containsAll(json.keySet())) throw new IllegalArgumentException("Unknown field");
            for (var field : List.of("enabled", "animation", "tradable", "optional")) {
                // These four must be real JSON booleans; a string or a number in their place is
                // rejected.
                if (json.has(field) && (!json.get(field).isJsonPrimitive() || !json.getAsJsonPrimitive(field).isBoolean())) {
                    throw new IllegalArgumentException("Expected boolean " + field);
                }
            }
            // The result is discarded: the call only checks that priority reads as a decimal with
            // an exact int value. So 2.5, or a value beyond int range, throws instead of being
            // truncated.
            if (json.has("priority")) json.get("priority").getAsBigDecimal().intValueExact();
            return gson.fromJson(json, TransformationDefinition.class);
        } catch (Exception failure) {
            throw new IllegalArgumentException("Invalid transformation " + key, failure);
        }
    }

    /**
     * Rules are applied in ascending priority, with ties broken by the id string, so the config
     * lists fill in a fixed order. For example, priority 0 a:x goes before priority 0 b:y, and
     * both go before priority 1 a:a.
     */
    @Override public void reload(Map<ResourceLocation, ? extends TransformationDefinition> rules) {
        var built = new TransformationConfig();
        rules.entrySet().stream()
                .sorted(Comparator.<Map.Entry<ResourceLocation, ? extends TransformationDefinition>>comparingInt(e -> e.getValue().priority)
                        .thenComparing(e -> e.getKey().toString()))
                .forEach(entry -> {
                    try {
                        entry.getValue().appendTo(built);
                    } catch (Exception failure) {
                        throw new IllegalArgumentException("Invalid transformation " + entry.getKey(), failure);
                    }
                });
        // Starts as the datapack result and may be replaced whole by the legacy file below.
        TransformationConfig next = built;
        var legacy = dev.architectury.platform.Platform.getConfigFolder()
                .resolve("mythsandlegends").resolve("transformations.json");
        // Until the marker resource is installed, a legacy file in the config folder overrides
        // every datapack rule.
        if (!migrated && java.nio.file.Files.exists(legacy)) {
            try (var reader = java.nio.file.Files.newBufferedReader(legacy)) {
                next = FormChangeConfig.validateLegacy(gson.fromJson(reader, TransformationConfig.class));
                // Rejects a legacy file that lacks any of the three lists, so no null list is ever
                // published.
                if (next == null || next.heldItemChanges == null || next.interactionChanges == null || next.fusions == null) {
                    throw new IllegalArgumentException("Missing transformation lists");
                }
                MythsAndLegends.getLogger().warn("Legacy transformation override remains active until its exported datapack marker is installed: {}", legacy);
            } catch (Exception failure) {
                throw new IllegalStateException("Invalid legacy transformations; original retained", failure);
            }
        }
        // Reached only after every rule and any legacy file passed, so observers always see the
        // config that was just published.
        FormChangeConfig.publish(next);
        observable.emit(this);
        // Queued with server.execute so that each online player's sync runs as a server task.
        if (server != null) server.execute(() -> server.m_6846_().m_11314_().forEach(this::sync));
    }

    /**
     * Delegates to PlayerEvents.sendConfigToPlayer, which reads the config published by the latest
     * reload.
     */
    public void sync(ServerPlayer player) {
        PlayerEvents.sendConfigToPlayer(player);
    }
}
