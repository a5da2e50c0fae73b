// Stand-in for the game's per-player item cooldowns (net.minecraft.world.item.ItemCooldowns), counted in ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> endTicks = new HashMap<>();
    private int tickCount;

    public void m_41524_(Item item, int ticks) {
        endTicks.put(item, tickCount + ticks);
    }

    public void m_41527_(Item item) {
        endTicks.remove(item);
    }

    /** Advances one tick and drops finished cooldowns. */
    public void tick() {
        tickCount++;
        endTicks.values().removeIf(end -> end <= tickCount);
    }
}
