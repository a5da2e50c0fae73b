// Stand-in for the game's string tag (net.minecraft.nbt.StringTag), type id 8.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        this.value = value;
    }

    public static StringTag m_129297_(String value) {
        return new StringTag(java.util.Objects.requireNonNull(value));
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }

    @Override
    public StringTag m_6426_() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeUTF(value);
    }

    public String getAsString() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StringTag tag && value.equals(tag.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    /**
     * Always uses double quotes; the game switches to single quotes when the first quote character
     * inside is a double quote, giving 'say "hi"'.
     */
    @Override
    public String toString() {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
