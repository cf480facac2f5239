/*
 * Shows rotary scrubber recipes in JEI as a 128 by 64 panel titled "Rotary Scrubber", with the
 * scrubber controller block as its icon. Each recipe gets the same four slots. The fluid and item
 * inputs are on the left at x 10, and the fluid and item outputs are on the right at x 90. Fluids
 * use the top row at y 4 and items use the row at y 28.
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
import net.solrobex.testmod2.recipe.RotaryScrubberRecipe;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class RotaryScrubberRecipeCategory implements IRecipeCategory<RotaryScrubberRecipe> {
    private final IDrawable icon;

    public RotaryScrubberRecipeCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemStack(
                new ItemStack(ModBlocks.ROTARY_SCRUBBER_CONTROLLER.get())
        );
    }

    @Override
    public RecipeType<RotaryScrubberRecipe> getRecipeType() {
        return ModJeiPlugin.ROTARY_SCRUBBER_RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.literal("Rotary Scrubber");
    }

    @Override
    public IDrawable getIcon() {
        return this.icon;
    }

    @Override
    public int getWidth() {
        return 128;
    }

    @Override
    public int getHeight() {
        return 64;
    }

    /**
     * Unlike the faceting category, the input item is added as a single ItemStack, so JEI shows
     * only that exact stack. All four slots are added without any condition, so the recipe's fluid
     * and item accessors are read for every recipe shown.
     */
    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RotaryScrubberRecipe recipe, IFocusGroup focuses) {
        // Input Fluid
        builder.addSlot(RecipeIngredientRole.INPUT, 10, 4)
                .addFluidStack(recipe.inputFluid().getFluid(), recipe.inputFluid().getAmount());

        // Input Item
        builder.addSlot(RecipeIngredientRole.INPUT, 10, 28)
                .addItemStack(recipe.inputItem());

        // Output Item
        builder.addSlot(RecipeIngredientRole.OUTPUT, 90, 28)
                .addItemStack(recipe.outputItem());

        // Output Fluid
        builder.addSlot(RecipeIngredientRole.OUTPUT, 90, 4)
                .addFluidStack(recipe.outputFluid().getFluid(), recipe.outputFluid().getAmount());
    }
}
