/*
 * Adds extra loot pools to built-in loot tables, following a JSON file in the mod's config folder,
 * and writes a default file when none exists. registerLootModifications loads the file into the
 * shared static lootConfig map, then registers an Architectury MODIFY_LOOT_TABLE listener that
 * reads that map each time a table is built. loadLootTableConfig falls back to an empty map on any
 * read or parse failure. If the file is absent, createDefaultConfigFile builds one group per
 * configured chest table from every mod item, weighted by rarity lists, and saveConfigToFile
 * writes it under a "lootTables" root key.
 */
package com.github.ixrara.mythsandlegends.loot;

import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.items.Items;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import dev.architectury.event.events.common.LootEvent;
import dev.architectury.platform.Platform;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_141;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_219;
import net.minecraft.class_2960;
import net.minecraft.class_44;
import net.minecraft.class_55;
import net.minecraft.class_5658;
import net.minecraft.class_5662;
import net.minecraft.class_77;
import net.minecraft.class_7923;

public class LootTableModifier {

    /**
     * Pretty printing keeps the generated file readable for hand editing, and with HTML escaping
     * disabled, characters such as '<', '>', '&' and '=' are written as-is rather than as unicode
     * escapes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * Maps a table id string to its groups. Every load path assigns a new map, including an empty
     * one on failure, so the listener never reads a null map.
     */
    private static Map<String, List<LootGroup>> lootConfig = new HashMap<>();
    /**
     * Resolved once at class initialization, giving mythsandlegends/loot_tables_config.json inside
     * the platform config folder.
     */
    private static final Path CONFIG_PATH = Platform.getConfigFolder().resolve("mythsandlegends").resolve("loot_tables_config.json");

    // Rarity Sets (Using lists for easy contains checks)
    private static List<String> ULTRA_RARE_ITEMS;
    private static List<String> RARE_ITEMS;
    private static List<String> COMMON_ITEMS;

    /**
     * ULTRA_RARE_ITEMS doubles as the "already done" flag, so the three fields keep whatever lists
     * the main config held at the first call, and later calls change nothing.
     */
    private static void initializeRaritySets() {
        if (ULTRA_RARE_ITEMS != null) return; // Already initialized
        MythsAndLegends.getLogger().debug("Initializing rarity sets for default config...");
        ULTRA_RARE_ITEMS = MythsAndLegends.getConfigManager().getConfig().ULTRA_RARE_ITEMS;
        RARE_ITEMS = MythsAndLegends.getConfigManager().getConfig().RARE_ITEMS;
        COMMON_ITEMS = MythsAndLegends.getConfigManager().getConfig().COMMON_ITEMS;
        MythsAndLegends.getLogger().debug("Rarity sets initialized.");
    }

