/*
 * Plain data holder pairing two ingredients with an output and a dirty abrasive stack, with no
 * matching or serialization.
 */
package net.solrobex.testmod2.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public record SandblasterJeiRecipe(
        Ingredient inputItem,
        Ingredient abrasive,
        ItemStack output,
        ItemStack dirtyAbrasive
) {
}
