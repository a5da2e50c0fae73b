/*
 * Adds extra item pools to built-in loot tables. loadLootTableConfig picks the mode. With no
 * override file, pools come from config.toml chances and item tier lists, or nothing is added when
 * bundled defaults are off. With an override file, its groups replace those defaults, and
 * regenerate_loot_config exports the current rules as a schema 3 file. registerLootModifications
 * loads once and installs a handler that reads customLoot and lootConfig each time a table is
 * modified, so loading has to finish before tables are modified.
 */
package com.github.ixrara.mythsandlegends.loot;

import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.configs.ConfigManager;
import com.github.ixrara.mythsandlegends.configs.DistributionDefaults;
import com.github.ixrara.mythsandlegends.configs.ConfigVariables;
import com.github.ixrara.mythsandlegends.items.Items;
import com.github.ixrara.mythsandlegends.utils.AtomicFiles;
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
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

public class LootTableModifier {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * Maps a table id string to its groups. It is consulted only when customLoot is true.
     */
    private static Map<String, List<LootGroup>> lootConfig = new HashMap<>();
    /**
     * When true, lootConfig is the sole source of injections. When false, a default group is
     * computed per table from config.toml.
     */
    private static boolean customLoot;

    private static final Path CONFIG_PATH = Platform.getConfigFolder()
            .resolve("MythsAndLegends").resolve("loot_tables_config.json");

    /**
     * common_chest_chances wins when a table appears in both maps. A table in neither map gets 0,
     * which stops default injection for it.
     */
    private static float defaultChance(ResourceLocation table) {
        ConfigVariables cfg = MythsAndLegends.getConfigManager().getConfig();
        return cfg.common_chest_chances.getOrDefault(table, cfg.rare_chest_chances.getOrDefault(table, 0f));
    }

    /**
     * Each id in Items.ALL_ITEM_IDS goes into one group with one roll. The weight comes from the
     * first matching tier list: ultra rare gives 1, rare 5, common 30, and anything else 10, so an
     * id listed as both rare and common gets 5. Only the two cell and core ids take their counts
     * from config; every other entry drops exactly one.
     */
    private static LootGroup defaultGroup(ResourceLocation table) {
        ConfigVariables cfg = MythsAndLegends.getConfigManager().getConfig();
        LootGroup group = new LootGroup(table.m_135815_(), defaultChance(table), 1);
        for (ResourceLocation item : Items.ALL_ITEM_IDS) {
            String id = item.toString();
            int weight = cfg.ULTRA_RARE_ITEMS.contains(id) ? 1 : cfg.RARE_ITEMS.contains(id) ? 5
                : cfg.COMMON_ITEMS.contains(id) ? 30 : 10;
            int min = 1;
            int max = 1;
            if (id.equals("myths_and_legends:zygarde_cell")) {
                min = cfg.zygarde_cell_min_count;
                max = cfg.zygarde_cell_max_count;
            }
            if (id.equals("myths_and_legends:zygarde_core")) {
                min = cfg.zygarde_core_min_count;
                max = cfg.zygarde_core_max_count;
            }
            group.entries.add(new GroupEntry(id, weight, min, max));
        }
        return group;
    }

