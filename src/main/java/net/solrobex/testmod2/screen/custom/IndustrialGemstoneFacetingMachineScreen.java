/*
 * Client screen that draws the faceting machine's background, a red energy bar, lubricant and
 * waste lubricant bars, and a progress arrow. Stored amounts come from the menu's synced fields,
 * while maximums are read from the block entity held by the menu. Each bar is a 10 by 50 pixel
 * column that fills upward from its bottom edge over a grey background.
 */
package net.solrobex.testmod2.screen.custom;

import com.mojang.blaze3d.systems.RenderSystem;

import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class IndustrialGemstoneFacetingMachineScreen extends AbstractContainerScreen<IndustrialGemstoneFacetingMachineMenu> {
    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "testmod2", "textures/gui/industrial_gemstone_faceting_machine/industrial_gemstone_faceting_machine_menu.png");
    private static final ResourceLocation ARROW_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "testmod2", "textures/gui/industrial_gemstone_faceting_machine/arrow_progress.png");
    /**
     * Shared layout for the three bars, in pixels from the GUI's top-left corner; only the x
     * offset differs per bar.
     */
    private static final int BAR_MAX_HEIGHT = 50;
    private static final int BAR_WIDTH = 10;
    private static final int BAR_Y = 15;
    private static final int POWER_X = 10;
    private static final int LUBRICANT_X = 25;
    private static final int WASTE_LUBRICANT_X = 145;

    public IndustrialGemstoneFacetingMachineScreen(IndustrialGemstoneFacetingMachineMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        this.titleLabelX = 8;
        this.titleLabelY = 6;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Without a block entity no capacities can be read, so nothing is drawn.
        if (menu == null || menu.blockEntity == null) {
            industraialendgameexpansion.LOGGER.warn("Industrial Gemstone Faceting Machine: menu or blockEntity is null");
            return;
        }

        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // Centres the 176 by 166 image; e.g. a 400 by 300 window gives an origin of (112, 67).
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        guiGraphics.blit(GUI_TEXTURE, x, y, 0, 0, this.imageWidth, this.imageHeight);

        renderPowerBar(guiGraphics, x, y);
        renderFluidBar(guiGraphics, x, y, LUBRICANT_X, menu.lubricant, menu.blockEntity.getLubricantTank().getCapacity(), 0xFFAAAAAA); // Light gray for Lubricant
        renderFluidBar(guiGraphics, x, y, WASTE_LUBRICANT_X, menu.wasteLubricant, menu.blockEntity.getWasteLubricantTank().getCapacity(), 0xFF8B5A2B); // Brown for Waste Lubricant
        renderProgressArrow(guiGraphics, x, y);

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    private void renderPowerBar(GuiGraphics guiGraphics, int x, int y) {
        // Power Bar
        int maxEnergy = menu.blockEntity.getEnergyStorage() == null ? 0 : menu.blockEntity.getEnergyStorage().getMaxEnergyStored();
        // Float division keeps the fraction before scaling; e.g. 5000 of 10000 stored gives 25
        // pixels. The clamp keeps a value above the maximum, or below zero, inside the bar.
        int energyHeight = maxEnergy > 0 ? (int) ((float) menu.energy / maxEnergy * BAR_MAX_HEIGHT) : 0;
        energyHeight = Math.min(BAR_MAX_HEIGHT, Math.max(0, energyHeight));
        // The fill starts above the bottom edge by its height; with 25 pixels it runs from y + 40
        // to y + 65.
        int energyY = y + BAR_Y + BAR_MAX_HEIGHT - energyHeight;
        guiGraphics.fill(x + POWER_X, y + BAR_Y, x + POWER_X + BAR_WIDTH, y + BAR_Y + BAR_MAX_HEIGHT, 0xAA333333); // Darker gray background
        guiGraphics.fill(x + POWER_X, energyY, x + POWER_X + BAR_WIDTH, energyY + energyHeight, 0xFFFF0000); // Red power fill
    }

    private void renderFluidBar(GuiGraphics guiGraphics, int x, int y, int barX, int barValue, int capacity, int fillColor) {
        // Same scaling, clamping and bottom-up fill as the power bar, with capacity and colour
        // passed in so one method draws both tanks.
        int barHeight = capacity > 0 ? (int) ((float) barValue / capacity * BAR_MAX_HEIGHT) : 0;
        barHeight = Math.min(BAR_MAX_HEIGHT, Math.max(0, barHeight));
        int barY = y + BAR_Y + BAR_MAX_HEIGHT - barHeight;
        guiGraphics.fill(x + barX, y + BAR_Y, x + barX + BAR_WIDTH, y + BAR_Y + BAR_MAX_HEIGHT, 0xAA333333); // Darker gray background
        guiGraphics.fill(x + barX, barY, x + barX + BAR_WIDTH, barY + barHeight, fillColor);
    }

    private void renderProgressArrow(GuiGraphics guiGraphics, int x, int y) {
        // At zero progress no arrow is drawn; otherwise only the leftmost scaledArrow columns of
        // the 24 by 16 texture are copied, so the arrow grows rightward as progress rises.
        if (menu.isCrafting()) {
            int scaledArrow = menu.getScaledProgress();
            guiGraphics.blit(ARROW_TEXTURE, x + 80, y + 43, 0.0F, 0.0F, scaledArrow, 16, 24, 16);
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Tooltips are drawn after everything else so they sit on top of slots and bars.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        renderTooltip(guiGraphics, mouseX, mouseY);
    }
}
