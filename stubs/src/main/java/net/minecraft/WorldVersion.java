// Stand-in for the game's version description (net.minecraft.WorldVersion): only its data version.
package net.minecraft;

import net.minecraft.world.level.storage.DataVersion;

public interface WorldVersion {
    DataVersion m_183476_();

    default DataVersion getDataVersion() {
        return m_183476_();
    }
}
