/*
 * Bundles the item and fluid a polishing recipe is matched against. Only the item counts as a
 * slot: index 0 returns it, any other index returns an empty stack, and size is one. The fluid is
 * reached through getFluid.
 */
package net.solrobex.testmod2.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;
import net.neoforged.neoforge.fluids.FluidStack;
import org.jetbrains.annotations.NotNull;

public record PolishingMachineRecipeInput(ItemStack item, FluidStack fluid) implements RecipeInput {
    @Override
    public @NotNull ItemStack getItem(int index) {
        if (index == 0) {
            return item;
        }
        return ItemStack.EMPTY;
    }

    @Override
    public int size() {
        return 1;
    }

    public ItemStack getItemStack() {
        return item;
    }

    public FluidStack getFluid() {
        return fluid;
    }
}
