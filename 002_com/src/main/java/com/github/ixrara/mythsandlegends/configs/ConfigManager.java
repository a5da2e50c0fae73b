/*
 * Loads the mod's server rules from config.toml into a ConfigVariables object and writes them back
 * as commented TOML. Construction creates the directory and then calls loadConfig. If the file is
 * absent, loadConfig starts from defaults; otherwise it reads each key with its own fallback to
 * the matching default and fills remaining gaps through applyDefaultsIfNeeded. Either way it then
 * rewrites the file through saveConfigWithGeneralDescriptions. Any read or parse error aborts
 * construction with an IllegalStateException before anything is written. Callers change the object
 * returned by getConfig and call saveConfig, which writes it to disk and then refreshes logging,
 * cooldown visuals and inventory tracking.
 */
package com.github.ixrara.mythsandlegends.configs;

import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.utils.AtomicFiles;
import com.github.ixrara.mythsandlegends.utils.InventoryTracking;
import com.github.ixrara.mythsandlegends.utils.ItemCooldownStorage;
import com.google.gson.Gson;
import com.moandjiezana.toml.Toml;

import dev.architectury.platform.Platform;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import net.minecraft.resources.ResourceLocation;

/**
 * Manages configuration files and values for Myths and Legends.
 *
 * <p>This class reads and writes the TOML config file and provides access to the loaded settings.
 */
public class ConfigManager {

    private static final Logger LOG = Logger.getLogger(ConfigManager.class.getName());
    /** The TOML file containing M&amp;L configuration settings. */
    private final File configFile;
    /** Variables from the configuration file. */
    private ConfigVariables config;

    /**
     * Constructs a new ConfigManager and loads the configuration from the mythsandlegends folder inside the
     * platform config directory.
     *
     * <p>Initializes the config.toml file and loads current settings.
     */
    public ConfigManager() {
        // Resolves to the platform config folder plus mythsandlegends/config.toml; all loading
        // happens in the path constructor.
        this(Platform.getConfigFolder().resolve("mythsandlegends"));
    }

