/*
 * Presents a single stack as a one-slot input; every index passed to getItem returns that same
 * stack.
 */
package net.solrobex.testmod2.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

public record RockPulverizerRecipeInput(ItemStack input) implements RecipeInput {

    @Override
    public ItemStack getItem(int i) {
        return input;
    }


    @Override
    public int size() {
        return 1;
    }
}
