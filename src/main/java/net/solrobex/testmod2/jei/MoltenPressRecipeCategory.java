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
import net.solrobex.testmod2.recipe.MoltenPressJeiRecipe;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * JEI category for the molten press: one fluid input and one item output, drawn in a 210 by 70
 * area.
 */
public class MoltenPressRecipeCategory implements IRecipeCategory<MoltenPressJeiRecipe> {
    private final IDrawable icon;

    public MoltenPressRecipeCategory(IGuiHelper guiHelper) {
        // The icon is built once here and reused for every getIcon call.
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModBlocks.MOLTEN_PRESS_BLOCK.get()));
    }

    @Override
    public RecipeType<MoltenPressJeiRecipe> getRecipeType() {
        return ModJeiPlugin.MOLTEN_PRESS_RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.literal("Molten Press");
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
    public void draw(MoltenPressJeiRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics graphics, double mouseX, double mouseY) {
        // Positions are relative to the category area. The Input and Output labels use the same x
        // as their slots in setRecipe, so each label sits above its slot.
        Font font = Minecraft.getInstance().font;

        // Section labels
        graphics.drawString(font, "Input",  12,  5, 0xFFFFFF);
        graphics.drawString(font, "Power",  75,  5, 0xFFFFFF);
        graphics.drawString(font, "Output", 150, 5, 0xFFFFFF);

        // Red bar below the power label
        graphics.fill(83, 25, 96, 45, 0xFFFF0000);

        // Power cost indicator
        graphics.drawString(font, "150 FE/t", 75, 50, 0xFFFFFF);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, MoltenPressJeiRecipe recipe, IFocusGroup focuses) {
        // The fluid is given as fluid plus amount, so JEI shows the amount taken from the recipe's
        // input stack.
        builder.addSlot(RecipeIngredientRole.INPUT, 12, 27)
                .addFluidStack(recipe.inputFluid().getFluid(), recipe.inputFluid().getAmount());

        builder.addSlot(RecipeIngredientRole.OUTPUT, 150, 27)
                .addItemStack(recipe.output());
    }
}
