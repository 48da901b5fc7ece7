// Stand-in of Minecraft's CompoundTag (see README): a tree of named values with a deep copy.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public boolean m_128441_(String key) { return values.containsKey(key); }

    /**
     * Returns the tag just stored, where the game returns the one it replaced, or null.
     */
    public Tag m_128365_(String key, Tag tag) {
        values.put(key, tag);
        return tag;
    }

    /** A new empty tag, not stored, when the key holds no compound. */
    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }

    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }

    public int m_128451_(String key) { return number(key).intValue(); }

    public void m_128405_(String key, int value) { values.put(key, value); }

    public long m_128454_(String key) { return number(key).longValue(); }

    public void m_128356_(String key, long value) { values.put(key, value); }

    private Number number(String key) {
        return values.get(key) instanceof Number n ? n : 0;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof Tag tag ? tag.m_6426_() : value));
        return copy;
    }
}