    /**
     * The config is loaded before the listener is registered so the first table event already sees
     * it. The listener reads lootConfig at event time, so a later loadLootTableConfig call affects
     * only tables built after it.
     */
    public static void registerLootModifications() {
        loadLootTableConfig();

        LootEvent.MODIFY_LOOT_TABLE.register((key, context, builtin) -> {
            // The string form of this id is the key looked up in lootConfig, so config keys must
            // match it exactly.
            class_2960 tableId = key.method_29177();
            String tableIdStr = tableId.toString();

            // Operate only on built-in tables and if the table is in our config
            if (builtin && lootConfig.containsKey(tableIdStr)) {
                // containsKey can be true while the JSON value was null, hence the null check as
                // well as the empty check.
                List<LootGroup> groupsForTable = lootConfig.get(tableIdStr);
                if (groupsForTable == null || groupsForTable.isEmpty()) return;

                MythsAndLegends.getLogger().debug("Modifying loot table: {}", tableIdStr);

                for (LootGroup group : groupsForTable) {
                    // Disabled groups and groups with no entries contribute no pool at all.
                    if (!group.enabled || group.entries.isEmpty()) continue;

                    // --- Build a single pool for this group ---
                    var poolBuilder = class_55.method_347();
                    // Tracks whether at least one entry resolved, so a group whose items are all
                    // unknown adds no empty pool.
                    boolean addedAnyValidEntries = false;

                    // Set overall pool chance and rolls for the group
                    poolBuilder.method_356(class_219.method_932(group.chance));
                    poolBuilder.method_352(class_44.method_32448(group.rolls));

                    MythsAndLegends.getLogger().debug("  Processing Group '{}' (Chance: {}, Rolls: {})",
                            group.groupName, group.chance, group.rolls);

                    for (GroupEntry entry : group.entries) {
                        // An id that method_12829 cannot parse yields null, and that is handled
                        // the same way as an id with no registry match.
                        class_2960 parsedItemId = class_2960.method_12829(entry.itemId);
                        Optional<class_1792> optionalItem = parsedItemId == null ? Optional.empty() : class_7923.field_41178.method_17966(parsedItemId);

                        // The comparison with class_1802.field_8162 is the "is Air" case named in
                        // the warning below. Such entries are skipped, not fatal.
                        if (optionalItem.isPresent() && optionalItem.get() != class_1802.field_8162) {
                            class_1792 item = optionalItem.get();

                            var itemEntryBuilder = class_77.method_411(item);
                            // Weight is relative to the other entries of the same pool only.
                            itemEntryBuilder.method_437(entry.weight);

                            // Add quantity if different from default (1, 1)
                            if (entry.minCount != 1 || entry.maxCount != 1) {
                                // Worked cases: min 3, max 3 uses the fixed
                                // class_44.method_32448(3). Min 2, max 4 uses
                                // class_5662.method_32462(2, 4). Min 1, max 1 never reaches here,
                                // so no count function is added. Min and max are not checked
                                // against each other.
                                class_5658 countProvider = (entry.minCount == entry.maxCount)
                                        ? class_44.method_32448(entry.minCount)
                                        : class_5662.method_32462(entry.minCount, entry.maxCount);

                                itemEntryBuilder.method_438(class_141.method_621(countProvider));
                                MythsAndLegends.getLogger().debug("    - Adding Entry: {} (Weight: {}, Count: {}-{})",
                                        entry.itemId, entry.weight, entry.minCount, entry.maxCount);
                            } else {
                                MythsAndLegends.getLogger().debug("    - Adding Entry: {} (Weight: {}, Count: 1)",
                                        entry.itemId, entry.weight);
                            }

                            poolBuilder.method_351(itemEntryBuilder);
                            addedAnyValidEntries = true;
                        } else {
                            MythsAndLegends.getLogger().warn("Item ID '{}' in loot group '{}' for table '{}' not found or is Air, skipping entry.",
                                    entry.itemId, group.groupName, tableIdStr);
                        }
                    }

                    // --- Add the completed pool to the context if it has entries ---
                    if (addedAnyValidEntries) {
                        // The finished pool is added to the table currently being built, alongside
                        // its existing pools.
                        context.addPool(poolBuilder);
                        MythsAndLegends.getLogger().debug("  Successfully added pool for group '{}' to table '{}'.", group.groupName, tableIdStr);
                    } else {
                        MythsAndLegends.getLogger().warn("Skipping pool for group '{}' in table '{}' as it contained no valid item entries.",
                                group.groupName, tableIdStr);
                    }
                }
            }
        });
    }

    // --- Config File Loading/Creation ---
    public static void loadLootTableConfig() {
        // A missing file triggers generation, which both sets lootConfig and writes the file, so
        // returning here leaves the map ready.
        if (!Files.exists(CONFIG_PATH)) {
            MythsAndLegends.getLogger().info("Loot configuration file v2 not found, creating default at: {}", CONFIG_PATH);
            createDefaultConfigFile(); // Create the new format default
            return;
        }

        // Guava's TypeToken captures the generic Map<String, List<LootGroup>> type through the
        // anonymous subclass, so Gson can build the nested lists of LootGroup.
        Type configMapType = new TypeToken<Map<String, List<LootGroup>>>() {}.getType();
        JsonObject rootObject = null; // Use JsonObject to read structure

        // Parsing happens in two stages: first the whole file as a JsonObject, then only its
        // "lootTables" member, so any other top-level keys are ignored.
        try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
            rootObject = GSON.fromJson(reader, JsonObject.class);
        } catch (IOException | JsonSyntaxException e) {
            // On failure the file is left untouched, not regenerated, so a user's broken edits are
            // kept for fixing.
            MythsAndLegends.getLogger().error("Error reading or parsing loot configuration file v2: {}. Using empty config. Please fix or delete the file.", e.getMessage(), e);
            lootConfig = new HashMap<>();
            return;
        }

