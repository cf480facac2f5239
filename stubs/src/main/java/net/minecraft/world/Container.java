// Stand-in for Minecraft: a fixed row of item stacks that menu slots read and write.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    ItemStack getItem(int slot);

    ItemStack removeItem(int slot, int amount);

    void setItem(int slot, ItemStack stack);

    default int getMaxStackSize() { return 99; }

    default int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }

    void setChanged();
}
