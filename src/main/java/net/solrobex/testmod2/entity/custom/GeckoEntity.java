package net.solrobex.testmod2.entity.custom;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * The gecko spawned by its spawn egg. A plain mob with the default mob attributes and no goals.
 */
public class GeckoEntity extends Mob {
    public GeckoEntity(EntityType<? extends Mob> entityType, Level level) {
        super(entityType, level);
    }
}
