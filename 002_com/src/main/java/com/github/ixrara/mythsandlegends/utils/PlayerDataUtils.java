/*
 * Keeps a per-player cache of PlayerData, loading each entry lazily from a JSON file under the
 * config folder the first time a server-side player asks for it. savePlayerData writes the single
 * legendarySpawningEnabled flag back and keeps any other properties in that file. forget and clear
 * drop entries from this cache and from InventoryTracking together. PlayerData answers item
 * questions from InventoryTracking snapshots keyed by the same UUID, and the party helpers read
 * the player's Cobblemon party storage.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.architectury.platform.Platform;

import java.io.BufferedReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public final class PlayerDataUtils {
    /**
     * Keyed by player UUID and concurrent, so lookups and the computeIfAbsent load can run from
     * more than one thread; entries stay until forget or clear removes them.
     */
    private static final Map<UUID, PlayerData> players = new ConcurrentHashMap<>();

    private PlayerDataUtils() {}

    private static Path file(UUID player) {
        return Platform.getConfigFolder().resolve("MythsAndLegends/player_data/" + player + ".json");
    }

    public static PlayerData getPlayerData(Player player) {
        // A cached entry is returned for any Player, including one that is not a ServerPlayer;
        // only a miss goes on to the load below.
        PlayerData data = players.get(player.m_20148_());
        if (data != null) {
            return data;
        }
        // Without a cached entry, callers get null when the player is not a ServerPlayer or the
        // check on its server fails, and nothing is loaded or cached.
        if (!(player instanceof ServerPlayer serverPlayer) || !serverPlayer.m_20194_().m_18695_()) {
            return null;
        }
        // computeIfAbsent reads the file at most once per cached UUID; if the loader throws, no
        // mapping is stored and the IllegalStateException reaches the caller, so the next call
        // reads the file again.
        return players.computeIfAbsent(player.m_20148_(), id -> {
            PlayerData next = new PlayerData(id);
            var source = file(id);
            // A missing file, or a file without the key, leaves the default of true; a value that
            // is present but not a JSON boolean is rejected rather than coerced.
            if (Files.exists(source)) {
                try (BufferedReader reader = Files.newBufferedReader(source)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("legendarySpawningEnabled")) {
                        JsonElement value = json.get("legendarySpawningEnabled");
                        if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isBoolean()) {
                            throw new IllegalArgumentException("Expected boolean legendarySpawningEnabled");
                        }
                        next.legendarySpawningEnabled = value.getAsBoolean();
                    }
                } catch (Exception failure) {
                    throw new IllegalStateException("Invalid player preference; original retained: " + source, failure);
                }
            }
            return next;
        });
    }

    /**
     * Reads the existing object first so that properties other than legendarySpawningEnabled
     * survive the rewrite; a file that is not a JSON object makes the whole save fail. The cache
     * is not touched here, so the caller passes the PlayerData it changed.
     */
    public static void savePlayerData(UUID player, PlayerData data) {
        try {
            Path path = file(player);
            JsonObject json = new JsonObject();
            if (Files.exists(path)) {
                try (BufferedReader reader = Files.newBufferedReader(path)) {
                    json = JsonParser.parseReader(reader).getAsJsonObject();
                }
            }
            json.addProperty("legendarySpawningEnabled", data.legendarySpawningEnabled);
            AtomicFiles.writeUtf8(path, new GsonBuilder().setPrettyPrinting().create().toJson(json));
        } catch (Exception failure) {
            throw new IllegalStateException("Cannot save player preference; original retained", failure);
        }
    }

    public static void updatePlayerData(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            getPlayerData(player);
            InventoryTracking.refresh(serverPlayer);
        }
    }

    public static void forget(UUID player) {
        players.remove(player);
        InventoryTracking.forget(player);
    }

    public static void clear() {
        players.clear();
        InventoryTracking.clear();
    }

    public static List<Pokemon> getPokemonsInPlayerParty(ServerPlayer player) {
        // Empty party slots come back as nulls from the gappy list and are dropped, so only
        // occupied slots remain, in slot order.
        return Cobblemon.INSTANCE.getStorage().getParty(player).toGappyList().stream().filter(Objects::nonNull).toList();
    }

    public static List<Species> getPokemonSpeciesInParty(ServerPlayer player) {
        return getPokemonsInPlayerParty(player).stream().map(Pokemon::getSpecies).toList();
    }

    public static boolean hasPokemonSpeciesInParty(ServerPlayer player, Species species) {
        return getPokemonsInPlayerParty(player).stream().anyMatch(p -> p.getSpecies().equals(species));
    }

    public static final class PlayerData {
        /**
         * Transient, so Gson-based serialization would skip it; it is used only to look up
         * InventoryTracking snapshots.
         */
        private final transient UUID id;
        /**
         * Volatile so a change made on one thread is seen by readers on another; stays true unless
         * the file sets it.
         */
        private volatile boolean legendarySpawningEnabled = true;

        PlayerData(UUID id) {
            this.id = id;
        }

        public boolean isLegendarySpawningEnabled() {
            return legendarySpawningEnabled;
        }

        public void setLegendarySpawningEnabled(boolean value) {
            this.legendarySpawningEnabled = value;
        }

        public boolean hasItem(Item item) {
            return getItemCount(item) > 0;
        }

        public int getItemCount(Item item) {
            var view = InventoryTracking.snapshot(id);
            // No snapshot yet counts as zero, so hasItem is false until tracking holds data for
            // this player.
            return view == null ? 0 : view.count(item, null);
        }

        public Component getFormattedItemsWithCounts() {
            MutableComponent result = Component.m_237119_();
            var snapshot = InventoryTracking.snapshot(id);
            if (snapshot == null) {
                return result;
            }
            // Sorting by registry id string keeps the text stable, e.g. minecraft:apple before
            // minecraft:stone.
            var entries = snapshot.totals().entrySet().stream()
                .sorted(Comparator.comparing(e -> BuiltInRegistries.f_257033_.m_7981_(e.getKey()).toString()))
                .toList();
            for (var entry : entries) {
                // The separator goes before every entry but the first, giving text of the form
                // "<item>: 3, <item>: 12".
                if (!result.m_7360_().isEmpty()) {
                    result.m_130946_(", ");
                }
                result.m_7220_(entry.getKey().m_41466_()).m_130946_(": " + entry.getValue());
            }
            return result;
        }
    }
}
