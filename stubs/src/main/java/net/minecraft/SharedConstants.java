// Stand-in for the game's version constants (net.minecraft.SharedConstants): version 1.20.1, data version 3465.
package net.minecraft;

import net.minecraft.world.level.storage.DataVersion;

public final class SharedConstants {
    private static final WorldVersion CURRENT = () -> new DataVersion(3465);

    private SharedConstants() {
    }

    public static WorldVersion getCurrentVersion() {
        return CURRENT;
    }

    public static WorldVersion m_183709_() {
        return getCurrentVersion();
    }
}
