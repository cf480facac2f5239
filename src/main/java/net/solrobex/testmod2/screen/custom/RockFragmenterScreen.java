/*
 * Draws the rock fragmenter GUI from its menu. It shows a centred 176 by 166 background, a red
 * energy bar over a grey backing, and a progress arrow whose width the menu computes. A button
 * switches to the side configuration screen using the same menu. Every value is read from the
 * menu's block entity, which the menu's data slots keep in step with the server.
 */
package net.solrobex.testmod2.screen.custom;

import com.mojang.blaze3d.systems.RenderSystem;

import net.solrobex.testmod2.inventory.IInventorySideConfigMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class RockFragmenterScreen extends AbstractContainerScreen<RockFragmenterMenu> {
    private static final ResourceLocation GUI_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/rockfragmenter/rockfragmenter_menu.png");
    private static final ResourceLocation ARROW_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/rockfragmenter/arrow_progress.png");


    // Dimensions des barres
    private static final int BAR_MAX_HEIGHT = 50;
    public RockFragmenterScreen(RockFragmenterMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();
        // The 20-pixel button starts 22 pixels in from the background's right edge and 6 pixels
        // down, so it ends 2 pixels inside the edge.
        int x = this.leftPos + this.imageWidth - 22;
        int y = this.topPos + 6;
        this.addRenderableWidget(
            Button.builder(net.minecraft.network.chat.Component.literal("I"), btn -> openInventorySideConfigScreen())
                .size(20, 20)
                .pos(x, y)
                .build()
        );
    }
    
    private void openInventorySideConfigScreen() {
        if (this.minecraft != null && this.minecraft.player != null) {
            // The same menu is passed on, so the side config screen reads and sends settings for
            // this block.
            this.minecraft.setScreen(new InventorySideConfigScreen((IInventorySideConfigMenu) this.menu));
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        guiGraphics.blit(GUI_TEXTURE, (width - imageWidth) / 2, (height - imageHeight) / 2, 0, 0, imageWidth, imageHeight);

        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;
        // Height is the fill ratio times 50, cut down to a whole pixel by the int cast. For
        // example, 3000 of 10000 energy gives 15 pixels. With float division, a zero capacity
        // gives infinity or NaN, which the cast and the cap below turn into 50 or 0.
        int fluidHeight = (int) (((float) menu.blockEntity.getFluidAmount() / menu.blockEntity.getContainerSize()) * BAR_MAX_HEIGHT);
        int energyHeight = (int) (((float) menu.blockEntity.getEnergyAmount() / menu.blockEntity.getEnergySize()) * BAR_MAX_HEIGHT);

        // Keeps each bar at 50 pixels when the stored amount exceeds the capacity.
        fluidHeight = Math.min(BAR_MAX_HEIGHT, fluidHeight);
        energyHeight = Math.min(BAR_MAX_HEIGHT, energyHeight);

        int fluidX = x + 10;
        int fluidY = y + 10 + 5 + (BAR_MAX_HEIGHT - fluidHeight);
        int energyX = x + 30;
        // Bars grow upward, so the top moves down by the empty part. For example, a 15-pixel bar
        // runs from y + 50 to the backing's bottom at y + 65.
        int energyY = y + 10 + 5 + (BAR_MAX_HEIGHT - energyHeight);



        int fluidBackgroundY = y + 10 + 5;
        int energyBackgroundY = y + 10 + 5;


        //  Barre de fond (gris)
        RenderSystem.setShaderColor(0.3f, 0.3f, 0.3f, 1.0f);
        guiGraphics.fill(energyX, energyBackgroundY, energyX + 10, energyBackgroundY + BAR_MAX_HEIGHT, 0xAA333333);

        //  Barre d’énergie (rouge)
        guiGraphics.fill(energyX, energyY, energyX + 10, energyY + energyHeight, 0xFFFF0000);

        //  Reset shader color for other elements
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        renderProgressArrow(guiGraphics, x, y);
    }

    /**
     * Draws only the first getScaledProgress() columns of the 24 by 16 arrow texture, so the arrow
     * extends left to right as work advances. Nothing is drawn while progress is zero.
     */
    private void renderProgressArrow(GuiGraphics guiGraphics, int x, int y) {
        if (menu.isCrafting()) {
            guiGraphics.blit(
                ARROW_TEXTURE,
                x + 73,
                y + 35,
                0.0F,
                0.0F,
                menu.getScaledProgress(),
                16,
                24,
                16
            );
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        // Tooltips are drawn after super.render so they appear above slots and widgets.
        renderTooltip(guiGraphics, mouseX, mouseY);
    }
}
