/*
 * Turns a spawn condition's JSON object into flat lists of item and party requirements, accepting
 * the current array form alongside several older field layouts. items() and party() are the entry
 * points. Both send every field through the same validators (string, id, integer), which throw a
 * JsonParseException naming the offending path, so one bad entry rejects the whole object instead
 * of being skipped. Each item keeps a CostStyle recording which layout it came from, and
 * Item.consumes uses that style to decide whether the item is used up.
 */
package com.github.ixrara.mythsandlegends.cobblemon.spawning.condition;

import com.github.ixrara.mythsandlegends.items.Items;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/** Parses the JSON shapes shared by item and party requirements. */
public final class RequirementJson {
    private RequirementJson() {
    }

    /**
     * Records which JSON layout an item was read from; consumes() reads the same consume flag
     * differently for each style.
     */
    public enum CostStyle {
        CURRENT,
        LEGACY_KEY,
        LEGACY_CUSTOM
    }

    public record Item(String id, int count, Integer model, Boolean consume, CostStyle style) {
        /**
         * For every style, mode 3 always consumes, an unforced mode 2 never does, and any mode
         * outside 1 to 4 never does. CURRENT consumes in mode 1 or forced mode 2 unless consume is
         * false, and in mode 4 only when it is true. LEGACY_KEY matches CURRENT except that mode 1
         * always consumes. LEGACY_CUSTOM always consumes in forced mode 2, and in modes 1 and 4
         * only when consume is true. Example: consume false in mode 1 keeps the item for CURRENT
         * but uses it up for LEGACY_KEY.
         */
        public boolean consumes(int mode, boolean forced) {
            return style == CostStyle.LEGACY_CUSTOM
                ? mode == 3 || (mode == 2 && forced) || ((mode == 1 || mode == 4) && Boolean.TRUE.equals(consume))
                : style == CostStyle.LEGACY_KEY && mode == 1
                || (mode == 3 || ((mode == 1 || (mode == 2 && forced)) && !Boolean.FALSE.equals(consume))
                || (mode == 4 && Boolean.TRUE.equals(consume)));
        }
    }

    /**
     * Lower-case species name and the minimum number wanted, from 1 to 6.
     */
    public record Party(String species, int count) {
    }

    /** Bare historical item IDs retained by the legacy compatibility reader. */
    private static final List<String> OLD_ITEMS = List.of(
        "fire_stone", "ice_stone", "thunder_stone", "water_stone", "dragon_scale", "electirizer",
        "magmarizer", "metal_coat", "protector", "leaf_stone", "moon_stone", "sun_stone", "shiny_stone",
        "dusk_stone", "dawn_stone", "never_melt_ice");

    /**
     * Species whose old boolean "<species>_in_team_requirement" field party() still reads; each
     * true flag becomes a requirement of one.
     */
    private static final List<String> OLD_PARTY = List.of(
        "arceus", "articuno", "darkrai", "deoxys", "dialga", "entei", "giratina", "groudon",
        "hooh", "kyogre", "kyurem", "latias", "latios", "lugia", "mew", "moltres", "palkia",
        "raikou", "rayquaza", "suicune", "zamazenta", "zapdos");

    /** Accepts current arrays and all previous custom/key item representations. */
    public static List<Item> items(JsonObject root) {
        List<Item> result = new ArrayList<>();
        if (root.has("key_item")) {
            // Only the path counts: a legacy key item is one of the mod's items, and "none" asks
            // for no item.
            String path = historicalId(root.get("key_item"), "key_item").replaceFirst("^[^:]*:", "");
            // "minecraft:foo" and a bare "foo" both end as the mod namespace plus ":foo", because
            // the strip removes only up to the first colon; model_data may be any int.
            if (!path.equals("none")) result.add(new Item(Items.ITEM_NAMESPACE + ":" + path, 1,
                root.has("model_data") ? integer(root.get("model_data"), "model_data", Integer.MIN_VALUE) : null,
                null, CostStyle.LEGACY_KEY));
        }
        // Fields are read in a fixed order: key item, items, item_requirement, custom_key_items,
        // custom_secondary_item, then old per-item fields. The same ID in two fields stays as two
        // entries.
        readItems(root, "items", "item", CostStyle.CURRENT, result);
        readItems(root, "item_requirement", "id", CostStyle.LEGACY_CUSTOM, result);
        readItems(root, "custom_key_items", "id", CostStyle.LEGACY_KEY, result);
        // custom_secondary_item is a single object rather than an array, so it goes straight to
        // readItem.
        if (root.has("custom_secondary_item")) {
            readItem(root.get("custom_secondary_item"), "custom_secondary_item", "id", CostStyle.LEGACY_KEY, result);
        }
        // Old fields such as "fire_stone_requirement" hold a positive count, possibly with a
        // prefix before a colon; "x:3" yields three cobblemon:fire_stone.
        for (String item : OLD_ITEMS) {
            String field = item + "_requirement";
            if (root.has(field)) {
                result.add(new Item("cobblemon:" + item, oldCount(root.get(field), field), null, null,
                    CostStyle.LEGACY_KEY));
            }
        }
        // The returned list is unmodifiable.
        return List.copyOf(result);
    }

