/*
 * Client screen for the biomass pellet combustor that draws the background texture and two
 * vertical bars, green for fluid and red for energy, scaled to BAR_MAX_HEIGHT. Unlike the acid
 * concentrator screen, it reads amounts and sizes straight from the menu's block entity rather
 * than from synced fields. It adds no tooltips beyond the standard slot tooltip.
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

public class BiomassPelletCombustorScreen extends AbstractContainerScreen<BiomassPelletCombustorMenu> {
    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/biomasspelletcombustor/biomasspelletcombustor_menu.png");

    private static final int BAR_MAX_HEIGHT = 50;
    public BiomassPelletCombustorScreen(BiomassPelletCombustorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Without a block entity there is nothing to scale, so the whole background, texture
        // included, is skipped and a warning is logged on every frame.
        if (menu == null || menu.blockEntity == null) {
            industraialendgameexpansion.LOGGER.warn("BiomassPelletCombustorScreen: menu or blockEntity is null");
            return;
        }

        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;


        guiGraphics.blit(GUI_TEXTURE, x, y, 0, 0, this.imageWidth, this.imageHeight);

        // Calculate bar heights
        int fluidHeight = (int)((float)menu.blockEntity.getFluidAmount() / menu.blockEntity.getContainerSize() * BAR_MAX_HEIGHT);
        int energyHeight = (int)((float)menu.blockEntity.getEnergyAmount() / menu.blockEntity.getEnergySize() * BAR_MAX_HEIGHT);

        // Ensure heights don't exceed max
        fluidHeight = Math.min(BAR_MAX_HEIGHT, fluidHeight);
        energyHeight = Math.min(BAR_MAX_HEIGHT, energyHeight);

        // Draw bars from bottom up
        int barWidth = 10;

        int fluidX = x + 10;
        // The top of the fill is pushed down by the unfilled part, so the bar grows upward from y
        // + 65.
        int fluidY = y + 15 + (BAR_MAX_HEIGHT - fluidHeight);

        int energyX = x + 30;
        int energyY = y + 15 + (BAR_MAX_HEIGHT - energyHeight);

        // Draw empty bar backgrounds first
        int fluidBackgroundY = y + 15;
        int energyBackgroundY = y + 15;
        // Backgrounds span the full 50 px from y + 15 and are drawn before the fills, so the
        // filled portion sits over their lower end.
        guiGraphics.fill(fluidX, fluidBackgroundY, fluidX + barWidth, fluidBackgroundY + BAR_MAX_HEIGHT, 0xAA333333); // Semi-transparent dark gray
        guiGraphics.fill(energyX, energyBackgroundY, energyX + barWidth, energyBackgroundY + BAR_MAX_HEIGHT, 0xAA333333); // Semi-transparent dark gray

        // Draw filled portions with solid colors
        guiGraphics.fill(fluidX, fluidY, fluidX + barWidth, fluidY + fluidHeight, 0xFF00FF00); // Solid green
        guiGraphics.fill(energyX, energyY, energyX + barWidth, energyY + energyHeight, 0xFFFF0000); // Solid red


        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        renderTooltip(guiGraphics, mouseX, mouseY);
    }
}
