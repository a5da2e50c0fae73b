/*
 * Turns each configured item id into a SpecificItemCondition and registers that class as a
 * spawning appendage. Each id is split on ":" into namespace and path and turned into a key with
 * colons replaced by underscores and "custom_item_condition_" prepended. For example,
 * "minecraft:apple" gives namespace "minecraft", path "apple" and key
 * "custom_item_condition_minecraft_apple".
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.custom.item;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.config.ModConfig;

import java.util.List;
import java.util.logging.Logger;

public class CustomItemConditionFactory {
    private static final Logger LOGGER = Logger.getLogger(CustomItemConditionFactory.class.getName());
    private static final String PREFIX = "custom_item_condition_";

    public static void initializeConditions(ModConfig config) {
        List<String> customItemConditions = config.CustomItemConditions;

        customItemConditions.forEach(itemId -> {
            // Without a colon only the namespace is set and path becomes ""; with several colons,
            // parts after the second are dropped, so "a:b:c" gives "a" and "b".
            String[] parts = itemId.split(":");
            String namespace = parts.length > 0 ? parts[0] : "";
            String path = parts.length > 1 ? parts[1] : "";

            // String.replace swaps every colon, so the key keeps all segments even when the split
            // dropped some.
            String validItemId = itemId.replace(':', '_');
            String validItemIdWithPrefix = PREFIX + validItemId;

            createCondition(validItemIdWithPrefix, namespace, path);

            LOGGER.info("Condition created for item: " + itemId + " (Namespace: " + namespace + ", Path: " + path + ")");
        });
    }

    private static void createCondition(String validItemIdWithPrefix, String namespace, String path) {
        LOGGER.info("Creating condition for String: " + validItemIdWithPrefix);

        SpecificItemCondition condition = new SpecificItemCondition(validItemIdWithPrefix, namespace, path);
        LOGGER.info("Condition created with Identifier: " + condition.getConditionIdentifier().method_12836() +
                ", Identifier Namespace: " + condition.getConditionIdentifier().method_12836() +
                ", Identifier Path: " + condition.getConditionIdentifier().method_12832() +
                ", Item Namespace: " + condition.getConditionNamespace() +
                ", Item Path: " + condition.getConditionPath());

        // Registration is by class with an always-true predicate, so every configured item
        // registers the same SpecificItemCondition class; the instance built above feeds only the
        // log line.
        AppendageCondition.Companion.registerAppendage(condition.getClass(), spawningCondition -> true);
    }
}