    private static void readItems(JsonObject root, String field, String idField, CostStyle style, List<Item> result) {
        // An absent field adds nothing, while a present non-array throws. Entry paths carry their
        // index, such as "items[2]", so errors point at the exact entry.
        if (!root.has(field)) {
            return;
        }
        JsonElement value = root.get(field);
        if (!value.isJsonArray()) {
            throw bad(field, "expected an array");
        }
        int index = 0;
        for (JsonElement entry : value.getAsJsonArray()) {
            readItem(entry, field + "[" + index++ + "]", idField, style, result);
        }
    }

    private static void readItem(JsonElement value, String path, String idField, CostStyle style, List<Item> result) {
        if (!value.isJsonObject()) {
            throw bad(path, "expected an item object");
        }
        JsonObject entry = value.getAsJsonObject();
        // Current entries without amount need an explicit namespace; every other layout may give a
        // bare name, which gets "minecraft:" prepended.
        String item = style == CostStyle.CURRENT && !entry.has("amount")
            ? id(entry.get(idField), path + "." + idField)
            : historicalId(entry.get(idField), path + "." + idField);
        // Only paths from custom_key_items and custom_secondary_item treat ":none" as "no item";
        // elsewhere such an ID is kept.
        if (path.startsWith("custom_") && item.endsWith(":none")) {
            return;
        }
        if (entry.has("count") && entry.has("amount")) {
            throw bad(path, "use count once, not count and amount together");
        }
        // amount and count are aliases; either must be at least 1 and defaults to 1.
        String countField = entry.has("amount") ? "amount" : "count";
        int count = entry.has(countField) ? integer(entry.get(countField), path + "." + countField, 1) : 1;
        // model_data accepts any int, negatives included, because the minimum passed is
        // Integer.MIN_VALUE.
        Integer model = entry.has("model_data")
            ? integer(entry.get("model_data"), path + ".model_data", Integer.MIN_VALUE) : null;
        Boolean consume = null;
        if (entry.has("consume")) {
            JsonElement flag = entry.get("consume");
            if (!flag.isJsonPrimitive() || !flag.getAsJsonPrimitive().isBoolean()) {
                throw bad(path + ".consume", "expected true or false");
            }
            consume = flag.getAsBoolean();
        }
        // An amount field marks an entry in the current array as old-style, so it is costed as
        // LEGACY_KEY and always consumed in mode 1.
        if (style == CostStyle.CURRENT && entry.has("amount")) {
            style = CostStyle.LEGACY_KEY;
        }
        // LEGACY_CUSTOM entries store an explicit false when consume is absent.
        if (style == CostStyle.LEGACY_CUSTOM && consume == null) {
            consume = false;
        }
        result.add(new Item(item, count, model, consume, style));
    }

