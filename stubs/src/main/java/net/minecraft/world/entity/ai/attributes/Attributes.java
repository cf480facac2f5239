// Stand-in for Minecraft: the vanilla attributes that living entities and players use.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> ARMOR = of("armor", 0.0, 0.0, 30.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = of("attack_damage", 2.0, 0.0, 2048.0);
    public static final Holder<Attribute> ATTACK_KNOCKBACK = of("attack_knockback", 0.0, 0.0, 5.0);
    public static final Holder<Attribute> ATTACK_SPEED = of("attack_speed", 4.0, 0.0, 1024.0);
    public static final Holder<Attribute> BLOCK_INTERACTION_RANGE = of("block_interaction_range", 4.5, 0.0, 64.0);
    public static final Holder<Attribute> ENTITY_INTERACTION_RANGE = of("entity_interaction_range", 3.0, 0.0, 64.0);
    public static final Holder<Attribute> FOLLOW_RANGE = of("follow_range", 32.0, 0.0, 2048.0);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = of("knockback_resistance", 0.0, 0.0, 1.0);
    public static final Holder<Attribute> MAX_HEALTH = of("max_health", 20.0, 1.0, 1024.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = of("movement_speed", 0.7, 0.0, 1024.0);

    private static Holder<Attribute> of(String name, double defaultValue, double min, double max) {
        // Here each attribute is wrapped in a direct holder, unlike Minecraft, which registers it
        // and hands out registry holders.
        return Holder.direct(new RangedAttribute("attribute.name.generic." + name, defaultValue, min, max));
    }

    private Attributes() {}
}
