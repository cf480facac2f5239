/*
 * Wraps one item stack as a recipe input of size 1; getItem returns that same stack for any index.
 */
package net.solrobex.testmod2.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

public record AcidConcentratorRecipeInput(ItemStack input) implements RecipeInput {
    @Override
    public ItemStack getItem(int i) {
        return this.input;
    }

    @Override
    public int size() {
        return 1;
    }
}
