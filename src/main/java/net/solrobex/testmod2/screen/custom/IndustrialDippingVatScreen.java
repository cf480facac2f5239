/*
 * Draws the dipping vat's container background and three vertical fill gauges: energy, molten
 * alloy and waste alloy. Each gauge scales a synced value from the menu against a capacity read
 * from the menu's block entity. It clamps the height to the 50-pixel bar and fills it upward from
 * the bar's bottom over a translucent dark backdrop. When the menu or its block entity is missing,
 * background drawing stops and a warning is logged.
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

public class IndustrialDippingVatScreen extends AbstractContainerScreen<IndustrialDippingVatMenu> {
    private static final ResourceLocation GUI_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("testmod2",
                    "textures/gui/industrial_dipping_vat/industrial_dipping_vat_menu.png");

    /**
     * Bar geometry in pixels relative to the GUI's top-left corner; all three gauges share this
     * height, width and top edge and differ only in their X offset.
     */
    private static final int BAR_MAX_HEIGHT = 50;
    private static final int BAR_WIDTH = 10;
    private static final int BAR_Y = 15;
    private static final int POWER_X = 10;
    private static final int ALLOY_X = 23;
    private static final int WASTE_ALLOY_X = 145;
    private static final int PROGRESS_X = 76;
    private static final int PROGRESS_Y = 57;
    private static final int PROGRESS_WIDTH = 24;
    private static final int PROGRESS_HEIGHT = 5;

    public IndustrialDippingVatScreen(IndustrialDippingVatMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        this.titleLabelX = 8;
        this.titleLabelY = 6;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // With a null block entity every capacity lookup below would throw, so the whole
        // background is skipped and a warning is logged on each frame that reaches this point.
        if (menu == null || menu.blockEntity == null) {
            industraialendgameexpansion.LOGGER.warn("Industrial Dipping Vat: menu or blockEntity is null");
            return;
        }

        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        // Centers the 176x166 panel in the window; every bar coordinate below is an offset from
        // this corner.
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        // Draw GUI background
        guiGraphics.blit(GUI_TEXTURE, x, y, 0, 0, this.imageWidth, this.imageHeight);

        // Power bar (red)
        int powerHeight = 0;
        if (menu.blockEntity.getEnergyStorage() != null) {
            int maxEnergy = menu.blockEntity.getEnergyStorage().getMaxEnergyStored();
            if (maxEnergy > 0) {
                // The float cast keeps the ratio fractional before scaling: 2500 of 10000 energy
                // gives 0.25 * 50 = 12.5, truncated to 12 pixels, where integer division would
                // give 0 for anything below full.
                powerHeight = (int) ((float) menu.energy / maxEnergy * BAR_MAX_HEIGHT);
            }
        }
        // Clamping keeps a synced value above capacity or below zero from drawing outside the
        // 50-pixel bar.
        powerHeight = Math.min(BAR_MAX_HEIGHT, Math.max(0, powerHeight));
        // Bars fill from the bottom: with 12 pixels the fill starts at y + 15 + 50 - 12 = y + 53
        // and ends at the bar's base, y + 65.
        int powerY = y + BAR_Y + BAR_MAX_HEIGHT - powerHeight;
        // The background's 0xAA alpha makes it partly see-through, while the foreground colours
        // use opaque 0xFF alpha.
        guiGraphics.fill(x + POWER_X, y + BAR_Y, x + POWER_X + BAR_WIDTH, y + BAR_Y + BAR_MAX_HEIGHT, 0xAA333333); // Dark Gray background
        guiGraphics.fill(x + POWER_X, powerY, x + POWER_X + BAR_WIDTH, powerY + powerHeight, 0xFFFF0000); // Red foreground

        // Molten Alloy bar (orange)
        int alloyHeight = 0;
        // Same scaling as the power bar, against the alloy tank's capacity; a null tank or zero
        // capacity leaves the bar empty.
        if (menu.blockEntity.getAlloyTank() != null) {
            int maxAlloy = menu.blockEntity.getAlloyTank().getCapacity();
            if (maxAlloy > 0) {
                alloyHeight = (int) ((float) menu.alloy / maxAlloy * BAR_MAX_HEIGHT);
            }
        }
        alloyHeight = Math.min(BAR_MAX_HEIGHT, Math.max(0, alloyHeight));
        int alloyY = y + BAR_Y + BAR_MAX_HEIGHT - alloyHeight;
        guiGraphics.fill(x + ALLOY_X, y + BAR_Y, x + ALLOY_X + BAR_WIDTH, y + BAR_Y + BAR_MAX_HEIGHT, 0xAA333333); // Dark Gray background
        guiGraphics.fill(x + ALLOY_X, alloyY, x + ALLOY_X + BAR_WIDTH, alloyY + alloyHeight, 0xFFFFA040); // Orange foreground

        // Waste Alloy bar (brown)
        int wasteHeight = 0;
        // The waste bar sits on the far side of the panel at X 145 and uses the same clamped,
        // bottom-up scaling.
        if (menu.blockEntity.getWasteAlloyTank() != null) {
            int maxWaste = menu.blockEntity.getWasteAlloyTank().getCapacity();
            if (maxWaste > 0) {
                wasteHeight = (int) ((float) menu.wasteAlloy / maxWaste * BAR_MAX_HEIGHT);
            }
        }
        wasteHeight = Math.min(BAR_MAX_HEIGHT, Math.max(0, wasteHeight));
        int wasteY = y + BAR_Y + BAR_MAX_HEIGHT - wasteHeight;
        guiGraphics.fill(x + WASTE_ALLOY_X, y + BAR_Y, x + WASTE_ALLOY_X + BAR_WIDTH, y + BAR_Y + BAR_MAX_HEIGHT, 0xAA333333); // Dark Gray background
        guiGraphics.fill(x + WASTE_ALLOY_X, wasteY, x + WASTE_ALLOY_X + BAR_WIDTH, wasteY + wasteHeight, 0xFF8B5A2B); // Brown foreground

        // Resets the shader colour to opaque white so later draws in this frame start untinted.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // super.render draws the background, slots and labels; the hovered-slot tooltip is drawn
        // afterwards so it sits on top.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        renderTooltip(guiGraphics, mouseX, mouseY);
    }
}
