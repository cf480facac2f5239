// Stand-in for JEI: an ingredient together with its ingredient type.
package mezz.jei.api.ingredients;

public interface ITypedIngredient<T> {
    T getIngredient();
}