    /**
     * Loads the configuration from the config file.
     *
     * <p>Reads and uses fixed values or defaults for any missing entries. Then saves the file with comments and
     * description.
     */
    ConfigManager(Path configDirectoryPath) {
        File configDirectory = configDirectoryPath.toFile();
        // A failed mkdirs is only logged; construction carries on and tries to read or write the
        // file anyway.
        if (!configDirectory.exists() && !configDirectory.mkdirs()) {
            LOG.severe("Failed to create configuration directory: " + configDirectory);
        }
        this.configFile = configDirectoryPath.resolve("config.toml").toFile();
        // configFile must be set before loadConfig runs, because loading ends by saving to
        // this.configFile.
        loadConfig(this.configFile);
    }
    /**
     * Sets this.config either to fresh defaults or to the parsed file, then rewrites the file;
     * each path that fails throws instead of returning with config unset.
     */
    private void loadConfig(File configFile) {
        // One defaults instance supplies the fallback for every key that is absent from the file.
        ConfigVariables defaults = new ConfigVariables();
        boolean fallbackToDefaults = false;
        if (!configFile.exists()) {
            LOG.info("Configuration file not found. Creating a new one with default values.");
            config = defaults;
            fallbackToDefaults = true;
        } else {
            try {
                // Read TOML
                Toml toml = new Toml().read(configFile);

                // Values go into a separate object and are assigned to this.config only after
                // every key is read, so a failure never leaves partly read settings in place.
                ConfigVariables loaded = new ConfigVariables();
                // Read values from TOML
                toml.getLong("inventory_check_interval");
                // toInt and toBoolean turn an absent key (a null from the getter) into the default
                // value.
                loaded.item_consumption_mode = toInt(
                        toml.getLong("item_consumption_mode"),
                        defaults.item_consumption_mode);
                loaded.inventory_check_shulker_boxes = toBoolean(
                        toml.getBoolean("inventory_check_shulker_boxes"),
                        defaults.inventory_check_shulker_boxes);

                loaded.inventory_check_bundles = toBoolean(
                        toml.getBoolean("inventory_check_bundles"),
                        defaults.inventory_check_bundles);
                loaded.isBroadcastEnabled = toBoolean(
                        toml.getBoolean("isBroadcastEnabled"),
                        defaults.isBroadcastEnabled);
                loaded.enable_force_spawning = toBoolean(
                        toml.getBoolean("enable_force_spawning"),
                        defaults.enable_force_spawning);

                // The getString overload that takes a default handles a missing key by itself.
                loaded.force_spawning_spawn_pool = toml.getString(
                        "force_spawning_spawn_pool",
                        defaults.force_spawning_spawn_pool);

                loaded.enable_vouchers = toBoolean(
                        toml.getBoolean("enable_vouchers"),
                        defaults.enable_vouchers);
                loaded.force_spawn_item_cooldown = toInt(
                        toml.getLong("force_spawn_item_cooldown"),
                        defaults.force_spawn_item_cooldown);
                loaded.global_item_cooldown = toBoolean(
                        toml.getBoolean("global_item_cooldown"),
                        defaults.global_item_cooldown);
                loaded.force_spawning_vouchers = toInt(
                        toml.getLong("force_spawning_vouchers"),
                        defaults.force_spawning_vouchers);
                loaded.global_item_vouchers = toBoolean(
                        toml.getBoolean("global_item_vouchers"),
                        defaults.global_item_vouchers);
                loaded.force_spawn_check_width = toInt(
                        toml.getLong("force_spawn_check_width"),
                        defaults.force_spawn_check_width);
                loaded.force_spawn_check_height = toInt(
                        toml.getLong("force_spawn_check_height"),
                        defaults.force_spawn_check_height);
                // The Zygarde counts and the two flags after them go through rootLong and
                // rootBoolean, so files that still keep them under [rare_chest_chances] are read
                // as well.
                loaded.zygarde_cell_min_count = toInt(
                        rootLong(toml, "zygarde_cell_min_count"),
                        defaults.zygarde_cell_min_count);
                loaded.zygarde_cell_max_count = toInt(
                        rootLong(toml, "zygarde_cell_max_count"),
                        defaults.zygarde_cell_max_count);
                loaded.zygarde_core_min_count = toInt(
                        rootLong(toml, "zygarde_core_min_count"),
                        defaults.zygarde_core_min_count);
                loaded.zygarde_core_max_count = toInt(
                        rootLong(toml, "zygarde_core_max_count"),
                        defaults.zygarde_core_max_count);
                loaded.form_changes = toBoolean(
                        rootBoolean(toml, "form_changes"),
                        defaults.form_changes);
                loaded.debug_mode = toBoolean(
                        rootBoolean(toml, "debug_mode"),
                        defaults.debug_mode);
                loaded.regenerate_loot_config = toBoolean(
                        toml.getBoolean("regenerate_loot_config"),
                        defaults.regenerate_loot_config);

                // The default is kept only when the key is absent; an empty array in the file
                // gives an empty list.
                loaded.ULTRA_RARE_ITEMS = readStringList(toml, "ULTRA_RARE_ITEMS",
                        defaults.ULTRA_RARE_ITEMS);
                loaded.RARE_ITEMS = readStringList(toml, "RARE_ITEMS", defaults.RARE_ITEMS);
                loaded.COMMON_ITEMS = readStringList(toml, "COMMON_ITEMS", defaults.COMMON_ITEMS);

                // An entry lacking settingName or settingValue is dropped without a warning; an
                // absent or empty array falls back to the full default list.
                List<com.moandjiezana.toml.Toml> broadcastTables = toml.getTables("broadcast_settings");
                if (broadcastTables != null && !broadcastTables.isEmpty()) {
                    List<BroadcastConfig> bcList = new java.util.ArrayList<>();
                    for (com.moandjiezana.toml.Toml t : broadcastTables) {
                        String name = t.getString("settingName");
                        Boolean value = t.getBoolean("settingValue");
                        if (name != null && value != null) {
                            bcList.add(new BroadcastConfig(name, value));
                        }
                    }
                    // Default settings missing from the file's list are appended later by
                    // applyDefaultsIfNeeded.
                    loaded.broadcast_settings = bcList;
                } else {
                    loaded.broadcast_settings = defaults.broadcast_settings;
                }

                // Only numeric values become chances. Keys are unquoted, the legacy root keys are
                // skipped, and any key that ResourceLocation.parse rejects is logged and skipped.
                // Example: "minecraft:iron_ingot" = 0.25 becomes minecraft:iron_ingot -> 0.25f.
                com.moandjiezana.toml.Toml commonTable = toml.getTable("common_chest_chances");
                if (commonTable != null) {
                    Map<net.minecraft.resources.ResourceLocation, Float> map = new java.util.HashMap<>();
                    for (Map.Entry<String,Object> e : commonTable.entrySet()) {
                        Object rawValue = e.getValue();
                        if (rawValue instanceof Number number) {
                            String key = normalizeTomlKey(e.getKey());
                            if (Set.of("zygarde_cell_min_count", "zygarde_cell_max_count",
                                    "zygarde_core_min_count", "zygarde_core_max_count",
                                    "form_changes", "debug_mode")
                                    .contains(key)) {
                                continue;
                            }
                            try {
                                net.minecraft.resources.ResourceLocation id = net.minecraft.resources.ResourceLocation.parse(key);
                                map.put(id, number.floatValue());
                            } catch (Exception ex) {
                                Logger.getLogger(ConfigManager.class.getName()).warning("Invalid entry in common_chest_chances: " + e.getKey() + " = " + rawValue);
                            }
                        }
                    }
                    // A table present in the file replaces the defaults wholesale, so ids left out
                    // of it are not in the map at all.
                    loaded.common_chest_chances = map;
                } else {
                    loaded.common_chest_chances = defaults.common_chest_chances;
                }

                // Parsed the same way as the common table; the skip list matters most here,
                // because rootLong and rootBoolean read those legacy keys from this very table.
                com.moandjiezana.toml.Toml rareTable = toml.getTable("rare_chest_chances");
                if (rareTable != null) {
                    Map<net.minecraft.resources.ResourceLocation, Float> map = new java.util.HashMap<>();
                    for (Map.Entry<String,Object> e : rareTable.entrySet()) {
                        Object rawValue = e.getValue();
                        if (rawValue instanceof Number number) {
                            String key = normalizeTomlKey(e.getKey());
                            if (Set.of("zygarde_cell_min_count", "zygarde_cell_max_count",
                                    "zygarde_core_min_count", "zygarde_core_max_count",
                                    "form_changes", "debug_mode")
                                    .contains(key)) {
                                continue;
                            }
                            try {
                                net.minecraft.resources.ResourceLocation id = net.minecraft.resources.ResourceLocation.parse(key);
                                map.put(id, number.floatValue());
                            } catch (Exception ex) {
                                Logger.getLogger(ConfigManager.class.getName()).warning("Invalid entry in rare_chest_chances: " + e.getKey() + " = " + rawValue);
                            }
                        }
                    }
                    loaded.rare_chest_chances = map;
                } else {
                    loaded.rare_chest_chances = defaults.rare_chest_chances;
                }
                applyDefaultsIfNeeded(loaded);
                this.config = loaded;
            } catch (Exception e) {
                // Every read failure ends up here, including an integer outside the int range.
                // Because this throws before the save below, the file on disk is left as it was.
                throw new IllegalStateException("Cannot load " + configFile.getAbsolutePath() + ": " + e.getMessage()
                        + ". The original file was preserved. Fix its TOML syntax/value types and restart"
                        + " the server.", e);
            }
        }

        // Save the config with updated comments
        saveConfigWithGeneralDescriptions(this.configFile);
        // fallbackToDefaults is set only in the missing-file branch.
        if (fallbackToDefaults) {
            LOG.info("Config was reset to defaults due to an error or missing file.");
        }
    }
    /**
     * Trims the key, then strips one pair of matching double or single quotes around it; a null
     * key becomes the empty string.
     */
    private String normalizeTomlKey(String key) {
        if (key == null) {
            return "";
        }

        key = key.trim();

        // Remove TOML quotes around keys, for example: "minecraft:iron_ingot" -> minecraft:iron_ingot
        if ((key.startsWith("\"") && key.endsWith("\""))
                || (key.startsWith("'") && key.endsWith("'"))) {
            key = key.substring(1, key.length() - 1);
        }

        return key;
    }
    /**
     * Runs after the per-key reads. Broadcast settings are merged by name, so a file lacking a
     * newer setting gains it with its default while values the user set are kept. Example: a file
     * with only Shiny = true ends with Shiny true plus the other eight defaults appended after it.
     */
    private void applyDefaultsIfNeeded(ConfigVariables loadedConfig) {
        // Get default values
        ConfigVariables defaults = new ConfigVariables();

        // 1. Handle broadcast settings - merge instead of replace
        if (loadedConfig.broadcast_settings != null && !loadedConfig.broadcast_settings.isEmpty()) {
            // Create lookup map of loaded settings
            java.util.Map<String, Boolean> loadedMap = new java.util.HashMap<>();
            // Null entries and entries without a name are left out of the lookup, so defaults
            // sharing those names are still added.
            for (BroadcastConfig bc : loadedConfig.broadcast_settings) {
                if (bc != null && bc.settingName != null) {
                    loadedMap.put(bc.settingName, bc.settingValue);
                }
            }

            // Add missing default broadcast settings
            for (BroadcastConfig defaultBc : defaults.broadcast_settings) {
                if (!loadedMap.containsKey(defaultBc.settingName)) {
                    loadedConfig.broadcast_settings.add(new BroadcastConfig(defaultBc.settingName, defaultBc.settingValue));
                }
            }
        } else {
            // If no broadcast settings exist at all, use defaults
            loadedConfig.broadcast_settings = defaults.broadcast_settings;
        }

        // 2. Handle chance maps - use defaults if not present
        if (loadedConfig.common_chest_chances == null) {
            loadedConfig.common_chest_chances = defaults.common_chest_chances;
        }

        if (loadedConfig.rare_chest_chances == null) {
            loadedConfig.rare_chest_chances = defaults.rare_chest_chances;
        }

        // 3. Handle item lists - use defaults if not present
        if (loadedConfig.ULTRA_RARE_ITEMS == null) {
            loadedConfig.ULTRA_RARE_ITEMS = defaults.ULTRA_RARE_ITEMS;
        }

        if (loadedConfig.RARE_ITEMS == null) {
            loadedConfig.RARE_ITEMS = defaults.RARE_ITEMS;
        }

        if (loadedConfig.COMMON_ITEMS == null) {
            loadedConfig.COMMON_ITEMS = defaults.COMMON_ITEMS;
        }
    }

