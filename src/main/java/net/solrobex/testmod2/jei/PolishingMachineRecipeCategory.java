/*
 * Shows polishing recipes in JEI as a 128 by 64 panel titled "Polishing Machine", with the
 * polishing block as its icon. setRecipe checks the recipe's hasFluidInput and hasItemInput flags
 * to decide which input slots to create. A recipe can therefore show a fluid input, an item input,
 * both or neither, but the output slot is added every time.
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
import net.solrobex.testmod2.recipe.PolishingMachineRecipe;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class PolishingMachineRecipeCategory implements IRecipeCategory<PolishingMachineRecipe> {
    private final IDrawable icon;

    public PolishingMachineRecipeCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemStack(
                new ItemStack(ModBlocks.POLISHING_MACHINE_BLOCK.get())
        );
    }

    @Override
    public RecipeType<PolishingMachineRecipe> getRecipeType() {
        return ModJeiPlugin.POLISHING_MACHINE_RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.literal("Polishing Machine");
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

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, PolishingMachineRecipe recipe, IFocusGroup focuses) {
        // When the flag is false, no slot is created and inputFluid is never read, so a recipe
        // that takes only an item shows no fluid slot.
        if (recipe.hasFluidInput()) {
            builder.addSlot(RecipeIngredientRole.INPUT, 10, 4)
                    .addFluidStack(recipe.inputFluid().getFluid(), recipe.inputFluid().getAmount());
        }

        if (recipe.hasItemInput()) {
            builder.addSlot(RecipeIngredientRole.INPUT, 10, 28)
                    .addIngredients(recipe.itemInput());
        }
        // The single output sits at y 16, halfway between the two input rows at y 4 and y 28.
        builder.addSlot(RecipeIngredientRole.OUTPUT, 90, 16)
                .addItemStack(recipe.output());
    }
}