    public static void registerLootModifications() {
        loadLootTableConfig();

        // The lambda runs per table load and reads the static fields at that moment, not at
        // registration.
        LootEvent.MODIFY_LOOT_TABLE.register((manager, key, context, builtin) -> {
            ResourceLocation tableId = key;
            String tableIdStr = tableId.toString();

            // Tables whose builtin flag is false are left alone. In custom mode a table must be
            // listed in the override, and in default mode its configured chance must be above 0.
            if (!builtin || !(customLoot ? lootConfig.containsKey(tableIdStr)
                    : defaultChance(tableId) > 0f)) {
                return;
            }

            // Default groups are rebuilt on each call, so they use the config values current at
            // that moment.
            List<LootGroup> groupsForTable = customLoot ? lootConfig.get(tableIdStr)
                    : List.of(defaultGroup(tableId));
            // An empty list for a table in the override adds nothing to that table.
            if (groupsForTable == null || groupsForTable.isEmpty()) {
                return;
            }
            MythsAndLegends.getLogger().debug("Modifying loot table: {}", tableIdStr);

            for (LootGroup group : groupsForTable) {
                // Disabled or empty groups are dropped quietly, unlike groups whose items all fail
                // lookup, which log a warning below.
                if (!group.enabled || group.entries.isEmpty()) {
                    continue;
                }

                LootPool.Builder poolBuilder = LootPool.m_79043_();
                boolean addedAnyValidEntries = false;

                // Each pool is gated by the group's chance and rolls a fixed number of times. For
                // example, chance 0.25 with rolls 2 means the pool applies about a quarter of the
                // time and then draws two entries by weight.
                poolBuilder.m_79080_(LootItemRandomChanceCondition.m_81927_(group.chance));
                poolBuilder.m_165133_(ConstantValue.m_165692_(group.rolls));

                MythsAndLegends.getLogger().debug("  Processing Group '{}' (Chance: {}, Rolls: {})",
                        group.groupName, group.chance, group.rolls);

                for (GroupEntry entry : group.entries) {
                    // An entry is used only when the lookup gives an item other than
                    // Items.f_41852_. Otherwise it is logged and skipped, and the rest of the
                    // group still loads.
                    Optional<Item> optionalItem = BuiltInRegistries.f_257033_.m_6612_(
                            new ResourceLocation(entry.itemId)
                    );

                    if (optionalItem.isPresent() && optionalItem.get() != net.minecraft.world.item.Items.f_41852_) {
                        Item item = optionalItem.get();

                        LootPoolSingletonContainer.Builder<?> itemEntryBuilder = LootItem.m_79579_(item);
                        itemEntryBuilder.m_79707_(entry.weight);

                        // A 1..1 entry gets no count function, because a bare item entry already
                        // drops a single item.
                        if (entry.minCount == 1 && entry.maxCount == 1) {
                            MythsAndLegends.getLogger().debug("    - Adding Entry: {} (Weight: {}, Count: 1)", entry.itemId, entry.weight);
                        } else {
                            NumberProvider countProvider;
                            // Example: 3..3 becomes a constant 3, and 2..5 becomes a uniform draw
                            // between 2 and 5.
                            if (entry.minCount == entry.maxCount) {
                                countProvider = ConstantValue.m_165692_(entry.minCount);
                            } else {
                                countProvider = UniformGenerator.m_165780_(entry.minCount, entry.maxCount);
                            }
                            itemEntryBuilder.m_79078_(SetItemCountFunction.m_165412_(countProvider));
                            MythsAndLegends.getLogger().debug("    - Adding Entry: {} (Weight: {}, Count: {}-{})",
								entry.itemId, entry.weight, entry.minCount, entry.maxCount);
                        }

                        poolBuilder.m_79076_(itemEntryBuilder);
                        addedAnyValidEntries = true;
                    } else {
                        MythsAndLegends.getLogger().warn("Item ID '{}' in loot group '{}' for table '{}' not found or is Air, skipping entry.",
                                entry.itemId, group.groupName, tableIdStr);
                    }
                }

                // A group whose every item failed lookup would give a pool with no entries, so it
                // is skipped with a warning instead.
                if (addedAnyValidEntries) {
                    context.addPool(poolBuilder);
                    MythsAndLegends.getLogger().debug("  Successfully added pool for group '{}' to table '{}'.", group.groupName, tableIdStr);
                } else {
                    MythsAndLegends.getLogger().warn("Skipping pool for group '{}' in table '{}' as it contained no valid item entries.",
                            group.groupName, tableIdStr);
                }
            }
        });
    }

    /**
     * There are three paths. With no file and no regenerate request, nothing is read, and
     * customLoot is the inverse of DistributionDefaults.bundled(); with bundled defaults off, the
     * map stays empty and nothing is injected. With regenerate set, the rules are exported and
     * used directly. Otherwise the file is parsed, expanded and bound to LootGroup objects, and
     * any failure throws without this method writing to the file.
     */
    public static void loadLootTableConfig() {
        ConfigManager configManager = MythsAndLegends.getConfigManager();
        boolean regenerate = configManager.getConfig().regenerate_loot_config;
        if (!regenerate && !Files.exists(CONFIG_PATH)) {
            customLoot = !DistributionDefaults.bundled();
            lootConfig = new HashMap<>();
            MythsAndLegends.getLogger().info(
                "Loot: {}. Override: {}. Set regenerate_loot_config=true in config.toml and restart to export the current rules.",
                customLoot ? "Standalone defaults disabled" : "bundled defaults + config.toml rules",
                CONFIG_PATH);
            return;
        }
        customLoot = true;

        // The flag is cleared and config.toml saved only after the export returns, so a failed
        // export keeps the request for the next start.
        if (regenerate) {
            MythsAndLegends.getLogger().info(
                "Regenerating loot override from server rules; previous contents will be backed up.");
            createDefaultConfigFile();
            configManager.getConfig().regenerate_loot_config = false;
            configManager.saveConfig();
            return;
        }

        Type configMapType = new TypeToken<Map<String, List<LootGroup>>>() {}.getType();
        JsonObject rootObject = null;

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
            // The file is read as a raw tree first, so expand can validate and convert it before
            // Gson binds it to LootGroup.
            rootObject = GSON.fromJson(reader, JsonObject.class);
        } catch (IOException | JsonSyntaxException e) {
            MythsAndLegends.getLogger().error(
                "Cannot read loot override; original retained for correction: {}", e.getMessage(), e);
            throw new IllegalStateException(
                "Invalid loot override; original file retained: " + CONFIG_PATH, e);
        }
        // After this the document has inline entries whatever form the file used, and validation
        // errors propagate as IllegalArgumentException.
        rootObject = LootConfigFormat.expand(rootObject);

