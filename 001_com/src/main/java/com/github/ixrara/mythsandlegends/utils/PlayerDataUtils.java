/*
 * Keeps an in-memory snapshot for each player UUID: which items they carry, how many of each, and
 * their current Cobblemon party. updatePlayerData rebuilds the snapshot in three steps. It first
 * tries to take owed items out of a server player's inventory through DebtUtils and
 * InventoryUtils. It then counts every stack in field_7547, opening container items according to
 * the inventory_check_bundles and inventory_check_shulker_boxes flags, and finally stores the
 * party. setModConfig must be called before updatePlayerData, which reads modConfig for each
 * non-empty stack. The static party helpers query Cobblemon's store directly, while PlayerData
 * answers the same questions from the last snapshot.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.configs.ConfigVariables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2480;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5537;
import net.minecraft.class_7923;
import net.minecraft.class_9276;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

public class PlayerDataUtils {
    /**
     * Holds one PlayerData per player UUID; getPlayerData creates it lazily and updatePlayerData
     * refills it in place.
     */
    private static final Map<UUID, PlayerData> playerDataMap = new HashMap<>();

    /**
     * Null until setModConfig runs; updatePlayerData dereferences it to read the container flags.
     */
    private static ConfigVariables modConfig;

    public static void setModConfig(ConfigVariables config) {
        modConfig = config;
    }

    public static PlayerData getPlayerData(class_1657 player) {
        // Repeat calls return the same record, so callers holding it see later updates.
        return playerDataMap.computeIfAbsent(player.method_5667(), key -> new PlayerData());
    }

    /**
     * Rebuilds the tracked data for the given player: settles outstanding item debts,
     * counts all inventory items (including bundle and shulker box contents when enabled
     * in the config) and records the current party.
     * @param player The player; party data is only collected for server players.
     */
    public static void updatePlayerData(class_1657 player) {

        final PlayerData data = getPlayerData(player);

        // Old item and party data is wiped first so items that are no longer carried do not
        // linger.
        data.clearTrackedData();
        Map<class_1792, Integer> currentItemCounts = new HashMap<>();

        DebtUtils debtUtils = MythsAndLegends.getDebtUtils();
        // Debts are reloaded on every update before they are read.
        debtUtils.loadDebts();
        Map<class_2960, Integer> playerDebts = debtUtils.getDebtsForPlayer(player.method_5667());

        // Debt removal needs a class_3222 player; for any other player the debts are left in
        // place.
        if (!playerDebts.isEmpty() && player instanceof class_3222 serverPlayerEntity) {
            for (Map.Entry<class_2960, Integer> debtEntry : playerDebts.entrySet()) {
                class_2960 debtItemId = debtEntry.getKey();
                Optional<class_1792> debtItemOpt = class_7923.field_41178.method_17966(debtItemId);
                if (debtItemOpt.isPresent()) {
                    class_1792 debtItem = debtItemOpt.get();
                    int debtCount = debtEntry.getValue();
                    // On success the debt for that item is cleared. On failure it stays recorded,
                    // so the next update tries to remove it again.
                    if (InventoryUtils.removeItemFromInventory(serverPlayerEntity, debtItem, debtCount, false, false)) {
                        debtUtils.clearDebt(player.method_5667(), debtItemId);
                        MythsAndLegends.getLogger().info("Cleared debt for {} item {} x{}",
                                player.method_5477().getString(), debtItemId, debtCount);
                    } else {
                        MythsAndLegends.getLogger().warn("Failed to remove debt item {} x{} for {}",
                                debtItemId, debtCount, player.method_5477().getString());
                    }
                } else {
                    MythsAndLegends.getLogger().error("Debt item ID not found in registry: {}", debtItemId);
                }
            }
        }

        // Runs after debt settlement so the counts reflect the inventory with owed items already
        // taken out.
        for (class_1799 stack : player.method_31548().field_7547) {
            if (stack.method_7960()) {
                continue;
            }
            class_1792 currentItem = stack.method_7909();

            data.setItemState(currentItem, true);

            // Stacks of the same item add up; for example, stacks of 16 and 5 give 21.
            currentItemCounts.merge(currentItem, stack.method_7947(), Integer::sum);

            // The container's contents are added to the same totals as loose stacks.
            if (modConfig.inventory_check_bundles && currentItem instanceof class_5537) {
                checkItemsInContainer(stack, data, currentItemCounts);
            }
            if (modConfig.inventory_check_shulker_boxes && currentItem instanceof class_1747
                    && ((class_1747) currentItem).method_7711() instanceof class_2480) {
                checkItemsInContainer(stack, data, currentItemCounts);
            }
        }

        // Counts are written only after all stacks, including container contents, have been
        // summed, so each item gets its full total in one setItemCount call.
        for (Map.Entry<class_1792, Integer> entry : currentItemCounts.entrySet()) {
            data.setItemCount(entry.getKey(), entry.getValue());
        }

        if (player instanceof class_3222 serverPlayer) {
            List<Pokemon> currentParty = getPokemonsInPlayerParty(serverPlayer);
            data.setPartyPokemon(currentParty);
        } else {
             // Players that are not class_3222 are recorded with an empty party.
             data.setPartyPokemon(Collections.emptyList());
        }
    }

    public static List<Pokemon> getPokemonsInPlayerParty(class_3222 player) {
        List<Pokemon> pokemons = new ArrayList<>();
        // A null store is logged and yields an empty list instead of failing.
        PlayerPartyStore partyStore = Cobblemon.INSTANCE.getStorage().getParty(player);

        if (partyStore == null) {
            MythsAndLegends.getLogger().warn("Could not retrieve party store for player {}", player.method_5477().getString());
            return pokemons;
        }

        // Null slots are skipped, so the returned list holds only filled slots, in slot order.
        for (int slot = 0; slot < partyStore.size(); slot++) {
            Pokemon pokemon = partyStore.get(slot);
            if (pokemon != null) {
                pokemons.add(pokemon);
            }
        }
        return pokemons;
    }

    public static boolean hasPokemonSpeciesInParty(class_3222 player, Species speciesToCheck) {
        // A null species never matches, so false is returned without querying storage.
        if (speciesToCheck == null) return false;

        PlayerPartyStore partyStore = Cobblemon.INSTANCE.getStorage().getParty(player);
        // A missing party store is treated as having no match.
        if (partyStore == null) {
            return false;
        }

        for (Pokemon partyPokemon : partyStore) {
            if (partyPokemon != null && speciesToCheck.equals(partyPokemon.getSpecies())) {
                return true;
            }
        }
        return false;
    }

    public static List<Species> getPokemonSpeciesInParty(class_3222 player) {
        List<Species> pokemonSpeciesInParty = new ArrayList<>();
        PlayerPartyStore partyStore = Cobblemon.INSTANCE.getStorage().getParty(player);
        if (partyStore == null) {
            return pokemonSpeciesInParty;
        }
        // Null slots are skipped. A species is added once for each matching party member, so the
        // list can contain duplicates.
        for (Pokemon partyPokemon : partyStore) {
            if (partyPokemon != null) {
                 pokemonSpeciesInParty.add(partyPokemon.getSpecies());
            }
        }
        return pokemonSpeciesInParty;
    }

    /**
     * Reads the item list of one container stack and merges each non-empty item into the same
     * state and count maps as the inventory loop. Containers found inside are not opened further.
     */
    private static void checkItemsInContainer(class_1799 containerStack, PlayerData data, Map<class_1792, Integer> currentItemCounts) {
        class_1792 containerItem = containerStack.method_7909();

        // Repeats the caller's type checks to choose which component to read: field_49650 for
        // class_5537 items, or field_49622 for class_1747 items whose method_7711 is a class_2480.
        // A null component is skipped.
        if (containerItem instanceof class_5537) {
            class_9276 bundleContents = containerStack.method_57824(class_9334.field_49650);
            if (bundleContents != null) {
                for (class_1799 bundleItem : bundleContents.method_59708()) {
                    if (bundleItem.method_7960()) {
                        continue;
                    }

                    data.setItemState(bundleItem.method_7909(), true);
                    currentItemCounts.merge(bundleItem.method_7909(), bundleItem.method_7947(), Integer::sum);
                }
            }
        }
        else if (containerItem instanceof class_1747 && ((class_1747) containerItem).method_7711() instanceof class_2480) {
            class_9288 containerComponent = containerStack.method_57824(class_9334.field_49622);
            if (containerComponent != null) {
                for (class_1799 shulkerItem : containerComponent.method_59714()) {
                    if (shulkerItem.method_7960()) {
                        continue;
                    }
                    data.setItemState(shulkerItem.method_7909(), true);
                    currentItemCounts.merge(shulkerItem.method_7909(), shulkerItem.method_7947(), Integer::sum);
                }
            }
        }
    }

    /**
     * Snapshot for one player. itemStates stores only true values, so hasItem is true only for
     * items recorded as present.
     */
    public static class PlayerData {
        private final Map<class_1792, Boolean> itemStates = new HashMap<>();
        private final Map<class_1792, Integer> itemCounts = new HashMap<>();

        private List<Pokemon> partyPokemon = new ArrayList<>();

        public void clearTrackedData() {
            itemStates.clear();
            itemCounts.clear();
            partyPokemon.clear();
        }

        /**
         * Passing false does nothing. An item is removed only by setItemCount with a count of zero
         * or less, or by clearTrackedData.
         */
        public void setItemState(class_1792 item, boolean hasItem) {
            if (hasItem) {
                itemStates.put(item, true);
            }
        }

        public boolean hasItem(class_1792 item) {
            return itemStates.getOrDefault(item, false);
        }

        public void setItemCount(class_1792 item, int count) {
            // A count of zero or less removes the item from both maps, which keeps hasItem and
            // getItemCount consistent.
            if (count <= 0) {
                itemCounts.remove(item);
                itemStates.remove(item);
            } else {
                itemCounts.put(item, count);
                itemStates.put(item, true);
            }
        }

        public int getItemCount(class_1792 item) {
            return itemCounts.getOrDefault(item, 0);
        }

        public String getFormattedItemsWithCounts() {
            if (itemCounts.isEmpty()) {
                return "";
            }

            StringBuilder itemsWithCounts = new StringBuilder();
            List<class_1792> sortedItems = new ArrayList<>(itemCounts.keySet());
            // Items are ordered by their registry id string, not by display name, so the order
            // does not depend on translated names.
            sortedItems.sort(Comparator.comparing(item -> class_7923.field_41178.method_10221(item).toString()));

            for (class_1792 item : sortedItems) {
                int itemCount = itemCounts.get(item);
                String itemName = item.method_7848().getString();
                // An empty display name falls back to method_12832 of the registry id.
                if (itemName == null || itemName.isEmpty()) {
                    itemName = class_7923.field_41178.method_10221(item).method_12832();
                }
                itemsWithCounts.append(itemName).append(": ").append(itemCount).append(", ");
            }
            // Removes the trailing ", " left by the last item; for example, items A with 3 and B
            // with 12 end up as "A: 3, B: 12".
            if (itemsWithCounts.length() > 2) {
                itemsWithCounts.setLength(itemsWithCounts.length() - 2);
            }
            return itemsWithCounts.toString();
        }

        public void setPartyPokemon(List<Pokemon> party) {
            // Stores its own copy, so later changes to the caller's list do not affect the
            // snapshot; null becomes an empty list.
            this.partyPokemon = new ArrayList<>(party != null ? party : Collections.emptyList());
        }

        public List<Pokemon> getPartyPokemon() {
            // Returns a read-only view; the party changes only through setPartyPokemon or
            // clearTrackedData.
            return Collections.unmodifiableList(this.partyPokemon);
        }

        /**
         * The list is built fresh from the stored party on each call.
         */
        public List<Species> getPartyPokemonSpecies() {
            return this.partyPokemon.stream()
                                    .map(Pokemon::getSpecies)
                                    .collect(Collectors.toList());
        }

        public boolean hasPokemonSpeciesInParty(Species speciesToCheck) {
             if (speciesToCheck == null) return false;
             for(Pokemon p : partyPokemon) {
                 if (speciesToCheck.equals(p.getSpecies())) {
                     return true;
                 }
             }
             return false;
        }

        public boolean hasPokemonSpeciesInParty(String speciesName) {
             if (speciesName == null || speciesName.trim().isEmpty()) return false;
             // Both sides are compared lower-cased and the input is trimmed, so " Name" matches a
             // species named "name".
             String lowerCaseName = speciesName.trim().toLowerCase();
             for(Pokemon p : partyPokemon) {
                if (p.getSpecies().getName().toLowerCase().equals(lowerCaseName)) {
                     return true;
                 }
             }
             return false;
        }
    }
}
