/*
 * Lays out a CNC milling recipe for JEI in a 128 by 64 area, with no custom drawing. setRecipe
 * reads a fluid, an item and a tool from each CNCMillingJeiRecipe as inputs. It places a fluid, an
 * item and a waste item as outputs in one right-hand column. The icon is the CNC machine
 * controller block, built once in the constructor.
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
import net.solrobex.testmod2.recipe.CNCMillingJeiRecipe;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class CNCMillingRecipeCategory implements IRecipeCategory<CNCMillingJeiRecipe> {

    private final IDrawable icon;

    public CNCMillingRecipeCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModBlocks.CNC_MACHINE_CONTOLLER.get()));
    }

    @Override
    public RecipeType<CNCMillingJeiRecipe> getRecipeType() {
        return ModJeiPlugin.CNC_MILLING_RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.literal("CNC Milling");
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
    public void setRecipe(IRecipeLayoutBuilder builder, CNCMillingJeiRecipe recipe, IFocusGroup focuses) {
        // Inputs stack in a left column at x=10, with the fluid at y=4 and the item at y=28; the
        // tool sits beside the item at x=35.
        builder.addSlot(RecipeIngredientRole.INPUT, 10, 4)
                .addFluidStack(recipe.inputFluid().getFluid(), recipe.inputFluid().getAmount());

        builder.addSlot(RecipeIngredientRole.INPUT, 10, 28)
                .addIngredients(recipe.inputItem());

        // The tool has the input role, so this recipe appears when looking up uses of the tool as
        // well as of the item.
        builder.addSlot(RecipeIngredientRole.INPUT, 35, 28)
                .addIngredients(recipe.tool());

        // Outputs share the column at x=90: fluid at y=4, item at y=22, waste at y=40. The item is
        // declared before the fluid, so slot indices do not follow top-to-bottom order.
        builder.addSlot(RecipeIngredientRole.OUTPUT, 90, 22)
                .addItemStack(recipe.outputItem());

        builder.addSlot(RecipeIngredientRole.OUTPUT, 90, 4)
                .addFluidStack(recipe.outputFluid().getFluid(), recipe.outputFluid().getAmount());

        // Waste is also given the output role, so this recipe appears when looking up how the
        // waste item is made.
        builder.addSlot(RecipeIngredientRole.OUTPUT, 90, 40)
                .addItemStack(recipe.wasteItem());
    }
}