        if (rootObject != null && rootObject.has("lootTables")) {
            JsonElement lootTablesElement = rootObject.get("lootTables");
            // Group and entry field names must match LootGroup and GroupEntry for Gson to fill
            // them. lootConfig is replaced only when this returns a map.
            Map<String, List<LootGroup>> loaded = GSON.fromJson(lootTablesElement, configMapType);
            if (loaded != null) {
                lootConfig = loaded;
                MythsAndLegends.getLogger().info(
                    "Loaded loot override from {} (complete replacement of default injections).",
                    CONFIG_PATH);
                return;
            }
            MythsAndLegends.getLogger().error("Invalid lootTables section; original override retained.");
            throw new IllegalStateException("Invalid lootTables section; file retained: " + CONFIG_PATH);
        }
        MythsAndLegends.getLogger().error("Loot override is missing lootTables; original retained.");
        throw new IllegalStateException("Missing lootTables; file retained: " + CONFIG_PATH);
    }

    /**
     * Item ids come from Items.ALL_ITEM_IDS, so an export before they are filled would write
     * groups with no entries; this check refuses that.
     */
    private static void createDefaultConfigFile() {
        if (Items.ALL_ITEM_IDS.isEmpty()) {
            throw new IllegalStateException("Cannot export loot before item registration");
        }
        ConfigVariables cfg = MythsAndLegends.getConfigManager().getConfig();
        // The TreeSet merges both maps' keys without duplicates and sorts them, which gives the
        // file a stable table order.
        TreeSet<ResourceLocation> tables = new TreeSet<>(cfg.common_chest_chances.keySet());
        tables.addAll(cfg.rare_chest_chances.keySet());
        Map<String, List<LootGroup>> defaultConfig = new LinkedHashMap<>();
        // Tables whose configured chance is 0 are still exported, with a zero-chance group.
        for (ResourceLocation table : tables) {
            defaultConfig.put(table.toString(), List.of(defaultGroup(table)));
        }
        // The generated map becomes the active override for this session as well as the file
        // content.
        lootConfig = defaultConfig;

        MythsAndLegends.getLogger().info("Default loot config generated for {} tables.", defaultConfig.size());
        saveConfigToFile();
    }

    private static void saveConfigToFile() {
        try { Files.createDirectories(CONFIG_PATH.getParent()); }
        catch (IOException e) {
            throw new IllegalStateException("Cannot create loot override directory: "
                + CONFIG_PATH.getParent(), e);
        }

        Type configMapType = new TypeToken<Map<String, List<LootGroup>>>(){}.getType();
        try {
            JsonObject rootObjectWithComments = new JsonObject();
            // Gson writes each LootGroup by its fields. compact then shares repeated entry lists,
            // and default groups depend only on config, so every table's group ends up pointing at
            // the same items_1.
            JsonElement configJsonElement = GSON.toJsonTree(lootConfig, configMapType);
            rootObjectWithComments.add("lootTables", configJsonElement);

            // compact validates through expand and throws IllegalArgumentException, which is not
            // caught here, for data such as a configured min count above its max or a chance
            // outside 0..1, so nothing is written in that case.
            AtomicFiles.writeUtf8(CONFIG_PATH, GSON.toJson(LootConfigFormat.compact(rootObjectWithComments)));

            MythsAndLegends.getLogger().info("Saved schema 3 loot override to {}", CONFIG_PATH);

        } catch (IOException | JsonIOException e) {
            throw new IllegalStateException("Cannot save loot override; previous file retained: "
                + CONFIG_PATH, e);
        }
    }

}
