// Stand-in for the creature mod's context resolver (com.cobblemon.mod.common.api.spawning.context.AreaContextResolver):
// every spot of the slice gets the context of the first calculator that accepts it.
package com.cobblemon.mod.common.api.spawning.context;

import com.cobblemon.mod.common.api.spawning.WorldSlice;
import com.cobblemon.mod.common.api.spawning.context.calculators.AreaSpawningContextCalculator;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import net.minecraft.core.BlockPos;

import java.util.ArrayList;
import java.util.List;

public class AreaContextResolver {
    public List<AreaSpawningContext> resolve(Spawner spawner, List<AreaSpawningContextCalculator> calculators, WorldSlice slice) {
        List<AreaSpawningContext> contexts = new ArrayList<>();
        for (int x = slice.getBaseX(); x < slice.getBaseX() + slice.getLength(); x++) {
            for (int z = slice.getBaseZ(); z < slice.getBaseZ() + slice.getWidth(); z++) {
                for (int y = slice.getBaseY(); y < slice.getBaseY() + slice.getHeight(); y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    for (AreaSpawningContextCalculator calculator : calculators) {
                        AreaSpawningContext context = calculator.calculate(slice, pos);
                        if (context != null) {
                            contexts.add(context);
                            break;
                        }
                    }
                }
            }
        }
        return contexts;
    }
}
