// Stand-in for the game's fixed loot number (net.minecraft.world.level.storage.loot.providers.number.ConstantValue).
package net.minecraft.world.level.storage.loot.providers.number;

import java.util.Random;

public final class ConstantValue implements NumberProvider {
    private final float value;

    private ConstantValue(float value) {
        this.value = value;
    }

    public static ConstantValue m_165692_(float value) {
        return new ConstantValue(value);
    }

    @Override
    public float getFloat(Random random) {
        return value;
    }
}
