// Stand-in for Minecraft: the properties of a block and its states. States are made on demand, one per
// combination of values actually used, and never enumerated (a block may have hundreds of thousands).
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private static final Pattern NAME_PATTERN = Pattern.compile("^[a-z0-9_]+$");

    private final O owner;
    private final Map<String, Property<?>> propertiesByName;
    private final Factory<O, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new ConcurrentHashMap<>();

    private StateDefinition(O owner, Map<String, Property<?>> propertiesByName, Factory<O, S> factory) {
        this.owner = owner;
        this.propertiesByName = Collections.unmodifiableMap(propertiesByName);
        this.factory = factory;
    }

    /** The state with every property at its first allowed value. */
    public S any() {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : propertiesByName.values()) {
            values.put(property, property.getPossibleValues().iterator().next());
        }
        return getState(values);
    }

    /** The one state with exactly these values (every property of this definition, each an allowed value). */
    public S getState(Map<Property<?>, Comparable<?>> values) {
        if (values.size() != propertiesByName.size() || !values.keySet().containsAll(propertiesByName.values())) {
            throw new IllegalArgumentException("Values " + values + " do not match the properties of " + owner);
        }
        for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
            if (!e.getKey().getPossibleValues().contains(e.getValue())) {
                throw new IllegalArgumentException("Cannot set property " + e.getKey() + " to " + e.getValue() + " on " + owner + ", it is not an allowed value");
            }
        }
        Map<Property<?>, Comparable<?>> ordered = new LinkedHashMap<>();
        for (Property<?> property : propertiesByName.values()) ordered.put(property, values.get(property));
        Map<Property<?>, Comparable<?>> key = Collections.unmodifiableMap(ordered);
        return states.computeIfAbsent(key, k -> factory.create(owner, k));
    }

    @Override public String toString() { return "StateDefinition{block=" + owner + ", properties=" + propertiesByName.keySet() + "}"; }

    @FunctionalInterface
    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... toAdd) {
            for (Property<?> property : toAdd) {
                String name = property.getName();
                // Only the property name and duplicate names are checked here. Minecraft's builder
                // also rejects a property with one or no possible values, and any value whose name
                // fails this same pattern.
                if (!NAME_PATTERN.matcher(name).matches()) {
                    throw new IllegalArgumentException(owner + " has invalidly named property: " + name);
                }
                if (properties.containsKey(name)) {
                    throw new IllegalArgumentException(owner + " has duplicate property: " + name);
                }
                properties.put(name, property);
            }
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) {
            Map<String, Property<?>> sorted = new LinkedHashMap<>();
            properties.keySet().stream().sorted().forEach(name -> sorted.put(name, properties.get(name)));
            return new StateDefinition<>(owner, sorted, factory);
        }
    }
}
