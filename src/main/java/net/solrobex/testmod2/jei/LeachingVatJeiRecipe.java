/*
 * Carries one Leaching Vat recipe for JEI: two fluid inputs and a chemical output.
 */
package net.solrobex.testmod2.jei;

import mekanism.api.chemical.ChemicalStack;

import net.neoforged.neoforge.fluids.FluidStack;

public record LeachingVatJeiRecipe(
		FluidStack slurryInput,
		FluidStack concentratedAcidInput,
		ChemicalStack dirtySlurryOutput) {}
