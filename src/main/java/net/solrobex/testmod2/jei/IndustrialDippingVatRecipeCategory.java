/*
 * Lays out an industrial dipping vat recipe for JEI in a 128 by 64 area. setRecipe reads a fluid
 * and an item from each IndustrialDippingVatJeiRecipe as inputs and places one item output, all in
 * a single row at y=16. There is no draw override, so no labels, power bar or energy figure
 * appear, unlike the tank-based categories.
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
import net.solrobex.testmod2.recipe.IndustrialDippingVatJeiRecipe;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class IndustrialDippingVatRecipeCategory implements IRecipeCategory<IndustrialDippingVatJeiRecipe> {

    private final IDrawable icon;

    public IndustrialDippingVatRecipeCategory(IGuiHelper guiHelper) {
        // The icon is built once from the vat controller block and returned by getIcon.
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModBlocks.INDUSTRIAL_DIPPING_VAT_CONTROLLER.get()));
    }

    @Override
    public RecipeType<IndustrialDippingVatJeiRecipe> getRecipeType() {
        return ModJeiPlugin.INDUSTRIAL_DIPPING_VAT_RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.literal("Industrial Dipping Vat");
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
    public void setRecipe(IRecipeLayoutBuilder builder, IndustrialDippingVatJeiRecipe recipe, IFocusGroup focuses) {
        // The fluid is passed as a fluid and an amount, not as the stack itself.
        builder.addSlot(RecipeIngredientRole.INPUT, 10, 16)
                .addFluidStack(recipe.inputFluid().getFluid(), recipe.inputFluid().getAmount());

        builder.addSlot(RecipeIngredientRole.INPUT, 35, 16)
                .addIngredients(recipe.inputItem());

        builder.addSlot(RecipeIngredientRole.OUTPUT, 90, 16)
                .addItemStack(recipe.outputItem());
    }
}
