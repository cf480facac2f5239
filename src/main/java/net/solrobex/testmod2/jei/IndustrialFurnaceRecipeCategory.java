/*
 * Lays out an industrial furnace recipe for JEI in a 210 by 70 area, turning one item input into
 * one fluid output. setRecipe reads both from each IndustrialFurnaceJeiRecipe. draw adds labels, a
 * power bar and a fixed 150 FE/t figure that do not change between recipes. The icon is the
 * industrial furnace block, built once in the constructor.
 */
package net.solrobex.testmod2.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.recipe.IndustrialFurnaceJeiRecipe;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class IndustrialFurnaceRecipeCategory implements IRecipeCategory<IndustrialFurnaceJeiRecipe> {

    private final IDrawable icon;

    public IndustrialFurnaceRecipeCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModBlocks.INDUSTRIAL_FURNACE_BLOCK.get()));
    }

    @Override
    public RecipeType<IndustrialFurnaceJeiRecipe> getRecipeType() {
        return ModJeiPlugin.INDUSTRIAL_FURNACE_RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.literal("Industrial Furnace");
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public int getWidth() {
        return 210;
    }

    @Override
    public int getHeight() {
        return 70;
    }

    @Override
    public void draw(IndustrialFurnaceJeiRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        net.minecraft.client.gui.Font font = Minecraft.getInstance().font;

        // The Input and Output labels line up with their slots: x=12 for the input, and the label
        // at 145 for the output slot at 150.
        guiGraphics.drawString(font, "Input", 12, 5, 0xFFFFFF);

        guiGraphics.drawString(font, "Power", 75, 5, 0xFFFFFF);

        guiGraphics.drawString(font, "Output", 145, 5, 0xFFFFFF);


        // The bar spans x 83–96 and y 25–45 under the Power label at x=75, with the energy text
        // below it at y=50.
        guiGraphics.fill(83, 25, 96, 45, 0xFFFF0000);
        guiGraphics.drawString(font, "150 FE/t", 75, 50, 0xFFFFFF);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, IndustrialFurnaceJeiRecipe recipe, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 12, 27)
                .addIngredients(recipe.inputItem());

        // The output fluid and its amount are unpacked from the stack, and the slot sits right of
        // the power bar at x=150.
        builder.addSlot(RecipeIngredientRole.OUTPUT, 150, 27)
                .addFluidStack(recipe.output().getFluid(), recipe.output().getAmount());
    }
}
