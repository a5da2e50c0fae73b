// Stand-in for the creature mod's prospector (com.cobblemon.mod.common.api.spawning.prospecting.SpawningProspector):
// turns a spawning area into the world slice spawn spots are looked for in.
package com.cobblemon.mod.common.api.spawning.prospecting;

import com.cobblemon.mod.common.api.spawning.WorldSlice;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.cobblemon.mod.common.api.spawning.spawner.SpawningArea;

public class SpawningProspector {
    public WorldSlice prospect(Spawner spawner, SpawningArea area) {
        return new WorldSlice(area.cause(), area.world(), area.baseX(), area.baseY(), area.baseZ(), area.length(), area.height(), area.width());
    }
}
