// Stand-in for the creature mod's spawn file loader (com.cobblemon.mod.common.api.spawning.SpawnLoader): turns a spawn
// file (format in CobblemonSpawnPools) into spawn details. Each condition object gets the condition class of the
// detail's context, reads its own fields, and then, for every AppendageCondition registration whose predicate accepts
// it, the same JSON is bound with getGson() to the registered class (honouring @JsonAdapter) and appended.
package com.cobblemon.mod.common.api.spawning;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.condition.CompositeSpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.context.RegisteredSpawningContext;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import kotlin.ranges.IntRange;
import net.minecraft.resources.ResourceLocation;

import java.util.ArrayList;
import java.util.List;

public final class SpawnLoader {
    public static final SpawnLoader INSTANCE = new SpawnLoader();

    private final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private SpawnLoader() {
    }

    public Gson getGson() {
        return gson;
    }

    /** The details of one spawn file; throws naming the file and entry when one is malformed. */
    public List<SpawnDetail> load(ResourceLocation file, JsonObject json) {
        List<SpawnDetail> details = new ArrayList<>();
        // Only "enabled" decides whether a file is skipped here; in Cobblemon a spawn file's
        // "neededInstalledMods" and "neededUninstalledMods" lists can also skip the whole file,
        // but this stub never reads them.
        if (json.has("enabled") && !json.get("enabled").getAsBoolean()) return details;
        JsonArray spawns = json.getAsJsonArray("spawns");
        if (spawns == null) throw new IllegalArgumentException("Spawn file " + file + " has no \"spawns\" array");
        int index = 0;
        for (JsonElement element : spawns) {
            try {
                details.add(detail(element.getAsJsonObject()));
            } catch (RuntimeException failure) {
                throw new IllegalArgumentException("Spawn file " + file + " entry " + index + ": " + failure.getMessage(), failure);
            }
            index++;
        }
        return details;
    }

    /**
     * The "presets" list that Cobblemon's spawn entries use to pull in shared preset conditions is
     * never read in this stub, so such an entry loads with only the conditions written in it.
     */
    private SpawnDetail detail(JsonObject json) {
        String id = json.get("id").getAsString();
        String type = json.has("type") ? json.get("type").getAsString() : "pokemon";
        if (!type.equals("pokemon")) throw new IllegalArgumentException("unsupported spawn type '" + type + "'");
        String contextName = json.has("context") ? json.get("context").getAsString() : "grounded";
        RegisteredSpawningContext<?> context = RegisteredSpawningContext.getByName(contextName);
        if (context == null) throw new IllegalArgumentException("unknown context '" + contextName + "'");
        String bucketName = json.has("bucket") ? json.get("bucket").getAsString() : "common";
        SpawnBucket bucket = Cobblemon.INSTANCE.getBestSpawner().getConfig().getBucket(bucketName);
        if (bucket == null) throw new IllegalArgumentException("unknown bucket '" + bucketName + "'");
        float weight = json.has("weight") ? json.get("weight").getAsFloat() : 1F;
        PokemonProperties pokemon = PokemonProperties.parse(json.get("pokemon").getAsString());
        if (pokemon.getSpecies() == null) throw new IllegalArgumentException("no species in '" + pokemon + "'");
        PokemonSpawnDetail detail = new PokemonSpawnDetail(id, context, bucket, weight, pokemon,
                levels(json.has("level") ? json.get("level").getAsString() : "1"));
        if (json.has("labels")) {
            for (JsonElement label : json.getAsJsonArray("labels")) detail.getLabels().add(label.getAsString());
        }
        detail.getConditions().addAll(conditions(json, "condition", context));
        detail.getConditions().addAll(conditions(json, "conditions", context));
        detail.getAnticonditions().addAll(conditions(json, "anticondition", context));
        detail.getAnticonditions().addAll(conditions(json, "anticonditions", context));
        if (json.has("compositeCondition")) {
            JsonObject composite = json.getAsJsonObject("compositeCondition");
            CompositeSpawningCondition condition = new CompositeSpawningCondition();
            condition.getConditions().addAll(conditions(composite, "conditions", context));
            condition.getAnticonditions().addAll(conditions(composite, "anticonditions", context));
            detail.setCompositeCondition(condition);
        }
        return detail;
    }

    private static IntRange levels(String text) {
        int dash = text.indexOf('-');
        int low = Integer.parseInt((dash < 0 ? text : text.substring(0, dash)).trim());
        int high = dash < 0 ? low : Integer.parseInt(text.substring(dash + 1).trim());
        return new IntRange(low, high);
    }

    /** The conditions under the key: one object or an array of objects. */
    private List<SpawningCondition<?>> conditions(JsonObject json, String key, RegisteredSpawningContext<?> context) {
        List<SpawningCondition<?>> result = new ArrayList<>();
        if (!json.has(key)) return result;
        JsonElement value = json.get(key);
        if (value.isJsonArray()) {
            for (JsonElement element : value.getAsJsonArray()) result.add(condition(element.getAsJsonObject(), context));
        } else {
            result.add(condition(value.getAsJsonObject(), context));
        }
        return result;
    }

    private SpawningCondition<?> condition(JsonObject json, RegisteredSpawningContext<?> context) {
        SpawningCondition<?> condition = context.createCondition();
        condition.read(json);
        for (AppendageCondition.Registration registration : AppendageCondition.Companion.getRegistrations()) {
            if (Boolean.TRUE.equals(registration.predicate().invoke(condition))) {
                condition.getAppendages().add(gson.fromJson(json, registration.clazz()));
            }
        }
        return condition;
    }
}
