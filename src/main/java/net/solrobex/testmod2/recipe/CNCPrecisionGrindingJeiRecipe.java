/*
 * Carries a precision-grinding recipe's six values, with the input item and tool held as
 * Ingredients, and declares no methods of its own.
 */
package net.solrobex.testmod2.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.fluids.FluidStack;

public record CNCPrecisionGrindingJeiRecipe(
        FluidStack inputFluid,
        Ingredient inputItem,
        Ingredient tool,
        FluidStack outputFluid,
        ItemStack outputItem,
        ItemStack wasteItem
) {}
