/*
 * Carries the fluid and item offered for matching; the item is visible through the RecipeInput
 * slot view, the fluid only through its accessor.
 */
package net.solrobex.testmod2.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;
import net.neoforged.neoforge.fluids.FluidStack;

public record RotaryScrubberRecipeInput(FluidStack fluid, ItemStack item) implements RecipeInput {


    @Override
    public ItemStack getItem(int index) {
        // Any index other than 0 yields the empty stack.
        return index == 0 ? this.item : ItemStack.EMPTY;
    }

    @Override
    public int size() {
        return 1;
    }

    public FluidStack getFluid() {
        return this.fluid;
    }

    public ItemStack getItem() {
        return this.item;
    }
}
