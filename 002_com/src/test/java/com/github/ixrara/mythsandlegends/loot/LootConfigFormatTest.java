/*
 * Checks LootConfigFormat, which converts the loot override file between its stored shapes and the
 * inline form that binds to LootGroup. expand turns either a schema 3 file, whose groups point at
 * named entrySets, or the legacy per-item list into inline groups under lootTables. compact
 * gathers shared entry lists back into entrySets. Bad shapes and unknown schemas raise
 * IllegalArgumentException.
 */
package com.github.ixrara.mythsandlegends.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

class LootConfigFormatTest {
    private static JsonObject json(String text) {
        // Single quotes become double quotes so the JSON can be written inline; this means no test
        // text can hold a single quote of its own.
        return JsonParser.parseString(text.replace('\'', '"')).getAsJsonObject();
    }

    @Test
    void schema3SetsAreInlinedAndCompactingGivesThemBack() {
        JsonObject schema3 = json("{'schema': 3, 'entrySets': {'orbs': [{'itemId': 'a:orb', 'weight': 2}]}, 'lootTables': {"
                + "'minecraft:chests/a': [{'name': 'x', 'chance': 0.5, 'entrySet': 'orbs'}],"
                + "'minecraft:chests/b': [{'name': 'y', 'entrySet': 'orbs'}]}}");
        // Expanding copies the named set into each group's "entries" and removes the schema and
        // entrySets keys.
        JsonObject inline = LootConfigFormat.expand(schema3);
        assertEquals(schema3.getAsJsonObject("entrySets").get("orbs"),
                inline.getAsJsonObject("lootTables").getAsJsonArray("minecraft:chests/b").get(0).getAsJsonObject().get("entries"));
        assertFalse(inline.has("schema") || inline.has("entrySets"));
        // Both groups share one entry list, so compacting gives a single set, and expanding that
        // again rebuilds the same inline JSON.
        JsonObject compact = LootConfigFormat.compact(inline);
        assertEquals(1, compact.getAsJsonObject("entrySets").size());
        assertEquals(inline, LootConfigFormat.expand(compact));
    }

    @Test
    void theLegacyShapeBecomesNamedGroupsThatBindToLootGroup() {
        // The disabled item is dropped. The enabled one becomes a group named legacy_1, with its
        // table weight 0.3 as the chance and itself as the only entry.
        JsonObject inline = LootConfigFormat.expand(json("{'items': ["
                + "{'itemId': 'a:off', 'enabled': false, 'lootTables': [{'id': 'minecraft:chests/a', 'weight': 0.2}]},"
                + "{'itemId': 'a:orb', 'enabled': true, 'lootTables': [{'id': 'minecraft:chests/a', 'weight': 0.3}]}]}"));
        // Gson binds "name" to groupName through its SerializedName.
        LootGroup group = new Gson().fromJson(inline.getAsJsonObject("lootTables").getAsJsonArray("minecraft:chests/a").get(0), LootGroup.class);
        assertEquals("legacy_1", group.groupName);
        assertEquals(0.3f, group.chance);
        assertEquals("a:orb", group.entries.get(0).itemId);
        assertEquals(1, inline.getAsJsonObject("lootTables").getAsJsonArray("minecraft:chests/a").size());
    }

    @Test
    void badShapesAreRefused() {
        // Each case is a single group. Refused are entries and entrySet together, an unknown set,
        // chance 1.5, zero rolls, the id "Orb", minCount above maxCount, and an entry with no
        // weight. Set "s" is declared empty so that only the group itself is at fault.
        for (String group : new String[] {"{'entries': [], 'entrySet': 's'}", "{'entrySet': 'unknown'}",
                "{'chance': 1.5, 'entries': []}", "{'rolls': 0, 'entries': []}", "{'entries': [{'itemId': 'Orb', 'weight': 1}]}",
                "{'entries': [{'itemId': 'a:orb', 'weight': 1, 'minCount': 3, 'maxCount': 2}]}", "{'entries': [{'itemId': 'a:orb'}]}"}) {
            assertThrows(IllegalArgumentException.class,
                    () -> LootConfigFormat.expand(json("{'entrySets': {'s': []}, 'lootTables': {'minecraft:chests/a': [" + group + "]}}")), group);
        }
        // Schema 4 is refused, and so is a file with no known top-level key.
        assertThrows(IllegalArgumentException.class, () -> LootConfigFormat.expand(json("{'schema': 4, 'lootTables': {}}")));
        assertThrows(IllegalArgumentException.class, () -> LootConfigFormat.expand(json("{'tables': {}}")));
    }
}
