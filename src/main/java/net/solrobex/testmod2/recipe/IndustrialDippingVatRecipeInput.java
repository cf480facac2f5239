/*
 * Pairs a fluid stack with one item stack as recipe input. Only the item counts as a slot: size is
 * 1, index 0 returns the item and any other index returns an empty stack, while the fluid is read
 * through getFluid.
 */
package net.solrobex.testmod2.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;
import net.neoforged.neoforge.fluids.FluidStack;

public record IndustrialDippingVatRecipeInput(FluidStack fluid, ItemStack item) implements RecipeInput {
    @Override
    public ItemStack getItem(int index) {
        return switch (index) {
            case 0 -> item;
            default -> ItemStack.EMPTY;
        };
    }

    @Override
    public int size() {
        return 1;
    }

    public FluidStack getFluid() {
        return fluid;
    }

    public ItemStack getItem() {
        return item;
    }
}
