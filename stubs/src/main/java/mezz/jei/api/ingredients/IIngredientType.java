// Stand-in for JEI: a kind of ingredient (item stacks, fluid stacks, a mod's own stacks).
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
