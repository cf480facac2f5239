/*
 * Client screen for the mechanical sorter. It draws the centred background, a red energy bar
 * scaled from the block entity's energy, and a progress arrow that grows left to right. It also
 * adds a small button that swaps to the side configuration screen for the same menu. renderBg does
 * all drawing each frame, and init places the button after the base screen has computed leftPos
 * and topPos.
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

public class MechanicalSorterScreen extends AbstractContainerScreen<MechanicalSorterMenu> {

    private static final ResourceLocation GUI_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/mechanicalsorter/mechanicalsorter_menu.png");
    private static final ResourceLocation ARROW_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/mechanicalsorter/arrow_progress.png");

    private static final int BAR_MAX_HEIGHT = 50; // adjust to match background art

    public MechanicalSorterScreen(MechanicalSorterMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // Drawn first so the bar and arrow sit on top of it.
        guiGraphics.blit(GUI_TEXTURE, (width-imageWidth) / 2, (height-imageHeight) / 2, 0, 0, imageWidth, imageHeight);

        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        // Calculate fill heights
        int liquidHeight = (int)((float)menu.blockEntity.getFluidAmount() / menu.blockEntity.getContainerSize() * BAR_MAX_HEIGHT);
        // For example, 300 of 600 energy gives 0.5 * 50 = 25 pixels. The min below caps an amount
        // above capacity at the full 50.
        int energyHeight = (int)((float)menu.blockEntity.getEnergyAmount() / menu.blockEntity.getEnergySize() * BAR_MAX_HEIGHT);

        // Clamp to avoid overdraw
        liquidHeight = Math.min(BAR_MAX_HEIGHT, liquidHeight);
        energyHeight = Math.min(BAR_MAX_HEIGHT, energyHeight);

        // Liquid tank (green)
        int liquidX = x + 10;
        int liquidY = y + 5 + 10 + (BAR_MAX_HEIGHT - liquidHeight);

        // Energy tank (red)
        int energyX = x + 30;
        // The bar's bottom stays at y + 65 and its top moves down by the unfilled height, so the
        // bar grows upward.
        int energyY = y + 5 + 10 + (BAR_MAX_HEIGHT - energyHeight);

        // Tank background positions
        int liquidBackgroundY = y + 5 + 10;
        int energyBackgroundY = y + 5 + 10;

        // Dark background fill for the energy tank
        float brightness = 0.3F; // Adjust this value to change darkness (0.0 = completely black, 1.0 = normal brightness)
        // Gray tint for the tank draw. The reset to white afterwards keeps later draws in the
        // frame from being darkened.
        RenderSystem.setShaderColor(brightness, brightness, brightness, 1.0F);
        guiGraphics.fill(energyX, energyBackgroundY, energyX + 10, energyBackgroundY + BAR_MAX_HEIGHT, 0xAA333333); // Dark gray

        // Colored fill for energy
        guiGraphics.fill(energyX, energyY, energyX + 10, energyY + energyHeight, 0xFFFF0000); // Red
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // Drawn after the energy bar, so the arrow lands on top.
        renderProgressArrow(guiGraphics, x, y);
    }

    @Override
    protected void init() {
        // super.init sets leftPos and topPos, which the button position below depends on.
        super.init();

        // With the 176-pixel panel, this puts the 20-pixel button at leftPos + 154, leaving 2
        // pixels before the right edge.
        int x = this.leftPos + imageWidth - 22; // near right edge
        int y = this.topPos + 6;

        this.addRenderableWidget(Button.builder(Component.literal("I"), b -> openInventorySideConfigScreen())
                .size(20, 20)
                .pos(x, y)
                .build());
    }

    private void openInventorySideConfigScreen() {
        // Does nothing when there is no client or no player.
        if (this.minecraft == null || this.minecraft.player == null)
            return;

        // Replaces this screen with the side configuration screen, handing it the same menu so it
        // reads the synced side values.
        this.minecraft.setScreen(new InventorySideConfigScreen((IInventorySideConfigMenu) this.menu));
    }

    private void renderProgressArrow(GuiGraphics guiGraphics, int x, int y) {
        if(menu.isCrafting()) {
            // Draws only the left getScaledProgress pixels of the 24x16 arrow texture. For
            // example, a value of 12 shows half the arrow at (x + 73, y + 45).
            guiGraphics.blit(ARROW_TEXTURE, x + 73, y + 45, 0.0F, 0.0F, menu.getScaledProgress(), 16, 24, 16);
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        // Tooltips for hovered slots are drawn last, above the rest of the screen.
        renderTooltip(guiGraphics, mouseX, mouseY);
    }
}
