/*
 * Lays out a floatation cell recipe for JEI in a 210 by 70 area. Only the input item and the
 * slurry fluid come from each FloatationCellJeiRecipe. setRecipe fills in fixed water, slurry and
 * sludge amounts. draw adds tank labels, a power bar and a fixed 10 FE/t figure, all the same for
 * every recipe.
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
import net.solrobex.testmod2.fluids.FlotationSludgeFluid;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;

public class FloatationCellRecipeCategory implements IRecipeCategory<FloatationCellJeiRecipe> {

    private final IDrawable icon;

    public FloatationCellRecipeCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModBlocks.FLOATATION_CELL_BLOCK.get()));
    }

    @Override
    public RecipeType<FloatationCellJeiRecipe> getRecipeType() {
        return ModJeiPlugin.FLOATATION_CELL_RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.literal("Floatation Cell");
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
    public void draw(FloatationCellJeiRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        net.minecraft.client.gui.Font font = Minecraft.getInstance().font;

        // Tank labels sit 7 to 8 px left of their slots at x=12, 50 and 88.
        guiGraphics.drawString(font, "Tank 1", 5, 5, 0xFFFFFF);
        guiGraphics.drawString(font, "Tank 2", 43, 5, 0xFFFFFF);
        guiGraphics.drawString(font, "Tank 3", 80, 5, 0xFFFFFF);

        guiGraphics.drawString(font, "Power", 120, 5, 0xFFFFFF);

        guiGraphics.drawString(font, "Input", 170, 5, 0xFFFFFF);

        guiGraphics.fill(130, 25, 143, 45, 0xFFFF0000);
        guiGraphics.drawString(font, "10 FE/t", 118, 50, 0xFFFFFF);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, FloatationCellJeiRecipe recipe, IFocusGroup focuses) {
        // Every recipe shows 100 of water in and 175 each of slurry and sludge out, whatever the
        // input item is.
        builder.addSlot(RecipeIngredientRole.INPUT, 12, 27)
                .addFluidStack(Fluids.WATER, 100);

        // The record holds only a Fluid with no amount, so the amount of 175 is supplied here.
        builder.addSlot(RecipeIngredientRole.OUTPUT, 50, 27)
                .addFluidStack(recipe.slurryOutput(), 175);

        builder.addSlot(RecipeIngredientRole.OUTPUT, 88, 27)
                .addFluidStack(FlotationSludgeFluid.SOURCE.get(), 175);

        // The item input is declared last, after the output tanks, and sits far right at x=175
        // under the Input label at x=170.
        builder.addSlot(RecipeIngredientRole.INPUT, 175, 27)
                .addItemStack(recipe.input());
    }
}
