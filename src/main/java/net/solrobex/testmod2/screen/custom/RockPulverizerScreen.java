/*
 * Draws the rock pulverizer GUI in the same way as the fragmenter screen. It shows a centred
 * background, an energy bar scaled to 50 pixels over a grey backing, and a progress arrow sized by
 * the menu. A corner button opens the side configuration screen on the same menu. Every number
 * comes from the menu's block entity, whose client copy the menu's data slots update.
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

public class RockPulverizerScreen extends AbstractContainerScreen<RockPulverizerMenu> {
    private static final ResourceLocation GUI_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/rockpulverizer/rockpulverizer_menu.png");
    private static final ResourceLocation ARROW_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/rockpulverizer/arrow_progress.png");

    // Dimensions des barres
    private static final int BAR_MAX_HEIGHT = 50;

    /**
     * Matches the 176 by 166 background texture and sets leftPos and topPos, which init uses to
     * place the button.
     */
    public RockPulverizerScreen(RockPulverizerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        guiGraphics.blit(GUI_TEXTURE, (width - imageWidth) / 2, (height - imageHeight) / 2, 0, 0, imageWidth, imageHeight);

        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;
        // The float ratio times 50 is cut down to a whole pixel. For example, 7500 of 10000 gives
        // 37 pixels. A capacity of 0 makes the ratio infinite or NaN, and the cast and the cap
        // below turn that into 50 or 0.
        int fluidHeight = (int) (((float) menu.blockEntity.getFluidAmount() / menu.blockEntity.getContainerSize()) * BAR_MAX_HEIGHT);
        int energyHeight = (int) (((float) menu.blockEntity.getEnergyAmount() / menu.blockEntity.getEnergySize()) * BAR_MAX_HEIGHT);

        // Amounts above capacity still draw a bar exactly 50 pixels tall.
        fluidHeight = Math.min(BAR_MAX_HEIGHT, fluidHeight);
        energyHeight = Math.min(BAR_MAX_HEIGHT, energyHeight);

        int fluidX = x + 10;
        int fluidY = y + 10 + 5 + (BAR_MAX_HEIGHT - fluidHeight);
        int energyX = x + 30;
        // The bar's top is pushed down by the empty height, so the filled part rests on the bottom
        // of the backing at y + 65.
        int energyY = y + 10 + 5 + (BAR_MAX_HEIGHT - energyHeight);



        int fluidBackgroundY = y + 10 + 5;
        int energyBackgroundY = y + 10 + 5;


        //  Barre de fond (gris)
        RenderSystem.setShaderColor(0.3f, 0.3f, 0.3f, 1.0f);
        // The shader colour is set back to white after both fills, so the arrow and later textured
        // draws are not darkened.
        guiGraphics.fill(energyX, energyBackgroundY, energyX + 10, energyBackgroundY + BAR_MAX_HEIGHT, 0xAA333333);

        //  Barre d’énergie (rouge)
        guiGraphics.fill(energyX, energyY, energyX + 10, energyY + energyHeight, 0xFFFF0000);

        //  Reset shader color for other elements
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        renderProgressArrow(guiGraphics, x, y);
    }
    @Override
        protected void init() {
            super.init();
            // Places the button at leftPos + 154, 6 pixels below the top. At 20 pixels wide it
            // stays inside the 176-pixel background.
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
                // Hands over this same menu, so the side config screen works on the block this
                // screen shows.
                this.minecraft.setScreen(new InventorySideConfigScreen((IInventorySideConfigMenu) this.menu));
            }
        }
    

    /**
     * The arrow's drawn width is getScaledProgress() out of 24 texture pixels, so it grows
     * rightward with progress. It is skipped entirely when progress is 0.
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
        // Drawn last so slot tooltips sit on top of everything else.
        renderTooltip(guiGraphics, mouseX, mouseY);
    }
}
