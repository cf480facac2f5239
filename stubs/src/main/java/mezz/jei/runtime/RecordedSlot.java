// Stand-in for JEI: a recipe slot as a category laid it out (role, position, ingredients in order).
package mezz.jei.runtime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.neoforge.NeoForgeTypes;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

public class RecordedSlot implements IRecipeSlotBuilder, IRecipeSlotView {
    private final RecipeIngredientRole role;
    private final int x;
    private final int y;
    private final List<ITypedIngredient<?>> ingredients = new ArrayList<>();

    public RecordedSlot(RecipeIngredientRole role, int x, int y) {
        this.role = role;
        this.x = x;
        this.y = y;
    }

    @Override
    public <I> IRecipeSlotBuilder addIngredient(IIngredientType<I> ingredientType, I ingredient) {
        ingredients.add(new TypedIngredient<>(ingredientType, ingredient));
        return this;
    }

    @Override
    public IRecipeSlotBuilder addIngredients(Ingredient ingredient) {
        for (ItemStack stack : ingredient.getItems()) {
            addItemStack(stack);
        }
        return this;
    }

    @Override
    public IRecipeSlotBuilder addItemStack(ItemStack itemStack) {
        return addIngredient(VanillaTypes.ITEM_STACK, itemStack);
    }

    @Override
    public IRecipeSlotBuilder addFluidStack(Fluid fluid, long amount) {
        return addIngredient(NeoForgeTypes.FLUID_STACK, new FluidStack(fluid, (int) Math.min(Integer.MAX_VALUE, amount)));
    }

    @Override public RecipeIngredientRole getRole() { return role; }

    public int getX() { return x; }

    public int getY() { return y; }

    @Override
    public List<ITypedIngredient<?>> getAllIngredients() { return Collections.unmodifiableList(ingredients); }

    @Override
    public String toString() {
        return role + " slot at (" + x + ", " + y + ") " + ingredients;
    }
}
