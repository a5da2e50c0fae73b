// Stand-in for the game's saved data (net.minecraft.world.level.saveddata.SavedData): a dirty flag and a file form
// {data: <save(tag)>, DataVersion: n}, gzip-compressed NBT.
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import net.minecraft.SharedConstants;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class SavedData {
    private static final Logger LOGGER = LogManager.getLogger();

    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() {
        m_77760_(true);
    }

    public void m_77760_(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean m_77764_() {
        return dirty;
    }

    /** Writes the file when dirty, then marks it clean. */
    public void m_77757_(File file) {
        if (!m_77764_()) {
            return;
        }
        CompoundTag wrapper = new CompoundTag();
        wrapper.m_128365_("data", m_7176_(new CompoundTag()));
        wrapper.m_128405_("DataVersion", SharedConstants.m_183709_().m_183476_().m_193006_());
        try (OutputStream out = Files.newOutputStream(file.toPath())) {
            NbtIo.m_128947_(wrapper, out);
        } catch (IOException failure) {
            LOGGER.error("Could not save data {}", this, failure);
        }
        m_77760_(false);
    }
}
