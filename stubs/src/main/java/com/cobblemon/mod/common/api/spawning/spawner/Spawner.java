// Stand-in for the creature mod's spawner interface (com.cobblemon.mod.common.api.spawning.spawner.Spawner).
package com.cobblemon.mod.common.api.spawning.spawner;

import com.cobblemon.mod.common.api.spawning.detail.SpawnPool;

public interface Spawner {
    SpawnPool getSpawnPool();
}
