/*
 * Holds per-player Pokémon JSON in a static map mirrored to one pokemon_data.json file. The
 * constructor sets the static file path and Gson and loads the file, so it must run before the
 * static savePokemonData is used. Every change goes through savePokemonDataToFile, which writes
 * the whole map.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PokemonJsonStorageUtil {
    private static String POKEMON_FILE;
    /**
     * Shared by all instances; a successful load replaces this map with the one read from disk.
     */
    private static Map<UUID, JsonObject> pokemonDataMap = new ConcurrentHashMap<>();
    private static Gson gson;
    /**
     * Set when an existing file cannot be read or parsed, so saves stop before overwriting data
     * that was never loaded.
     */
    private static boolean dataLoadFailed = false;

    public PokemonJsonStorageUtil(Path configDirectoryPath) {
        POKEMON_FILE = configDirectoryPath.resolve("pokemon_data.json").toAbsolutePath().toString();
        gson = new GsonBuilder().setPrettyPrinting().create();
        loadPokemonData();
    }

    public Map<UUID, JsonObject> getPokemonDataMap() {
        return pokemonDataMap;
    }

    public JsonObject getPokemonData(UUID playerId) {
        // On a miss, a new empty object is returned without being stored, so edits to it are lost
        // unless passed to savePokemonData.
        return pokemonDataMap.getOrDefault(playerId, new JsonObject());
    }

    /**
     * Every save or clear rewrites the whole file, unless reading it at startup failed. IO errors
     * are only logged, and the in-memory map keeps the change.
     */
    public static void savePokemonData(UUID playerId, JsonObject pokemonData) {
        pokemonDataMap.put(playerId, pokemonData);
        savePokemonDataToFile();
    }

    public void clearPokemonData(UUID playerId) {
        pokemonDataMap.remove(playerId);
        savePokemonDataToFile();
    }

    public boolean hasPokemonData(UUID playerId) {
        return pokemonDataMap.containsKey(playerId);
    }

    private static void savePokemonDataToFile() {
        if (dataLoadFailed) {
            MythsAndLegends.getLogger().error("Not saving Pokémon data, existing file could not be read: " + POKEMON_FILE);
            return;
        }
        try (Writer writer = new FileWriter(POKEMON_FILE)) {
            gson.toJson(pokemonDataMap, writer);
        } catch (IOException e) {
            MythsAndLegends.getLogger().error("Failed to save Pokémon data to file: " + POKEMON_FILE);
        }
    }

    private void loadPokemonData() {
        File file = new File(POKEMON_FILE);
        // Reset on each load so a later successful read lets saving resume.
        dataLoadFailed = false;
        if (!file.exists()) {
            try {
                file.createNewFile();
                // A new file is filled by saving the empty map, so it holds an empty JSON object
                // rather than staying zero-length.
                pokemonDataMap = new HashMap<>();
                savePokemonDataToFile();
            } catch (IOException e) {
                MythsAndLegends.getLogger().error("Failed to create Pokémon data file: " + POKEMON_FILE);
            }
        } else {
            try (Reader reader = new FileReader(file)) {
                Map<UUID, JsonObject> loaded = gson.fromJson(reader, new TypeToken<HashMap<UUID, JsonObject>>() {}.getType());
                // Gson yields null for an empty file, which becomes an empty map.
                pokemonDataMap = loaded != null ? loaded : new HashMap<>();
            } catch (IOException | JsonParseException e) {
                // The map keeps whatever it held before, which is empty on a first load.
                dataLoadFailed = true;
                MythsAndLegends.getLogger().error("Failed to load Pokémon data from file: " + POKEMON_FILE);
            }
        }
    }
}