    /** Converts a nullable long to an int and falls back to the provided default value. */
    private int toInt(Long value, int defaultValue) {
        // Math.toIntExact throws ArithmeticException instead of wrapping; for example 3000000000
        // makes the whole load fail with the IllegalStateException from loadConfig.
        return value != null ? Math.toIntExact(value) : defaultValue;
    }

    /** Converts a nullable boolean and falls back to the provided default value. */
    private boolean toBoolean(Boolean value, boolean defaultValue) {
        return value != null ? value : defaultValue;
    }

    /**
     * A missing key returns the given default list itself; otherwise each non-null element is
     * turned into a string with toString, so a number 5 in the array becomes "5".
     */
    private List<String> readStringList(Toml toml, String key, List<String> defaultValue) {
        List<Object> raw = toml.getList(key);
        if (raw == null) {
            return defaultValue;
        }

        List<String> result = new java.util.ArrayList<>();
        for (Object o : raw) {
            if (o != null) {
                result.add(o.toString());
            }
        }
        return result;
    }

    /**
     * Saves the configuration to disk and applies the saved settings.
     *
     * <p>Writes the current config values to the TOML file, updates the logging level and refreshes item cooldown
     * visuals and inventory tracking.
     */
    public void saveConfig() {
        // The file is written first; if writing throws, the logging level and the refreshes below
        // are not applied.
        saveConfigWithGeneralDescriptions(configFile);
        MythsAndLegends.configureLogging(config.debug_mode);
        // Refresh state that depends on the saved settings
        ItemCooldownStorage storage = MythsAndLegends.getItemCooldownStorage();
        // The refresh of cooldown visuals is skipped when no cooldown storage is available.
        if (storage != null) {
            storage.refreshVisuals();
        }
        InventoryTracking.refreshAll();
    }

