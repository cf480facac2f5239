// Stand-in for Minecraft: the attributes (and base values) an entity type starts with.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> baseValues;

    AttributeSupplier(Map<Holder<Attribute>, Double> baseValues) {
        this.baseValues = Collections.unmodifiableMap(new LinkedHashMap<>(baseValues));
    }

    public static Builder builder() { return new Builder(); }

    @Nullable
    public AttributeInstance createInstance(Holder<Attribute> attribute) {
        Double value = baseValues.get(attribute);
        return value == null ? null : new AttributeInstance(attribute, value);
    }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> baseValues = new LinkedHashMap<>();
        private boolean built;

        public Builder add(Holder<Attribute> attribute) { return add(attribute, attribute.value().getDefaultValue()); }

        public Builder add(Holder<Attribute> attribute, double value) {
            // createInstance here takes only the attribute and builds an instance holding just the
            // base value; Minecraft's also takes a callback for when the instance changes.
            if (built) throw new UnsupportedOperationException("Tried to change value for default attribute instance: " + attribute.value());
            baseValues.put(attribute, value);
            return this;
        }

        public AttributeSupplier build() {
            built = true;
            return new AttributeSupplier(baseValues);
        }
    }
}
