/*
 * Holds what the faceting machine gives a recipe to test: one fluid and two item slots. Index 0 is
 * the input item and index 1 is the tool, which matches a size of 2. Any other index returns an
 * empty stack, and the fluid can be reached only through getFluid.
 */
package net.solrobex.testmod2.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;
import net.neoforged.neoforge.fluids.FluidStack;

public record IndustrialGemstoneFacetingMachineRecipeInput(FluidStack fluid, ItemStack item,
        ItemStack tool) implements RecipeInput {
    @Override
    public ItemStack getItem(int index) {
        return switch (index) {
            case 0 -> this.item;
            case 1 -> this.tool;
            default -> ItemStack.EMPTY;
        };
    }

    @Override
    public int size() {
        return 2;
    }

    public FluidStack getFluid() {
        return this.fluid;
    }

    public ItemStack getItem() {
        return this.item;
    }

    public ItemStack getTool() {
        return this.tool;
    }
}
