/*
 * Wraps the single item stack a sorter recipe tests; every slot index returns that stack, and size
 * reports one.
 */
package net.solrobex.testmod2.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

public record MechanicalSorterRecipeInput(ItemStack input) implements RecipeInput {
    @Override
    public ItemStack getItem(int slot) {
        return input;
    }

    @Override
    public int size() {
        return 1;
    }
}
