// Stand-in for the creature mod's battle event interface (com.cobblemon.mod.common.api.events.battles.BattleEvent).
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

public interface BattleEvent {
    PokemonBattle getBattle();
}
