// Stand-in for JEI: the runtime's typed ingredient.
package mezz.jei.runtime;

import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.ITypedIngredient;

public record TypedIngredient<T>(IIngredientType<T> type, T ingredient) implements ITypedIngredient<T> {
    @Override public T getIngredient() { return ingredient; }

    @Override public String toString() { return String.valueOf(ingredient); }
}
