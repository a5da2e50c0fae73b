/*
 * Starts up the mod. init() first builds the shared managers, then registers items and creative
 * tabs, loot changes, game event handlers, commands, spawn conditions, Cobblemon event
 * subscriptions and networking. The config, cooldown storage and debt helper live in static fields
 * that other code reads through the getters, so those getters return null until init() has run.
 * getLogger() reads the config's debug flag on each call and resets the level for the mod's logger
 * name before returning the one shared logger.
 */
package com.github.ixrara.mythsandlegends;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.github.ixrara.mythsandlegends.cobblemon.events.HeldItemUpdateEventListener;
import com.github.ixrara.mythsandlegends.cobblemon.events.SpawnEventListener;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.MythsAndLegendsConditions;
import com.github.ixrara.mythsandlegends.commands.Commands;
import com.github.ixrara.mythsandlegends.configs.ConfigManager;
import com.github.ixrara.mythsandlegends.events.LifeCycleEvents;
import com.github.ixrara.mythsandlegends.events.PlayerEvents;
import com.github.ixrara.mythsandlegends.events.TickEvents;
import com.github.ixrara.mythsandlegends.items.CreativeTab;
import com.github.ixrara.mythsandlegends.items.Items;
import com.github.ixrara.mythsandlegends.loot.LootTableModifier;
import com.github.ixrara.mythsandlegends.net.MythsAndLegendsNetworking;
import com.github.ixrara.mythsandlegends.utils.DebtUtils;
import com.github.ixrara.mythsandlegends.utils.ItemCooldownStorage;
import com.github.ixrara.mythsandlegends.utils.PlayerDataUtils;
import com.github.ixrara.mythsandlegends.utils.TransformationHelper;

import dev.architectury.platform.Platform;

import kotlin.Unit;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;

public class MythsAndLegends {
    public static final String MOD_ID = "mythsandlegends";
    public static final String OLD_MOD_ID = "myths_and_legends";

    private static final Logger LOGGER = LogManager.getLogger(MOD_ID);
    private static ConfigManager configManager;
    private static ItemCooldownStorage cooldownStorage;
    private static DebtUtils debtUtils;


    public static void init() {
        // Runs first so that the config and storage objects exist, and the getters stop returning
        // null, before anything else is registered.
        initializeManagers();
        registerItemsAndGroups();
        registerLootModifiers();
        registerEvents();
        Commands.registerCommands();
        MythsAndLegendsConditions.register();
        registerCobblemonEvents();
        MythsAndLegendsNetworking.init();
    }

    private static void registerItemsAndGroups(){
        Items.registerItems();
        CreativeTab.TABS.register();
    }

    private static void initializeManagers(){
        configManager = new ConfigManager();
        PlayerDataUtils.setModConfig(configManager.getConfig());
        // The cooldown storage and the debt helper are both given the same "mythsandlegends"
        // subfolder of the platform config folder.
        cooldownStorage = new ItemCooldownStorage(Platform.getConfigFolder().resolve("mythsandlegends"));
        debtUtils = new DebtUtils(Platform.getConfigFolder().resolve("mythsandlegends"));
    }

    private static void registerLootModifiers(){
        LootTableModifier.registerLootModifications();
    }

    private static void registerEvents(){
        // These classes are created only for what their constructors do; the instances are not
        // kept.
        new TickEvents();
        new PlayerEvents();
        new LifeCycleEvents();
    }

    public static void registerCobblemonEvents() {
        // Each subscription wraps a plain Java handler in a lambda that returns Unit.INSTANCE,
        // because the Kotlin event API expects a Unit result.
        CobblemonEvents.POKEMON_ENTITY_SPAWN.subscribe(
                Priority.NORMAL,
                event -> {
                    SpawnEventListener.onPokemonSpawn(event);
                    return Unit.INSTANCE;
                }
        );
        CobblemonEvents.HELD_ITEM_POST.subscribe(
                Priority.NORMAL,
                event -> {
                    HeldItemUpdateEventListener.onHeldItemPost(event);
                    return Unit.INSTANCE;
                }
        );
        CobblemonEvents.POKEMON_ENTITY_LOAD.subscribe(
                Priority.NORMAL,
                event -> {
                    // component1() gives the event's first property, the loaded entity, whose
                    // Pokémon is passed on to have a persistent form checked and reapplied.
                    TransformationHelper.checkAndApplyPersistentForm(event.component1().getPokemon());
                    return Unit.INSTANCE;
                }
        );
    }

    public static ConfigManager getConfigManager() {
        return configManager;
    }

    public static ItemCooldownStorage getItemCooldownStorage() {
        return cooldownStorage;
    }

    public static DebtUtils getDebtUtils() {
        return debtUtils;
    }

    public static Logger getLogger() {
        // Stays false when the manager or its config is not there yet, for example during a call
        // made before init(), so the level falls back to INFO.
        boolean debug = false;
        if (configManager != null && configManager.getConfig() != null) {
            debug = configManager.getConfig().debug_mode;
        }

        // The level is set again on every call, so a debug_mode value seen through getConfig()
        // takes effect at the next getLogger() call.
        if (debug) {
            Configurator.setLevel(MOD_ID, Level.ALL);
        } else {
            Configurator.setLevel(MOD_ID, Level.INFO);
        }

        return LOGGER;
    }

}
