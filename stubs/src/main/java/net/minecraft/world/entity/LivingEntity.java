// Stand-in for Minecraft: an entity with attributes and health.
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        // Here only these four attributes are added, unlike Minecraft's version, which also adds
        // others such as armor toughness and max absorption.
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR);
    }

    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0.0F; }
}
