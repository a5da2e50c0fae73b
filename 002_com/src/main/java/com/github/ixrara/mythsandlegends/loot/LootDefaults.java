/*
 * Reads a JSON resource bundled with the mod once, when the class is first used, and serves named
 * string lists and named table-to-chance maps from it.
 */
package com.github.ixrara.mythsandlegends.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class LootDefaults {
    /**
     * Loaded during class initialization. A missing or unreadable resource therefore makes the
     * first use of LootDefaults fail with the IllegalStateException wrapped in
     * ExceptionInInitializerError.
     */
    private static final JsonObject DATA = load();

    private LootDefaults() {}

    private static JsonObject load() {
        try (InputStream stream = LootDefaults.class.getResourceAsStream(
            "/data/mythsandlegends/loot_defaults.json")) {
            if (stream == null) {
                throw new IllegalStateException("Missing bundled loot defaults");
            }
            try (InputStreamReader reader =
                    new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException failure) {
            throw new IllegalStateException("Cannot read bundled loot defaults", failure);
        }
    }

    /**
     * Returns a fresh list of the strings under field, in file order, so callers can change it
     * without touching DATA.
     */
    public static List<String> items(String field) {
        ArrayList<String> result = new ArrayList<>();
        for (JsonElement entry : DATA.getAsJsonArray(field)) {
            result.add(entry.getAsString());
        }
        return result;
    }

    /**
     * Keys become ResourceLocations in file order. Any chance that is not a finite number from 0
     * to 1 fails the whole call rather than being skipped.
     */
    public static Map<ResourceLocation, Float> chances(String field) {
        LinkedHashMap<ResourceLocation, Float> result = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry :
            DATA.getAsJsonObject(field).entrySet()) {
            float chance = entry.getValue().getAsFloat();
            if (!Float.isFinite(chance) || chance < 0 || chance > 1) {
                throw new IllegalStateException(
                    "Invalid bundled loot chance: " + entry.getKey());
            }
            result.put(new ResourceLocation(entry.getKey()), chance);
        }
        return result;
    }
}
