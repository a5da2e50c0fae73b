// Stand-in for the creature mod's pre-start battle event (BATTLE_STARTED_PRE): fired with the battle before it starts.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

public class BattleStartedPreEvent implements BattleEvent {
    private final PokemonBattle battle;

    public BattleStartedPreEvent(PokemonBattle battle) {
        this.battle = battle;
    }

    @Override
    public PokemonBattle getBattle() {
        return battle;
    }
}
