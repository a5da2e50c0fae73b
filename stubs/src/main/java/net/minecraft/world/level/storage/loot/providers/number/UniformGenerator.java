// Stand-in for the game's uniform loot number (net.minecraft.world.level.storage.loot.providers.number.UniformGenerator):
// floats uniform in [min, max), ints uniform in [round(min), round(max)] inclusive.
package net.minecraft.world.level.storage.loot.providers.number;

import java.util.Random;

public final class UniformGenerator implements NumberProvider {
    private final float min;
    private final float max;

    private UniformGenerator(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public static UniformGenerator m_165780_(float min, float max) {
        return new UniformGenerator(min, max);
    }

    @Override
    public float getFloat(Random random) {
        return min >= max ? min : min + random.nextFloat() * (max - min);
    }

    @Override
    public int getInt(Random random) {
        int low = Math.round(min);
        int high = Math.round(max);
        return low >= high ? low : low + random.nextInt(high - low + 1);
    }
}
