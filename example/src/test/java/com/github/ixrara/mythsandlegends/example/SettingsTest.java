/*
 * Changes settings in two ways, through the screen opened by /mal settings and through /mal
 * settings set. After each change it checks both the live config object and the config.toml
 * written to the temp game folder.
 */
package com.github.ixrara.mythsandlegends.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.ixrara.mythsandlegends.MythsAndLegends;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class SettingsTest extends HostTest {
    /**
     * Reads the file afresh on each call, so an assertion sees what the last change saved to disk.
     */
    private static String configToml() throws Exception {
        return Files.readString(gameDir.resolve("config/mythsandlegends/config.toml"));
    }

    @Test
    void theScreenTogglesAndCyclesAndEachChangeIsSavedAndApplied() throws Exception {
        assertTrue(say("/mal settings").contains("Opened the Myths and Legends settings."));
        String menu = say("menu");
        assertTrue(menu.contains("menu: Myths and Legends Settings (1/1)"), menu);
        assertTrue(menu.contains("1: 1 Search Shulker Boxes | Count items kept in shulker boxes in the inventory. | Current: On"), menu);
        // A left-click on slot 1 flips Search Shulker Boxes from On to Off.
        say("click 1");
        assertTrue(say("menu").contains("Search Shulker Boxes | Count items kept in shulker boxes in the inventory. | Current: Off"));
        assertFalse(MythsAndLegends.getConfigManager().getConfig().inventory_check_shulker_boxes);
        assertTrue(configToml().contains("inventory_check_shulker_boxes = false"));
        // A right-click cycles back: item use 1 -> 0.
        say("click 0 1");
        assertTrue(configToml().contains("item_consumption_mode = 0"));
    }

    @Test
    void settingsSetChecksTheValueAndSaves() throws Exception {
        // 0 is below the lower bound of 1..256 and is refused. 64 lies inside the range and is
        // stored as the int 64, both in memory and in the toml.
        assertTrue(say("/mal settings set force_spawn_check_width 0").contains("! Invalid value: Allowed: 1..256"));
        assertTrue(say("/mal settings set force_spawn_check_width 64").contains("> Setting saved."));
        assertEquals(64, MythsAndLegends.getConfigManager().getConfig().force_spawn_check_width);
        assertTrue(configToml().contains("force_spawn_check_width = 64"));
        // Boolean settings take only true or false, so yes is refused, and so is a key that no
        // setting has.
        assertTrue(say("/mal settings set enable_vouchers yes").contains("! Invalid value: Use true or false"));
        assertTrue(say("/mal settings set nothing 1").contains("! Invalid value: Unknown setting"));
    }
}