        // Gson returns null for an empty file, which lands in the missing-key branch below.
        if (rootObject != null && rootObject.has("lootTables")) {
            JsonElement lootTablesElement = rootObject.get("lootTables");
            Map<String, List<LootGroup>> loaded;
            try {
                // A JSON null under "lootTables" deserializes to null, which the check after this
                // catch handles.
                loaded = GSON.fromJson(lootTablesElement, configMapType);
            } catch (JsonSyntaxException e) {
                MythsAndLegends.getLogger().error("Error parsing 'lootTables' section in configuration file v2: {}. Using empty config.", e.getMessage(), e);
                lootConfig = new HashMap<>();
                return;
            }
            if (loaded != null) {
                lootConfig = loaded;
                MythsAndLegends.getLogger().info("Successfully loaded loot table configuration v2.");
            } else {
                MythsAndLegends.getLogger().error("Parsed 'lootTables' section in configuration file v2 was null or invalid. Using empty config.");
                lootConfig = new HashMap<>();
            }
        } else {
            MythsAndLegends.getLogger().error("Loot configuration file v2 is missing the 'lootTables' key. Using empty config.");
            lootConfig = new HashMap<>();
        }
    }

    private static void createDefaultConfigFile() {
        // The rarity lists must be in place before the weighting loop below reads them.
        initializeRaritySets();
        // Returning here writes no file, so the next loadLootTableConfig call tries generation
        // again.
        if (Items.ALL_ITEM_IDS.isEmpty()) {
            MythsAndLegends.getLogger().error("Items.ALL_ITEM_IDS is not populated! Cannot generate default loot config. Make sure items are registered first.");
            lootConfig = new HashMap<>(); // Set to empty to avoid NullPointerExceptions
            return;
        }

        Map<String, List<LootGroup>> defaultConfig = new HashMap<>();
        MythsAndLegends.getLogger().info("Generating default loot config using rarity weights...");

        // Get chances from config - represent overall group chance now
        Map<class_2960, Float> commonChestChances = MythsAndLegends.getConfigManager().getConfig().common_chest_chances;
        Map<class_2960, Float> rareChestChances = MythsAndLegends.getConfigManager().getConfig().rare_chest_chances;

        // Specific item quantities from config
        String ZYGARDE_CELL_ID = class_2960.method_60655("mythsandlegends", "zygarde_cell").toString();
        // Ids are compared as strings of the form "mythsandlegends:zygarde_cell", the same form
        // the item loop uses.
        String ZYGARDE_CORE_ID = class_2960.method_60655("mythsandlegends", "zygarde_core").toString();

        // List of tables to potentially configure (combine common/rare keys)
        List<class_2960> tablesToConfigure = new ArrayList<>(commonChestChances.keySet());
        // A table present in both maps is visited twice. The second put stores an identical group
        // list in place of the first.
        tablesToConfigure.addAll(rareChestChances.keySet());

        for (class_2960 tableId : tablesToConfigure) {
            String tableIdStr = tableId.toString();
            List<LootGroup> groupsForThisTable = new ArrayList<>();

            // Determine the overall chance for this group based on whether it's common or rare
            float groupChance = commonChestChances.getOrDefault(tableId, rareChestChances.getOrDefault(tableId, 0.05f));
            // The common chance wins over the rare one, with 0.05 used only when neither map has
            // the table. The group name comes from the table path with '/' replaced, so
            // "chests/simple_dungeon" gives "chests_simple_dungeon_mythic_items", and it always
            // gets 1 roll.
            LootGroup mainGroup = new LootGroup(tableId.method_12832().replace('/','_') + "_mythic_items", groupChance, 1);

            // Add ALL known custom items as entries to this group
            for (class_2960 itemId : Items.ALL_ITEM_IDS) {
                // Lists are checked in order, so an id in several lists takes the first match.
                // Example: with one ultra-rare item (1), one rare (5) and two common (30 each),
                // the total is 66, and the ultra-rare item wins a roll with chance 1/66.
                String itemIdStr = itemId.toString();
                int weight;

                if (ULTRA_RARE_ITEMS.contains(itemIdStr)) {
                    weight = 1; // Lowest weight for ultra rare
                } else if (RARE_ITEMS.contains(itemIdStr)) {
                    weight = 5;
                } else if (COMMON_ITEMS.contains(itemIdStr)) {
                    weight = 30;
                } else {
                    // Assign a default weight for items not in any list
                    weight = 10;
                }

                // Leaving 1..1 means the modifier adds no count function for that entry.
                int minCount = 1;
                int maxCount = 1;
                // Apply custom quantity logic
                if (itemIdStr.equals(ZYGARDE_CELL_ID)) {
                    minCount = MythsAndLegends.getConfigManager().getConfig().zygarde_cell_min_count;
                    maxCount = MythsAndLegends.getConfigManager().getConfig().zygarde_cell_max_count;
                    MythsAndLegends.getLogger().debug("Setting custom count for {} in {}: {}-{}", itemIdStr, tableIdStr, minCount, maxCount);
                } else if (itemIdStr.equals(ZYGARDE_CORE_ID)) {
                    minCount = MythsAndLegends.getConfigManager().getConfig().zygarde_core_min_count;
                    maxCount = MythsAndLegends.getConfigManager().getConfig().zygarde_core_max_count;
                    MythsAndLegends.getLogger().debug("Setting custom count for {} in {}: {}-{}", itemIdStr, tableIdStr, minCount, maxCount);
                }

                mainGroup.entries.add(new GroupEntry(itemIdStr, weight, minCount, maxCount));
            }

            if (!mainGroup.entries.isEmpty()) {
                groupsForThisTable.add(mainGroup);
                defaultConfig.put(tableIdStr, groupsForThisTable);
            } else {
                MythsAndLegends.getLogger().warn("No default entries generated for table {} (check item registration and rarity sets).", tableIdStr);
            }
        }

        // Assigned before saving because saveConfigToFile serializes lootConfig, not a parameter.
        lootConfig = defaultConfig;
        MythsAndLegends.getLogger().info("Default loot config generated for {} tables.", defaultConfig.size());
        saveConfigToFile(); // Save the newly created config
    }

    private static void saveConfigToFile() {
        try {
            // If the directory cannot be created, nothing is written, but the in-memory lootConfig
            // stays in use for this session.
            Files.createDirectories(CONFIG_PATH.getParent());
        } catch (IOException e) {
            MythsAndLegends.getLogger().error("Could not create config directory: {}", CONFIG_PATH.getParent(), e);
            return;
        }
        Type configMapType = new TypeToken<Map<String, List<LootGroup>>>() {}.getType();
        // newBufferedWriter with default options truncates an existing file, so the whole file is
        // replaced.
        try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
            JsonObject rootObjectWithComments = new JsonObject();

            // Add the actual data
            JsonElement configJsonElement = GSON.toJsonTree(lootConfig, configMapType);
            // This key must match the "lootTables" key that loadLootTableConfig requires, or the
            // saved file would load as empty.
            rootObjectWithComments.add("lootTables", configJsonElement); // Use the main key

            GSON.toJson(rootObjectWithComments, writer); // Save this root object
            MythsAndLegends.getLogger().info("Saved loot table configuration v2 to {}", CONFIG_PATH);
        } catch (IOException | JsonIOException e) {
            MythsAndLegends.getLogger().error("Error saving loot configuration file v2: {}", e.getMessage(), e);
        }
    }
}
