/*
 * Draws the sludge reclaimer's container GUI: a fixed 176x166 background, four vertical bars
 * (water input, slurry, sludge, energy) and a progress arrow that appears while the menu reports
 * crafting. Each bar's height comes from an amount field on the menu measured against a capacity
 * read straight from menu.blockEntity, scaled to at most 50 pixels. A gear button in the top-right
 * corner swaps to SideConfigScreen, handing over the same menu. render runs super first, then the
 * vanilla slot tooltip, then hover tooltips for the water and sludge bars only.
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

public class SludgeReclaimerScreen extends AbstractContainerScreen<SludgeReclaimerMenu> {
    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/sludgereclaimer/sludgereclaimer_menu.png");
    private static final ResourceLocation ARROW_TEXTURE = ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/sludgereclaimer/arrow_progress.png");
    private static final int BAR_MAX_HEIGHT = 50;

    public SludgeReclaimerScreen(SludgeReclaimerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();
        // The button is 20 pixels wide, so subtracting 22 from the right edge leaves a 2-pixel
        // margin; it sits 6 pixels below the image top.
        int x = this.leftPos + this.imageWidth - 22;
        int y = this.topPos + 6;
        addRenderableWidget(Button.builder(Component.literal("⚙"), btn -> openSideConfigScreen())
            .size(20, 20)
            .pos(x, y)
            .build());
    }

    private void openSideConfigScreen() {
        // The cast below requires the menu to implement ISideConfigMenu, otherwise it throws
        // ClassCastException; the null checks skip opening when no client or player exists.
        if (minecraft != null && minecraft.player != null) {
            minecraft.setScreen(new SideConfigScreen((ISideConfigMenu) menu));
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        // Centring by (width - imageWidth) / 2 gives the same origin as leftPos and topPos, which
        // the tooltip hit boxes rely on.
        guiGraphics.blit(GUI_TEXTURE, (width - imageWidth) / 2, (height - imageHeight) / 2, 0, 0, imageWidth, imageHeight);

        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;

        // Get fluid amounts and capacities
        int waterInputAmount = menu.waterInputAmount;
        // Amounts are the menu's synced fields, but capacities are asked of the client-side block
        // entity on every frame.
        int waterInputCapacity = menu.blockEntity.getWaterInputCapacity();
        int slurryAmount = menu.slurryAmount;
        int slurryCapacity = menu.blockEntity.getSlurryTank().getCapacity();
        int sludgeAmount = menu.sludgeAmount;
        int sludgeCapacity = menu.blockEntity.getSludgeCapacity();
        int energyAmount = menu.energyAmount;
        int energyCapacity = menu.blockEntity.getEnergySize();

        // Calculate bar heights
        int waterInputHeight = getScaled(waterInputAmount, waterInputCapacity);
        int slurryOutputHeight = getScaled(slurryAmount, slurryCapacity);
        int sludgeOutputHeight = getScaled(sludgeAmount, sludgeCapacity);
        int energyHeight = getScaled(energyAmount, energyCapacity);

        // Bar positions
        int waterX = x + 10;
        int slurryX = x + 30;
        int sludgeX = x + 50;
        int energyX = x + 70;
        // baseY equals topPos + 15, the same top edge renderFluidTooltips uses, so hover areas
        // line up with the drawn bars.
        int baseY = y + 10 + 5;

        // Draw empty bar backgrounds
        guiGraphics.fill(waterX, baseY, waterX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333);
        guiGraphics.fill(slurryX, baseY, slurryX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333);
        guiGraphics.fill(sludgeX, baseY, sludgeX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333);
        guiGraphics.fill(energyX, baseY, energyX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333);

        // Draw filled bars
        guiGraphics.fill(waterX, baseY + (BAR_MAX_HEIGHT - waterInputHeight), waterX + 10, baseY + BAR_MAX_HEIGHT, 0xFF0000FF); // Blue for water
        guiGraphics.fill(slurryX, baseY + (BAR_MAX_HEIGHT - slurryOutputHeight), slurryX + 10, baseY + BAR_MAX_HEIGHT, 0xFF00FF00); // Green for slurry
        guiGraphics.fill(sludgeX, baseY + (BAR_MAX_HEIGHT - sludgeOutputHeight), sludgeX + 10, baseY + BAR_MAX_HEIGHT, 0xFF888800); // Olive for sludge
        guiGraphics.fill(energyX, baseY + (BAR_MAX_HEIGHT - energyHeight), energyX + 10, baseY + BAR_MAX_HEIGHT, 0xFFFF0000); // Red for energy

        renderProgressArrow(guiGraphics, x, y);
    }

    /**
     * Float division keeps fractions that integer division would drop, e.g. 2000 of 4000 gives 0.5
     * * 50 = 25 pixels; a zero or negative capacity returns 0, and Math.min caps overfull tanks at
     * 50.
     */
    private int getScaled(int current, int capacity) {
        if (capacity <= 0) return 0;
        return Math.min(BAR_MAX_HEIGHT, (int)((float)current / capacity * BAR_MAX_HEIGHT));
    }

    private void renderProgressArrow(GuiGraphics guiGraphics, int x, int y) {
        if (menu.isCrafting()) {
            // Draws a strip whose width comes from menu.getScaledProgress(), taken from the
            // top-left of a 24x16 texture, so the arrow is revealed left to right as progress
            // rises.
            guiGraphics.blit(ARROW_TEXTURE, x + 110, y + 35, 0.0F, 0.0F,
                menu.getScaledProgress(), 16, 24, 16);
        }
    }

    /**
     * Only the water (x+10) and sludge (x+50) bars get tooltips here; the slurry and energy bars
     * show none.
     */
    private void renderFluidTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos + 15;

        // Render water tooltip
        if (isMouseOver(mouseX, mouseY, x + 10, y, 10, BAR_MAX_HEIGHT)) {
            // The fluid arrives as a registry integer id and is turned back into a Fluid; a stack
            // with no fluid or a zero amount reports isEmpty and is labelled "Empty".
            Fluid waterFluid = BuiltInRegistries.FLUID.byId(menu.waterFluidId);
            FluidStack waterStack = new FluidStack(waterFluid, menu.waterInputAmount);
            String name = waterStack.isEmpty() ? "Empty" : waterStack.getFluid().getFluidType().getDescription().getString();
            guiGraphics.renderTooltip(this.font, Component.literal(name + ": " + menu.waterInputAmount + "/" + menu.blockEntity.getWaterInputCapacity() + " mB"), mouseX, mouseY);
        }
        // Render sludge tooltip
        if (isMouseOver(mouseX, mouseY, x + 50, y, 10, BAR_MAX_HEIGHT)) {
            Fluid sludgeFluid = BuiltInRegistries.FLUID.byId(menu.sludgeFluidId);
            FluidStack sludgeStack = new FluidStack(sludgeFluid, menu.sludgeAmount);
            String name = sludgeStack.isEmpty() ? "Empty" : sludgeStack.getFluid().getFluidType().getDescription().getString();
            guiGraphics.renderTooltip(this.font, Component.literal(name + ": " + menu.sludgeAmount + "/" + menu.blockEntity.getSludgeCapacity() + " mB"), mouseX, mouseY);
        }
    }

    /**
     * Ranges are half-open, so a bar at x=10 with width 10 reacts to mouseX 10 through 19 only.
     */
    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width &&
               mouseY >= y && mouseY < y + height;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        // renderTooltip shows the hovered slot's item tooltip before the fluid tooltips are drawn.
        renderTooltip(guiGraphics, mouseX, mouseY);
        renderFluidTooltips(guiGraphics, mouseX, mouseY);
    }
}
