/*
 * Contract for party species appendage conditions, exposing only the class_2960 identifier built
 * for each configured species.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.custom.pokemon;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;

import net.minecraft.class_2960;

public interface CustomPokemonInPartyCondition extends AppendageCondition {

    class_2960 getConditionIdentifier();
}
