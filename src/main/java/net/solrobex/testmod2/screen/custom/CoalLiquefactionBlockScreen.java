/*
 * Draws the machine GUI from the menu's synced values: a background texture, four vertical bars
 * for water, slurry, sludge and energy each scaled to 50 pixels, and a progress arrow. Hovering
 * over the three fluid bars shows a tooltip built from the synced registry ids and amounts. A gear
 * button swaps the current screen for SideConfigScreen, passing it this same menu.
 */
package net.solrobex.testmod2.screen.custom;

import com.mojang.blaze3d.systems.RenderSystem;

import net.solrobex.testmod2.chemical.MyChemical;
import net.solrobex.testmod2.chemical.MyChemicalRegistry;
import net.solrobex.testmod2.industraialendgameexpansion;
import net.solrobex.testmod2.menu.ISideConfigMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

public class CoalLiquefactionBlockScreen extends AbstractContainerScreen<CoalLiquefactionBlockMenu> {
	private static final ResourceLocation GUI_TEXTURE =
			ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/coalliquefactionblock/coalliquefactionblock_menu.png");

	private static final ResourceLocation ARROW_TEXTURE =
			ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/coalliquefactionblock/arrow_progress.png");
	// Height of bars (match your stacked square size, default = 50)
	private static final int BAR_MAX_HEIGHT = 50;

	public CoalLiquefactionBlockScreen(CoalLiquefactionBlockMenu menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
		industraialendgameexpansion.LOGGER.info("Creating Coal Liquefaction screen");
		this.imageWidth = 176;
		this.imageHeight = 166;
	}

	@Override
	protected void init() {
		super.init();

		// Puts a 20×20 button 22 pixels in from the right edge of the 176-wide panel, which is 154
		// pixels right of leftPos.
		int x = leftPos + imageWidth - 22;
		int y = topPos + 6;
		addRenderableWidget(Button.builder(Component.literal("⚙"), btn -> openSideConfigScreen()).size(20, 20).pos(x, y).build());
	}

