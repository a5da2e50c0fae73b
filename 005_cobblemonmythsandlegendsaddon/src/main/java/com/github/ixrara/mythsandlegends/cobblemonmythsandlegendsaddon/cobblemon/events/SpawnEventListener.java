/*
 * Builds and sends a chat announcement when a Pokémon spawns that is legendary, mythical, an ultra
 * beast, or shiny while the Shiny setting is on. Each optional part of the message is switched by
 * a named on/off entry in config.broadcast_settings, read through findBroadcastConfig. The same
 * settings choose whether the message goes to every player or only to the spawning player. The
 * player and server are looked up only for spawns from a PlayerSpawner; for other spawns nothing
 * is sent.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.events;

import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.Cobblemon_MythsAndLegends_Addon;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.MythsAndLegendsConditions;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.config.ModConfig;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.config.broadcastSettings;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

public class SpawnEventListener {

    public static void onPokemonSpawn(SpawnEvent<PokemonEntity> event) {
        ModConfig config = Cobblemon_MythsAndLegends_Addon.getConfigManager().getConfig();
        // Master switch; when it is off, no settings are read and no message is built.
        boolean isBroadcastEnabled = config.isBroadcastEnabled;
        if (!isBroadcastEnabled) {
            return;
        }

        PokemonEntity pokemonEntity = event.getEntity();
        Pokemon pokemon = pokemonEntity.getPokemon();

        // Pokémon owned by a player are never announced.
        if (pokemon.isPlayerOwned()) {
            return;
        }

        boolean isLegendary = pokemon.isLegendary();
        boolean isMythical = pokemon.isMythical();
        boolean isUltraBeast = pokemon.isUltraBeast();
        boolean isShiny = pokemon.getShiny();
        // Shiny alone passes the gate only with the Shiny setting on. The other three flags pass
        // it regardless of their own settings, so a legendary with Legendarys off still gets the
        // spawn line plus any location or level parts.
        boolean shouldBroadcastShiny = SpawnEventListener.findBroadcastConfig(config.broadcast_settings, "Shiny") && isShiny;

        if (!isLegendary && !isMythical && !isUltraBeast && !shouldBroadcastShiny) {
            return;
        }

        SpawningContext ctx = event.getCtx();
        Spawner spawner = ctx.getSpawner();
        class_3222 player = null;
        MinecraftServer server = null;

        // For any other spawner type, player and server stay null, and both send branches at the
        // end then do nothing.
        if (spawner instanceof PlayerSpawner) {
            PlayerSpawner playerSpawner = (PlayerSpawner) spawner;
            player = MythsAndLegendsConditions.getPlayerFromUUID(ctx.getWorld(), playerSpawner.getUuid());
            if (player != null) {
                server = player.method_5682();
            }
        }
        class_5250 displayName = pokemon.getDisplayName();
        class_2338 pos = pokemonEntity.method_24515();
        // Later parts are appended in a fixed order: location, legendary, mythical, ultra beast,
        // shiny, level. A Pokémon that is both legendary and shiny gets both tags.
        class_5250 message = class_2561.method_43469("chat.broadcast.spawn", displayName);

        if (SpawnEventListener.findBroadcastConfig(config.broadcast_settings, "Location")) {
            message.method_10852(class_2561.method_43469("chat.broadcast.location", pos.method_10263(), pos.method_10264(), pos.method_10260()).method_27692(class_124.field_1060));
        }

        if (pokemon.isLegendary() && SpawnEventListener.findBroadcastConfig(config.broadcast_settings, "Legendarys")) {
            message.method_10852(class_2561.method_43471("chat.broadcast.legendary").method_27692(class_124.field_1065));
        }
        if (pokemon.isMythical() && SpawnEventListener.findBroadcastConfig(config.broadcast_settings, "Mythicals")) {
            message.method_10852(class_2561.method_43471("chat.broadcast.mythical").method_27692(class_124.field_1064));
        }
        if (pokemon.isUltraBeast() && SpawnEventListener.findBroadcastConfig(config.broadcast_settings, "UltraBeasts")) {
            message.method_10852(class_2561.method_43471("chat.broadcast.ultrabeast").method_27692(class_124.field_1062));
        }
        if (pokemon.getShiny() && SpawnEventListener.findBroadcastConfig(config.broadcast_settings, "Shiny")) {
            message.method_10852(class_2561.method_43471("chat.broadcast.shiny").method_27692(class_124.field_1076));
        }
        if (SpawnEventListener.findBroadcastConfig(config.broadcast_settings, "Level")) {
            int level = pokemon.getLevel();
            message.method_10852(class_2561.method_43469("chat.broadcast.level", level)
                    .method_27692(class_124.field_1054));
        }

        // With BroadcastToAll on, the server is needed, and it is set only when the spawning
        // player was found. Otherwise the message goes only to that player.
        if (SpawnEventListener.findBroadcastConfig(config.broadcast_settings,"BroadcastToAll")) {
            if (server != null) {
                SpawnEventListener.broadcastMessageToServer(message, server);
            }
        } else {
            if (player != null) {
                player.method_43496(message);
            }
        }
    }

    /**
     * Linear search by case-insensitive name. The first match wins, so later duplicates are
     * ignored, and a missing name counts as false. Example: with entries [("shiny", true)],
     * looking up "Shiny" gives true and looking up "Level" gives false.
     */
    private static boolean findBroadcastConfig(List<broadcastSettings> settings, String settingName) {
        for (broadcastSettings setting : settings) {
            if (setting.settingName.equalsIgnoreCase(settingName)) {
                return setting.settingValue;
            }
        }
        return false;
    }

    private static void broadcastMessageToServer(class_2561 message, MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            player.method_7353(message, false);
        }
    }
}
