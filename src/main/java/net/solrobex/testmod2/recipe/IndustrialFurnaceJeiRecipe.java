/*
 * Holds an item ingredient and the fluid it produces as a plain value, with no behaviour.
 */
package net.solrobex.testmod2.recipe;

import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.fluids.FluidStack;

public record IndustrialFurnaceJeiRecipe(Ingredient inputItem, FluidStack output) {}
