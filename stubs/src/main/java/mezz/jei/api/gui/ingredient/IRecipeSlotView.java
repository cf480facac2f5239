// Stand-in for JEI: a laid-out recipe slot, read-only.
package mezz.jei.api.gui.ingredient;

import java.util.List;

import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeSlotView {
    RecipeIngredientRole getRole();

    List<ITypedIngredient<?>> getAllIngredients();
}
