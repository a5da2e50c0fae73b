/*
 * Starts up the mod's common side. init() first builds the config manager and the item cooldown
 * storage, then registers items, creative tabs, loot changes, game events, networking, commands,
 * spawn conditions, Cobblemon event handlers, aspect providers and the transformation data
 * registry. The config and cooldown storage live in static fields that other code reads through
 * the getters, so they return null until init() has run. Cobblemon subscribers are lambdas that
 * forward to listener classes and return Unit.INSTANCE for the Kotlin callback type. Server start
 * and stop hooks start and stop spawn pool injection.
 */
package com.github.ixrara.mythsandlegends;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.data.CobblemonDataProvider;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ixrara.mythsandlegends.cobblemon.events.BattleStartEventHandler;
import com.github.ixrara.mythsandlegends.cobblemon.events.HeldItemUpdateEventListener;
import com.github.ixrara.mythsandlegends.cobblemon.events.SpawnEventListener;
import com.github.ixrara.mythsandlegends.cobblemon.pokemon.aspects.PersistentDataAspectProvider;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.MythsAndLegendsConditions;
import com.github.ixrara.mythsandlegends.commands.Commands;
import com.github.ixrara.mythsandlegends.configs.ConfigManager;
import com.github.ixrara.mythsandlegends.data.TransformationRegistry;
import com.github.ixrara.mythsandlegends.events.LifeCycleEvents;
import com.github.ixrara.mythsandlegends.events.PlayerEvents;
import com.github.ixrara.mythsandlegends.events.TickEvents;
import com.github.ixrara.mythsandlegends.items.CreativeTab;
import com.github.ixrara.mythsandlegends.items.Items;
import com.github.ixrara.mythsandlegends.loot.LootTableModifier;
import com.github.ixrara.mythsandlegends.net.FusionNetworking;
import com.github.ixrara.mythsandlegends.utils.FusionHandler;
import com.github.ixrara.mythsandlegends.utils.ItemCooldownStorage;
import com.github.ixrara.mythsandlegends.utils.LegacyIronCharge;
import com.github.ixrara.mythsandlegends.utils.SpawnPoolInjectionHelper;
import com.github.ixrara.mythsandlegends.utils.TransformationHelper;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.platform.Platform;

import kotlin.Unit;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;

public class MythsAndLegends {
    public static final String MOD_ID = "mythsandlegends";
    private static final Logger LOGGER = LogManager.getLogger(MOD_ID);
    private static ConfigManager configManager;
    private static ItemCooldownStorage cooldownStorage;

    public static void init() {
        // Managers go first because configureLogging reads the config's debug_mode flag, and later
        // registrations may call getConfigManager or getItemCooldownStorage.
        initializeManagers();
        registerItemsAndGroups();

        registerLootModifiers();
        registerEvents();
        FusionNetworking.init();
        Commands.registerCommands();
        MythsAndLegendsConditions.register();
        registerCobblemonEvents();
        // On every Pokemon entity load, FusionHandler.migrateLegacy runs on the entity's Pokemon
        // before TransformationHelper.checkAndApplyPersistentForm does.
        CobblemonEvents.POKEMON_ENTITY_LOAD.subscribe(Priority.NORMAL, (event) -> {
            Pokemon pokemon = event.component1().getPokemon();
            FusionHandler.migrateLegacy(pokemon);
            TransformationHelper.checkAndApplyPersistentForm(pokemon);
            return Unit.INSTANCE;
        });
        registerAspectProviders();
        CobblemonDataProvider.INSTANCE.register(TransformationRegistry.INSTANCE);
        // The spawn pool helper is started only once a server exists, since it receives the server
        // instance together with Cobblemon's world spawn pool. SERVER_STOPPED hands the server to
        // stop, so the two calls pair up for each server run.
        LifecycleEvent.SERVER_STARTED.register(server ->
                SpawnPoolInjectionHelper.start(server, CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL())
        );

        LifecycleEvent.SERVER_STOPPED.register(SpawnPoolInjectionHelper::stop);
    }

    private static void registerItemsAndGroups() {
        Items.registerItems();
        CreativeTab.TABS.register();
    }

    private static void initializeManagers() {
        configManager = new ConfigManager();
        configureLogging(configManager.getConfig().debug_mode);
        // Cooldown data is kept under a MythsAndLegends subfolder of the platform config folder.
        cooldownStorage = new ItemCooldownStorage(Platform.getConfigFolder().resolve("MythsAndLegends"));
    }

    private static void registerLootModifiers() {
        LootTableModifier.registerLootModifications();
    }

    private static void registerEvents() {
        new TickEvents();
        new LifeCycleEvents();
        LegacyIronCharge.register();
        new PlayerEvents();
    }

    /**
     * Each subscriber returns Unit.INSTANCE because Cobblemon's event callbacks are Kotlin
     * functions returning Unit.
     */
    public static void registerCobblemonEvents() {
        CobblemonEvents.POKEMON_ENTITY_SPAWN.subscribe(Priority.NORMAL, event -> {
            SpawnEventListener.onPokemonSpawn(event);
            return Unit.INSTANCE;
        });

        CobblemonEvents.HELD_ITEM_POST.subscribe(Priority.NORMAL, event -> {
            // LegacyIronCharge.held runs before the form-change listener for the same held-item
            // event.
            LegacyIronCharge.held(event);
            HeldItemUpdateEventListener.onHeldItemPost(event);
            return Unit.INSTANCE;
        });

        // As a method reference, BattleStartEventHandler.onpreBattleStarted must itself take the
        // event and return Unit.
        CobblemonEvents.BATTLE_STARTED_PRE.subscribe(Priority.NORMAL, BattleStartEventHandler::onpreBattleStarted);
    }


    public static ItemCooldownStorage getItemCooldownStorage() {
        return cooldownStorage;
    }

    public static void registerAspectProviders() {
        new PersistentDataAspectProvider().register();
    }

    public static ConfigManager getConfigManager() {
        return configManager;
    }

    public static Logger getLogger() {
        return LOGGER;
    }
    /**
     * The level is set on the logger named like MOD_ID. With debug true every level is enabled;
     * otherwise only INFO and above pass, so the listeners' debug() calls produce no output.
     */
    public static void configureLogging(boolean debug) {
        org.apache.logging.log4j.core.config.Configurator.setLevel("mythsandlegends", debug ? org.apache.logging.log4j.Level.ALL : Level.INFO);;
    }


}
