// Stand-in for the game's compound tag (net.minecraft.nbt.CompoundTag), type id 10: named tags with the game's
// lenient getters (missing or wrong type -> 0 / "" / a fresh empty tag) and UUIDs stored as int arrays of 4.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order, so write and toString list entries as they were put; the game keeps
     * entries in a hash map with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public boolean m_128441_(String key) {
        return contains(key);
    }

    /** True when the key holds a tag of the type id; 99 matches any number. */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        if (tag == null) {
            return false;
        }
        int id = tag.getId();
        return id == type || type == TAG_ANY_NUMERIC && tag instanceof NumericTag;
    }

    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    public int m_128451_(String key) {
        return tags.get(key) instanceof NumericTag number ? number.getAsInt() : 0;
    }

    public long m_128454_(String key) {
        return tags.get(key) instanceof NumericTag number ? number.getAsLong() : 0L;
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag string ? string.getAsString() : "";
    }

    public String m_128461_(String key) {
        return getString(key);
    }

    public boolean m_128471_(String key) {
        return tags.get(key) instanceof NumericTag number && number.getAsByte() != 0;
    }

    /** The stored compound itself (edits show through), or a fresh unattached one. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    /** The stored list itself when empty or of the element type, else a fresh unattached one. */
    public ListTag getList(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.m_7264_() == type)) {
            return list;
        }
        return new ListTag();
    }

    public ListTag m_128437_(String key, int type) {
        return getList(key, type);
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag array && array.getAsIntArray().length == 4;
    }

    public UUID m_128342_(String key) {
        if (!(tags.get(key) instanceof IntArrayTag array) || array.getAsIntArray().length != 4) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4 under " + key);
        }
        int[] v = array.getAsIntArray();
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }

    public Tag m_128365_(String key, Tag tag) {
        return tags.put(key, java.util.Objects.requireNonNull(tag));
    }

    public void m_128359_(String key, String value) {
        m_128365_(key, StringTag.m_129297_(value));
    }

    public void m_128405_(String key, int value) {
        m_128365_(key, IntTag.valueOf(value));
    }

    public void m_128356_(String key, long value) {
        m_128365_(key, LongTag.valueOf(value));
    }

    public void m_128379_(String key, boolean value) {
        m_128365_(key, ByteTag.valueOf((byte) (value ? 1 : 0)));
    }

    public void m_128362_(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        m_128365_(key, new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    /** Copies every entry of the other compound in, merging nested compounds key by key. */
    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Tag> entry : other.tags.entrySet()) {
            Tag value = entry.getValue();
            if (value instanceof CompoundTag nested && tags.get(entry.getKey()) instanceof CompoundTag existing) {
                existing.m_128391_(nested);
            } else {
                tags.put(entry.getKey(), value.m_6426_());
            }
        }
        return this;
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value.m_6426_()));
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            out.writeByte(entry.getValue().getId());
            out.writeUTF(entry.getKey());
            entry.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof CompoundTag compound && tags.equals(compound.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        // Entries appear in insertion order with bare keys; the game's text form sorts the keys
        // and quotes any key holding characters other than letters, digits, '.', '_', '+' and '-'.
        StringBuilder out = new StringBuilder("{");
        tags.forEach((key, value) -> out.append(out.length() > 1 ? "," : "").append(key).append(':').append(value));
        return out.append('}').toString();
    }
}
