/*
 * Draws the client-side screen for the CNC machine menu. The title gets the block entity's current
 * mode appended once, when the screen is built. Each background pass draws the texture plus three
 * vertical gauges for power, lubricant and waste lubricant. Gauge levels come from the synced menu
 * values divided by the capacities the block entity reports, so the menu, its block entity and the
 * storage objects must all be reachable on the client. Slot contents and the hovered-item tooltip
 * come from the inherited screen rendering.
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

public class CNCMachineScreen extends AbstractContainerScreen<CNCMachineMenu> {

    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/cnc_machine/cnc_machine_menu.png");

    private static final int BAR_MAX_HEIGHT = 50;
    private static final int BAR_WIDTH = 10;

    // Bar coords relative to the GUI origin
    private static final int BAR_Y = 15;
    private static final int POWER_X = 10;
    private static final int LUBRICANT_X = 25;
    private static final int WASTE_LUBRICANT_X = 145;

    // Progress arrow drawing params
    private static final int PROGRESS_X = 76;
    private static final int PROGRESS_Y = 57;
    private static final int PROGRESS_WIDTH = 24;
    private static final int PROGRESS_HEIGHT = 5;

    public CNCMachineScreen(CNCMachineMenu menu, Inventory playerInventory, Component title) {
        // The mode name is baked into the title string here, so if the mode changes while the
        // screen is open, the old name stays shown until the screen is reopened.
        super(menu, playerInventory, Component.literal(title.getString() + " - " + modeName(menu)));

        this.imageWidth = 176;
        this.imageHeight = 166;

        this.titleLabelX = 8;
        this.titleLabelY = 6;
    }

    /**
     * The switch expression has no default, so it must name every mode constant; a constant added
     * to the enum without a case here stops this switch from compiling.
     */
    private static String modeName(CNCMachineMenu menu) {
        return switch (menu.blockEntity.getMode()) {
            case PRECISION_GRINDING -> "Precision Grinding";
            case MILLING -> "Milling";
            case NONE -> "No Mode";
        };
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // When the block entity cannot be resolved, nothing is drawn, not even the background
        // texture; a warning is logged on each background pass instead of throwing.
        if (menu == null || menu.blockEntity == null) {
            industraialendgameexpansion.LOGGER.warn("CNC Machine: menu or blockEntity is null");
            return;
        }

        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // Centres the 176 by 166 image in the window; every gauge position below is an offset from
        // this corner.
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;

        // Draw GUI background
        guiGraphics.blit(GUI_TEXTURE, x, y, 0, 0, imageWidth, imageHeight);

        // Power bar
        int power = 0;
        if (menu.blockEntity.getEnergyStorage() != null) {
            int maxPower = menu.blockEntity.getEnergyStorage().getMaxEnergyStored();
            if (maxPower > 0) {
                // Scales the synced energy to pixels: 500 of 1000 stored gives 0.5 * 50 = 25 px.
                // The float cast keeps the division from truncating to zero before the multiply.
                power = (int) ((float) menu.energy / maxPower * BAR_MAX_HEIGHT);
            }
        }
        // Clamps to 0 to 50 so a synced value above capacity or below zero cannot draw outside the
        // dark track.
        power = Math.min(BAR_MAX_HEIGHT, Math.max(0, power));
        // Bars grow upward: with 25 px of power the fill starts 25 px below the track top and ends
        // exactly at its bottom, y + 65.
        int powerBarY = y + BAR_Y + BAR_MAX_HEIGHT - power;
        // Dark background for power bar
        guiGraphics.fill(x + POWER_X, y + BAR_Y, x + POWER_X + BAR_WIDTH, y + BAR_Y + BAR_MAX_HEIGHT, 0xAA333333);
        // Red fill for power
        guiGraphics.fill(x + POWER_X, powerBarY, x + POWER_X + BAR_WIDTH, powerBarY + power, 0xFFFF0000);

        // Lubricant bar
        int lubricant = 0;
        if (menu.blockEntity.getLubricantTank() != null) {
            int maxLubricant = menu.blockEntity.getLubricantTank().getCapacity();
            if (maxLubricant > 0) {
                // Same scaling as power, but against the lubricant tank's capacity instead of an
                // energy maximum.
                lubricant = (int) ((float) menu.lubricant / maxLubricant * BAR_MAX_HEIGHT);
            }
        }
        lubricant = Math.min(BAR_MAX_HEIGHT, Math.max(0, lubricant));
        int lubricantBarY = y + BAR_Y + BAR_MAX_HEIGHT - lubricant;
        // Dark background
        guiGraphics.fill(x + LUBRICANT_X, y + BAR_Y, x + LUBRICANT_X + BAR_WIDTH, y + BAR_Y + BAR_MAX_HEIGHT, 0xAA333333);
        // Light gray fill for lubricant
        guiGraphics.fill(x + LUBRICANT_X, lubricantBarY, x + LUBRICANT_X + BAR_WIDTH, lubricantBarY + lubricant, 0xFFAAAAAA);

        // Waste lubricant bar
        int wasteLubricant = 0;
        if (menu.blockEntity.getWasteLubricantTank() != null) {
            int maxWaste = menu.blockEntity.getWasteLubricantTank().getCapacity();
            if (maxWaste > 0) {
                wasteLubricant = (int) ((float) menu.wasteLubricant / maxWaste * BAR_MAX_HEIGHT);
            }
        }
        wasteLubricant = Math.min(BAR_MAX_HEIGHT, Math.max(0, wasteLubricant));
        int wasteLubricantBarY = y + BAR_Y + BAR_MAX_HEIGHT - wasteLubricant;
        // Dark background
        guiGraphics.fill(x + WASTE_LUBRICANT_X, y + BAR_Y, x + WASTE_LUBRICANT_X + BAR_WIDTH, y + BAR_Y + BAR_MAX_HEIGHT, 0xAA333333);
        // Brownish fill for waste lubricant
        guiGraphics.fill(x + WASTE_LUBRICANT_X, wasteLubricantBarY, x + WASTE_LUBRICANT_X + BAR_WIDTH, wasteLubricantBarY + wasteLubricant, 0xFF8B5A2B);

        // Reset shader color
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // The inherited render draws the background, slots and labels first, so the hovered-item
        // tooltip drawn next lands on top of them.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        renderTooltip(guiGraphics, mouseX, mouseY);
    }
}
