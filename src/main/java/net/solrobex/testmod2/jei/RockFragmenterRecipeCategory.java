package net.solrobex.testmod2.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.recipe.RockFragmenterRecipe;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * JEI category for the rock fragmenter: one ingredient input and one item output in a 128 by 64
 * area.
 */
public class RockFragmenterRecipeCategory implements IRecipeCategory<RockFragmenterRecipe> {
    private final IDrawable icon;

    public RockFragmenterRecipeCategory(IGuiHelper guiHelper) {
        // The icon is built once and shared by every getIcon call.
        this.icon = guiHelper.createDrawableItemStack(
                new ItemStack(ModBlocks.ROCK_FRAGMENTER_BLOCK.get()));
    }

    @Override
    public RecipeType<RockFragmenterRecipe> getRecipeType() {
        return ModJeiPlugin.ROCK_FRAGMENTER_RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.literal("Rock Fragmenter");
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public int getWidth() {
        return 128;
    }

    @Override
    public int getHeight() {
        return 64;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RockFragmenterRecipe recipe, IFocusGroup focuses) {
        // Input and output share one row, 60 pixels apart. Every item matching the ingredient is
        // offered in the input slot.
        builder.addSlot(RecipeIngredientRole.INPUT, 30, 24)
                .addIngredients(recipe.inputItem());

        builder.addSlot(RecipeIngredientRole.OUTPUT, 90, 24)
                .addItemStack(recipe.output());
    }
}
