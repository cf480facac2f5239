/*
 * Groups the fluid, item and tool that milling recipes match against. The indexed getItem exposes
 * only the two stacks: the item at 0, the tool at 1, and an empty stack for any other index. size
 * reports 2, so the fluid is reachable only through getFluid.
 */
package net.solrobex.testmod2.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;
import net.neoforged.neoforge.fluids.FluidStack;

public record CNCMillingRecipeInput(
        FluidStack fluid,
        ItemStack item,
        ItemStack tool
) implements RecipeInput {

    @Override
    public ItemStack getItem(int pIndex) {
        return switch (pIndex) {
            case 0 -> item;
            case 1 -> tool;
            default -> ItemStack.EMPTY;
        };
    }

    @Override
    public int size() {
        return 2;
    }

    public FluidStack getFluid() {
        return fluid;
    }

    public ItemStack getItem() {
        return item;
    }

    public ItemStack getTool() {
        return tool;
    }
}
