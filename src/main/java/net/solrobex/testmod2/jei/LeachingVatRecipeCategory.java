/*
 * Describes the Leaching Vat recipe page in JEI on a 170 by 70 area. setRecipe builds two fluid
 * input slots and one output slot from a LeachingVatJeiRecipe. draw then paints fixed labels, a
 * red power box and the energy cost. The output slot uses Mekanism's chemical ingredient type,
 * since the recipe's third value is a ChemicalStack rather than a fluid.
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

public class LeachingVatRecipeCategory implements IRecipeCategory<LeachingVatJeiRecipe> {

	private final IDrawable icon;

	public LeachingVatRecipeCategory(IGuiHelper guiHelper) {
		icon = guiHelper.createDrawableItemStack(
				new ItemStack(ModBlocks.LEACHING_VAT_BLOCK.get()));
	}

	@SuppressWarnings("removal")
	@Override
	public RecipeType<LeachingVatJeiRecipe> getRecipeType() {
		return ModJeiPlugin.LEACHING_VAT_RECIPE_TYPE;
	}

	@Override
	public Component getTitle() {
		return Component.literal("Leaching Vat");
	}

	@Override
	public IDrawable getIcon() {
		return icon;
	}

	@Override
	public int getWidth() {
		return 170;
	}

	@Override
	public int getHeight() {
		return 70;
	}

	@Override
	public void draw(LeachingVatJeiRecipe recipe, IRecipeSlotsView recipeSlotsView,
			GuiGraphics graphics, double mouseX, double mouseY) {
		// Each tank label starts seven pixels left of its slot (labels at 5, 45, 85; slots at 12,
		// 52, 92), and the power box at x 140 to 153, y 25 to 45 is 13 by 20 in opaque red.
		var font = Minecraft.getInstance().font;

		// Labels
		graphics.drawString(font, "Tank 1", 5, 5, 0xFFFFFF);
		graphics.drawString(font, "Tank 2", 45, 5, 0xFFFFFF);
		graphics.drawString(font, "Tank 3", 85, 5, 0xFFFFFF);
		// The 10 FE/t text is fixed and ignores the recipe, so every leaching recipe shows the
		// same cost.
		graphics.drawString(font, "Power", 130, 5, 0xFFFFFF);

		// Energy indicator box (red)
		graphics.fill(140, 25, 153, 45, 0xFFFF0000);

		// Energy cost
		graphics.drawString(font, "10 FE/t", 125, 50, 0xFFFFFF);
	}

	/**
	 * The output goes through addIngredient with MekanismJEI.TYPE_CHEMICAL, so JEI handles the
	 * ChemicalStack as its own ingredient type; addFluidStack takes only a fluid and an amount.
	 */
	@Override
	public void setRecipe(IRecipeLayoutBuilder builder,
			LeachingVatJeiRecipe recipe, IFocusGroup focuses) {
		// Tank 1 - Slurry Input
		builder.addSlot(RecipeIngredientRole.INPUT, 12, 27)
				.addFluidStack(recipe.slurryInput().getFluid(), recipe.slurryInput().getAmount());

		// Tank 2 - Concentrated Acid Input
		builder.addSlot(RecipeIngredientRole.INPUT, 52, 27)
				.addFluidStack(recipe.concentratedAcidInput().getFluid(),
						recipe.concentratedAcidInput().getAmount());

		// Tank 3 - Dirty Slurry Output (Chemical output)
		builder.addSlot(RecipeIngredientRole.OUTPUT, 92, 27)
				.addIngredient(MekanismJEI.TYPE_CHEMICAL, recipe.dirtySlurryOutput());
	}

}
