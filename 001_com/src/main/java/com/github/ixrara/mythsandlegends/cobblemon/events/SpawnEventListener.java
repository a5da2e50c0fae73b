package com.github.ixrara.mythsandlegends.cobblemon.events;

import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.spawning.position.SpawnablePosition;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.MythsAndLegendsConditions;
import com.github.ixrara.mythsandlegends.configs.BroadcastConfig;
import com.github.ixrara.mythsandlegends.configs.ConfigVariables;

import java.util.List;
import java.util.Objects;

import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public class SpawnEventListener {
    /**
     * Announces wild spawns only. Player-owned Pokémon are never announced. The message goes to
     * everyone or to the spawning player, depending on the "BroadcastToAll" setting.
     */
    public static void onPokemonSpawn(SpawnEvent<PokemonEntity> event) {
        // Get IsBroadcastingEnabled from config. Exit if false.
        ConfigVariables config = MythsAndLegends.getConfigManager().getConfig();
        boolean isBroadcastEnabled = config.isBroadcastEnabled;

        if (!isBroadcastEnabled) {
            return;
        }
        // Get Pokemon and its options
        PokemonEntity pokemonEntity = event.getEntity();
        Pokemon pokemon = pokemonEntity.getPokemon();
        // Check for player owned Pokemon.
        if (pokemon.isPlayerOwned()) {
            return;
        }
        // Get booleans
        boolean isLegendary = pokemon.isLegendary();
        boolean isMythical = pokemon.isMythical();
        boolean isUltraBeast = pokemon.isUltraBeast();
        boolean isShiny = pokemon.getShiny();
        // Shininess counts only when the "Shiny" setting is on. Legendary, mythical and Ultra
        // Beast spawns always pass this check, even with their own settings off. They then get
        // just the base text plus any enabled location or level parts.
        boolean shouldBroadcastShiny = findBroadcastConfig(config.broadcast_settings, "Shiny") && isShiny;
        // Return if false.
        if (!isLegendary && !isMythical && !isUltraBeast && !shouldBroadcastShiny) {
            return;
        }
        // Get Spawnable Position object from the event. It contains spawner, world, etc.
        SpawnablePosition spawnablePosition = event.getSpawnablePosition();
        // Get the Spawner responsible for this spawn.
        Spawner spawner = spawnablePosition.getSpawner();

        // Player and server start out unknown.
        class_3222 player = null;
        // The player stays null unless a PlayerSpawner's player is found in this world. With a
        // null player, only "BroadcastToAll" can deliver the message.
        MinecraftServer server = null;
        // Get world from spawnablePosition.
        class_3218 world = spawnablePosition.getWorld();
        // Determine Player and Server if the Spawner was a PlayerSpawner.
        if (spawner instanceof PlayerSpawner) {
            PlayerSpawner playerSpawner = (PlayerSpawner) spawner;
            // Get the player corresponding to the spawner's UUID in the given world.
            player = MythsAndLegendsConditions.getPlayerFromUUID(world, playerSpawner.getUuid());
            if (player != null) {
                // Get the server instance from the player.
                server = player.method_5682();
            }
        }
        // If server is still null (no PlayerSpawner or player not found) get the server from world.
        if (server == null && world != null) {
            // Fallback for spawns not tied to a found player. A server is needed even when only
            // one player is messaged.
            server = world.method_8503();
        }

        // Check if instance of server obtained.
        if (server == null) {
            System.err.println("MythsAndLegends: Could not obtain MinecraftServer instance for broadcasting.");
            return;
        }
        // Species name
        class_5250 PokemonDisplayName = pokemon.getDisplayName(true);
        // Species name string for waypoint if needed.
        String pokemonNameString = pokemon.getDisplayName(true).getString();

        // Get the blockPos for the Pokémon to display a messages containing its position.
        class_2338 pos = pokemonEntity.method_24515();
        // Base spawn message; further parts are appended below
        class_5250 message = class_2561.method_43469("chat.mythsandlegends.broadcast.spawn", PokemonDisplayName);

        // Location
        if (findBroadcastConfig(config.broadcast_settings, "Location")) {
            message.method_10852(class_2561.method_43469("chat.mythsandlegends.broadcast.location",
                    pos.method_10263(), pos.method_10264(), pos.method_10260())
                    .method_27692(class_124.field_1060));
        }
        // Legendary
        if (pokemon.isLegendary()) {
            if (findBroadcastConfig(config.broadcast_settings, "Legendarys")) {
                message.method_10852(class_2561.method_43471("chat.mythsandlegends.broadcast.legendary")
                        .method_27692(class_124.field_1065));
            }
        }
        // Mythical
        if (pokemon.isMythical()) {
            if (findBroadcastConfig(config.broadcast_settings, "Mythicals")) {
                message.method_10852(class_2561.method_43471("chat.mythsandlegends.broadcast.mythical")
                        .method_27692(class_124.field_1064));
            }
        }
        // Ultra Beast
        if (pokemon.isUltraBeast()) {
            if (findBroadcastConfig(config.broadcast_settings, "UltraBeasts")) {
                message.method_10852(class_2561.method_43471("chat.mythsandlegends.broadcast.ultrabeast")
                        .method_27692(class_124.field_1062));
            }
        }
        // Shiny
        if (pokemon.getShiny()) {
            if (findBroadcastConfig(config.broadcast_settings, "Shiny")) {
                message.method_10852(class_2561.method_43471("chat.mythsandlegends.broadcast.shiny")
                        .method_27692(class_124.field_1076));
            }
        }
        // Level
        if (findBroadcastConfig(config.broadcast_settings, "Level")) {
            int level = pokemon.getLevel();
            message.method_10852(class_2561.method_43469("chat.mythsandlegends.broadcast.level", level)
                    .method_27692(class_124.field_1054));
        }
        // Extra footer for xaero's minimap support
        boolean sendWaypointMessage = findBroadcastConfig(config.broadcast_settings, "XaerosMinimapSupport");
        if (sendWaypointMessage) {
            // RegistryKey<World>
            class_5321<class_1937> worldRegistryKey = world.method_27983();
            String dimensionName = worldRegistryKey.method_29177().method_12832();
            // Waypoint set name derived from the dimension
            String setName = "Internal-" + dimensionName + "-waypoints";
            // Symbol shown for the waypoint
            String symbol = "P";
            // Waypoint color index
            int colorIndex = 8;
            // The format of the waypoint message for Xaero's Minimap
            String waypointString = String.format(
                    "xaero-waypoint:%s:%s:%d:%d:%d:%d:false:0:%s",
                    pokemonNameString.replace(":",""),
                    symbol,
                    pos.method_10263(),
                    pos.method_10264(),
                    pos.method_10260(),
                    colorIndex,
                    setName
            );
            class_2561 waypointText = class_2561.method_43470(waypointString);

            // The announcement and the waypoint are sent as two separate chat lines, waypoint
            // last.
            if (findBroadcastConfig(config.broadcast_settings, "BroadcastToAll")) {
                broadcastMessageToServer(message, server);
                broadcastMessageToServer(waypointText, server);
            } else {
                // Without "BroadcastToAll", a spawn with no found player is announced to nobody.
                if (player != null) {
                    player.method_7353(message, false);
                    player.method_7353(waypointText, false);
                }
            }
        } else {
            if (findBroadcastConfig(config.broadcast_settings, "BroadcastToAll")) {
                if (server != null) {
                    broadcastMessageToServer(message, server);
                }
            } else {
                if (player != null) {
                    player.method_7353(message, false);
                }
            }
        }
    }

    /**
     * The first entry with an exactly equal name wins, and the match is case-sensitive. A name not
     * in the list reads as false, so unlisted options are off.
     */
    public static boolean findBroadcastConfig(List<BroadcastConfig> settings, String settingName) {
        for (BroadcastConfig setting : settings) {
            if (Objects.equals(setting.settingName, settingName)) {
                return setting.settingValue;
            }
        }
        // Return false if the setting doesn't exist in the list
        return false;
    }

    // Send the message to all members of the server to the chat.
    private static void broadcastMessageToServer(class_2561 message, MinecraftServer server) {
        if (server == null) {
            // This should ideally not happen if called correctly.
            System.err.println("MythsAndLegends: Attempted to broadcast with null server!");
            return;
        }
        // Every player on the server's player list gets the message, whatever their dimension.
        for (class_3222 playerL : server.method_3760().method_14571()) {
            playerL.method_7353(message, false);
        }
    }
}
