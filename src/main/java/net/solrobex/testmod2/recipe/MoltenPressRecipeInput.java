package net.solrobex.testmod2.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Carries only a fluid. Every item index reads as empty, even though size() reports one slot.
 */
public record MoltenPressRecipeInput(FluidStack fluid) implements RecipeInput {
    @Override
    public ItemStack getItem(int pIndex) {
        return ItemStack.EMPTY;
    }

    @Override
    public int size() {
        return 1;
    }

    public FluidStack getFluid() {
        return fluid;
    }
}
