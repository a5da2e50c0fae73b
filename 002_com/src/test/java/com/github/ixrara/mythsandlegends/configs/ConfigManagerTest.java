/*
 * Runs ConfigManager against a temporary game folder and checks the config.toml it reads and
 * writes. Each test sets the gameDir system property before constructing the manager, because the
 * manager resolves config/mythsandlegends/config.toml under that folder. The tests cover a first
 * start with no file, a partial file merged with the defaults and written back, and a bad value
 * that stops loading while leaving the file untouched.
 */
package com.github.ixrara.mythsandlegends.configs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigManagerTest {
    @TempDir
    Path gameDir;

    private Path configToml() {
        return gameDir.resolve("config/mythsandlegends/config.toml");
    }

    private ConfigManager load() {
        // The property is shared by the whole process, so each load sets it again to this test's
        // folder before the constructor reads it.
        System.setProperty("architectury.gameDir", gameDir.toString());
        return new ConfigManager();
    }

    @Test
    void emptyConfigFolderGetsConfigTomlWithDefaults() throws Exception {
        ConfigManager manager = load();

        String toml = Files.readString(configToml());
        // The generated file holds the default values as plain key lines.
        assertTrue(toml.contains("item_consumption_mode = 1"), toml);
        assertTrue(toml.contains("force_spawn_item_cooldown = 20"), toml);
        assertTrue(toml.contains("form_changes = true"), toml);
        assertEquals(1, manager.getConfig().item_consumption_mode);
        assertTrue(manager.getConfig().ULTRA_RARE_ITEMS.contains("myths_and_legends:zygarde_cube"));
    }

    @Test
    void editedValuesAreReadBackAndMissingKeysTakeTheDefaults() throws Exception {
        Files.createDirectories(configToml().getParent());
        Files.writeString(configToml(), "item_consumption_mode = 3\nenable_vouchers = true\nregenerate_loot_config = true\n"
                + "broadcast_settings = [ { settingName = \"Shiny\", settingValue = true } ]\n");

        ConfigVariables config = load().getConfig();

        assertEquals(3, config.item_consumption_mode);
        assertTrue(config.enable_vouchers);
        assertTrue(config.regenerate_loot_config);
        assertEquals(20, config.force_spawn_item_cooldown);
        // Only Shiny was listed, yet the list keeps its default length: entries are matched to the
        // defaults by settingName, and the listed value overrides.
        assertEquals(new ConfigVariables().broadcast_settings.size(), config.broadcast_settings.size());
        assertTrue(config.broadcast_settings.stream().anyMatch(b -> b.settingName.equals("Shiny") && b.settingValue));
        // Missing keys are written back into the file, not only filled in memory.
        assertTrue(Files.readString(configToml()).contains("force_spawn_item_cooldown = 20"));
    }

    @Test
    void invalidValueIsRefusedAndTheFileKept() throws Exception {
        Files.createDirectories(configToml().getParent());
        Files.writeString(configToml(), "item_consumption_mode = \"often\"\n");

        // A string where a number belongs stops loading with IllegalStateException, and the file
        // stays byte for byte as it was written.
        assertThrows(IllegalStateException.class, this::load);
        assertEquals("item_consumption_mode = \"often\"\n", Files.readString(configToml()));
    }
}
