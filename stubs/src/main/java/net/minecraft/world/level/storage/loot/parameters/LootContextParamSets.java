// Stand-in for the game's loot parameter sets (net.minecraft.world.level.storage.loot.parameters.LootContextParamSets).
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public final class LootContextParamSets {
    /** Chest loot: needs the origin, may have the opening entity. */
    public static final LootContextParamSet f_81411_ = new LootContextParamSet(Set.of(LootContextParams.f_81460_),
        Set.of(LootContextParams.f_81460_, LootContextParams.f_81455_));

    private LootContextParamSets() {
    }
}
