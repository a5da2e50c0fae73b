// Stand-in for the game's save-format version number (net.minecraft.world.level.storage.DataVersion).
package net.minecraft.world.level.storage;

public class DataVersion {
    private final int version;

    public DataVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    public int m_193006_() {
        return getVersion();
    }
}
