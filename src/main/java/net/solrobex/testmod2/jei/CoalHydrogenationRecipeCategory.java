/*
 * Lays out a coal hydrogenation recipe for JEI in a 180 by 70 area. setRecipe places an item, a
 * fluid and a Mekanism chemical as inputs and one fluid as output across a single row at y=27.
 * draw adds column labels and a power bar that do not depend on the recipe. The icon is the coal
 * hydrogenation block, built once in the constructor.
 */
package net.solrobex.testmod2.jei;

import mekanism.client.recipe_viewer.jei.MekanismJEI;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.solrobex.testmod2.block.ModBlocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class CoalHydrogenationRecipeCategory implements IRecipeCategory<CoalHydrogenationJeiRecipe> {

    private final IDrawable icon;

    public CoalHydrogenationRecipeCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModBlocks.COAL_HYDROGENATION_BLOCK.get()));
    }

    @Override
    public RecipeType<CoalHydrogenationJeiRecipe> getRecipeType() {
        return ModJeiPlugin.COAL_HYDROGENATION_RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.literal("Coal Hydrogenation");
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public int getWidth() {
        return 180;
    }

    @Override
    public int getHeight() {
        return 70;
    }

    @Override
    public void draw(CoalHydrogenationJeiRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        net.minecraft.client.gui.Font font = Minecraft.getInstance().font;

        // Labels run at a 42 px step (10, 52, 94, 136), and each sits 2 px left of its slot in
        // setRecipe (12, 54, 96, 138).
        guiGraphics.drawString(font, "Coal", 10, 5, 0xFFFFFF);

        guiGraphics.drawString(font, "Tank 1", 52, 5, 0xFFFFFF);
        guiGraphics.drawString(font, "Tank 2", 94, 5, 0xFFFFFF);
        guiGraphics.drawString(font, "Tank 3", 136, 5, 0xFFFFFF);

        // At y=5 this label would run into the Tank 3 text that starts at x=136, so it sits under
        // the bar at y=48 instead.
        guiGraphics.drawString(font, "Power", 140, 48, 0xFFFFFF);

        // The bar spans x 160–173 and y 25–45, right of the output slot at x=138 and inside the
        // 180 width.
        guiGraphics.fill(160, 25, 173, 45, 0xFFFF0000);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, CoalHydrogenationJeiRecipe recipe, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 12, 27)
                .addItemStack(recipe.coalPowderInput());

        builder.addSlot(RecipeIngredientRole.INPUT, 54, 27)
                .addFluidStack(recipe.crudeOilInput().getFluid(), recipe.crudeOilInput().getAmount());

        // Hydrogen is a Mekanism chemical, so it needs MekanismJEI's chemical ingredient type
        // rather than a fluid slot.
        builder.addSlot(RecipeIngredientRole.INPUT, 96, 27)
                .addIngredient(MekanismJEI.TYPE_CHEMICAL, recipe.hydrogenInput());

        builder.addSlot(RecipeIngredientRole.OUTPUT, 138, 27)
                .addFluidStack(recipe.hydrogenatedCoalSlurryOutput().getFluid(), recipe.hydrogenatedCoalSlurryOutput().getAmount());

    }
}
