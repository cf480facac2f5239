// Stand-in for Minecraft: a list of saved values of one kind.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override public byte getId() { return TAG_LIST; }

    @Override public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : this) copy.add(tag.copy());
        return copy;
    }

    public CompoundTag getCompound(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }
}
