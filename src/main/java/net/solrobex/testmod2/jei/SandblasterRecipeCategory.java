package net.solrobex.testmod2.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.recipe.SandblasterJeiRecipe;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * JEI category for the sandblaster: an item and an abrasive go in, and the product and the dirty
 * abrasive come out.
 */
public class SandblasterRecipeCategory implements IRecipeCategory<SandblasterJeiRecipe> {
    private final IDrawable icon;

    public SandblasterRecipeCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModBlocks.SANDBLASTER_CONTROLLER.get()));
    }

    @Override
    public RecipeType<SandblasterJeiRecipe> getRecipeType() {
        return ModJeiPlugin.SANDBLASTER_RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.literal("Sandblaster");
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
    public void setRecipe(IRecipeLayoutBuilder builder, SandblasterJeiRecipe recipe, IFocusGroup focuses) {
        // Both inputs share row 24 and are 25 pixels apart. Each accepts any item matching its
        // ingredient.
        builder.addSlot(RecipeIngredientRole.INPUT, 10, 24).addIngredients(recipe.inputItem());
        builder.addSlot(RecipeIngredientRole.INPUT, 35, 24).addIngredients(recipe.abrasive());

        // The outputs stack in one column at x 90, with the product above the dirty abrasive, 24
        // pixels apart.
        builder.addSlot(RecipeIngredientRole.OUTPUT, 90, 16).addItemStack(recipe.output());
        builder.addSlot(RecipeIngredientRole.OUTPUT, 90, 40).addItemStack(recipe.dirtyAbrasive());
    }
}
