/*
 * Tells JEI how to show a faceting recipe: a 128 by 64 panel titled "Gemstone Faceting", with the
 * faceting controller block's item as its icon and six slots. The constructor builds the icon once
 * from the GUI helper. getRecipeType links this category to the recipe type held in ModJeiPlugin.
 * setRecipe puts each component of the JEI recipe record into its own slot.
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
import net.solrobex.testmod2.recipe.IndustrialGemstoneFacetingMachineJeiRecipe;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class IndustrialGemstoneFacetingMachineRecipeCategory implements IRecipeCategory<IndustrialGemstoneFacetingMachineJeiRecipe> {
    private final IDrawable icon;

    public IndustrialGemstoneFacetingMachineRecipeCategory(IGuiHelper guiHelper) {
        // The block supplier is resolved here, when the category is built, and the drawable is
        // kept so that getIcon returns the same object on every call.
        this.icon = guiHelper.createDrawableItemStack(
                new ItemStack(ModBlocks.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_CONTROLLER.get())
        );
    }

    @Override
    public RecipeType<IndustrialGemstoneFacetingMachineJeiRecipe> getRecipeType() {
        return ModJeiPlugin.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.literal("Gemstone Faceting");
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
     * Inputs sit on the left, at x 10 with the tool at x 35, and outputs sit on the right at x 90.
     * Fluids use the top row at y 4, items use y 22 to 28, and waste sits at y 40, so every slot
     * fits inside the 64 pixel height. The input item and the tool are added as Ingredients, so
     * JEI can show any stack that matches. The outputs are fixed ItemStacks.
     */
    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, IndustrialGemstoneFacetingMachineJeiRecipe recipe, IFocusGroup focuses) {
        // Input Fluid
        builder.addSlot(RecipeIngredientRole.INPUT, 10, 4)
                .addFluidStack(recipe.inputFluid().getFluid(), recipe.inputFluid().getAmount());

        // Input Item
        builder.addSlot(RecipeIngredientRole.INPUT, 10, 28)
                .addIngredients(recipe.inputItem());

        // Tool
        builder.addSlot(RecipeIngredientRole.INPUT, 35, 28)
                .addIngredients(recipe.tool());

        // Output Item
        builder.addSlot(RecipeIngredientRole.OUTPUT, 90, 22)
                .addItemStack(recipe.outputItem());

        // Output Fluid
        builder.addSlot(RecipeIngredientRole.OUTPUT, 90, 4)
                .addFluidStack(recipe.outputFluid().getFluid(), recipe.outputFluid().getAmount());

        // waste Item
        builder.addSlot(RecipeIngredientRole.OUTPUT, 90, 40)
                .addItemStack(recipe.wasteItem());
    }
}
