// Stand-in for the game's loot parameter keys (net.minecraft.world.level.storage.loot.parameters.LootContextParams).
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class LootContextParams {
    public static final LootContextParam<Entity> f_81455_ = new LootContextParam<>("minecraft:this_entity");
    public static final LootContextParam<Vec3> f_81460_ = new LootContextParam<>("minecraft:origin");

    private LootContextParams() {
    }
}
