/*
 * Keeps a JSON list of item-to-loot-table rules in the config folder and adds the items to
 * matching loot tables as they load. registerLootModifications reads the file through
 * loadLootTableConfig, then registers a hook. When the file is missing, the loader builds defaults
 * from Items.MYTHS_AND_LEGENDS_ITEMS and writes them out. The hook reads the shared static list
 * for every table it sees and, for each enabled item listing that table, appends a one-item pool.
 * Loading and saving build the same path, so both must change together for the file to round-trip.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.loot;

import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.Cobblemon_MythsAndLegends_Addon;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.items.Items;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_219;
import net.minecraft.class_2960;
import net.minecraft.class_55;
import net.minecraft.class_77;
import net.minecraft.class_7923;

public class LootTableModifier {
    /**
     * Compact reader used only for loading; saving builds its own pretty-printing instance.
     */
    private static final Gson GSON = new GsonBuilder().create();
    /**
     * Null until loadLootTableConfig or createDefaultConfigFile assigns it. If reading fails it is
     * null and the hook adds nothing.
     */
    private static List<LootTableItemConfig> lootTableConfig;
    /**
     * Twelve tables that each item joins when the default file is built; an existing file is read
     * as is, so editing this list only affects newly created configs.
     */
    private static final List<class_2960> DEFAULT_LOOT_TABLES = Arrays.asList(
        new class_2960("minecraft:chests/abandoned_mineshaft"),
        new class_2960("minecraft:chests/ancient_city"),
        new class_2960("minecraft:chests/bastion_treasure"),
        new class_2960("minecraft:chests/buried_treasure"),
        new class_2960("minecraft:chests/desert_pyramid"),
        new class_2960("minecraft:chests/end_city_treasure"),
        new class_2960("minecraft:chests/jungle_temple"),
        new class_2960("minecraft:chests/shipwreck_treasure"),
        new class_2960("minecraft:chests/woodland_mansion"),
        new class_2960("minecraft:gameplay/fishing/treasure"),
        new class_2960("minecraft:gameplay/sniffer_digging"),
        new class_2960("minecraft:archaeology/trail_ruins_rare")
    );

    public static void registerLootModifications() {
        loadLootTableConfig();
    
        // The lambda reads the static field on each call instead of holding a copy, so a later
        // loadLootTableConfig changes what tables loaded afterwards receive.
        LootTableEvents.MODIFY.register((resourceManager, lootManager, id, tableBuilder, source) -> {
            if (lootTableConfig == null) {
                return;
            }
            for (LootTableItemConfig itemConfig : lootTableConfig) {
                if (!itemConfig.enabled) {
                    continue;
                }
    
                for (LootTableEntry entry : itemConfig.lootTables) {
                    // Ids are compared as identifiers, so the config string must name the table
                    // exactly; listing the same table twice for one item adds two pools.
                    if (entry.id.equals(id)) {
                        // The item id is parsed again on every match, not at load time. An id
                        // that is not a valid identifier skips the entry.
                        class_2960 itemId = class_2960.method_12829(itemConfig.itemId);
                        if (itemId == null) {
                            continue;
                        }
                        class_1792 item = class_7923.field_41178.method_10223(itemId);
                        // Each match becomes its own pool holding a single entry for the item,
                        // with the entry's weight passed unchanged to class_219.method_932, e.g.
                        // 0.005 for every default table.
                        class_55.class_56 poolBuilder = class_55.method_347()
                            .method_351(class_77.method_411(item)
                            .method_421(class_219.method_932(entry.weight)));
                        tableBuilder.method_336(poolBuilder);
                    }
                }
            }
        });
    }

    public static void loadLootTableConfig() {
        File configFile = FabricLoader.getInstance().getConfigDir().resolve("MythsAndLegends").resolve("loot_tables_config.json").toFile();
    
        // A missing file raises FileNotFoundException, which is caught ahead of the broader
        // IOException clause, so it leads to default creation instead of an error.
        try (FileReader reader = new FileReader(configFile)) {
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            // An empty file makes fromJson return null. If the file lacks "items", or an item
            // lacks a required key, a null or wrong-type value throws here or below. Either case
            // falls to the RuntimeException clause.
            JsonArray itemsArray = json.getAsJsonArray("items");
    
            // The list is assigned before parsing, so a failure midway would leave it partly
            // filled; the catch below resets it to null, and no partial config is used.
            lootTableConfig = new ArrayList<>();
    
            for (JsonElement itemElement : itemsArray) {
                JsonObject itemObject = itemElement.getAsJsonObject();
                LootTableItemConfig itemConfig = new LootTableItemConfig();
                
                itemConfig.itemId = itemObject.get("itemId").getAsString();
                itemConfig.enabled = itemObject.get("enabled").getAsBoolean();
    
                JsonArray lootTablesArray = itemObject.getAsJsonArray("lootTables");
                for (JsonElement lootTableElement : lootTablesArray) {
                    JsonObject lootTableObject = lootTableElement.getAsJsonObject();
                    String lootTableId = lootTableObject.get("id").getAsString();
                    float weight = lootTableObject.get("weight").getAsFloat();
                    
                    LootTableEntry entry = new LootTableEntry(lootTableId, weight);
                    itemConfig.lootTables.add(entry);
                }
    
                lootTableConfig.add(itemConfig);
            }
    
        } catch (FileNotFoundException e) {
            Cobblemon_MythsAndLegends_Addon.LOGGER.info("Configuration file not found, creating default configuration file.");
            // Only this branch writes a file; a malformed file is left untouched, and the hook
            // adds nothing for the session.
            createDefaultConfigFile();
        } catch (IOException | RuntimeException e) {
            lootTableConfig = null;
            Cobblemon_MythsAndLegends_Addon.LOGGER.error("Error loading configuration file: " + e.getMessage());
        }
    }

    /**
     * Enables every registered addon item for all twelve default tables at weight 0.005, so n
     * items give n × 12 entries, then writes the result.
     */
    private static void createDefaultConfigFile() {
    lootTableConfig = new ArrayList<>();
    for (class_1792 item : Items.MYTHS_AND_LEGENDS_ITEMS) {
        class_2960 itemId = class_7923.field_41178.method_10221(item);
        Cobblemon_MythsAndLegends_Addon.LOGGER.info("Adding item: " + itemId);
        LootTableItemConfig itemConfig = new LootTableItemConfig();
        itemConfig.itemId = itemId.toString();
        itemConfig.enabled = true;
        for (class_2960 lootTableId : DEFAULT_LOOT_TABLES) {
            LootTableEntry entry = new LootTableEntry(lootTableId.toString(), 0.005f);
            itemConfig.lootTables.add(entry);
        }
        lootTableConfig.add(itemConfig);
    
    }
    // The in-memory list is already set, so the defaults apply this session even if the write
    // fails.
    saveConfigToFile();
}

