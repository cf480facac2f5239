/*
 * Wraps one item stack as a one-slot recipe input, and getItem returns it for any index.
 */
package net.solrobex.testmod2.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

public record IndustrialFurnaceRecipeInput(ItemStack input) implements RecipeInput {

    @Override
    public ItemStack getItem(int index) {
        return input;
    }

    @Override
    public int size() {
        return 1;
    }
}
