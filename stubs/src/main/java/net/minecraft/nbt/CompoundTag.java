// Stand-in for Minecraft: named saved values; a missing or mistyped key reads as the kind's default.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }

    @Override public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }

    public boolean isEmpty() { return tags.isEmpty(); }
    public boolean contains(String key) { return tags.containsKey(key); }

    public boolean contains(String key, int type) {
        Tag tag = tags.get(key);
        if (tag == null) return false;
        return tag.getId() == type || type == TAG_ANY_NUMERIC && tag instanceof NumericTag;
    }

    public Tag get(String key) { return tags.get(key); }
    public Tag put(String key, Tag value) {
        if (value == null) throw new NullPointerException("Null value for key " + key);
        return tags.put(key, value);
    }

    public void putByte(String key, byte value) { tags.put(key, ByteTag.valueOf(value)); }
    public void putInt(String key, int value) { tags.put(key, IntTag.valueOf(value)); }
    public void putLong(String key, long value) { tags.put(key, LongTag.valueOf(value)); }
    public void putDouble(String key, double value) { tags.put(key, DoubleTag.valueOf(value)); }
    public void putBoolean(String key, boolean value) { putByte(key, (byte) (value ? 1 : 0)); }
    public void putString(String key, String value) { tags.put(key, StringTag.valueOf(value)); }

    private NumericTag number(String key) { return tags.get(key) instanceof NumericTag n ? n : null; }

    public byte getByte(String key) { NumericTag n = number(key); return n == null ? 0 : n.getAsByte(); }
    public int getInt(String key) { NumericTag n = number(key); return n == null ? 0 : n.getAsInt(); }
    public long getLong(String key) { NumericTag n = number(key); return n == null ? 0L : n.getAsLong(); }
    public double getDouble(String key) { NumericTag n = number(key); return n == null ? 0d : n.getAsDouble(); }
    public boolean getBoolean(String key) { return getByte(key) != 0; }
    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag getList(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == elementType)) return list;
        return new ListTag();
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Prints Java's map form such as {a=1, b="x"}, unlike Minecraft, which prints the tag as SNBT
     * text.
     */
    @Override public String toString() { return tags.toString(); }
}
