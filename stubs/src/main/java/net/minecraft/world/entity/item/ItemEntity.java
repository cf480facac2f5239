// Stand-in for Minecraft: an item stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = stack;
    }

    /**
     * This ignores any custom name, which Minecraft's ItemEntity returns first.
     */
    @Override
    public Component getName() { return Component.translatable(item.getDescriptionId()); }
}
