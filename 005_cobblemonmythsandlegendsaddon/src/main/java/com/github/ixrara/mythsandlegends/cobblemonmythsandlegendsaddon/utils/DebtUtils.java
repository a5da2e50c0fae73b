/*
 * Tracks, per player UUID, how many of each item a player owes, and mirrors every change to
 * debts.json in the given directory. The constructor sets up a Gson with UUID and identifier
 * adapters before calling loadDebts, since loading needs them. Each addDebt or clearDebt then
 * rewrites the whole file.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils;

import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.Cobblemon_MythsAndLegends_Addon;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils.gson.IdentifierTypeAdapter;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils.gson.UUIDTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_3545;

public class DebtUtils {
    private final String DEBT_FILE;
    /**
     * An item can sit here with count zero, since addDebt accepts any count; within this class
     * only clearDebt drops a key.
     */
    private Map<UUID, Map<class_2960, Integer>> playerDebts = new HashMap<>();
    private Gson gson = new Gson();
    

    public DebtUtils(Path configDirectoryPath) {
        this.DEBT_FILE = configDirectoryPath.resolve("debts.json").toString();
        this.gson = new GsonBuilder()
        .registerTypeAdapter(UUID.class, new UUIDTypeAdapter())
        .registerTypeAdapter(class_2960.class, new IdentifierTypeAdapter())
        .create();
        loadDebts();
    }

    public Map<UUID, Map<class_2960, Integer>> getDebts() {
        // Returns the live map, so changes made through it skip saving until the next add or
        // clear.
        return playerDebts;
    }

    public Map<class_2960, Integer> getDebtsForPlayer(UUID playerId) {
        // Unknown players get an immutable empty map, so callers must not write into the result.
        return playerDebts.getOrDefault(playerId, Collections.emptyMap());
    }

    public void addDebt(UUID playerId, class_2960 itemId, int count) {
        Map<class_2960, Integer> playerDebt = playerDebts.computeIfAbsent(playerId, k -> new HashMap<>());
        // Counts add up: an existing 2 plus count 3 stores 5; a negative count lowers it but never
        // removes the key.
        playerDebt.put(itemId, playerDebt.getOrDefault(itemId, 0) + count);
        saveDebts();
    }

    public void clearDebt(UUID playerId, class_2960 itemId) {
        Map<class_2960, Integer> playerDebt = playerDebts.get(playerId);
        if (playerDebt != null) {
            playerDebt.remove(itemId);
            // Drops a player with no items left, so the saved file holds no empty entries.
            if (playerDebt.isEmpty()) {
                playerDebts.remove(playerId);
            }
        }
        saveDebts();
    }

    public class_3545<String, String> splitIdentifier(class_2960 identifier) {
        String namespace = identifier.method_12836();
        String path = identifier.method_12832();
        return new class_3545<>(namespace, path);
    }

    public boolean isInDebt(UUID playerId, class_2960 itemId) {
        Map<class_2960, Integer> playerDebt = playerDebts.get(playerId);
        // Checks key presence, not amount, so a stored 0 still counts as in debt while
        // getDebtAmount reports 0.
        return playerDebt != null && playerDebt.containsKey(itemId);
    }

    public int getDebtAmount(UUID playerId, class_2960 itemId) {
        Map<class_2960, Integer> playerDebt = playerDebts.get(playerId);
        return playerDebt != null ? playerDebt.getOrDefault(itemId, 0) : 0;
    }

    private void saveDebts() {
        try (Writer writer = new FileWriter(DEBT_FILE)) {
            gson.toJson(playerDebts, writer);
        } catch (IOException e) {
            Cobblemon_MythsAndLegends_Addon.LOGGER.error("Failed to save debts to file: " + DEBT_FILE);
        }
    }

    public void loadDebts() {
        File file = new File(DEBT_FILE);
        if (!file.exists()) {
            try {
                // The new file is written through saveDebts right away, so it holds an empty JSON
                // map.
                file.createNewFile();
                playerDebts = new HashMap<>();
                saveDebts();
            } catch (IOException e) {
                Cobblemon_MythsAndLegends_Addon.LOGGER.error("Failed to create debts file: " + DEBT_FILE);
            }
        } else {
            try (Reader reader = new FileReader(file)) {
                playerDebts = gson.fromJson(reader, new TypeToken<HashMap<UUID, Map<class_2960, Integer>>>(){}.getType());
                // An empty file makes Gson return null; this keeps the map usable.
                if (playerDebts == null) {
                    playerDebts = new HashMap<>();
                }
            } catch (IOException e) {
                // On a read error the map keeps its previous contents, which are empty on first
                // construction.
                Cobblemon_MythsAndLegends_Addon.LOGGER.error("Failed to load debts from file: " + DEBT_FILE);
            }
        }
    }
}
