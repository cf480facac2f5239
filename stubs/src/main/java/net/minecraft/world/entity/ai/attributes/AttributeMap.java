// Stand-in for Minecraft: one living entity's attribute instances, made from its type's supplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;

public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Holder<Attribute>, AttributeInstance> instances = new HashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    @Nullable
    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return instances.computeIfAbsent(attribute, supplier::createInstance);
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getInstance(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value());
        return instance.getValue();
    }
}
