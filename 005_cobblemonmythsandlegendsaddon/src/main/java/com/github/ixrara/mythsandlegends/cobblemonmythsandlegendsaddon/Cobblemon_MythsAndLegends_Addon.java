/*
 * Sets up the addon when the mod loader initialises it. It creates the shared config holder,
 * registers commands, items, loot changes, tick handling and spawn conditions, and subscribes a
 * spawn listener. The config is created first because later steps and the static getter read it.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.events.SpawnEventListener;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.MythsAndLegendsConditions;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.commands.Commands;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.config.ConfigManager;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.handlers.TickHandler;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.items.ItemGroup;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.items.Items;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.loot.LootTableModifier;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils.PlayerDataManager;

import kotlin.Unit;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Cobblemon_MythsAndLegends_Addon implements ModInitializer {

	public static final Logger LOGGER = LogManager.getLogger("[MythsAndLegends-Logger]");
    /**
     * Assigned only in onInitialize, so getConfigManager returns null until then; any caller that
     * reads the config must run after initialisation.
     */
    private static ConfigManager configManager;

    public static ConfigManager getConfigManager() {
        return configManager;
    }

    @Override
    public void onInitialize() {

        configManager = new ConfigManager();

        // Commands are registered through a callback, so Commands.register runs whenever the
        // dispatcher is built, not at this point.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                Commands.register(dispatcher)
        );

        new ItemGroup().onInitialize();
        Items.registerAll();
        // Register loot table modifier
        LootTableModifier.loadLootTableConfig();
        LootTableModifier.registerLootModifications();
        TickHandler.register();
        MythsAndLegendsConditions.register();
        // Hands PlayerDataManager the same config object that configManager holds, so this must
        // follow the assignment above.
        PlayerDataManager.setModConfig(Cobblemon_MythsAndLegends_Addon.getConfigManager().getConfig());

        // The Kotlin event API expects a function returning Unit, hence Unit.INSTANCE; the
        // listener runs at normal priority for each Pokémon entity spawn event.
        CobblemonEvents.POKEMON_ENTITY_SPAWN.subscribe(Priority.NORMAL, event -> {
            SpawnEventListener.onPokemonSpawn(event);
            return Unit.INSTANCE;
        });
    }
}
