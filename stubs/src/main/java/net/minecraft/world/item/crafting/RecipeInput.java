// Stand-in for Minecraft: what a machine offers a recipe to match against.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public interface RecipeInput {
    ItemStack getItem(int index);

    int size();
}
