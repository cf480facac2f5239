/*
 * Holds a fluid, an item ingredient and an output stack as a plain value, with no matching or
 * serialization logic.
 */
package net.solrobex.testmod2.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.fluids.FluidStack;

public record IndustrialDippingVatJeiRecipe(FluidStack inputFluid, Ingredient inputItem, ItemStack outputItem) {}
