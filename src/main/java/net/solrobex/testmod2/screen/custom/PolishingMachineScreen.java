/*
 * Draws the client view of a polishing machine menu: a textured panel, a green polish bar and a
 * red energy bar scaled to 50 pixels, a progress arrow while crafting, and tooltips naming the
 * polish fluid and exact amounts. Amounts come from the menu's synced fields and capacities from
 * its block entity. A top-right button swaps this screen for the tank side config screen, passing
 * the same menu.
 */
package net.solrobex.testmod2.screen.custom;

import com.mojang.blaze3d.systems.RenderSystem;

import net.solrobex.testmod2.menu.ISideConfigMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

public class PolishingMachineScreen extends AbstractContainerScreen<PolishingMachineMenu> {
    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/polishingmachine/polishingmachine_menu.png");
    private static final ResourceLocation ARROW_TEXTURE = ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/polishingmachine/arrow_progress.png");

    /**
     * Pixel height of a full bar; the 50s in renderBg and in the tooltip boxes must stay equal to
     * it.
     */
    private static final int BAR_MAX_HEIGHT = 50;

    public PolishingMachineScreen(PolishingMachineMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();
        int x = leftPos + imageWidth - 22; // 20px wide + 2px margin
        int y = topPos + 6;

        this.addRenderableWidget(Button.builder(Component.literal("\u2699"), btn -> openSideConfigScreen())
                .size(20, 20)
                .pos(x, y)
                .build());
    }

    private void openSideConfigScreen() {
        // Opens the config screen only when a client instance and a local player exist.
        if (minecraft != null && minecraft.player != null) {
            minecraft.setScreen(new SideConfigScreen((ISideConfigMenu) menu));
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F); // Always reset color to white

        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;

        guiGraphics.blit(GUI_TEXTURE, x, y, 0, 0, imageWidth, imageHeight);

        int polishAmount = menu.polishAmount;
        int polishCapacity = menu.blockEntity.getPolishCapacity();
        int energyAmount = menu.energyAmount;
        int energyCapacity = menu.blockEntity.getEnergySize();

        // E.g. 2500 of 5000 polish gives 25 pixels, so the green fill starts 25 pixels below baseY
        // and ends at baseY + 50.
        int polishHeight = getScaled(polishAmount, polishCapacity);
        int energyHeight = getScaled(energyAmount, energyCapacity);

        int polishX = x + 30;   // Tank 1: polish
        int energyX = x + 70;   // Tank 2: energy
        int baseY = y + 15;

        // Tank 1 background
        guiGraphics.fill(polishX, baseY, polishX + 10, baseY + 50, 0xAA333333);
        // Tank 2 background
        guiGraphics.fill(energyX, baseY, energyX + 10, baseY + 50, 0xAA333333);

        // Tank 1 (green) fill from bottom
        guiGraphics.fill(polishX, baseY + (50 - polishHeight), polishX + 10, baseY + 50, 0xFF00FF00);
        // Tank 2 (red) fill from bottom
        guiGraphics.fill(energyX, baseY + (50 - energyHeight), energyX + 10, baseY + 50, 0xFFFF0000);

        // Drawn after the bars, 110 pixels right of the panel edge.
        renderProgressArrow(guiGraphics, x, y);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // super.render draws the background first; tooltips go last, so they draw over slots and
        // widgets.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        renderTooltip(guiGraphics, mouseX, mouseY);
        renderFluidTooltips(guiGraphics, mouseX, mouseY);
    }

    /**
     * Boxes use leftPos and topPos + 15, the same corner as x and baseY in renderBg, and the 10x50
     * size of each bar.
     */
    private void renderFluidTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos + 15;

        // Polish tank tooltip (green, Tank 1)
        if (isMouseOver(mouseX, mouseY, x + 30, y, 10, 50)) {
            // Turns the synced registry id back into a fluid. The stack is built only to test
            // emptiness, which covers an empty fluid or a zero amount, and the label then reads
            // "Empty".
            Fluid polishFluid = BuiltInRegistries.FLUID.byId(menu.polishFluidId);
            FluidStack polishStack = new FluidStack(polishFluid, menu.polishAmount);
            String polishName = polishStack.isEmpty() ? "Empty" : polishStack.getFluid().toString();
            guiGraphics.renderTooltip(font, Component.literal(polishName + ": " + menu.polishAmount + "/" + menu.blockEntity.getPolishCapacity() + " mB"), mouseX, mouseY);
        }

        // Energy tank tooltip (red, Tank 2)
        if (isMouseOver(mouseX, mouseY, x + 70, y, 10, 50)) {
            guiGraphics.renderTooltip(font, Component.literal("Energy: " + menu.energyAmount + "/" + menu.blockEntity.getEnergySize() + " FE"), mouseX, mouseY);
        }
    }

    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private int getScaled(int current, int capacity) {
        // A zero or negative capacity gives an empty bar instead of dividing by zero.
        if (capacity <= 0) return 0;
        // Float division, then a cap at 50: 6000 of 5000 would be 60 and is drawn full.
        return Math.min(BAR_MAX_HEIGHT, (int) ((float) current / capacity * (float) BAR_MAX_HEIGHT));
    }

    private void renderProgressArrow(GuiGraphics guiGraphics, int x, int y) {
        if(menu.isCrafting()) {
            // Crops the 24x16 arrow texture to the width from getScaledProgress, so it widens from
            // 0 to 24 pixels.
            guiGraphics.blit(ARROW_TEXTURE, x + 110, y + 35, 0.0f, 0.0f, menu.getScaledProgress(), 16, 24, 16);
        }
    }
}
