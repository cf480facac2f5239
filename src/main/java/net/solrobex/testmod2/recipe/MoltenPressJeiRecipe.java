/*
 * Plain pair of a fluid input and an item output, with no matching logic.
 */
package net.solrobex.testmod2.recipe;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

public record MoltenPressJeiRecipe(FluidStack inputFluid, ItemStack output) {}
