/*
 * An immutable record of a faceting recipe's six parts in the form JEI shows them, with the input
 * item and the tool stored as Ingredients.
 */
package net.solrobex.testmod2.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.fluids.FluidStack;

public record IndustrialGemstoneFacetingMachineJeiRecipe(
        FluidStack inputFluid,
        Ingredient inputItem,
        Ingredient tool,
        FluidStack outputFluid,
        ItemStack outputItem,
        ItemStack wasteItem
) {
}
