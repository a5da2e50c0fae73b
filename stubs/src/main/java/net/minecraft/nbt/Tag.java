// Stand-in for the game's NBT tag (net.minecraft.nbt.Tag): a typed value with the standard type ids and binary payload.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;
    /** Matches any numeric tag in CompoundTag.contains(key, type). */
    int TAG_ANY_NUMERIC = 99;

    byte getId();

    /** A deep copy. */
    Tag m_6426_();

    /** Writes the payload (no type byte, no name) in the game's binary layout. */
    void write(DataOutput out) throws IOException;
}
