/*
 * Client screen for the rotary scrubber that draws its background texture and three vertical
 * gauges: energy on the left, water beside it and mineral slurry on the right. Each gauge takes
 * its current amount from a field on the menu and its maximum from the block entity, scales it to
 * 50 pixels and fills upward from the bottom. A missing storage or tank, or a zero maximum, leaves
 * that gauge as an empty grey column.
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

public class RotaryScrubberScreen extends AbstractContainerScreen<RotaryScrubberMenu> {
    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "testmod2", "textures/gui/rotary_scrubber/rotary_scrubber_menu.png");
    /**
     * Gauge geometry in pixels from the GUI's top-left corner; the three gauges share height,
     * width and top edge and differ only in x.
     */
    private static final int BAR_MAX_HEIGHT = 50;
    private static final int BAR_WIDTH = 10;
    private static final int BAR_Y = 15;
    private static final int POWER_X = 10;
    private static final int WATER_X = 25;
    private static final int MINERAL_SLURRY_X = 145;
    private static final int PROGRESS_X = 76;
    private static final int PROGRESS_Y = 57;
    private static final int PROGRESS_WIDTH = 24;
    private static final int PROGRESS_HEIGHT = 5;

    public RotaryScrubberScreen(RotaryScrubberMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        this.titleLabelX = 8;
        this.titleLabelY = 6;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Without a block entity no capacities can be read, so the background is skipped and a
        // warning is logged on each call.
        if (menu == null || menu.blockEntity == null) {
            industraialendgameexpansion.LOGGER.warn("Rotary Scrubber: menu or blockEntity is null");
            return;
        }

        // Ensure shader is set
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // Centres the 176 by 166 image; e.g. a 400 by 300 window gives an origin of (112, 67).
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        // Draw the GUI texture (top-left at (0,0))
        guiGraphics.blit(GUI_TEXTURE, x, y, 0, 0, this.imageWidth, this.imageHeight);

        // Power bar (left side, near top)
        int energyHeight = 0;
        if (menu.blockEntity.getEnergyStorage() != null) {
            int maxEnergy = menu.blockEntity.getEnergyStorage().getMaxEnergyStored();
            if (maxEnergy > 0) {
                // Float division keeps the fraction before scaling; e.g. 3000 of 12000 stored is
                // 0.25 * 50 = 12.5, truncated to 12 pixels.
                energyHeight = (int) ((float) menu.energy / maxEnergy * BAR_MAX_HEIGHT);
            }
        }
        // The clamp keeps a synced value above the maximum, or below zero, inside the 50 pixel
        // column.
        energyHeight = Math.min(BAR_MAX_HEIGHT, Math.max(0, energyHeight));
        // The fill begins its height above the bar's bottom; with 12 pixels it runs from y + 53 to
        // y + 65.
        int energyY = y + BAR_Y + BAR_MAX_HEIGHT - energyHeight;
        // The grey background spans the full column first, so the coloured fill drawn next covers
        // only its lower part.
        guiGraphics.fill(x + POWER_X, y + BAR_Y, x + POWER_X + BAR_WIDTH, y + BAR_Y + BAR_MAX_HEIGHT, 0xAA333333); // Darker gray background
        guiGraphics.fill(x + POWER_X, energyY, x + POWER_X + BAR_WIDTH, energyY + energyHeight, 0xFFFF0000); // Red power fill

        // Water tank (next to power bar)
        int waterHeight = 0;
        // Water repeats the power bar's steps with the tank's capacity as the maximum; a null tank
        // keeps the height at 0.
        if (menu.blockEntity.getWaterTank() != null) {
            int maxWater = menu.blockEntity.getWaterTank().getCapacity();
            if (maxWater > 0) {
                waterHeight = (int) ((float) menu.water / maxWater * BAR_MAX_HEIGHT);
            }
        }
        waterHeight = Math.min(BAR_MAX_HEIGHT, Math.max(0, waterHeight));
        int waterY = y + BAR_Y + BAR_MAX_HEIGHT - waterHeight;
        guiGraphics.fill(x + WATER_X, y + BAR_Y, x + WATER_X + BAR_WIDTH, y + BAR_Y + BAR_MAX_HEIGHT, 0xAA333333); // Darker gray background
        guiGraphics.fill(x + WATER_X, waterY, x + WATER_X + BAR_WIDTH, waterY + waterHeight, 0xFF3399FF); // Custom blue water fill

        // Mineral slurry tank (right side, near top)
        int slurryHeight = 0;
        if (menu.blockEntity.getMineralSlurryTank() != null) {
            int maxSlurry = menu.blockEntity.getMineralSlurryTank().getCapacity();
            if (maxSlurry > 0) {
                // Slurry is scaled the same way; e.g. a half-full tank gives 25 pixels, so the
                // fill starts at y + 40.
                slurryHeight = (int) ((float) menu.mineralSlurry / maxSlurry * BAR_MAX_HEIGHT);
            }
        }
        slurryHeight = Math.min(BAR_MAX_HEIGHT, Math.max(0, slurryHeight));
        int slurryY = y + BAR_Y + BAR_MAX_HEIGHT - slurryHeight;
        guiGraphics.fill(x + MINERAL_SLURRY_X, y + BAR_Y, x + MINERAL_SLURRY_X + BAR_WIDTH, y + BAR_Y + BAR_MAX_HEIGHT, 0xAA333333); // Darker gray background
        guiGraphics.fill(x + MINERAL_SLURRY_X, slurryY, x + MINERAL_SLURRY_X + BAR_WIDTH, slurryY + slurryHeight, 0xFF8B7355); // Custom brown slurry fill

        // Reset shader color
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Tooltips are drawn last so they appear above the gauges and slots.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        renderTooltip(guiGraphics, mouseX, mouseY);
    }
}