	private void openSideConfigScreen() {
		if (this.minecraft != null && this.minecraft.player != null) {
			// The cast holds because CoalLiquefactionBlockMenu implements ISideConfigMenu.
			this.minecraft.setScreen(new SideConfigScreen((ISideConfigMenu) this.menu));
		}
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
		RenderSystem.setShader(GameRenderer::getPositionTexShader);
		RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

		// Centering on the screen
		int x = (width - imageWidth) / 2;
		// Gives the same origin AbstractContainerScreen uses for leftPos and topPos, so the
		// tooltip hit boxes line up with the bars.
		int y = (height - imageHeight) / 2;

		//Background
		guiGraphics.blit(GUI_TEXTURE, x, y, 0, 0, imageWidth, imageHeight);

		// Cache all fill values once
		int waterInputAmount = menu.waterInputAmount;
		// Amounts come from synced menu fields, but capacities are read straight from the client's
		// block entity.
		int waterInputCapacity = menu.blockEntity.getWaterInputCapacity();
		int slurryAmount = menu.slurryAmount;
		int slurryCapacity = menu.blockEntity.getSlurryCapacity();
		int sludgeAmount = menu.sludgeAmount;
		int sludgeCapacity = menu.blockEntity.getSludgeCapacity();
		int energyAmount = menu.energyAmount;
		int energyCapacity = menu.blockEntity.getEnergySize();

		// The bar height is amount over capacity times 50, capped at 50.
		int waterInputHeight = getScaled(waterInputAmount, waterInputCapacity);
		int slurryOutputHeight = getScaled(slurryAmount, slurryCapacity);
		int sludgeOutputHeight = getScaled(sludgeAmount, sludgeCapacity);
		int energyHeight = getScaled(energyAmount, energyCapacity);

		// Tank positions
		final int waterX = x + 10;
		final int slurryX = x + 30;
		final int sludgeX = x + 50;
		final int energyX = x + 70;
		final int baseY = y + 15;

		// Tank backgrounds
		guiGraphics.fill(waterX, baseY, waterX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333);
		guiGraphics.fill(slurryX, baseY, slurryX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333);
		guiGraphics.fill(sludgeX, baseY, sludgeX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333);
		guiGraphics.fill(energyX, baseY, energyX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333);

		// Fluid Levels
		guiGraphics.fill(waterX, baseY + (BAR_MAX_HEIGHT - waterInputHeight), waterX + 10, baseY + BAR_MAX_HEIGHT, 0xFF0000FF); // Blue Water
		guiGraphics.fill(slurryX, baseY + (BAR_MAX_HEIGHT - slurryOutputHeight), slurryX + 10, baseY + BAR_MAX_HEIGHT, 0xFF00FF00); // Green Slurry
		guiGraphics.fill(sludgeX, baseY + (BAR_MAX_HEIGHT - sludgeOutputHeight), sludgeX + 10, baseY + BAR_MAX_HEIGHT, 0xFF888800); // Yellow Sludge
		guiGraphics.fill(energyX, baseY + (BAR_MAX_HEIGHT - energyHeight), energyX + 10, baseY + BAR_MAX_HEIGHT, 0xFFFF0000); //RED Energy

		// Progress Arrow renderer
		this.renderProgressArrow(guiGraphics, x, y);
	}


	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		// super.render draws the background and slots; the fluid tooltips are drawn last so they
		// sit on top.
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		this.renderTooltip(guiGraphics, mouseX, mouseY);
		this.renderFluidTooltips(guiGraphics, mouseX, mouseY);
	}

	/**
	 * These hit boxes must match the bar offsets in renderBg (10, 30 and 50 pixels across, 15
	 * down, 10×50). The energy bar has no tooltip.
	 */
	private void renderFluidTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		int x = this.leftPos;
		int y = this.topPos + 15;

		// Water => Input
		if (isMouseOver(mouseX, mouseY, x + 10, y, 10, 50)) {
			Fluid waterFluid = BuiltInRegistries.FLUID.byId(menu.waterFluidId);
			FluidStack waterStack = new FluidStack(waterFluid, menu.waterInputAmount);
			// A stack with zero amount counts as empty, so a drained tank shows "Empty" whatever
			// its fluid id.
			String name = waterStack.isEmpty() ? "Empty" : waterStack.getHoverName().getString();

			guiGraphics.renderTooltip(this.font, Component.literal(name + ": " + menu.waterInputAmount + "/" + menu.blockEntity.getWaterInputCapacity() + " mB"), mouseX, mouseY);
		}

		// Slurry => Output
		if (isMouseOver(mouseX, mouseY, x + 30, y, 10, 50)) {
			// Slurry is looked up in the chemical registry only when its amount is positive; its
			// label is the chemical's id, not a display name.
			MyChemical hydrogenChemical = menu.slurryAmount <= 0 ? null : MyChemicalRegistry.getChemical(menu.slurryFluidId);
			String name = hydrogenChemical == null ? "Empty" : hydrogenChemical.id();

			guiGraphics.renderTooltip(this.font, Component.literal(name + ": " + menu.slurryAmount + "/" + menu.blockEntity.getSlurryCapacity() + " mB"), mouseX, mouseY);
		}

		// Sludge => Output
		if (isMouseOver(mouseX, mouseY, x + 50, y, 10, 50)) {
			Fluid carbonFluid = BuiltInRegistries.FLUID.byId(menu.sludgeFluidId);
			FluidStack carbonStack = new FluidStack(carbonFluid, menu.sludgeAmount);
			String name = carbonStack.isEmpty() ? "Empty" : carbonStack.getHoverName().getString();

			guiGraphics.renderTooltip(this.font, Component.literal(name + ": " + menu.sludgeAmount + "/" + menu.blockEntity.getSludgeCapacity() + " mB"), mouseX, mouseY);
		}
	}


	/**
	 * Left and top edges are inside and right and bottom edges are outside, so a 10-pixel-wide box
	 * covers x to x+9.
	 */
	private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
		return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
	}

	private int getScaled(int current, int capacity) {
		// A capacity of zero or less draws nothing instead of dividing by zero.
		if (capacity <= 0) return 0;
		// For example, 3000 of 8000 gives 0.375*50 = 18.75, which truncates to 18. An amount over
		// capacity is capped at the full 50.
		return Math.min(BAR_MAX_HEIGHT, (int) ((float) current / capacity * BAR_MAX_HEIGHT));
	}


	private void renderProgressArrow(GuiGraphics guiGraphics, int x, int y) {
		if (menu.isCrafting()) {
			// Draws only the leftmost getScaledProgress() pixels (0–24) of the 24×16 arrow
			// texture, so the arrow fills from left to right.
			guiGraphics.blit(ARROW_TEXTURE,
					x + 110, y + 35,
					0.0F, 0.0F,
					menu.getScaledProgress(),
					16,
					24, 16);
		}
	}
}
