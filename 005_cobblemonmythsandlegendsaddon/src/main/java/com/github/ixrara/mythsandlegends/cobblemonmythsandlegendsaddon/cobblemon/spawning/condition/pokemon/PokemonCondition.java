/*
 * Adds no members to AppendageCondition; implementing it only tags a condition type with this
 * interface.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.pokemon;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;

public interface PokemonCondition extends AppendageCondition {
}