private static void saveConfigToFile() {
    File configFile = FabricLoader.getInstance().getConfigDir().resolve("MythsAndLegends").resolve("loot_tables_config.json").toFile();
    
    // Creates the MythsAndLegends folder on first run; without it the FileWriter below would fail
    // with FileNotFoundException.
    configFile.getParentFile().mkdirs();
    try (FileWriter writer = new FileWriter(configFile)) {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        JsonObject json = new JsonObject();
        JsonArray itemsArray = new JsonArray();

        for (LootTableItemConfig itemConfig : lootTableConfig) {
            JsonObject itemObject = new JsonObject();
            itemObject.addProperty("itemId", itemConfig.itemId);
            itemObject.addProperty("enabled", itemConfig.enabled);

            JsonArray lootTablesArray = new JsonArray();
            for (LootTableEntry entry : itemConfig.lootTables) {
                JsonObject entryObject = new JsonObject();
                entryObject.addProperty("id", entry.id.toString());
                entryObject.addProperty("weight", entry.weight);
                lootTablesArray.add(entryObject);
            }
            itemObject.add("lootTables", lootTablesArray);

            itemsArray.add(itemObject);
        }

        json.add("items", itemsArray);
        gson.toJson(json, writer);
        
    } catch (IOException e) {
        Cobblemon_MythsAndLegends_Addon.LOGGER.error("Error saving configuration file: " + e.getMessage());
    }
}
    
}
