// Stand-in for Minecraft: a named block-state property with a fixed set of allowed values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    public String getName() { return name; }

    public Class<T> getValueClass() { return valueClass; }

    /** The allowed values, in order; the first is the value of a fresh block's first state. */
    public abstract Collection<T> getPossibleValues();

    public abstract String getName(T value);

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof Property<?> p && p.getClass() == getClass() && p.name.equals(name)
                && p.valueClass == valueClass && p.getPossibleValues().equals(getPossibleValues());
    }

    @Override public int hashCode() { return 31 * name.hashCode() + valueClass.hashCode(); }

    @Override public String toString() { return getClass().getSimpleName() + "{name=" + name + ", clazz=" + valueClass + ", values=" + getPossibleValues() + "}"; }
}
