/*
 * Draws the sandblaster container GUI: the background texture centred on screen, plus two vertical
 * bars 10 pixels wide for energy and air pressure that fill upward inside a 50-pixel frame. Both
 * bar heights come from values held by the menu. Energy is scaled against the block entity's
 * storage capacity, and pressure against a fixed full scale of 20.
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

public class SandblasterScreen extends AbstractContainerScreen<SandblasterMenu> {

    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath("testmod2",
            "textures/gui/sandblaster/sandblaster_menu.png");

    /**
     * Shared height of both bar frames. Each fill is clamped to 0..this value, so negative or
     * overfull readings never draw outside the frame.
     */
    private static final int BAR_MAX_HEIGHT = 50;

    public SandblasterScreen(SandblasterMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Panel size in pixels. renderBg centres the panel from these values and blits exactly
        // this area of the texture.
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // With no block entity the whole background is skipped, because the energy bar needs its
        // storage for scaling.
        if (menu == null || menu.blockEntity == null) {
            industraialendgameexpansion.LOGGER.warn("Sandblaster: menu or blockEntity is null");
            return;
        }

        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        // Top-left corner that centres the panel. For example, a screen 427 wide gives x = (427 -
        // 176) / 2 = 125.
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;

        // Draw the main GUI texture
        guiGraphics.blit(GUI_TEXTURE, x, y, 0, 0, imageWidth, imageHeight);

        // --- Energy Bar ---
        int powerHeight = 0;
        if (menu.blockEntity.getEnergyStorage() != null) {
            int maxEnergy = menu.blockEntity.getEnergyStorage().getMaxEnergyStored();
            if (maxEnergy > 0) {
                // Float division keeps the fraction from truncating to zero. Energy 2500 of 10000
                // gives 0.25 * 50 = 12.5, cast down to 12 pixels.
                powerHeight = (int) ((float) menu.energy / maxEnergy * BAR_MAX_HEIGHT);
            }
        }
        powerHeight = Math.min(BAR_MAX_HEIGHT, Math.max(0, powerHeight));

        int powerX = x + 10;
        // The bar grows upward, so its top sits below the frame top by the empty part. A 12-pixel
        // fill starts 38 pixels below y + 15.
        int powerY = y + 15 + (BAR_MAX_HEIGHT - powerHeight);

        // Background (translucent dark grey)
        guiGraphics.fill(powerX, y + 15, powerX + 10, y + 15 + BAR_MAX_HEIGHT, 0xAA333333);
        // Amount (bright red)
        guiGraphics.fill(powerX, powerY, powerX + 10, powerY + powerHeight, 0xFFFF0000);

        // --- Air Pressure Bar ---
        int pressureHeight = 0;
        // Pressure has a fixed full scale of 20. Pressure 10 gives 25 pixels, and anything at 20
        // or above clamps to 50.
        pressureHeight = (int) (((float) menu.pressure / 20.0f) * BAR_MAX_HEIGHT);
        pressureHeight = Math.min(BAR_MAX_HEIGHT, Math.max(0, pressureHeight));

        int pressureX = x + 25;
        int pressureY = y + 15 + (BAR_MAX_HEIGHT - pressureHeight);

        // Background (translucent dark grey)
        guiGraphics.fill(pressureX, y + 15, pressureX + 10, y + 15 + BAR_MAX_HEIGHT, 0xAA333333);
        // Amount (light blue)
        guiGraphics.fill(pressureX, pressureY, pressureX + 10, pressureY + pressureHeight, 0xFF00AAFF);

        // Reset shader color
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // super.render draws the background through renderBg and then the slots. Tooltips come
        // last so they sit on top.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        renderTooltip(guiGraphics, mouseX, mouseY);
    }
}
