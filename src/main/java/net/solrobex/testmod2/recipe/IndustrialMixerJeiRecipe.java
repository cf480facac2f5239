/*
 * Holds two input fluids and a resulting fluid as a plain value, with no behaviour.
 */
package net.solrobex.testmod2.recipe;

import net.neoforged.neoforge.fluids.FluidStack;

public record IndustrialMixerJeiRecipe(FluidStack inputFluid1, FluidStack inputFluid2, FluidStack output) {}
