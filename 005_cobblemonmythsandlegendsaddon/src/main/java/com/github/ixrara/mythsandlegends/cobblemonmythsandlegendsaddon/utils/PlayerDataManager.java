package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils;

import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.items.Items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1792;

public class PlayerDataManager {
    // Almacena el estado de los ítems para cada jugador
    private static final Map<UUID, PlayerData> playerDataMap = new HashMap<>();

    // Obtiene o crea datos para un jugador
    public static PlayerData getPlayerData(class_1657 player) {
        // One entry per UUID, created on first access. Nothing here ever removes it.
        return playerDataMap.computeIfAbsent(player.method_5667(), k -> new PlayerData());
    }

    // Verifica el inventario de un jugador para los ítems legendarios
    public static void checkPlayerInventory(class_1657 player) {
        // Crear una copia de la lista de ítems
        List<class_1792> itemsCopy = new ArrayList<>(Items.MYTHS_AND_LEGENDS_ITEMS);

        // Every listed item gets an explicit true or false, so an item that has left the inventory
        // is overwritten to false.
        for (class_1792 item : itemsCopy) {
            boolean hasItem = InventoryUtils.hasItemInInventory(player, item);
            PlayerData data = getPlayerData(player);
            data.setItemState(item, hasItem);
        }
    }

    // Clase que almacena el estado de posesión de ítems de un jugador
    public static class PlayerData {
        private final Map<class_1792, Boolean> itemStates = new HashMap<>();

        public void setItemState(class_1792 item, boolean hasItem) {
            itemStates.put(item, hasItem);
        }

        public boolean hasItem(class_1792 item) {
            // Items never checked count as not held.
            return itemStates.getOrDefault(item, false);
        }

        public Map<class_1792, Boolean> getItemStates() {
            // Devolver una copia
            return new HashMap<>(itemStates);
        }

        public String getFormattedItemStates() {
            StringBuilder itemsFound = new StringBuilder();

            // HashMap iteration order, so the order of names can differ between calls.
            for (Map.Entry<class_1792, Boolean> entry : itemStates.entrySet()) {
                if (entry.getValue()) {
                    itemsFound.append(entry.getKey().method_7848().getString()).append(", ");
                }
            }

            // Eliminar la última coma si hay elementos
            if (itemsFound.length() > 0) {
                // Drops the trailing ", " left by the loop, e.g. "A, B, " becomes "A, B". The
                // guard keeps an empty result as "".
                itemsFound = new StringBuilder(itemsFound.substring(0, itemsFound.length() - 2));
            }

            return itemsFound.toString();
        }
    }
}
