/*
 * Client screen for the electrolysis chamber. It draws a background texture and three 10-pixel
 * bars for water, hydrogen and energy, filling each from the menu's synced amount against its
 * capacity. Hovering over a bar shows its contents and numbers, and a gear button replaces this
 * screen with SideConfigScreen, which shares the same menu.
 */
package net.solrobex.testmod2.screen.custom;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ElectrolysisChamberScreen extends AbstractContainerScreen<ElectrolysisChamberMenu> {
    private static final ResourceLocation GUI_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/electrolysis_chamber/electrolysis_chamber_menu.png");
    
    // GUI dimensions and positions
    private static final int BAR_MAX_HEIGHT = 50;

    public ElectrolysisChamberScreen(ElectrolysisChamberMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Matches the texture region blitted in renderBg and sets leftPos/topPos, which the button
        // and tooltips use.
        this.imageWidth = 176;
        this.imageHeight = 166;
    }


    @Override
    protected void init() {
        super.init();
        // The 20x20 button sits 22 pixels in from the right edge, leaving a 2-pixel margin, and 6
        // pixels below the top.
        int x = this.leftPos + this.imageWidth - 22;
        int y = this.topPos + 6;
        this.addRenderableWidget(net.minecraft.client.gui.components.Button.builder(Component.literal("⚙"), btn -> {
            this.openSideConfigScreen();
        }).size(20, 20).pos(x, y).build());
    }

    private void openSideConfigScreen() {
        if (this.minecraft != null && this.minecraft.player != null) {
            this.minecraft.setScreen(new SideConfigScreen(this.menu));
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        
        // Calculate center position for GUI
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        guiGraphics.blit(GUI_TEXTURE, x, y, 0, 0, this.imageWidth, this.imageHeight);
        
        // Render fluid and energy bars
        
        // Get amounts and capacities from menu
        int waterAmount = this.menu.waterAmount;
        int waterCapacity = this.menu.getWaterCapacity();
        int hydrogenAmount = this.menu.hydrogenAmount;
        int hydrogenCapacity = this.menu.getHydrogenCapacity();
        int energyAmount = this.menu.energyAmount;
        int energyCapacity = this.menu.getEnergyCapacity();
        
        // Scale the fill based on the specific capacity for each tank
        int waterHeight = getScaled(waterAmount, waterCapacity);
        int hydrogenHeight = getScaled(hydrogenAmount, hydrogenCapacity);
        int energyHeight = getScaled(energyAmount, energyCapacity);
        
        // Bar positions
        int waterX = x + 10;
        int hydrogenX = x + 30;
        int energyX = x + 50;
        // The bars start 10, 30 and 50 pixels from the left and 15 from the top; renderTooltips
        // tests the same rectangles.
        int baseY = y + 15;
        
        // Background - darker gray
        int barWidth = 10;
        // The dark backgrounds are drawn first so the coloured fills paint over them.
        guiGraphics.fill(waterX, baseY, waterX + barWidth, baseY + BAR_MAX_HEIGHT, 0xAA333333);
        guiGraphics.fill(hydrogenX, baseY, hydrogenX + barWidth, baseY + BAR_MAX_HEIGHT, 0xAA333333);
        guiGraphics.fill(energyX, baseY, energyX + barWidth, baseY + BAR_MAX_HEIGHT, 0xAA333333);
        
        // Draw fill - water (blue), hydrogen (cyan), energy (red)
        guiGraphics.fill(waterX, baseY + (BAR_MAX_HEIGHT - waterHeight), waterX + barWidth, baseY + BAR_MAX_HEIGHT, 0xFF0000FF);
        guiGraphics.fill(hydrogenX, baseY + (BAR_MAX_HEIGHT - hydrogenHeight), hydrogenX + barWidth, baseY + BAR_MAX_HEIGHT, 0xFF00FFFF);
        guiGraphics.fill(energyX, baseY + (BAR_MAX_HEIGHT - energyHeight), energyX + barWidth, baseY + BAR_MAX_HEIGHT, 0xFFFF0000);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        // Slot item tooltips come first, then the bar tooltips, which are drawn over them.
        this.renderTooltip(guiGraphics, mouseX, mouseY);
        this.renderTooltips(guiGraphics, mouseX, mouseY);
    }
    
    private void renderTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos + 15;
        
        // Water tooltip
        if (isMouseOver(mouseX, mouseY, x + 10, y, 10, BAR_MAX_HEIGHT)) {
            // Rebuilds a FluidStack from the synced id and amount; it counts as empty when the
            // fluid is empty or the amount is zero, which gives the label "Empty".
            var waterFluid = net.minecraft.core.registries.BuiltInRegistries.FLUID.byId(this.menu.waterFluidId);
            net.neoforged.neoforge.fluids.FluidStack waterStack = new net.neoforged.neoforge.fluids.FluidStack(waterFluid, this.menu.waterAmount);
            String waterName = waterStack.isEmpty() ? "Empty" : waterStack.getFluidType().getDescription().getString();

            guiGraphics.renderTooltip(this.font, 
                Component.literal(waterName + ": " + this.menu.waterAmount + "/" + this.menu.getWaterCapacity() + " mB"),
                mouseX, mouseY);
        }
        // Hydrogen tooltip
        if (isMouseOver(mouseX, mouseY, x + 30, y, 10, BAR_MAX_HEIGHT)) {
            var hydrogen = this.menu.getHydrogenChemical();
            // A negative id shows "Empty", a failed registry lookup shows "Unknown", and otherwise
            // the chemical's id string is shown. The amount is printed in every case.
            String hydrogenName = this.menu.hydrogenChemicalId < 0 ? "Empty" : (hydrogen == null ? "Unknown" : hydrogen.id());

            guiGraphics.renderTooltip(this.font, 
                Component.literal(
                    hydrogenName + ": " + this.menu.hydrogenAmount + "/" + this.menu.getHydrogenCapacity() + " mB"),
                mouseX, mouseY);
        }
        // Energy tooltip
        if (isMouseOver(mouseX, mouseY, x + 50, y, 10, BAR_MAX_HEIGHT)) {
            guiGraphics.renderTooltip(this.font, 
                Component.literal("Energy: " + this.menu.energyAmount + "/" + this.menu.getEnergyCapacity() + " FE"),
                mouseX, mouseY);
        }
    }
    
    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        // The range is half-open, so a 10-wide bar at x covers mouse positions x to x+9.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
    
    private int getScaled(int current, int capacity) {
        // A zero or negative capacity gives an empty bar instead of dividing by zero. Otherwise,
        // for example, 3000/8000 gives 0.375*50 = 18.75, truncated to 18; min caps amounts above
        // capacity at 50.
        if (capacity <= 0) return 0;
        return Math.min(BAR_MAX_HEIGHT, (int)((float) current / capacity * BAR_MAX_HEIGHT));
    }
}
