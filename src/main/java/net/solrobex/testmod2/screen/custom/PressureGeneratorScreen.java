/*
 * Draws the client view of a pressure generator menu: a textured panel, a green water bar scaled
 * from the menu's amount and capacity, and a red energy bar whose fill height is fixed at zero. No
 * buttons or custom tooltips are added; render adds only the standard slot tooltip.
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

public class PressureGeneratorScreen extends AbstractContainerScreen<PressureGeneratorMenu> {
    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "testmod2",
            "textures/gui/pressuregenerator/pressuregenerator_menu.png"
    );

    private static final int BAR_MAX_HEIGHT = 50;

    public PressureGeneratorScreen(PressureGeneratorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // With no menu or block entity to read, the whole background is skipped and a warning is
        // logged on each frame.
        if (menu == null || menu.blockEntity == null) {
            industraialendgameexpansion.LOGGER.warn("PressureGenerator: menu or blockEntity is null");
            return;
        }

        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;

        // Draw background
        guiGraphics.blit(GUI_TEXTURE, x, y, 0, 0, imageWidth, imageHeight);

        // Draw single fluid bar
        int fluidHeight = 0;
        // A capacity of zero or less leaves the bar empty instead of dividing by zero; e.g. 4000
        // of 8000 gives 25 pixels.
        if (menu.waterCapacity > 0) {
            fluidHeight = (int) (((float) menu.waterAmount / menu.waterCapacity) * BAR_MAX_HEIGHT);
        }

        // Energy bar is always drawn empty
        int energyHeight = 0;

        // Clamp heights to valid range
        fluidHeight = Math.min(BAR_MAX_HEIGHT, fluidHeight);
        energyHeight = Math.min(BAR_MAX_HEIGHT, energyHeight);

        int fluidX = x + 10;
        // The top is pushed down by the empty part, so a 25-pixel fill spans y + 40 to y + 65 and
        // ends at the bottom of its background.
        int fluidY = y + 15 + (BAR_MAX_HEIGHT - fluidHeight);
        int energyX = x + 30;
        int energyY = y + 15 + (BAR_MAX_HEIGHT - energyHeight);

        // Background for bars (gray)
        int fluidBackgroundY = y + 15;
        int energyBackgroundY = y + 15;

        guiGraphics.fill(fluidX, fluidBackgroundY, fluidX + 10, fluidBackgroundY + BAR_MAX_HEIGHT, 0xAA333333);
        guiGraphics.fill(energyX, energyBackgroundY, energyX + 10, energyBackgroundY + BAR_MAX_HEIGHT, 0xAA333333);

        // Fill bars (green for fluid, red for energy)
        guiGraphics.fill(fluidX, fluidY, fluidX + 10, fluidY + fluidHeight, 0xFF00FF00);
        // With zero height the top and bottom coincide, so nothing is drawn over the gray
        // background.
        guiGraphics.fill(energyX, energyY, energyX + 10, energyY + energyHeight, 0xFFFF0000);

        // Leaves the shader color white for whatever draws after the background.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        renderTooltip(guiGraphics, mouseX, mouseY);
    }
}
