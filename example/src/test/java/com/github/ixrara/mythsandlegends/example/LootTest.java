/*
 * Runs against the bundled loot defaults. The debug loot command rolls tables, and the regenerate
 * flag makes the loot config load export the rules as a schema 3 JSON file.
 */
package com.github.ixrara.mythsandlegends.example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.ixrara.mythsandlegends.loot.LootTableModifier;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class LootTest extends HostTest {
    @Test
    void theBundledDefaultsAddTheModsItemsToTheChosenTables() {
        String loot = say("/mal debug loot \"minecraft:chests/ancient_city\" 100");
        // The header must be followed straight away by a mod item, so at least one of the 100
        // ancient_city rolls gave one.
        assertTrue(loot.contains("> Items dropped over 100 rolls:\n>   myths_and_legends:"), loot);
        assertTrue(say("/mal debug loot \"minecraft:chests/nowhere\" 1").contains("! Loot table not found"));
    }

    @Test
    void regenerateExportsTheRulesOnceAsASchema3File() throws Exception {
        say("/mal settings set regenerate_loot_config true");
        Path toml = gameDir.resolve("config/mythsandlegends/config.toml");
        assertTrue(Files.readString(toml).contains("regenerate_loot_config = true"));
        // What the mod's start does with the flag set.
        LootTableModifier.loadLootTableConfig();
        String exported = Files.readString(gameDir.resolve("config/MythsAndLegends/loot_tables_config.json"));
        assertTrue(exported.contains("\"name\": \"chests/ancient_city\"") && exported.contains("\"entrySet\": \"items_1\""), exported);
        assertTrue(exported.contains("\"schema\": 3"));
        // After exporting, the load has removed the flag from config.toml, which is the "once" in
        // the test's name.
        assertFalse(Files.readString(toml).contains("regenerate_loot_config"));
    }
}
