// Stand-in for the creature mod's battle (com.cobblemon.mod.common.api.battles.model.PokemonBattle): its id and format.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.battles.BattleFormat;

import java.util.UUID;

public class PokemonBattle {
    private final UUID battleId;
    private final BattleFormat format;

    /**
     * The id is passed in here, while Cobblemon's battle makes a random one.
     */
    public PokemonBattle(UUID battleId, BattleFormat format) {
        this.battleId = battleId;
        this.format = format;
    }

    public UUID getBattleId() {
        return battleId;
    }

    public BattleFormat getFormat() {
        return format;
    }
}
