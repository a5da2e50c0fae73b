/*
 * Loads the mod's TOML settings into a ModConfigs object and writes them back out with explanatory
 * comments. The constructor resolves a MythsAndLegends folder under the platform config directory
 * and creates it if absent. It then calls loadConfig, which parses config.toml when present, falls
 * back to defaults on any error or on fewer than eight broadcast entries, and always rewrites the
 * file through saveConfigWithGeneralDescriptions. One ModConfigs instance is shared: getConfig
 * hands out that live object, and saveConfig serializes whatever state it holds at that moment.
 */
package com.github.ixrara.mythsandlegends.configs;

import com.moandjiezana.toml.Toml;

import dev.architectury.platform.Platform;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.logging.Logger;

public class ConfigManager {
    /**
     * Name of the subfolder created under the platform's config directory; config.toml lives
     * inside it.
     */
    public static final String MOD_CONFIG_DIRECTORY_NAME = "MythsAndLegends";
    private final File configFile;
    /**
     * Current settings, replaced wholesale on load; never null once the constructor returns,
     * because every path through loadConfig assigns it.
     */
    private ModConfigs config;

    public ConfigManager() {
        Path configDirectoryPath = Platform.getConfigFolder().resolve(MOD_CONFIG_DIRECTORY_NAME);
        File configDirectory = configDirectoryPath.toFile();
        // The exists check comes first because mkdirs returns false when the directory is already
        // there, so only a missing directory that cannot be created aborts construction.
        if (!configDirectory.exists() && !configDirectory.mkdirs()) {
            throw new RuntimeException("Failed to create configuration directory: " + configDirectory);
        }
        // Assigned before loading so that saveConfig later writes to the same file that was read.
        this.configFile = configDirectoryPath.resolve("config.toml").toFile();
        loadConfig(configFile);
    }

    /**
     * Reads config.toml if it exists, mapping keys onto ModConfigs fields by name; a missing file,
     * a parse or mapping failure, or a broadcast_settings list shorter than eight entries all
     * leave the defaults in place. The file is rewritten afterwards in every case, so a fresh
     * install gets a commented template and a file that failed to load is overwritten with
     * defaults.
     */
    private void loadConfig(File configFile) {
        if (configFile.exists()) {
            try {
                Toml toml = new Toml().read(configFile);
                config = toml.to(ModConfigs.class);
                // saveConfigWithGeneralDescriptions reads indices 0 through 7, so a shorter list
                // would throw IndexOutOfBoundsException while writing; throwing here routes it to
                // the catch below instead. Longer lists pass, and their extra entries stay in
                // memory but are not written.
                if (config.broadcast_settings.size() < 8) {
                    throw new IllegalStateException("broadcast_settings must hold eight entries");
                }
            } catch (Exception e) {
                // Catches every Exception, including the size check above, logs at SEVERE and
                // discards whatever was parsed.
                Logger.getLogger(ConfigManager.class.getName()).severe("Failed to load configuration file: " + e.getMessage());
                config = new ModConfigs();
            }
        } else {
            config = new ModConfigs();
        }
        // Rewriting even after a clean load also drops any keys or comments in the file that the
        // template below does not produce.
        saveConfigWithGeneralDescriptions(configFile);
    }

    /**
     * Writes the in-memory config, so changes made to the object returned by getConfig reach disk
     * only after this call.
     */
    public void saveConfig() {
        saveConfigWithGeneralDescriptions(this.configFile);
    }