    /** Accepts current party arrays and both historical spellings. */
    public static List<Party> party(JsonObject root) {
        // LinkedHashMap keeps species in first-seen order and collapses duplicates into one entry.
        LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
        // Three field spellings share one format and are read in this order.
        for (String field : List.of("party", "pokemon_in_party_requirement", "custom_pokemons_in_team")) {
            if (!root.has(field)) {
                continue;
            }
            JsonElement value = root.get(field);
            if (!value.isJsonArray()) {
                throw bad(field, "expected an array");
            }
            int index = 0;
            for (JsonElement element : value.getAsJsonArray()) {
                String path = field + "[" + index++ + "]";
                if (!element.isJsonObject()) {
                    throw bad(path, "expected a species object");
                }
                JsonObject entry = element.getAsJsonObject();
                // Names are lower-cased before the check, so "Mew" is accepted as "mew", while
                // hyphens or spaces are rejected.
                String species = string(entry.get("species"), path + ".species").toLowerCase(Locale.ROOT);
                if (!species.matches("[a-z0-9_]+")) {
                    throw bad(path + ".species", "expected a Cobblemon species name");
                }
                int count = entry.has("count") ? integer(entry.get("count"), path + ".count", 1) : 1;
                // count runs from 1 to 6, the slots of one party.
                if (count > 6) {
                    throw bad(path + ".count", "a party has at most six slots");
                }
                // A repeated species keeps the largest count, not the sum: 2 in party and 4 in
                // custom_pokemons_in_team give 4.
                counts.merge(species, count, Math::max);
            }
        }
        for (String species : OLD_PARTY) {
            String field = species + "_in_team_requirement";
            if (!root.has(field)) {
                continue;
            }
            // The old flag may be a JSON boolean or a string, optionally prefixed before a colon;
            // only true or false are allowed.
            String flag = oldValue(root.get(field), field);
            if (!flag.equals("true") && !flag.equals("false")) {
                throw bad(field, "expected true or false");
            }
            if (flag.equals("true")) {
                // A true flag asks for at least one, so max never lowers a larger count taken from
                // the arrays.
                counts.merge(species, 1, Math::max);
            }
        }
        return counts.entrySet().stream().map(e -> new Party(e.getKey(), e.getValue())).toList();
    }

    /**
     * Parses the text after the first colon and requires a positive int; non-numeric text and zero
     * end at the same error.
     */
    private static int oldCount(JsonElement value, String path) {
        try {
            int result = Integer.parseInt(oldValue(value, path));
            if (result > 0) {
                return result;
            }
        } catch (NumberFormatException ignored) {
        }
        throw bad(path, "expected a positive whole count");
    }

    private static String oldValue(JsonElement value, String path) {
        // Any JSON primitive passes, so strings, numbers and booleans are all read as text.
        if (value == null || !value.isJsonPrimitive() || value.isJsonNull()) {
            throw bad(path, "invalid historical requirement");
        }
        String text = value.getAsString();
        // Everything up to and including the first colon is dropped; text without a colon comes
        // back whole, since indexOf gives -1.
        return text.substring(text.indexOf(':') + 1);
    }

    /**
     * Accepts only JSON numbers that are whole and fit an int: 2.0 passes as 2, while 2.5 or
     * 3000000000 fail in intValueExact. It then enforces minimum. Errors built by bad inside the
     * try are JsonParseException and pass through the catch untouched.
     */
    public static int integer(JsonElement value, String path, int minimum) {
        try {
            if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
                throw bad(path, "expected a whole number");
            }
            int result = value.getAsBigDecimal().intValueExact();
            if (result < minimum) {
                throw bad(path, "must be at least " + minimum);
            }
            return result;
        } catch (ArithmeticException | java.lang.NumberFormatException invalid) {
            throw bad(path, "expected a whole number within integer range");
        }
    }

    /**
     * A bare name gets the minecraft namespace, so "fire_stone" becomes "minecraft:fire_stone",
     * and the result must then match the same pattern as id().
     */
    private static String historicalId(JsonElement value, String path) {
        String result = string(value, path);
        return id(new JsonPrimitive(result.contains(":") ? result : "minecraft:" + result), path);
    }

    public static String id(JsonElement value, String path) {
        String result = string(value, path);
        // Lower case only and exactly one colon, with slashes allowed only after it;
        // "Minecraft:stone" and "stone" both fail.
        if (!result.matches("[a-z0-9_.-]+:[a-z0-9/._-]+")) {
            throw bad(path, "expected namespace:item_name");
        }
        return result;
    }

    /**
     * Only non-blank JSON strings pass; a number such as 5 is rejected here even though oldValue
     * would accept it.
     */
    private static String string(JsonElement value, String path) {
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString()
            || value.getAsString().isBlank()) {
            throw bad(path, "expected a non-empty string");
        }
        return value.getAsString();
    }

    /**
     * Returns the exception rather than throwing it, so callers write throw bad(...); a message
     * reads, for example, "Spawn condition items[0].count: must be at least 1".
     */
    private static JsonParseException bad(String path, String reason) {
        return new JsonParseException("Spawn condition " + path + ": " + reason);
    }
}
