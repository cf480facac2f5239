/*
 * Describes the mechanical sorter page in JEI on a 128 by 64 area with one item input slot and one
 * item output slot. It does not override draw, so the page shows only the two slots and no labels
 * or energy cost.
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
import net.solrobex.testmod2.recipe.MechanicalSorterRecipe;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class MechanicalSorterRecipeCategory implements IRecipeCategory<MechanicalSorterRecipe> {

	private final IDrawable icon;

	public MechanicalSorterRecipeCategory(IGuiHelper guiHelper) {
		icon = guiHelper.createDrawableItemStack(
				new ItemStack(ModBlocks.MECHANICAL_SORTER_BLOCK.get()));
	}

	/**
	 * Only silences the removal warning for this override.
	 */
	@SuppressWarnings("removal")
	@Override
	public RecipeType<MechanicalSorterRecipe> getRecipeType() {
		return ModJeiPlugin.MECHANICAL_SORTER_RECIPE_TYPE;
	}

	@Override
	public Component getTitle() {
		return Component.literal("Mechanical Sorter");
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
	public void setRecipe(IRecipeLayoutBuilder builder, MechanicalSorterRecipe recipe,
			IFocusGroup focuses) {
		// addIngredients lets the input slot show each stack the recipe's input matches, while the
		// output is a single stack; both slots sit at y 24, sixty pixels apart.
		builder.addSlot(RecipeIngredientRole.INPUT, 30, 24)
				.addIngredients(recipe.inputItem());

		builder.addSlot(RecipeIngredientRole.OUTPUT, 90, 24)
				.addItemStack(recipe.output());
	}
}
