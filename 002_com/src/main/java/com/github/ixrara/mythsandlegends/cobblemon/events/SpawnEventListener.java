/*
 * Builds and sends a chat announcement when a wild Pokemon spawns that is legendary, mythical or
 * an ultra beast, or shiny while the Shiny toggle is on. Toggles come from the config's
 * broadcast_settings list, looked up by name through findBroadcastConfig. Each enabled toggle
 * appends a coloured translatable part to the base spawn message. The message goes to every online
 * player when BroadcastToAll is on, or otherwise only to the player behind the spawner. Spawns
 * from other spawner kinds yield neither player nor server, so nothing is sent.
 */
package com.github.ixrara.mythsandlegends.cobblemon.events;

import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.MythsAndLegendsConditions;
import com.github.ixrara.mythsandlegends.configs.BroadcastConfig;
import com.github.ixrara.mythsandlegends.configs.ConfigVariables;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class SpawnEventListener {
    public static void onPokemonSpawn(SpawnEvent<PokemonEntity> event) {

        ConfigVariables config = MythsAndLegends.getConfigManager().getConfig();
        boolean isBroadcastEnabled = config.isBroadcastEnabled;

        // isBroadcastEnabled is the master switch; the individual toggles below are read only when
        // it is on.
        if (!isBroadcastEnabled) {
            return;
        }

        PokemonEntity pokemonEntity = event.getEntity();
        Pokemon pokemon = pokemonEntity.getPokemon();

        // Only spawns that are not player-owned are announced.
        if (pokemon.isPlayerOwned()) {
            return;
        }

        boolean isLegendary = pokemon.isLegendary();
        boolean isMythical = pokemon.isMythical();
        boolean isUltraBeast = pokemon.isUltraBeast();
        boolean isShiny = pokemon.getShiny();

        // Example: a shiny non-legendary with Shiny set to false gives false here and returns
        // below. A legendary passes even when every category toggle is off, and then gets only the
        // base text plus any Location or Level parts.
        boolean shouldBroadcastShiny = findBroadcastConfig(config.broadcast_settings, "Shiny") && isShiny;

        // If it's not any special type, AND it's not a shiny we care about, exit early.
        if (!isLegendary && !isMythical && !isUltraBeast && !shouldBroadcastShiny) {
            return;
        }

        SpawningContext ctx = event.getCtx();
        Spawner spawner = ctx.getSpawner();
        ServerPlayer player = null;
        MinecraftServer server = null;

        // Only a PlayerSpawner yields a player, and the server is taken from that player. With any
        // other spawner both stay null and the final step sends nothing.
        if (spawner instanceof PlayerSpawner playerSpawner) {
            player = MythsAndLegendsConditions.getPlayerFromUUID(ctx.getWorld(), playerSpawner.getUuid());
            if (player != null) {
                server = player.m_20194_();
            }
        }

        MutableComponent PokemonDisplayName = pokemon.getDisplayName();
        BlockPos pos = pokemonEntity.m_20183_();


        // The base text is the chat.broadcast.spawn translation with the display name. Later parts
        // are appended in a fixed order: location, legendary, mythical, ultra beast, shiny, level.
        MutableComponent message = Component.m_237110_("chat.broadcast.spawn", PokemonDisplayName);

        if (findBroadcastConfig(config.broadcast_settings, "Location")) {
            // The location part fills the translation with the three coordinates of pos.
            message.m_7220_(Component.m_237110_("chat.broadcast.location", pos.m_123341_(), pos.m_123342_(), pos.m_123343_()).m_130940_(ChatFormatting.GREEN));
        }

        if (pokemon.isLegendary() && findBroadcastConfig(config.broadcast_settings, "Legendarys")) {
            message.m_7220_(Component.m_237115_("chat.broadcast.legendary").m_130940_(ChatFormatting.GOLD));
        }

        if (pokemon.isMythical() && findBroadcastConfig(config.broadcast_settings, "Mythicals")) {
            message.m_7220_(Component.m_237115_("chat.broadcast.mythical").m_130940_(ChatFormatting.DARK_PURPLE));
        }

        if (pokemon.isUltraBeast() && findBroadcastConfig(config.broadcast_settings, "UltraBeasts")) {
            message.m_7220_(Component.m_237115_("chat.broadcast.ultrabeast").m_130940_(ChatFormatting.DARK_AQUA));
        }

        if (pokemon.getShiny() && findBroadcastConfig(config.broadcast_settings, "Shiny")) {
            message.m_7220_(Component.m_237115_("chat.broadcast.shiny").m_130940_(ChatFormatting.LIGHT_PURPLE));
        }

        if (findBroadcastConfig(config.broadcast_settings, "Level")) {
            int level = pokemon.getLevel();
            message.m_7220_(Component.m_237110_("chat.broadcast.level", level).m_130940_(ChatFormatting.YELLOW));
        }

        // BroadcastToAll needs the server found through the player, so it too only sends for
        // PlayerSpawner spawns.
        if (findBroadcastConfig(config.broadcast_settings, "BroadcastToAll")) {
            if (server != null) {
                broadcastMessageToServer(message, server);
            }
        } else {
            if (player != null)
                player.m_213846_(message);
        }
    }

    /**
     * Returns the value of the first setting whose name matches ignoring case. A name that is
     * absent counts as false, and later duplicates are never read.
     */
    private static boolean findBroadcastConfig(List<BroadcastConfig> settings, String settingName) {
        for (BroadcastConfig setting : settings) {
            if (setting.settingName.equalsIgnoreCase(settingName)) {
                return setting.settingValue;
            }
        }
        return false;
    }

    private static void broadcastMessageToServer(Component message, MinecraftServer server) {
        // Sends the same component to each player listed by server.m_6846_().m_11314_(), one
        // m_5661_ call per player.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_5661_(message, false);
        }
    }

}
