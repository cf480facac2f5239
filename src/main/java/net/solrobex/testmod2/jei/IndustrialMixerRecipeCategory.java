/*
 * Describes the industrial mixer's recipe page in JEI. JEI reads the type, title, icon and the 210
 * by 70 size from this category. It calls setRecipe to lay out two fluid input slots and one fluid
 * output slot from an IndustrialMixerJeiRecipe, then draw to paint fixed labels, a red power box
 * and the energy cost. The icon is built once in the constructor and reused.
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
import net.solrobex.testmod2.recipe.IndustrialMixerJeiRecipe;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class IndustrialMixerRecipeCategory implements IRecipeCategory<IndustrialMixerJeiRecipe> {

	private final IDrawable icon;

	public IndustrialMixerRecipeCategory(IGuiHelper guiHelper) {
		icon = guiHelper.createDrawableItemStack(
				new ItemStack(ModBlocks.INDUSTRIAL_MIXER_BLOCK.get()));
	}

	/**
	 * The annotation only silences the removal warning raised by overriding this method.
	 */
	@SuppressWarnings("removal")
	@Override
	public RecipeType<IndustrialMixerJeiRecipe> getRecipeType() {
		return ModJeiPlugin.INDUSTRIAL_MIXER_RECIPE_TYPE;
	}

	@Override
	public Component getTitle() {
		return Component.literal("Industrial Mixer");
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
	public void draw(IndustrialMixerJeiRecipe recipe, IRecipeSlotsView recipeSlotsView,
			GuiGraphics graphics, double mouseX, double mouseY) {
		// Coordinates are relative to the category's top-left corner; the tank labels share the x
		// of their slots, while Output starts five pixels left of its slot at 150.
		var font = Minecraft.getInstance().font;

		// Labels
		graphics.drawString(font, "Tank 1", 12, 5, 0xFFFFFF);
		graphics.drawString(font, "Tank 2", 50, 5, 0xFFFFFF);
		// Power has no slot; the box below it spans x 96 to 109 and y 25 to 45, a 13 by 20 opaque
		// red area, and the 150 FE/t text ignores the recipe, so every mixer recipe shows the same
		// cost.
		graphics.drawString(font, "Power", 88, 5, 0xFFFFFF);
		graphics.drawString(font, "Output", 145, 5, 0xFFFFFF);

		// Energy indicator box (red)
		graphics.fill(96, 25, 109, 45, 0xFFFF0000);

		// Energy cost
		graphics.drawString(font, "150 FE/t", 88, 50, 0xFFFFFF);
	}

	/**
	 * Each slot copies the fluid and amount from the matching recipe stack, at y 27 under the
	 * labels drawn at y 5.
	 */
	@Override
	public void setRecipe(IRecipeLayoutBuilder builder, IndustrialMixerJeiRecipe recipe,
			IFocusGroup focuses) {
		// Tank 1
		builder.addSlot(RecipeIngredientRole.INPUT, 12, 27)
				.addFluidStack(recipe.inputFluid1().getFluid(), recipe.inputFluid1().getAmount());

		// Tank 2
		builder.addSlot(RecipeIngredientRole.INPUT, 50, 27)
				.addFluidStack(recipe.inputFluid2().getFluid(), recipe.inputFluid2().getAmount());

		// Output
		builder.addSlot(RecipeIngredientRole.OUTPUT, 150, 27)
				.addFluidStack(recipe.output().getFluid(), recipe.output().getAmount());
	}

}
