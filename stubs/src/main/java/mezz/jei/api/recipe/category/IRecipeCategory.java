// Stand-in for JEI: one recipe tab (type, title, icon, size) and how it lays out and draws a recipe.
package mezz.jei.api.recipe.category;

import javax.annotation.Nullable;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public interface IRecipeCategory<T> {
    RecipeType<T> getRecipeType();

    Component getTitle();

    @Nullable
    IDrawable getIcon();

    /** Width of the recipe area in pixels. */
    int getWidth();

    /** Height of the recipe area in pixels. */
    int getHeight();

    void setRecipe(IRecipeLayoutBuilder builder, T recipe, IFocusGroup focuses);

    /** Draws extras (text, bars) over the laid-out slots; mouse position relative to the recipe. */
    default void draw(T recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {}
}
