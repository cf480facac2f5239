/*
 * Carries what one coal hydrogenation display entry shows: coal powder, crude oil and hydrogen in,
 * and one slurry fluid out.
 */
package net.solrobex.testmod2.jei;

import mekanism.api.chemical.ChemicalStack;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

public record CoalHydrogenationJeiRecipe(
        ItemStack coalPowderInput,
        FluidStack crudeOilInput,
        ChemicalStack hydrogenInput,
        FluidStack hydrogenatedCoalSlurryOutput
) {
}
