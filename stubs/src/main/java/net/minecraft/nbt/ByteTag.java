// Stand-in for the game's byte tag (net.minecraft.nbt.ByteTag), type id 1.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte value;

    private ByteTag(byte value) {
        this.value = value;
    }

    /**
     * A new instance on each call here; the game hands out cached instances for every byte value.
     */
    public static ByteTag valueOf(byte value) {
        return new ByteTag(value);
    }

    @Override
    public byte getId() {
        return 1;
    }

    @Override
    public ByteTag m_6426_() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(value);
    }

    @Override
    public long getAsLong() {
        return value;
    }

    @Override
    public String toString() {
        return value + "b";
    }
}
