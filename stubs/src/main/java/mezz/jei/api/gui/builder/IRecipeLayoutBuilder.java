// Stand-in for JEI: what a category fills in to lay out one recipe.
package mezz.jei.api.gui.builder;

import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeLayoutBuilder {
    /** A slot at (x, y) relative to the recipe's top-left corner. */
    IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y);
}
