/*
 * Lays out an acid concentrator recipe for JEI in a 180 by 70 area. The constructor builds the
 * block icon once, and getRecipeType ties this category to the type held in ModJeiPlugin. For each
 * AcidConcentratorJeiRecipe, setRecipe places water and a Mekanism chemical as inputs and one
 * fluid as output in a single row. draw paints column labels and a power bar that are the same for
 * every recipe.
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

public class AcidConcentratorRecipeCategory implements IRecipeCategory<AcidConcentratorJeiRecipe> {

    private final IDrawable icon;

    public AcidConcentratorRecipeCategory(IGuiHelper guiHelper) {
        // The icon is built once per category instance, and getIcon returns that same drawable
        // each time.
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModBlocks.ACID_CONCENTRATOR_BLOCK.get()));
    }

    @Override
    public RecipeType<AcidConcentratorJeiRecipe> getRecipeType() {
        return ModJeiPlugin.ACID_CONCENTRATOR_RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.literal("Acid Concentrator");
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
    public void draw(AcidConcentratorJeiRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        net.minecraft.client.gui.Font font = Minecraft.getInstance().font;

        // Each label sits 2 px left of its slot in setRecipe (10 vs 12, 52 vs 54, 94 vs 96),
        // keeping the 42 px column step.
        guiGraphics.drawString(font, "Tank 1", 10, 5, 0xFFFFFF);
        guiGraphics.drawString(font, "Tank 2", 52, 5, 0xFFFFFF);
        guiGraphics.drawString(font, "Tank 3", 94, 5, 0xFFFFFF);

        guiGraphics.drawString(font, "Power", 140, 5, 0xFFFFFF);

        // Draws an opaque red bar 13 px wide and 20 px tall (x 148–161, y 25–45) under the Power
        // label; it does not change with the recipe.
        guiGraphics.fill(148, 25, 161, 45, 0xFFFF0000);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, AcidConcentratorJeiRecipe recipe, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 12, 27)
                .addFluidStack(recipe.waterInput().getFluid(), recipe.waterInput().getAmount());

        // Chemicals are not a built-in JEI ingredient type, so this stack goes in through
        // Mekanism's chemical ingredient type rather than a fluid slot.
        builder.addSlot(RecipeIngredientRole.INPUT, 54, 27)
                .addIngredient(MekanismJEI.TYPE_CHEMICAL, recipe.sulfuricAcidInput());

        builder.addSlot(RecipeIngredientRole.OUTPUT, 96, 27)
                .addFluidStack(recipe.concentratedAcidOutput().getFluid(), recipe.concentratedAcidOutput().getAmount());

    }
}