    /**
     * Builds the whole file as text by hand, one commented key per field, so every new ModConfigs
     * field needs a matching append here to be saved. Keys must match the field names exactly for
     * toml.to to read them back on the next load.
     */
    private void saveConfigWithGeneralDescriptions(File configFile) {
        StringBuilder tomlContent = new StringBuilder();

        //General Mod Settings
        tomlContent.append("# Interval in Minecraft ticks for checking player inventories. Possible values: any integer. Default: 3600 (2 minutes and 30 seconds).\n");
        tomlContent.append("inventory_check_interval = ").append(config.inventory_check_interval).append("\n\n");

        tomlContent.append("# Determines if items are consumed on successful spawns. Possible values: true, false. Default: false.\n");
        tomlContent.append("consume_items_on_successful_spawn = ").append(config.consume_items_on_successful_spawn).append("\n\n");

        tomlContent.append("# If true, and both a key item and item condition are set, only items are consumed. Possible values: true, false. Default: true.\n");
        tomlContent.append("ignore_key_items = ").append(config.ignore_key_items).append("\n\n");

        tomlContent.append("# List of items to be checked in the inventory at each interval.\n");
        tomlContent.append("inventory_check_item_list = ").append(listToString(config.inventory_check_item_list)).append("\n");

        // Broadcast settings in multiple lines
        tomlContent.append("# Determines if broadcasting features are enabled. This includes all types of notifications specified in 'broadcast_settings'. Enables or disables the entire broadcasting system. Possible values: true, false. Default: false\n");
        tomlContent.append("isBroadcastEnabled = ").append(config.isBroadcastEnabled).append("\n\n");

        tomlContent.append("# Configures specific broadcast messages for Pokemon spawns. Each option enables or disables broadcasts for different categories of Pokemon (Legendary, Mythical, Ultra Beast), or provides additional information (Shiny status, level). Adjust these settings to customize what details are broadcasted when Pokemon spawn.\n");
        // Entries are written as inline tables by position, not by name: each line hardcodes its
        // settingName and takes settingValue from a fixed index, so the order in ModConfigs
        // (BroadcastToAll at 0 through Level at 7) must match these lines. A loaded file whose
        // entries are reordered gets its values written back under these labels.
        tomlContent.append("broadcast_settings = [\n");
        tomlContent.append("  { settingName = \"BroadcastToAll\", settingValue = ").append(config.broadcast_settings.get(0).settingValue).append(" }, # When true, messages are broadcasted to all players. Possible values: true, false. Default: true.\n");
        tomlContent.append("  { settingName = \"DisplayName\", settingValue = ").append(config.broadcast_settings.get(1).settingValue).append(" },  # If enabled, displays the name of the Pokemon in the broadcast message. Possible values: true, false. Default: true.\n");
        tomlContent.append("  { settingName = \"Legendarys\", settingValue = ").append(config.broadcast_settings.get(2).settingValue).append(" }, # If enabled, broadcasts a message when a legendary Pokemon spawns.  Possible values: true, false. Default: true.\n");
        tomlContent.append("  { settingName = \"Mythicals\", settingValue = ").append(config.broadcast_settings.get(3).settingValue).append("} , # If enabled, broadcasts a message when a mythical Pokemon spawns.  Possible values: true, false. Default: true.\n");
        tomlContent.append("  { settingName = \"UltraBeasts\", settingValue = ").append(config.broadcast_settings.get(4).settingValue).append(" }, # If enabled, broadcasts a message when an Ultra Beast spawns.  Possible values: true, false. Default: false.\n");
        tomlContent.append("  { settingName = \"Location\", settingValue = ").append(config.broadcast_settings.get(5).settingValue).append(" }, # If true, includes the location in broadcast messages. Possible values: true, false. Default: true.\n");
        tomlContent.append("  { settingName = \"Shiny\", settingValue = ").append(config.broadcast_settings.get(6).settingValue).append(" }, # Enables broadcasts about Shiny Status of the Pokemon. Possible values: true, false. Default: false.\n");
        tomlContent.append("  { settingName = \"Level\", settingValue = ").append(config.broadcast_settings.get(7).settingValue).append(" } # When enabled, the level of Pokemon is included in the broadcast. Possible values: true, false. Default: true.\n");
        tomlContent.append("]\n\n");

        tomlContent.append("# Determines if the contents of shulker boxes should be scanned for items by the inventory_check.\n");
        tomlContent.append("# Possible values: true, false. Default: true.\n");
        tomlContent.append("inventory_check_shulker_boxes = ").append(config.inventory_check_shulker_boxes).append("\n\n");

        tomlContent.append("# Determines if the contents of bundles should be scanned for items by the inventory_check.\n");
        tomlContent.append("# Possible values: true, false. Default: true.\n");
        tomlContent.append("inventory_check_bundles = ").append(config.inventory_check_bundles).append("\n\n");

        //Force Spawning Settings
        tomlContent.append("# Determines if right-clicking key items forcefully spawns Pokemon that require the clicked key item as a spawning condition.\n");
        tomlContent.append("# Possible values: true, false. Default: false\n");
        tomlContent.append("enable_force_spawning = ").append(config.enable_force_spawning).append("\n\n");

        tomlContent.append("# Determines in which Spawn Pool the force spawning module should check.\n");
        tomlContent.append("# Note: Changing this setting does not affect the actual spawns, only the force spawning behavior.\n");
        tomlContent.append("# To change spawn rarity, modify the entire datapack.\n");
        tomlContent.append("# Possible values: common, uncommon, rare, ultra-rare. Default: ultra-rare\n");
        // Wrapped in double quotes because this is a TOML string, unlike the numeric and boolean
        // keys, which are written bare.
        tomlContent.append("force_spawning_spawn_pool = \"").append(config.force_spawning_spawn_pool).append("\"\n\n");

        tomlContent.append("# Sets the cooldown period (in seconds) after a key item is used for force spawning before it can be used again.\n");
        tomlContent.append("# Possible values: any integer >= 1. Default: 20\n");
        tomlContent.append("force_spawn_item_cooldown = ").append(config.force_spawn_item_cooldown).append("\n\n");

        tomlContent.append("# Defines the width around the player within which the game checks for possible Pokemon spawns\n");
        tomlContent.append("# when force spawning. Increasing this value may cause lag but is more likely to find a spawn.\n");
        tomlContent.append("# Please adjust carefully.\n");
        tomlContent.append("# Possible values: any integer >= 1\n");
        tomlContent.append("# Default: 100\n");
        tomlContent.append("force_spawn_check_width = ").append(config.force_spawn_check_width).append("\n\n");

        tomlContent.append("# Defines the height around the player within which the game checks for possible Pokemon spawns\n");
        tomlContent.append("# when force spawning. Increasing this value may cause lag but is more likely to find a spawn.\n");
        tomlContent.append("# Please adjust carefully.\n");
        tomlContent.append("# Possible values: any integer >= 1\n");
        tomlContent.append("# Default: 50\n");
        tomlContent.append("force_spawn_check_height = ").append(config.force_spawn_check_height).append("\n\n");

        //Misc options
        tomlContent.append("# Should the mod run in Server only mode [So clients dont require the mod to be installed(THIS DOESNT WORK CURRENTLY)]. Possible values: true, false. Default: false\n");
        tomlContent.append("server_only_mode = ").append(config.server_only_mode).append("\n\n");

        tomlContent.append("# Enable/Disable Form Changes (DNA Splicer, Held Item Form Changes and so on). Possible values: true, false. Default: true\n");
        tomlContent.append("form_changes = ").append(config.form_changes).append("\n\n");

        tomlContent.append("# Enable/Disable DEBUG Mode | This should always be false only for devs :) LEAVE IT ALONE. Default: false\n");
        tomlContent.append("debug_mode = ").append(config.debug_mode).append("\n\n");

        tomlContent.append("# Set the delay (in ticks(20 ticks = 1 second) after a player joins before applying forms and aspects to Pokémon. This ensures forms and aspects are properly initialized. Possible values: Any positive integer. Default: 100 ticks\n");
        tomlContent.append("join_form_aspect_delay = ").append(config.join_form_aspect_delay).append("\n\n");

        // Opening the FileWriter truncates any existing file; try-with-resources closes it even if
        // write throws.
        try (FileWriter writer = new FileWriter(configFile)) {
            writer.write(tomlContent.toString());
        } catch (IOException e) {
            // Write failures are only logged at INFO and not rethrown, so callers such as
            // saveConfig cannot tell whether the file was saved.
            Logger.getAnonymousLogger().info("Toml_Writer_Error: " + e.getMessage());
        }
    }

    /**
     * Formats strings as a multi-line TOML array with each item quoted on its own line. For a, b
     * the loop builds "[\n  "a",\n  "b",\n", the trim drops the final ",\n" and "\n]" closes it,
     * leaving no trailing comma; an empty list skips the trim and yields "[\n\n]", still a valid
     * empty array.
     */
    private String listToString(List<String> list) {
        StringBuilder sb = new StringBuilder("[\n");
        for (String item : list) {
            sb.append("  \"").append(item).append("\",\n");
        }
        if (!list.isEmpty()) {
            // Guarded because an empty list has no trailing ",\n", and trimming would instead cut
            // away the opening "[\n".
            sb.setLength(sb.length() - 2); // Remove the last comma and newline
        }
        sb.append("\n]");
        return sb.toString();
    }

    /**
     * Returns the live instance rather than a copy; after a failed load this is a fresh defaults
     * object.
     */
    public ModConfigs getConfig() {
        return config;
    }
}
