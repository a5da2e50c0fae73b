/*
 * Validates and normalizes the loot override JSON. expand accepts three shapes: a legacy per-item
 * document, a schema 2 document with inline entries, or a schema 3 document whose groups point at
 * shared entrySets. It returns a deep copy in which every group carries its own entries array and
 * no schema or entrySets key remains. compact runs expand first, then folds identical entry lists
 * back into named entrySets and marks the result as schema 3. identifier and whole are the shared
 * checks, and each throws IllegalArgumentException with a dotted path to the failing field.
 */
package com.github.ixrara.mythsandlegends.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LootConfigFormat {
    private LootConfigFormat() {}

    public static JsonObject expand(JsonObject input) {
        // Legacy detection needs an items key and no lootTables key. A document holding both is
        // read as the newer format, and its items key is carried along untouched.
        if (input != null && input.has("items") && !input.has("lootTables")) {
            input = legacy(input);
        }
        if (input == null || !input.has("lootTables") ||
            !input.get("lootTables").isJsonObject()) {
            throw new IllegalArgumentException("Expected lootTables object");
        }
        // A missing schema counts as 2. whole rejects anything below 2 before the 2-or-3 check, so
        // a schema of 1 fails with the whole-number message rather than the unsupported-schema
        // one.
        int schema = input.has("schema") ? whole(input.get("schema"),
            "schema", 2) : 2;
        if (schema != 2 && schema != 3) {
            throw new IllegalArgumentException(
                "Unsupported loot configuration schema: " + schema);
        }
        // All later edits, such as inlining entrySets and removing keys, go to this copy, so the
        // caller's object is left as it was.
        JsonObject result = input.deepCopy();
        // entrySets is read whatever the schema number is, so a schema 2 document may also use
        // references.
        JsonObject sets = result.has("entrySets") ?
            result.getAsJsonObject("entrySets") : new JsonObject();
        for (Map.Entry<String, JsonElement> table :
            result.getAsJsonObject("lootTables").entrySet()) {
            // Table keys must look like namespace:path. For example,
            // minecraft:chests/simple_dungeon passes, while a key with uppercase letters or no
            // colon fails.
            identifier(table.getKey(), "lootTables key");
            if (!table.getValue().isJsonArray()) {
                throw new IllegalArgumentException(
                    "Expected group array: " + table.getKey());
            }
            for (JsonElement value : table.getValue().getAsJsonArray()) {
                if (!value.isJsonObject()) {
                    throw new IllegalArgumentException(
                        "Expected loot group object: " + table.getKey());
                }
                JsonObject group = value.getAsJsonObject();
                // A group names its items either inline or by reference; having both is rejected
                // rather than letting one silently override the other.
                if (group.has("entrySet") && group.has("entries")) {
                    throw new IllegalArgumentException(
                        "Use entries or entrySet, not both: " +
                            table.getKey());
                }
                if (group.has("enabled") &&
                    (!group.get("enabled").isJsonPrimitive() ||
                        !group.get("enabled").getAsJsonPrimitive()
                            .isBoolean())) {
                    throw new IllegalArgumentException(
                        "enabled must be true or false: " +
                            table.getKey());
                }
                // The referenced set is deep-copied into the group, so two groups that both use
                // items_1 end up with separate arrays. The reference key is then dropped.
                if (group.has("entrySet")) {
                    String key = group.get("entrySet").getAsString();
                    if (!sets.has(key) ||
                        !sets.get(key).isJsonArray()) {
                        throw new IllegalArgumentException(
                            "Unknown entrySet: " + key);
                    }
                    group.add("entries", sets.get(key).deepCopy());
                    group.remove("entrySet");
                }
                // This runs after entrySet inlining so that a resolved reference satisfies it. An
                // empty array passes here.
                if (!group.has("entries") ||
                    !group.get("entries").isJsonArray()) {
                    throw new IllegalArgumentException(
                        "Missing entries: " + table.getKey());
                }
                if (group.has("chance")) {
                    JsonElement valueChance = group.get("chance");
                    if (!valueChance.isJsonPrimitive() ||
                        !valueChance.getAsJsonPrimitive()
                            .isNumber()) {
                        throw new IllegalArgumentException(
                            "chance must be a number: " +
                                table.getKey());
                    }
                    // Example: 0.25 and 1 pass, while 1.5 and -0.1 fail.
                    double chance = valueChance.getAsDouble();
                    if (!Double.isFinite(chance) ||
                        chance < 0 || chance > 1) {
                        throw new IllegalArgumentException(
                            "chance must be 0..1: " + table.getKey());
                    }
                }
                // rolls is optional and must be at least 1 when present. whole accepts 2.0 as 2
                // but rejects 2.5.
                if (group.has("rolls")) {
                    whole(group.get("rolls"),
                        table.getKey() + ".rolls", 1);
                }
                for (JsonElement entryValue :
                    group.getAsJsonArray("entries")) {
                    // Error paths name the table but not the entry index, for example
                    // minecraft:chests/x.entries.itemId.
                    String path = table.getKey() + ".entries";
                    if (!entryValue.isJsonObject()) {
                        throw new IllegalArgumentException(
                            "Expected item object: " + path);
                    }
                    JsonObject entry = entryValue.getAsJsonObject();
                    if (!entry.has("itemId") ||
                        !entry.get("itemId").isJsonPrimitive() ||
                        !entry.get("itemId").getAsJsonPrimitive()
                            .isString()) {
                        throw new IllegalArgumentException(
                            "Missing itemId: " + path);
                    }
                    identifier(entry.get("itemId").getAsString(),
                        path + ".itemId");
                    if (!entry.has("weight")) {
                        throw new IllegalArgumentException(
                            "Missing weight: " + path);
                    }
                    // Weight may be 0. minCount and maxCount each default to 1, so an entry that
                    // gives only minCount 3 fails the max >= min check below because max stays 1.
                    whole(entry.get("weight"), path + ".weight", 0);
                    int min = entry.has("minCount") ?
                        whole(entry.get("minCount"),
                            path + ".minCount", 0) : 1;
                    int max = entry.has("maxCount") ?
                        whole(entry.get("maxCount"),
                            path + ".maxCount", 0) : 1;
                    if (max < min) {
                        throw new IllegalArgumentException(
                            "maxCount must be >= minCount: " + path);
                    }
                }
            }
        }
        // These two keys belong only to the file form; removing them leaves the expanded form,
        // which compact can turn back into the file form.
        result.remove("entrySets");
        result.remove("schema");
        return result;
    }

    /**
     * The namespace allows lowercase letters, digits, underscore, dot and hyphen, and the path
     * part also allows a slash. matches requires the whole string to fit, so a trailing space
     * fails.
     */
    private static void identifier(String value, String path) {
        if (!value.matches("[a-z0-9_.-]+:[a-z0-9/._-]+")) {
            throw new IllegalArgumentException(
                "Expected namespace:path at " + path + ": " + value);
        }
    }

    /**
     * Converts through BigDecimal, so 3.0 yields 3, while 3.5 or a value beyond int range throws
     * ArithmeticException from intValueExact. Non-numbers and values below minimum go through the
     * same exception, so every failure surfaces as one IllegalArgumentException that names the
     * path and the minimum and keeps the cause.
     */
    private static int whole(JsonElement value, String path, int minimum) {
        try {
            if (!value.isJsonPrimitive() ||
                !value.getAsJsonPrimitive().isNumber()) {
                throw new ArithmeticException();
            }
            int result = value.getAsBigDecimal().intValueExact();
            if (result < minimum) throw new ArithmeticException();
            return result;
        } catch (ArithmeticException | NumberFormatException invalid) {
            throw new IllegalArgumentException(
                path + " must be a whole number >= " + minimum, invalid);
        }
    }

    // Converts the old per-item format into one single-entry group per item and table.
    static JsonObject legacy(JsonObject input) {
        // Each item is read with itemId, enabled, and a lootTables array of objects with id and
        // weight. Here weight is a probability from 0 to 1, not an entry weight.
        if (!input.get("items").isJsonArray()) {
            throw new IllegalArgumentException(
                "Expected legacy items array");
        }
        JsonObject tables = new JsonObject();
        int number = 0;
        for (JsonElement value : input.getAsJsonArray("items")) {
            JsonObject item = value.getAsJsonObject();
            String id = item.get("itemId").getAsString();
            if (!item.get("enabled").getAsJsonPrimitive()
                .isBoolean()) {
                throw new IllegalArgumentException(
                    "Expected enabled boolean");
            }
            for (JsonElement entry : item.getAsJsonArray("lootTables")) {
                JsonObject target = entry.getAsJsonObject();
                String table = target.get("id").getAsString();
                // The legacy chance is checked before the enabled test, so a disabled item with a
                // bad chance still fails the whole conversion.
                double chance = target.get("weight").getAsDouble();
                if (!Double.isFinite(chance) || chance < 0 ||
                    chance > 1) {
                    throw new IllegalArgumentException(
                        "Legacy loot chance must be 0..1");
                }
                // Disabled items produce no groups at all, rather than groups with enabled set to
                // false.
                if (!item.get("enabled").getAsBoolean()) continue;
                JsonObject group = new JsonObject();
                // The counter runs across all items and tables. For example, an enabled first item
                // with two tables gives legacy_1 and legacy_2, and the next item continues at
                // legacy_3.
                group.addProperty("name", "legacy_" + ++number);
                group.addProperty("chance", chance);
                group.addProperty("rolls", 1);
                JsonArray entries = new JsonArray();
                JsonObject result = new JsonObject();
                result.addProperty("itemId", id);
                result.addProperty("weight", 1);
                result.addProperty("minCount", 1);
                result.addProperty("maxCount", 1);
                entries.add(result);
                group.add("entries", entries);
                // Groups for the same table id collect in one array, in the order the items
                // appear.
                if (!tables.has(table)) {
                    tables.add(table, new JsonArray());
                }
                tables.getAsJsonArray(table).add(group);
            }
        }
        // Only lootTables is carried over and no schema is set, so expand treats the converted
        // document as schema 2.
        JsonObject root = new JsonObject();
        root.add("lootTables", tables);
        return root;
    }

    public static JsonObject compact(JsonObject input) {
        // Working from expand's output means the input is validated, legacy data is upgraded, and
        // any existing entrySets are inlined before being re-collected, so old set names are never
        // kept.
        JsonObject result = expand(input);
        JsonObject sets = new JsonObject();
        // Groups with equal entry lists share one named entrySet.
        LinkedHashMap<JsonArray, String> known = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> table :
            result.getAsJsonObject("lootTables").entrySet()) {
            for (JsonElement value : table.getValue().getAsJsonArray()) {
                JsonObject group = value.getAsJsonObject();
                JsonArray entries = group.getAsJsonArray("entries");
                String key = known.get(entries);
                if (key == null) {
                    // Names follow first appearance: the first distinct list becomes items_1 and
                    // the second items_2, while a list seen again reuses its name.
                    key = "items_" + (known.size() + 1);
                    known.put(entries, key);
                    // The set stores a copy, and the map keeps the original array as its key. The
                    // original is only detached from the group below, not changed, so later
                    // lookups still compare against it.
                    sets.add(key, entries.deepCopy());
                }
                group.remove("entries");
                group.addProperty("entrySet", key);
            }
        }
        // Records schema 3 next to the entrySets, so the written document states which form it
        // uses.
        result.addProperty("schema", 3);
        result.add("entrySets", sets);
        return result;
    }
}
