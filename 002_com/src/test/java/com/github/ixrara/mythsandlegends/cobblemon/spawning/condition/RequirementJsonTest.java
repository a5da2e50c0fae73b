/*
 * Checks that RequirementJson turns a spawn condition's JSON into Item and Party requirement
 * lists, and that Item decides when a cost is charged. items() merges the current "items" array
 * with the legacy key item, custom item and per-item flag shapes, tagging each result with a
 * CostStyle; party() merges several party shapes into one list. Malformed input must raise
 * JsonParseException rather than be skipped. The charging test checks each Item against the five
 * item consumption modes, and checks SpawnCostHandling.consumeInAction against the same grid.
 */
package com.github.ixrara.mythsandlegends.cobblemon.spawning.condition;

import static com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.RequirementJson.CostStyle.CURRENT;
import static com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.RequirementJson.CostStyle.LEGACY_CUSTOM;
import static com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.RequirementJson.CostStyle.LEGACY_KEY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.RequirementJson.Item;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.RequirementJson.Party;
import com.github.ixrara.mythsandlegends.utils.SpawnCostHandling;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.jupiter.api.Test;

class RequirementJsonTest {
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    void currentAndLegacyItemShapesAreRead() {
        // The expected order follows the source keys: key_item, items, item_requirement,
        // custom_key_items, then the per-item flag. A bare key item name gets the
        // myths_and_legends namespace, while a bare item_requirement id gets minecraft. A "none"
        // entry is dropped, and "x:3" on fire_stone_requirement means three cobblemon:fire_stone.
        // Legacy key entries leave consume null, and legacy custom entries store false.
        assertEquals(List.of(
                new Item("myths_and_legends:adamant_orb", 1, null, null, LEGACY_KEY),
                new Item("myths_and_legends:jade_orb", 2, null, false, CURRENT),
                new Item("minecraft:diamond", 1, null, false, LEGACY_CUSTOM),
                new Item("myths_and_legends:red_orb", 3, null, null, LEGACY_KEY),
                new Item("cobblemon:fire_stone", 3, null, null, LEGACY_KEY)),
            RequirementJson.items(json("""
                {"key_item": "adamant_orb", "items": [{"item": "myths_and_legends:jade_orb", "count": 2, "consume": false}],
                 "item_requirement": [{"id": "diamond"}],
                 "custom_key_items": [{"id": "none"}, {"id": "myths_and_legends:red_orb", "amount": 3}],
                 "fire_stone_requirement": "x:3"}""")));
        // A key_item of "none" is no requirement at all, so the list is empty.
        assertTrue(RequirementJson.items(json("{\"key_item\": \"none\"}")).isEmpty());
    }

    @Test
    void partyShapesKeepTheLargestCountPerSpecies() {
        // Species names are lowercased. Mewtwo listed with count 2 and again with no count keeps
        // 2, the larger. A true per-species flag adds one kyogre, while the string "false" adds no
        // lugia. The list keeps the order of first appearance.
        assertEquals(List.of(new Party("mewtwo", 2), new Party("mew", 1), new Party("kyogre", 1)),
            RequirementJson.party(json("""
                {"party": [{"species": "Mewtwo", "count": 2}],
                 "custom_pokemons_in_team": [{"species": "mewtwo"}, {"species": "mew"}],
                 "kyogre_in_team_requirement": true, "lugia_in_team_requirement": "false"}""")));
    }

    @Test
    void malformedRequirementsAreRefused() {
        // Refused item shapes are an object where an array belongs, an uppercase namespace, count
        // 0, count and amount given together, and "none" as a per-item flag value. The case text
        // is the assertion message, so a failure names its input.
        for (String bad : List.of("{\"items\": {}}", "{\"items\": [{\"item\": \"Minecraft:Stone\"}]}",
                "{\"items\": [{\"item\": \"minecraft:stone\", \"count\": 0}]}",
                "{\"items\": [{\"item\": \"stone\", \"count\": 1, \"amount\": 1}]}",
                "{\"fire_stone_requirement\": \"none\"}")) {
            assertThrows(JsonParseException.class, () -> RequirementJson.items(json(bad)), bad);
        }
        // Refused party shapes are count 7, a species name with a space and a dot, and a flag
        // value that is neither true nor false.
        for (String bad : List.of("{\"party\": [{\"species\": \"mew\", \"count\": 7}]}",
                "{\"party\": [{\"species\": \"mr. mime\"}]}", "{\"mew_in_team_requirement\": \"maybe\"}")) {
            assertThrows(JsonParseException.class, () -> RequirementJson.party(json(bad)), bad);
        }
    }

    /** Each row: modes 0 to 4, each unforced then forced (T charged, F not). */
    @Test
    void eachConsumptionModeChargesByItsRule() {
        // Mode 0 never charges and mode 3 always does. Mode 1 charges both ways except when
        // consume is false in the current or legacy custom style; legacy key items ignore false.
        // Mode 2 charges only forced spawns, and charges nothing when consume is false in the
        // current or legacy key style. Mode 4 charges only items whose consume is true.
        assertCharges("FF TT FT TT FF", new Item("a:b", 1, null, null, CURRENT));
        assertCharges("FF TT FT TT TT", new Item("a:b", 1, null, true, CURRENT));
        assertCharges("FF FF FF TT FF", new Item("a:b", 1, null, false, CURRENT));
        assertCharges("FF TT FF TT FF", new Item("a:b", 1, null, false, LEGACY_KEY));
        assertCharges("FF FF FT TT FF", new Item("a:b", 1, null, false, LEGACY_CUSTOM));
        assertCharges("FF TT FT TT TT", new Item("a:b", 1, null, true, LEGACY_CUSTOM));
        // consumeInAction must give the same grid as an item whose consume is true.
        StringBuilder inAction = new StringBuilder();
        for (int mode = 0; mode <= 4; mode++) {
            inAction.append(SpawnCostHandling.consumeInAction(mode, false) ? 'T' : 'F')
                .append(SpawnCostHandling.consumeInAction(mode, true) ? 'T' : 'F').append(' ');
        }
        assertEquals("FF TT FT TT TT", inAction.toString().trim());
    }

    /**
     * Builds two letters per mode, unforced then forced, with a space after each pair, for example
     * "FF TT FT TT FF"; trim drops the last space. The item's text becomes the failure message.
     */
    private static void assertCharges(String expected, Item item) {
        StringBuilder actual = new StringBuilder();
        for (int mode = 0; mode <= 4; mode++) {
            actual.append(item.consumes(mode, false) ? 'T' : 'F').append(item.consumes(mode, true) ? 'T' : 'F').append(' ');
        }
        assertEquals(expected, actual.toString().trim(), item.toString());
    }
}
