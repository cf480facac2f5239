package net.solrobex.testmod2.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.recipe.RockPulverizerRecipe;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * JEI category for the rock pulverizer, with the same 128 by 64 layout as the fragmenter.
 */
public class RockPulverizerRecipeCategory implements IRecipeCategory<RockPulverizerRecipe> {
    private final IDrawable icon;

    public RockPulverizerRecipeCategory(IGuiHelper guiHelper) {
        // The icon is built once and shared by every getIcon call.
        this.icon = guiHelper.createDrawableItemStack(
                new ItemStack(ModBlocks.ROCK_PULVERIZER_BLOCK.get()));
    }

    @Override
    public RecipeType<RockPulverizerRecipe> getRecipeType() {
        return ModJeiPlugin.ROCK_PULVERIZER_RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.literal("Rock Pulverizer");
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
    public void setRecipe(IRecipeLayoutBuilder builder, RockPulverizerRecipe recipe, IFocusGroup focuses) {
        // The input ingredient can match several items. The output is one fixed stack on the same
        // row.
        builder.addSlot(RecipeIngredientRole.INPUT, 30, 24)
                .addIngredients(recipe.inputItem());

        builder.addSlot(RecipeIngredientRole.OUTPUT, 90, 24)
                .addItemStack(recipe.output());
    }
}
