// Stand-in for the creature mod's held item manager (com.cobblemon.mod.common.pokemon.helditem.CobblemonHeldItemManager):
// maps items to the battle engine's held item ids; registerRemap gives an item another id than its registry path.
package com.cobblemon.mod.common.pokemon.helditem;

import net.minecraft.world.item.Item;

import java.util.IdentityHashMap;
import java.util.Map;

public final class CobblemonHeldItemManager {
    public static final CobblemonHeldItemManager INSTANCE = new CobblemonHeldItemManager();

    private final Map<Item, String> remaps = new IdentityHashMap<>();

    private CobblemonHeldItemManager() {
    }

    public synchronized void registerRemap(Item item, String showdownId) {
        remaps.put(item, showdownId);
    }
}
