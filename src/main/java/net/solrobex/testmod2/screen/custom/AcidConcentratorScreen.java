/*
 * Client screen for the acid concentrator. It draws the background texture, four vertical bars for
 * water input, slurry, sludge and energy, and a progress arrow, then hover tooltips for the three
 * fluid bars. Amounts and fluid ids come from the fields that the menu's data slots fill, while
 * capacities are read from the client block entity. A gear button in the top-right corner replaces
 * this screen with a SideConfigScreen built on the same menu.
 */
package net.solrobex.testmod2.screen.custom;

import com.mojang.blaze3d.systems.RenderSystem;

import net.solrobex.testmod2.chemical.MyChemical;
import net.solrobex.testmod2.chemical.MyChemicalRegistry;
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

public class AcidConcentratorScreen extends AbstractContainerScreen<AcidConcentratorMenu> {
    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/acidconcentrator/acidconcentrator_menu.png");
    private static final ResourceLocation ARROW_TEXTURE = ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/acidconcentrator/arrow_progress.png");
    /**
     * Full height in pixels of every bar; getScaled clamps to it.
     */
    private static final int BAR_MAX_HEIGHT = 50;
    public AcidConcentratorScreen(AcidConcentratorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();

        // The button sits 22 px in from the right edge, so its 20 px width ends 2 px inside the
        // 176 px panel, 6 px below the top.
        int x = this.leftPos + this.imageWidth - 22;
        int y = this.topPos + 6;

        this.addRenderableWidget(Button.builder(Component.literal("\u2699"), btn -> {
                    openSideConfigScreen();
                }).size(20, 20)
                .pos(x, y)
                .build());
    }

    private void openSideConfigScreen() {
        if (this.minecraft != null && this.minecraft.player != null) {
            // The menu implements ISideConfigMenu, so the cast holds. setScreen replaces this
            // screen, and the side screen works on the same menu object.
            this.minecraft.setScreen(new SideConfigScreen((ISideConfigMenu) this.menu));
        }
    }
    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // Get screen position
        int x = (this.width - this.imageWidth) / 2;
        // This centring matches leftPos and topPos as AbstractContainerScreen computes them, which
        // the tooltip hit boxes rely on.
        int y = (this.height - this.imageHeight) / 2;

        // Draw main GUI background
        guiGraphics.blit(GUI_TEXTURE, x, y, 0, 0, this.imageWidth, this.imageHeight);


        // Get fluid and energy values
        int waterInputAmount = menu.waterInputAmount;
        int waterInputCapacity = menu.blockEntity.getWaterInputCapacity();
        int slurryAmount = menu.slurryAmount;
        int slurryCapacity = menu.blockEntity.getSlurryCapacity();
        int sludgeAmount = menu.sludgeAmount;
        int sludgeCapacity = menu.blockEntity.getSludgeCapacity();
        int energyAmount = menu.energyAmount;
        int energyCapacity = menu.blockEntity.getEnergySize();

        // Calculate bar heights
        int waterInputHeight = getScaled(waterInputAmount, waterInputCapacity);
        // Example: 2500 mB in a 10000 mB tank scales to 0.25 * 50 = 12.5, truncated to 12 pixels.
        int slurryOutputHeight = getScaled(slurryAmount, slurryCapacity);
        int sludgeOutputHeight = getScaled(sludgeAmount, sludgeCapacity);
        int energyHeight = getScaled(energyAmount, energyCapacity);

        // Define bar positions (at least 20px apart)
        int waterX = x + 10;
        int slurryX = x + 30;
        int sludgeX = x + 50;
        int energyX = x + 70;
        // Bars start 15 px below the panel top and span BAR_MAX_HEIGHT; renderFluidTooltips uses
        // the same offsets for its hit boxes.
        int baseY = y + 10 + 5;

        // Draw background for all bars
        int barWidth = 10;
        // Gray backgrounds go first so the coloured fills drawn next cover their lower part; the
        // 0xAA alpha leaves them semi-transparent.
        guiGraphics.fill(waterX, baseY, waterX + barWidth, baseY + BAR_MAX_HEIGHT, 0xAA333333);
        guiGraphics.fill(slurryX, baseY, slurryX + barWidth, baseY + BAR_MAX_HEIGHT, 0xAA333333);
        guiGraphics.fill(sludgeX, baseY, sludgeX + barWidth, baseY + BAR_MAX_HEIGHT, 0xAA333333);
        guiGraphics.fill(energyX, baseY, energyX + barWidth, baseY + BAR_MAX_HEIGHT, 0xAA333333);

