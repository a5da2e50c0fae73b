// Stand-in for the creature mod's spawning area (com.cobblemon.mod.common.api.spawning.spawner.SpawningArea): a box of
// the level (base corner and length x height x width) to look for spawn spots in.
package com.cobblemon.mod.common.api.spawning.spawner;

import com.cobblemon.mod.common.api.spawning.SpawnCause;
import net.minecraft.server.level.ServerLevel;

public record SpawningArea(SpawnCause cause, ServerLevel world, int baseX, int baseY, int baseZ, int length, int height, int width) {
}
