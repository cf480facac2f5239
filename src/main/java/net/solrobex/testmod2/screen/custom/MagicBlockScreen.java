/*
 * Draws the client screen for MagicBlockMenu: a centred 176x166 background texture with two
 * vertical bars, green for fluid and red for energy. Each bar's height is the block entity's
 * current amount over its capacity. renderBg paints the background and both bars every frame, and
 * render then adds hover tooltips after the base screen pass.
 */
package net.solrobex.testmod2.screen.custom;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class MagicBlockScreen extends AbstractContainerScreen<MagicBlockMenu> {

    private static final ResourceLocation GUI_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/magicblock/magicblock_menu.png");

    /**
     * Both bars share this height. Fill heights are scaled against it, and the dark tank
     * backgrounds are drawn at exactly this size.
     */
    private static final int BAR_MAX_HEIGHT = 50; // adjust to match background art

    public MagicBlockScreen(MagicBlockMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // Centres the panel; e.g. a 400-wide window gives x = (400 - 176) / 2 = 112.
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        // Main background
        guiGraphics.blit(GUI_TEXTURE, x, y, 0, 0, imageWidth, imageHeight);

        // Calculate fill heights
        int liquidHeight = (int)((float)menu.blockEntity.getFluidAmount() / menu.blockEntity.getContainerSize() * BAR_MAX_HEIGHT);
        // The float cast makes both divisions fractional. For example, 500 of 1000 fluid gives 0.5
        // * 50 = 25 pixels, and the int cast truncates toward zero.
        int energyHeight = (int)((float)menu.blockEntity.getEnergyAmount() / menu.blockEntity.getEnergySize() * BAR_MAX_HEIGHT);

        // Clamp to avoid overdraw
        liquidHeight = Math.min(BAR_MAX_HEIGHT, liquidHeight);
        energyHeight = Math.min(BAR_MAX_HEIGHT, energyHeight);

        // Liquid tank (green)
        int liquidX = x + 10;
        // Bars grow upward from a fixed bottom at y + 65, with the top pushed down by the empty
        // part. So 25 pixels of fill runs from y + 40 to y + 65.
        int liquidY = y + 10 + 5 + (BAR_MAX_HEIGHT - liquidHeight);

        // Energy tank (red)
        int energyX = x + 30;
        int energyY = y + 10 + 5 + (BAR_MAX_HEIGHT - energyHeight);

        // Tank background positions
        int liquidBackgroundY = y + 10 + 5;
        int energyBackgroundY = y + 10 + 5;

        // Dark background fill for both tanks
        float brightness = 0.3F; // Adjust this value to change darkness (0.0 = completely black, 1.0 = normal brightness)
        // Tints the tank draws to 30% gray. The reset to white after the coloured fills keeps the
        // tint from carrying into later rendering.
        RenderSystem.setShaderColor(brightness, brightness, brightness, 1.0F);
        // Backgrounds are drawn before the coloured fills so the fills sit on top. Each tank is 10
        // pixels wide.
        guiGraphics.fill(liquidX, liquidBackgroundY, liquidX + 10, liquidBackgroundY + BAR_MAX_HEIGHT, 0xAA333333); // Dark gray
        guiGraphics.fill(energyX, energyBackgroundY, energyX + 10, energyBackgroundY + BAR_MAX_HEIGHT, 0xAA333333);

        // Colored fill for liquid and energy
        guiGraphics.fill(liquidX, liquidY, liquidX + 10, liquidY + liquidHeight, 0xFF00FF00); // Green
        guiGraphics.fill(energyX, energyY, energyX + 10, energyY + energyHeight, 0xFFFF0000); // Red
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        // Runs after super.render so tooltips for hovered slots draw above everything else.
        renderTooltip(guiGraphics, mouseX, mouseY);
    }
}
