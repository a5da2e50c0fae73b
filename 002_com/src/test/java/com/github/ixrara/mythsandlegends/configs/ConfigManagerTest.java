package com.github.ixrara.mythsandlegends.configs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigManagerTest {
    @TempDir
    Path gameDir;

    @Test
    void emptyConfigFolderGetsConfigTomlWithDefaults() throws Exception {
        System.setProperty("architectury.gameDir", gameDir.toString());
        ConfigManager manager = new ConfigManager();

        String toml = Files.readString(gameDir.resolve("config/mythsandlegends/config.toml"));
        assertTrue(toml.contains("item_consumption_mode = 1"), toml);
        assertTrue(toml.contains("force_spawn_item_cooldown = 20"), toml);
        assertTrue(toml.contains("form_changes = true"), toml);
        assertEquals(1, manager.getConfig().item_consumption_mode);
        assertTrue(manager.getConfig().ULTRA_RARE_ITEMS.contains("myths_and_legends:zygarde_cube"));
    }
}
