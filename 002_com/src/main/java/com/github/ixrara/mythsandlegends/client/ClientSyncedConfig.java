/*
 * Client-side holder for two rule tables, each mapping an item registry id to a set of lowercase
 * species names. updateConfig replaces both tables at once. Until it is called both tables are
 * empty, so every check returns false. Each check looks up the item's registry key and tests the
 * species name, lowercased, against that item's set.
 */
package com.github.ixrara.mythsandlegends.client;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ClientSyncedConfig {
    // Holds the config synced from the server
    private static Map<ResourceLocation, Set<String>> fusionMap = Collections.emptyMap();
    private static Map<ResourceLocation, Set<String>> interactionMap = Collections.emptyMap();

    /**
     * Keeps the passed maps themselves, not copies, so any later change the caller makes to them
     * shows up in the checks.
     */
    public static void updateConfig(Map<ResourceLocation, Set<String>> syncedFusion, Map<ResourceLocation, Set<String>> syncedInteraction) {
        fusionMap = syncedFusion;
        interactionMap = syncedInteraction;
    }

    public static boolean isValidFusion(Item item, Species targetSpecies) {
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(item);
        if (fusionMap.containsKey(itemId)) {
            Set<String> allowedSpecies = fusionMap.get(itemId);
            // The name is lowercased before lookup, so the set must hold lowercase entries. For a
            // species named "Zygarde", the set needs "zygarde" to match.
            return allowedSpecies.contains(targetSpecies.getName().toLowerCase());
        }
        return false;
    }

    public static boolean isValidInteraction(Item item, Species targetSpecies) {
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(item);
        if (interactionMap.containsKey(itemId)) {
            Set<String> allowedSpecies = interactionMap.get(itemId);
            return allowedSpecies.contains(targetSpecies.getName().toLowerCase());
        }
        return false;
    }
}
