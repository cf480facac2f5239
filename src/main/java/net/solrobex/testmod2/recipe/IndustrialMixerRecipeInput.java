/*
 * Carries one item stack and two fluid stacks as mixer recipe input. Only the item is a slot: size
 * is 1, index 0 returns the item and any other index returns an empty stack. The fluids are
 * reached through getFluid1 and getFluid2, which matches compares with the recipe's first and
 * second fluid.
 */
package net.solrobex.testmod2.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;
import net.neoforged.neoforge.fluids.FluidStack;

public record IndustrialMixerRecipeInput(ItemStack item, FluidStack fluid1, FluidStack fluid2) implements RecipeInput {

    @Override
    public ItemStack getItem(int index) {
        if(index == 0) return item;
        return ItemStack.EMPTY;
    }

    @Override
    public int size() {
        return 1;
    }

    public ItemStack getItemStack() {
        return item;
    }

    public FluidStack getFluid1() {
        return fluid1;
    }

    public FluidStack getFluid2() {
        return fluid2;
    }

}