        // Draw fluid/energy bars with solid colors
        guiGraphics.fill(waterX, baseY + (BAR_MAX_HEIGHT - waterInputHeight), waterX + barWidth, baseY + BAR_MAX_HEIGHT, 0xFF0000FF); // Blue
        // Each fill runs from baseY + (50 - height) to the bar bottom, so levels rise from the
        // bottom, and a height of 0 draws nothing.
        guiGraphics.fill(slurryX, baseY + (BAR_MAX_HEIGHT - slurryOutputHeight), slurryX + barWidth, baseY + BAR_MAX_HEIGHT, 0xFF00FF00); // Green
        guiGraphics.fill(sludgeX, baseY + (BAR_MAX_HEIGHT - sludgeOutputHeight), sludgeX + barWidth, baseY + BAR_MAX_HEIGHT, 0xFF888800); // Olive
        guiGraphics.fill(energyX, baseY + (BAR_MAX_HEIGHT - energyHeight), energyX + barWidth, baseY + BAR_MAX_HEIGHT, 0xFFFF0000); // Red

        renderProgressArrow(guiGraphics, x, y);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        // Fluid tooltips are drawn after the slot tooltip, so they appear on top of it.
        renderTooltip(guiGraphics, mouseX, mouseY);
        renderFluidTooltips(guiGraphics, mouseX, mouseY);
    }

    private void renderFluidTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = this.leftPos;
        // Uses the same bar geometry as renderBg: x offsets 10, 30 and 50, and a 10 by 50 box
        // starting 15 px below the top. The energy bar has no tooltip.
        int y = this.topPos + 15;

        // Water tooltip
        if (isMouseOver(mouseX, mouseY, x + 10, y, 10, BAR_MAX_HEIGHT)) {
            Fluid waterFluid = BuiltInRegistries.FLUID.byId(menu.waterFluidId);
            FluidStack waterStack = new FluidStack(waterFluid, menu.waterInputAmount);
            // A FluidStack is empty for a zero amount or the empty fluid, which shows as "Empty";
            // otherwise the fluid type's translated description names it.
            String waterName = waterStack.isEmpty() ? "Empty" : waterStack.getFluidType().getDescription().getString();
            guiGraphics.renderTooltip(this.font, Component.literal(waterName + ": " + menu.waterInputAmount + "/" + menu.blockEntity.getWaterInputCapacity() + " mB"), mouseX, mouseY);
        }
        if (isMouseOver(mouseX, mouseY, x + 30, y, 10, BAR_MAX_HEIGHT)) {
            // The name comes from the chemical's id, looked up by the index the slurry data slot
            // sent; a non-positive amount shows "Empty" without any lookup.
            MyChemical slurryChemical = menu.slurryAmount <= 0 ? null : MyChemicalRegistry.getChemical(menu.slurryFluidId);
            String slurryName = slurryChemical == null ? "Empty" : slurryChemical.id();
            guiGraphics.renderTooltip(this.font, Component.literal(slurryName + ": " + menu.slurryAmount + "/" + menu.blockEntity.getSlurryCapacity() + " mB"), mouseX, mouseY);
        }
        if (isMouseOver(mouseX, mouseY, x + 50, y, 10, BAR_MAX_HEIGHT)) {
            Fluid sludgeFluid = BuiltInRegistries.FLUID.byId(menu.sludgeFluidId);
            FluidStack sludgeStack = new FluidStack(sludgeFluid, menu.sludgeAmount);
            String sludgeName = sludgeStack.isEmpty() ? "Empty" : sludgeStack.getFluidType().getDescription().getString();
            guiGraphics.renderTooltip(this.font, Component.literal(sludgeName + ": " + menu.sludgeAmount + "/" + menu.blockEntity.getSludgeCapacity() + " mB"), mouseX, mouseY);
        }
    }

    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Left and top edges are inclusive; right and bottom edges are exclusive.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private int getScaled(int current, int capacity) {
        if (capacity <= 0) {
            return 0;
        }
        // Float division before scaling keeps fractions. Amounts above capacity clamp to the full
        // bar, and a non-positive capacity yields 0 instead of dividing by zero.
        return Math.min(BAR_MAX_HEIGHT, (int)((float)current / capacity * BAR_MAX_HEIGHT));
    }


    private void renderProgressArrow(GuiGraphics guiGraphics, int x, int y) {
        if(menu.isCrafting()) {
            // Drawn only while progress is above 0. The width is the scaled progress, cut from the
            // left edge of a 24 by 16 texture, so the arrow grows left to right and reaches 24 px
            // when progress equals max.
            guiGraphics.blit(ARROW_TEXTURE, x + 90, y + 35, 0.0F, 0.0F, menu.getScaledProgress(), 16, 24, 16);
        }

    }

}
