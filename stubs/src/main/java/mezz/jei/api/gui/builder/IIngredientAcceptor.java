// Stand-in for JEI: takes the ingredients shown in one place (a slot).
package mezz.jei.api.gui.builder;

import mezz.jei.api.ingredients.IIngredientType;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.material.Fluid;

public interface IIngredientAcceptor<THIS extends IIngredientAcceptor<THIS>> {
    <I> THIS addIngredient(IIngredientType<I> ingredientType, I ingredient);

    /** Every item stack the ingredient matches. */
    THIS addIngredients(Ingredient ingredient);

    THIS addItemStack(ItemStack itemStack);

    /** amount in mB. */
    THIS addFluidStack(Fluid fluid, long amount);
}
