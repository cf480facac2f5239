/*
 * Pairs an input item with its slurry fluid; the category sets every amount.
 */
package net.solrobex.testmod2.jei;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

public record FloatationCellJeiRecipe(
        ItemStack input,
        Fluid slurryOutput
) {
}
