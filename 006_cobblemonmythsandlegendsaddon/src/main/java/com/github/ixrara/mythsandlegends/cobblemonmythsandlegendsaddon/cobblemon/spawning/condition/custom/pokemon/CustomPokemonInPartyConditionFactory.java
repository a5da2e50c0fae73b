/*
 * Registers one SpecificPokemonCondition class as a spawning appendage for each configured species
 * string. Each string has colons replaced by underscores and "custom_pokemon_in_party_condition_"
 * prepended, so "cobblemon:mew" yields key "custom_pokemon_in_party_condition_cobblemon_mew". The
 * underscored form, "cobblemon_mew", becomes the species value the condition compares.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.custom.pokemon;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.config.ModConfig;

import java.util.List;
import java.util.logging.Logger;

import net.minecraft.class_2960;

public class CustomPokemonInPartyConditionFactory {
    private static final Logger LOGGER = Logger.getLogger(CustomPokemonInPartyConditionFactory.class.getName());
    private static final String PREFIX = "custom_pokemon_in_party_condition_";

    public static void initializeConditions(ModConfig config) {
        List<String> customPokemonSpeciesInPartyConditions = config.CustomPokemonSpeciesInInventoryConditions;

        customPokemonSpeciesInPartyConditions.forEach(speciesString -> {

            // The underscored string, not the raw config entry, is what SpecificPokemonCondition
            // later matches against showdownId.
            String validSpeciesString = speciesString.replace(':', '_');
            String validSpeciesStringWithPrefix = PREFIX + validSpeciesString;

            new class_2960(validSpeciesStringWithPrefix, "false");

            createCondition(validSpeciesStringWithPrefix, validSpeciesString);

            LOGGER.info("Condition created for pokemon specie: " + validSpeciesString);
        });
    }

    private static CustomPokemonInPartyCondition createCondition(String validSpeciesStringWithPrefix, String validSpeciesString) {
        LOGGER.info("Creating condition with the name : " + validSpeciesStringWithPrefix);

        SpecificPokemonCondition condition = new SpecificPokemonCondition(validSpeciesStringWithPrefix, validSpeciesString);
        LOGGER.info("Condition created with Identifier Namespace: " + condition.getConditionIdentifier().method_12836() +
                ", for Species: " + condition.validSpecies);

        // Registering by class with a predicate that returns true means the same class is offered
        // for every spawning condition, once per configured species.
        AppendageCondition.Companion.registerAppendage(condition.getClass(), spawningCondition -> true);
        return condition;
    }
}