    /**
     * Reads a boolean from the TOML config, with a fallback to the old rare_chest_chances table.
     *
     * <p>Some keys were moved out of the loot tables and into the general settings section. However, older config files still have these values
     * inside rare_chest_chances.
     */
    private static Boolean rootBoolean(Toml toml, String key) {
        // The root key wins; the legacy table is consulted only when the root key is absent.
        // Example: no root debug_mode but [rare_chest_chances] debug_mode = true gives true.
        Boolean value = toml.getBoolean(key);
        Toml legacy = toml.getTable("rare_chest_chances");
        return value == null && legacy != null ? legacy.getBoolean(key) : value;
    }

    /** Reads a number from the TOML config, with a fallback to the old rare_chest_chances table. */
    private static Long rootLong(Toml toml, String key) {
        // Same precedence as rootBoolean, for numeric keys such as the Zygarde counts.
        Long value = toml.getLong(key);
        Toml legacy = toml.getTable("rare_chest_chances");
        return value == null && legacy != null ? legacy.getLong(key) : value;
    }

    /**
     * Builds the TOML text by reflection over the public instance fields of ConfigVariables,
     * leaving out values that equal their defaults, and writes it in one call.
     */
    private void saveConfigWithGeneralDescriptions(File file) {
        // Reached without config only if something calls this before loading; loadConfig assigns
        // config on each path that reaches the save.
        if (config == null) {
            throw new IllegalStateException("No valid configuration loaded");
        }

        // Fresh defaults are the baseline for leaving out unchanged values; comparing Gson JSON
        // trees gives the same structural equality for ints, strings, lists and maps.
        ConfigVariables defaults = new ConfigVariables();
        Gson gson = new Gson();
        StringBuilder root = new StringBuilder("""
                # Myths and Legends - server rules
                # Omitted values use defaults. Edit safely with /mal settings.
                # Cooldowns: world/data/mythsandlegends_cooldowns.dat
                # Transformations: datapack data/<namespace>/mal_transformations/*.json

                """);
        // Tables are buffered separately and appended after all root keys, because in TOML every
        // key after a [table] header belongs to that table.
        StringBuilder tables = new StringBuilder();
        // These keys are written even when they equal their defaults; any other field is left out
        // when unchanged and then comes back from defaults on the next load.
        Set<String> always = Set.of(
                "item_consumption_mode", "form_changes", "enable_force_spawning",
                "force_spawn_item_cooldown", "enable_vouchers", "force_spawning_vouchers",
                "global_item_cooldown", "global_item_vouchers");

        try {
            // getFields sees only public fields, so a setting must be a public field of
            // ConfigVariables to be saved; static fields are skipped.
            for (Field field : ConfigVariables.class.getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }

                String key = field.getName();
                Object value = field.get(config);
                if (!always.contains(key) && gson.toJsonTree(value, field.getGenericType())
                        .equals(gson.toJsonTree(field.get(defaults), field.getGenericType()))) {
                    continue;
                }

                // An empty map is written inline as key = {} so it reloads as an empty table; if
                // it were left out, the next load would restore the default chances.
                if (value instanceof Map<?, ?> map) {
                    if (map.isEmpty()) {
                        root.append(key).append(" = {}\n");
                        continue;
                    }
                    tables.append("[").append(key).append("]\n");
                    for (Map.Entry<?, ?> entry : map.entrySet()) {
                        // Keys are quoted with Gson because item ids contain a colon, which TOML
                        // bare keys do not allow; values use Float.toString, for example 0.25.
                        tables.append(gson.toJson(entry.getKey().toString()))
                                .append(" = ").append(entry.getValue()).append("\n");
                    }
                    tables.append("\n");
                } else if (key.equals("broadcast_settings")) {
                    // An inline array of inline tables, which the getTables call in loadConfig
                    // reads back; TOML permits the trailing comma after the last element.
                    root.append("broadcast_settings = [\n");
                    for (BroadcastConfig setting : config.broadcast_settings) {
                        root.append("  { settingName = ").append(gson.toJson(setting.settingName))
                                .append(", settingValue = ").append(setting.settingValue).append(" },\n");
                    }
                    root.append("]\n");
                } else {
                    if (key.equals("item_consumption_mode")) {
                        root.append("""
                                # 0 none; 1 legacy; 2 force only; 3 always; 4 explicit consume flags
                                """);
                    }
                    if (key.equals("force_spawn_item_cooldown")) {
                        root.append("""
                                # Seconds. 0 disables time limits. With vouchers: cooldown starts after the allowed uses.
                                """);
                    }
                    // Gson's JSON output is used as the TOML value: strings are quoted, numbers
                    // and booleans are bare, and string lists become arrays.
                    root.append(key).append(" = ").append(gson.toJson(value)).append("\n");
                }
            }
            root.append("\n").append(tables);
            // The whole text is built in memory first, so a reflection error stops the save before
            // any write is attempted.
            AtomicFiles.writeUtf8(file.toPath(), root.toString());
        } catch (ReflectiveOperationException | IOException e) {
            // Reflection and IO failures are both rethrown as IllegalStateException naming the
            // file.
            throw new IllegalStateException("Could not save server rules; previous version retained: " + file, e);
        }
    }

    /**
     * Returns the current configuration settings.
     *
     * @return the loaded {@link ConfigVariables}
     */
    public ConfigVariables getConfig() {
        // Returns the live object; changes made through it reach disk only when saveConfig is
        // called.
        return config;
    }
}
