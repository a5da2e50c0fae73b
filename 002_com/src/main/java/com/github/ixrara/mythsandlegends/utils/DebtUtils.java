/*
 * Keeps per-player item counts, mapping player UUID to item id to amount, in memory and mirrors
 * them to debts.json in the given config folder. The constructor loads the file once. The add and
 * clear methods change the map and then save, while the query methods only read the map. When an
 * existing file cannot be parsed, every later save is blocked, so the unreadable content is not
 * replaced by an empty map.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.utils.gson.ResourceLocationTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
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

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Tuple;

/**
 * Per-player item counts kept in memory and mirrored to debts.json. Every add or clear rewrites
 * the whole file, unless reading it failed.
 */
public class DebtUtils {
    private final String DEBT_FILE;

    private Map<UUID, Map<ResourceLocation, Integer>> playerDebts = new HashMap<>();
    /**
     * Set when an existing file fails to load; saveDebts then refuses to write, so the file's
     * content is not replaced by the empty in-memory map.
     */
    private boolean debtLoadFailed = false;
    /**
     * Replaced in the constructor by an instance with the ResourceLocation adapter before any load
     * or save runs.
     */
    private Gson gson = new Gson();

    public DebtUtils(Path configDirectoryPath) {
        DEBT_FILE = configDirectoryPath.resolve("debts.json").toString();
        
        // Adding the type adapter for ResourceLocation; Gson reads UUID by itself
        gson = new GsonBuilder()
                .registerTypeAdapter(ResourceLocation.class, new ResourceLocationTypeAdapter())
                .create();

        // Must run after gson gets its adapter, or the ResourceLocation keys cannot be parsed.
        loadDebts();
    }

    /**
     * Returns the live map itself, so changes made through it reach the file only when the next
     * add or clear saves.
     */
    public Map<UUID, Map<ResourceLocation, Integer>> getDebts() {
        return playerDebts;
    }

    public Map<ResourceLocation, Integer> getDebtsForPlayer(UUID playerId) {
        Map<ResourceLocation, Integer> debts = playerDebts.get(playerId);
        // A missing or empty entry gives an immutable empty map; otherwise callers get a copy and
        // cannot change the stored counts.
        if (debts == null || debts.isEmpty()) {
            return Collections.emptyMap();
        }

        return new HashMap<>(debts);
    }

    public void addDebt(UUID playerId, ResourceLocation itemId, int count) {
        Map<ResourceLocation, Integer> playerDebt = playerDebts.computeIfAbsent(playerId, k -> new HashMap<>());
        // Counts accumulate: a player owing 3 of an item who gets addDebt with 2 then owes 5.
        playerDebt.put(itemId, playerDebt.getOrDefault(itemId, 0) + count);
        saveDebts();
    }

    public void clearDebt(UUID playerId, ResourceLocation itemId) {
        Map<ResourceLocation, Integer> playerDebt = playerDebts.get(playerId);
        if (playerDebt != null) {
            playerDebt.remove(itemId);
            // Drops the player once nothing is owed, so no empty inner maps are kept or saved; the
            // file is rewritten even when nothing was removed.
            if (playerDebt.isEmpty()) {
                playerDebts.remove(playerId);
            }
        }

        saveDebts();
    }

    public Tuple<String, String> splitIdentifier(ResourceLocation identifier) {
        String namespace = identifier.getNamespace();
        String path = identifier.getPath();
        return new Tuple<>(namespace, path);
    }

    public boolean isInDebt(UUID playerId, ResourceLocation itemId) {
        Map<ResourceLocation, Integer> playerDebt = playerDebts.get(playerId);

        // Presence of the key decides, not the amount, so a stored count of 0 still reports a
        // debt.
        return playerDebt != null && playerDebt.containsKey(itemId);
    }

    public int getDebtAmount(UUID playerId, ResourceLocation itemId) {
        Map<ResourceLocation, Integer> playerDebt = playerDebts.get(playerId);
        return playerDebt != null ? playerDebt.getOrDefault(itemId, 0) : 0;
    }

    private void saveDebts() {
        if (debtLoadFailed) {
            MythsAndLegends.getLogger().error("Not saving debts, existing file could not be read: " + DEBT_FILE);
            return;
        }
        // FileWriter truncates and rewrites the whole file; an IOException is only logged, leaving
        // memory and file out of step.
        try (Writer writer = new FileWriter(DEBT_FILE)) {
            gson.toJson(playerDebts, writer);
        } catch (IOException e) {
            MythsAndLegends.getLogger().error("Failed to save debts to file: " + DEBT_FILE);
        }
    }

    public void loadDebts() {
        File file = new File(DEBT_FILE);
        // Cleared first, so a later call that reads the file successfully lets saves resume.
        debtLoadFailed = false;
        // A missing file is created and filled with an empty JSON map, so the next start reads it
        // normally.
        if (!file.exists()) {
            try {
                file.createNewFile();
                playerDebts = new HashMap<>();

                saveDebts();
            } catch (IOException e) {
                MythsAndLegends.getLogger().error("Failed to create debts file: " + DEBT_FILE);
            }
        } else {
            try (Reader reader = new FileReader(file)) {
                Map<UUID, Map<ResourceLocation, Integer>> loaded = gson.fromJson(reader, new TypeToken<HashMap<UUID, Map<ResourceLocation, Integer>>>(){}.getType());
                // Gson yields null for an empty file, which is treated as no debts.
                playerDebts = loaded != null ? loaded : new HashMap<>();
            } catch (IOException | JsonParseException e) {
                debtLoadFailed = true;
                MythsAndLegends.getLogger().error("Failed to load debts from file: " + DEBT_FILE);
            }
        }
    }
}
