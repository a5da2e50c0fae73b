/*
 * Checks that a per-item loot override file replaces the bundled loot defaults rather than adding
 * to them. The file is written to the temp game folder before the host starts.
 */
package com.github.ixrara.mythsandlegends.example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.extension.ExtensionContext;

/** The server starts with a loot override file (the legacy per-item shape) in its config folder. */
@ExtendWith(LootOverrideTest.OverrideFile.class)
class LootOverrideTest extends HostTest {
    /** Before-all callbacks run before the host starts. */
    static class OverrideFile implements BeforeAllCallback {
        @Override
        public void beforeAll(ExtensionContext context) throws Exception {
            // The folder is MythsAndLegends, not the lower-case mythsandlegends folder that holds
            // config.toml in the other tests.
            Path file = gameDir.resolve("config/MythsAndLegends/loot_tables_config.json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, """
                    {"items": [
                      {"itemId": "myths_and_legends:adamant_orb", "enabled": true,
                       "lootTables": [{"id": "minecraft:chests/simple_dungeon", "weight": 1.0}]},
                      {"itemId": "myths_and_legends:lustrous_orb", "enabled": false,
                       "lootTables": [{"id": "minecraft:chests/simple_dungeon", "weight": 1.0}]}]}
                    """);
        }
    }

    @Test
    void theOverrideFileReplacesTheDefaults() {
        String loot = say("/mal debug loot \"minecraft:chests/simple_dungeon\" 3");
        // All three rolls give adamant_orb, and that line ends the output, so only the enabled
        // entry is used. lustrous_orb names the same table but is disabled.
        assertTrue(loot.endsWith("> Items dropped over 3 rolls:\n>   myths_and_legends:adamant_orb: 3\n"), loot);
        // ancient_city is absent from the override, so no mod item appears there even over 100
        // rolls.
        assertFalse(say("/mal debug loot \"minecraft:chests/ancient_city\" 100").contains("myths_and_legends:"));
    }
}
