// Stand-in for the game's saved-data storage (net.minecraft.world.level.storage.DimensionDataStorage): <name>.dat files
// in the level's data folder, read once and cached, written back by save().
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DimensionDataStorage {
    private static final Logger LOGGER = LogManager.getLogger();

    private final File dataFolder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    private File getDataFile(String name) {
        return new File(dataFolder, name + ".dat");
    }

    /**
     * The cached data, else the data read from <name>.dat through the loader (given the file's "data" compound);
     * null when there is no file or it cannot be read (the failure is logged).
     */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> loader, String name) {
        SavedData cached = cache.get(name);
        if (cached != null) {
            return (T) cached;
        }
        File file = getDataFile(name);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = Files.newInputStream(file.toPath())) {
            T loaded = loader.apply(NbtIo.readCompressed(in).m_128469_("data"));
            cache.put(name, loaded);
            return loaded;
        } catch (IOException | RuntimeException failure) {
            LOGGER.error("Error loading saved data: {}", name, failure);
            return null;
        }
    }

    public void m_164855_(String name, SavedData data) {
        cache.put(name, data);
    }

    /** Writes every cached data through its save(File) (which skips clean data). */
    public void m_78151_() {
        dataFolder.mkdirs();
        cache.forEach((name, data) -> data.m_77757_(getDataFile(name)));
    }
}
