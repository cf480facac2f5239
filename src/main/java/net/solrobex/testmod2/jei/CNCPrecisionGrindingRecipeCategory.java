/*
 * Lays out a precision grinding recipe for JEI, using the same 128 by 64 slot grid and controller
 * icon as the milling category. It reads a CNCPrecisionGrindingJeiRecipe and is tied to its own
 * recipe type. setRecipe places fluid, item and tool inputs on the left and fluid, item and waste
 * outputs in the column at x=90; no custom drawing is done.
 */
package net.solrobex.testmod2.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.recipe.CNCPrecisionGrindingJeiRecipe;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class CNCPrecisionGrindingRecipeCategory implements IRecipeCategory<CNCPrecisionGrindingJeiRecipe> {

    private final IDrawable icon;

    public CNCPrecisionGrindingRecipeCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModBlocks.CNC_MACHINE_CONTOLLER.get()));
    }

    @Override
    public RecipeType<CNCPrecisionGrindingJeiRecipe> getRecipeType() {
        return ModJeiPlugin.CNC_PRECISION_GRINDING_RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.literal("Precision Grinding");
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
    public void setRecipe(IRecipeLayoutBuilder builder, CNCPrecisionGrindingJeiRecipe recipe, IFocusGroup focuses) {
        // The fluid at y=4 sits above the item at y=28, and the tool goes one step right at x=35.
        builder.addSlot(RecipeIngredientRole.INPUT, 10, 4)
                .addFluidStack(recipe.inputFluid().getFluid(), recipe.inputFluid().getAmount());

        builder.addSlot(RecipeIngredientRole.INPUT, 10, 28)
                .addIngredients(recipe.inputItem());

        builder.addSlot(RecipeIngredientRole.INPUT, 35, 28)
                .addIngredients(recipe.tool());

        // The item output is declared before the fluid above it (y=22 before y=4), so slot indices
        // do not follow top-to-bottom order, matching the milling layout.
        builder.addSlot(RecipeIngredientRole.OUTPUT, 90, 22)
                .addItemStack(recipe.outputItem());

        builder.addSlot(RecipeIngredientRole.OUTPUT, 90, 4)
                .addFluidStack(recipe.outputFluid().getFluid(), recipe.outputFluid().getAmount());

        builder.addSlot(RecipeIngredientRole.OUTPUT, 90, 40)
                .addItemStack(recipe.wasteItem());
    }
}
