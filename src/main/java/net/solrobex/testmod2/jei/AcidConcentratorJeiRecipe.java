/*
 * Carries the two inputs and single fluid output that one displayed acid concentrator recipe
 * shows.
 */
package net.solrobex.testmod2.jei;

import mekanism.api.chemical.ChemicalStack;

import net.neoforged.neoforge.fluids.FluidStack;

public record AcidConcentratorJeiRecipe(
        FluidStack waterInput,
        ChemicalStack sulfuricAcidInput,
        FluidStack concentratedAcidOutput
) {
}
