/*
 * Checks ConfigGui.setValue, which parses a setting's text value into ConfigVariables and throws
 * IllegalArgumentException when the value is out of range or of the wrong type. Also checks the
 * SettingsLayout helpers that page and cycle the settings screen, where a page holds 45 settings
 * and a slot maps to a setting index or to -1.
 */
package com.github.ixrara.mythsandlegends.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.github.ixrara.mythsandlegends.configs.ConfigVariables;

import java.util.List;

import org.junit.jupiter.api.Test;

class SettingsRulesTest {
    @Test
    void valuesAreCheckedAgainstEachSettingsRange() {
        ConfigVariables config = new ConfigVariables();
        // The true/false refusal and the 1..256 range are checked through /mal settings set (SettingsTest).
        for (String[] bad : new String[][] {{"item_consumption_mode", "5"}, {"force_spawning_vouchers", "0"},
                {"zygarde_core_max_count", "65"}, {"force_spawn_item_cooldown", "-1"},
                {"force_spawn_item_cooldown", "ten"}, {"force_spawning_spawn_pool", "legendary"}}) {
            // Refused values are mode 5, zero vouchers, a core max of 65, a negative cooldown, a
            // value that is not a number and an unknown spawn pool.
            assertThrows(IllegalArgumentException.class, () -> ConfigGui.setValue(config, bad[0], bad[1]), bad[0] + " " + bad[1]);
        }
        // -1 is allowed for the check height, though it is refused for the cooldown.
        ConfigGui.setValue(config, "force_spawn_check_height", "-1");
        ConfigGui.setValue(config, "force_spawning_spawn_pool", "rare");
        assertEquals(-1, config.force_spawn_check_height);
        assertEquals("rare", config.force_spawning_spawn_pool);
        // Each zygarde min/max pair stays ordered: the side not edited follows.
        ConfigGui.setValue(config, "zygarde_cell_max_count", "4");
        ConfigGui.setValue(config, "zygarde_cell_min_count", "8");
        assertEquals(8, config.zygarde_cell_max_count);
        ConfigGui.setValue(config, "zygarde_cell_max_count", "2");
        assertEquals(2, config.zygarde_cell_min_count);
    }

    @Test
    void pagesHold45SettingsAndCyclesWrap() {
        // Zero settings still give one page; 45 settings fill one page, and the 46th opens a
        // second.
        assertEquals(1, SettingsLayout.pages(0));
        assertEquals(1, SettingsLayout.pages(45));
        assertEquals(2, SettingsLayout.pages(46));
        // clamp pulls page 7 back to the last page: index 0 for 30 settings, 1 for 46.
        assertEquals(0, SettingsLayout.clamp(7, 30));
        assertEquals(1, SettingsLayout.clamp(7, 46));
        // Page 1 slot 0 is setting 45, the first after page 0. Slot 1 would be setting 46, past
        // the end, so it gives -1. The next-page button slot never maps to a setting.
        assertEquals(45, SettingsLayout.settingIndex(1, 0, 46));
        assertEquals(-1, SettingsLayout.settingIndex(1, 1, 46));
        assertEquals(-1, SettingsLayout.settingIndex(0, ConfigGui.NEXT_BUTTON_SLOT, 100));
        List<String> options = List.of("1", "2", "3");
        // cycle wraps at both ends, and a value not in the list goes to the first option going
        // forward and to the last going backward.
        assertEquals("1", SettingsLayout.cycle(options, "3", false));
        assertEquals("3", SettingsLayout.cycle(options, "1", true));
        assertEquals("1", SettingsLayout.cycle(options, "7", false));
        assertEquals("3", SettingsLayout.cycle(options, "7", true));
    }
}
