/*
 * Loads the mod's TOML configuration from a MythsAndLegends folder in the Fabric config directory,
 * then rewrites that file in a fixed, commented layout. The constructor makes sure the folder
 * exists. loadConfig then maps config.toml onto ModConfig, falling back to ModConfig defaults when
 * the file is absent, fails to load, or has a broadcast_settings list shorter than eight entries.
 * In every case saveConfigWithGeneralDescriptions runs afterwards, so each construction rewrites
 * the file from the values in memory, restoring the descriptions and dropping any keys the writer
 * does not emit. getConfig hands out the single ModConfig held in config.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.config;

import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.Cobblemon_MythsAndLegends_Addon;
import com.moandjiezana.toml.Toml;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.logging.Logger;

import net.fabricmc.loader.api.FabricLoader;

public class ConfigManager {
    /**
     * Folder name under the Fabric config directory that holds config.toml.
     */
    private static final String MOD_CONFIG_DIRECTORY_NAME = "MythsAndLegends";
    /**
     * Assigned only by loadConfig during construction and not null once the constructor returns,
     * since every failing path replaces it with a new ModConfig.
     */
    private ModConfig config;

    public ConfigManager() {
        Path configDirectoryPath = FabricLoader.getInstance().getConfigDir().resolve(MOD_CONFIG_DIRECTORY_NAME); // Uses the Fabric Plattform to create a Path for our config file
        File configDirectory = configDirectoryPath.toFile();
        // A folder that is absent and cannot be created aborts construction, so no ConfigManager
        // exists without its folder.
        if (!configDirectory.exists() && !configDirectory.mkdirs()) {
            throw new RuntimeException("Failed to create configuration directory: " + configDirectory); //Raises an error if the configDirectory is neither existing nor created
        }
        File configFile = configDirectoryPath.resolve("config.toml").toFile();
        loadConfig(configFile);
    }

    private void loadConfig(File configFile) {
        if (configFile.exists()) {
            try {
                Toml toml = new Toml().read(configFile);
                config = toml.to(ModConfig.class);
                // The writer reads indexes 0 to 7 of broadcast_settings, so a shorter list is
                // rejected here and sent to the catch; a null list throws there too, and a list
                // longer than eight passes but only its first eight values are written back.
                if (config.broadcast_settings.size() < 8) {
                    throw new IllegalStateException("broadcast_settings must hold eight entries");
                }
            } catch (Exception e) {
                // Any failure, whether parsing, mapping or the size check above, replaces the
                // whole config with defaults rather than just the bad key, and the save that
                // follows overwrites the file on disk with those defaults.
                Cobblemon_MythsAndLegends_Addon.LOGGER.error("Failed to load configuration file: " + e.getMessage());
                config = new ModConfig(); // Instantiates default values if the config could not be loaded
            }
        }
        else {
            config = new ModConfig(); // Instantiates default values if no config has been found
        }
        // Runs on both branches, so a missing file is created here holding default values.
        saveConfigWithGeneralDescriptions(configFile);

    }

    /**
     * Builds the whole file as one string from the current config values appended in their string
     * form; string settings therefore need quotes added by hand, as force_spawning_spawn_pool
     * shows, while booleans and numbers are written bare.
     */
    private void saveConfigWithGeneralDescriptions(File configFile) {
        StringBuilder tomlContent = new StringBuilder();

        // Each piece of configuration is added with its general description
        tomlContent.append("# Interval in Minecraft ticks for checking player inventories. Possible values: any integer. Default: 3600 (2 minutes and 30 seconds).\n")
                .append("inventory_check_interval = ").append(config.inventory_check_interval).append("\n\n");

        tomlContent.append("# Determines if items are consumed on successful spawns. Possible values: true, false. Default: false.\n")
                .append("consume_items_on_successful_spawn = ").append(config.consume_items_on_successful_spawn).append("\n\n");

        tomlContent.append("# If true, and both a key item and item condition are set, only items are consumed. Possible values: true, false. Default: true.\n")
                .append("ignore_key_items = ").append(config.ignore_key_items).append("\n\n");

        tomlContent.append("# List of items to be checked in the inventory at each interval.\n")
                .append("inventory_check_item_list = ").append(listToString(config.inventory_check_item_list)).append("\n");

        tomlContent.append("# Determines if broadcasting features are enabled. This includes all types of notifications specified in 'broadcast_settings'. " +
                        "Enables or disables the entire broadcasting system. Possible values: true, false. Default: false\n")
                .append("isBroadcastEnabled = ").append(config.isBroadcastEnabled).append("\n\n");

        // Names are hardcoded by position, index 0 BroadcastToAll through index 7 Level, and the
        // settingName values in the loaded list are not read, so a reordered list in the file has
        // its values written back under different names.
        tomlContent.append("# Configures specific broadcast messages for Pokemon spawns. " +
                        "Each option enables or disables broadcasts for different categories of Pokemon (Legendary, Mythical, Ultra Beast), or provides additional information (Shiny status, level). " +
                        "Adjust these settings to customize what details are broadcasted when Pokemon spawn.\n")
                .append("broadcast_settings = [\n")
                .append("  { settingName = \"BroadcastToAll\", settingValue = ").append(config.broadcast_settings.get(0).settingValue).append(" }, # When true, messages are broadcasted to all players. Possible values: true, false. Default: true.\n")
                .append("  { settingName = \"DisplayName\", settingValue = ").append(config.broadcast_settings.get(1).settingValue).append(" },  # If enabled, displays the name of the Pokemon in the broadcast message. Possible values: true, false. Default: true.\n")
                .append("  { settingName = \"Legendarys\", settingValue = ").append(config.broadcast_settings.get(2).settingValue).append(" }, # If enabled, broadcasts a message when a legendary Pokemon spawns.  Possible values: true, false. Default: true.\n")
                .append("  { settingName = \"Mythicals\", settingValue = ").append(config.broadcast_settings.get(3).settingValue).append("} , # If enabled, broadcasts a message when a mythical Pokemon spawns.  Possible values: true, false. Default: true.\n")
                .append("  { settingName = \"UltraBeasts\", settingValue = ").append(config.broadcast_settings.get(4).settingValue).append(" }, # If enabled, broadcasts a message when an Ultra Beast spawns.  Possible values: true, false. Default: false.\n")
                .append("  { settingName = \"Location\", settingValue = ").append(config.broadcast_settings.get(5).settingValue).append(" }, # If true, includes the location in broadcast messages. Possible values: true, false. Default: true.\n")
                .append("  { settingName = \"Shiny\", settingValue = ").append(config.broadcast_settings.get(6).settingValue).append(" }, # Enables broadcasts about Shiny Status of the Pokemon. Possible values: true, false. Default: false.\n")
                .append("  { settingName = \"Level\", settingValue = ").append(config.broadcast_settings.get(7).settingValue).append(" } # When enabled, the level of Pokemon is included in the broadcast. Possible values: true, false. Default: true.\n")
                .append("]\n\n");

        tomlContent.append("# Determines if the contents of shulker boxes ? should be scanned for items by the inventory_check. Possible values: true, false. Default: true.\n")
                .append("inventory_check_shulker_boxes = ").append(config.inventory_check_shulker_boxes).append("\n\n");

        tomlContent.append("# Determines if the contents of bundles should be scanned for items by the inventory_check. Possible values: true, false. Default: true. \n")
                .append("inventory_check_bundles = ").append(config.inventory_check_bundles).append("\n\n");

        tomlContent.append("# Determines if right-clicking key items forcefully spawns Pokemon that require the clicked key item as a spawning condition. Possible values: true, false. Default: false\n")
                .append("enable_force_spawning = ").append(config.enable_force_spawning).append("\n\n");

        tomlContent.append("# Determines in which Spawn Pool the force spawning module should check. Possible values: common, uncommon, rare and ultra-rare. Default: ultra-rare\n")
                .append("force_spawning_spawn_pool = \"").append(config.force_spawning_spawn_pool).append("\"\n\n");

        tomlContent.append("# Sets the cooldown period (in seconds) after a key item is used for force spawning before it can be used again. Possible values: any integer >= 1. Default: 20 \n")
                .append("force_spawn_item_cooldown = ").append(config.force_spawn_item_cooldown).append("\n\n");

        // The description is one string of several lines, each starting with "#" and ending in a
        // newline, so every line stays a TOML comment.
        tomlContent.append("# Defines the width around the player within which the game checks for possible Pokemon spawns\n"+
                                    "# when force spawning. Increasing this value may cause lag but is more likely to find a spawn.\n"+
                                    "# Please adjust carefully.\n"+
                                    "# Possible values: any integer >= 1\n"+
                                    "# Default: 100\n")
                                    .append("force_spawn_check_width = ").append(config.force_spawn_check_width).append("\n\n");

        tomlContent.append("# Defines the width around the player within which the game checks for possible Pokemon spawns\n"+
                                    "# when force spawning. Increasing this value may cause lag but is more likely to find a spawn.\n"+
                                    "# Please adjust carefully.\n"+
                                    "# Possible values: any integer >= 1\n"+
                                    "# Default: 50\n")
                                    .append("force_spawn_check_height = ").append(config.force_spawn_check_height).append("\n\n");

        // Use a file writer to write our pre-formatted TOML string to the toml File
        try (FileWriter writer = new FileWriter(configFile)) {
            // FileWriter opened on the file replaces all of its previous contents with the built
            // string.
            writer.write(tomlContent.toString());
        } catch (IOException e) {
            // A write failure is only logged, through an anonymous java.util.logging logger rather
            // than the mod's LOGGER, and the config already in memory stays in use.
            Logger.getAnonymousLogger().info("Toml_Writer_Error");
        }
    }

    // Helper method to convert List<String> to TOML list format
    private String listToString(List<String> list) {
        StringBuilder sb = new StringBuilder("[\n");
        for (String item : list) {
            sb.append("  \"").append(item).append("\",\n");
        }
        // Example: ["a", "b"] builds "[\n  \"a\",\n  \"b\",\n", drops the final ",\n" and closes
        // to three quoted lines in brackets; an empty list skips the trim because there is no
        // trailing comma, giving "[\n\n]".
        if (!list.isEmpty()) {
            sb.setLength(sb.length() - 2); // Remove the last ",\n"
        }
        sb.append("\n]");
        return sb.toString();
    }

    /**
     * Returns the held instance itself, so changes made through it are seen by every caller, but
     * this class writes them to disk only during construction.
     */
    public ModConfig getConfig() {
        return config;
    }
}
