// Stand-in for Minecraft: a list that refuses null.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Objects;

public class NonNullList<E> extends ArrayList<E> {
    public static <E> NonNullList<E> create() { return new NonNullList<>(); }

    /**
     * The list stays growable at any size here, unlike Minecraft, where withSize gives a list
     * fixed at that size.
     */
    public static <E> NonNullList<E> withSize(int size, E fill) {
        NonNullList<E> list = new NonNullList<>();
        for (int i = 0; i < size; i++) list.add(Objects.requireNonNull(fill));
        return list;
    }

    @Override public boolean add(E e) { return super.add(Objects.requireNonNull(e)); }
    @Override public void add(int i, E e) { super.add(i, Objects.requireNonNull(e)); }
    @Override public E set(int i, E e) { return super.set(i, Objects.requireNonNull(e)); }
}
