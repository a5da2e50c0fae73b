// Stand-in for the creature mod's config (com.cobblemon.mod.common.config.CobblemonConfig): the spawning switch and the
// size of the area a spawner looks at around a player (the creature mod's defaults).
package com.cobblemon.mod.common.config;

public class CobblemonConfig {
    private boolean enableSpawning = true;
    private int worldSliceDiameter = 8;
    private int worldSliceHeight = 16;

    public boolean getEnableSpawning() {
        return enableSpawning;
    }

    public int getWorldSliceDiameter() {
        return worldSliceDiameter;
    }

    public int getWorldSliceHeight() {
        return worldSliceHeight;
    }
}
