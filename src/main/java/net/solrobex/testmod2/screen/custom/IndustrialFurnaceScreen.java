/*
 * Client screen for the industrial furnace menu: it draws the background texture, a fluid bar and
 * an energy bar that fill upward, and a progress arrow that grows left to right while crafting.
 * Values come from the menu's synced fields, except energy capacity, which is read from the menu's
 * block entity. Two buttons at the panel's right edge switch to the fluid-side and inventory-side
 * configuration screens for the same menu. Hovering a bar shows its amount and capacity as a
 * tooltip.
 */
package net.solrobex.testmod2.screen.custom;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class IndustrialFurnaceScreen extends AbstractContainerScreen<IndustrialFurnaceMenu> {
    private static final ResourceLocation GUI_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("testmod2",
                    "textures/gui/industrialfurnace/industrialfurnace_menu.png");

    private static final ResourceLocation ARROW_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/industrialfurnace/arrow_progress.png"); // The texture for the moving arrow

    private static final int BAR_MAX_HEIGHT = 50;

    public IndustrialFurnaceScreen(IndustrialFurnaceMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();
        // Both 20x20 buttons sit 22 pixels in from the panel's right edge, the second 22 pixels
        // below the first, leaving a 2-pixel gap.
        int x = leftPos + imageWidth - 22;
        int y = topPos + 6;
        addRenderableWidget(Button.builder(Component.literal("⚙"), btn -> {
            openSideConfigScreen();
        }).size(20, 20).pos(x, y).build());
        addRenderableWidget(
                Button.builder(Component.literal("I"), btn -> openInventorySideConfigScreen())
                        .size(20, 20).pos(x, y + 22).build()
        );
    }
    private void openInventorySideConfigScreen() {
        // Guarded because minecraft or its player may be null; the new screen receives this same
        // menu instance.
        if (this.minecraft != null && this.minecraft.player != null) {
            this.minecraft.setScreen(new InventorySideConfigScreen(this.menu));
        }
    }

    private void openSideConfigScreen() {
        if (this.minecraft != null && this.minecraft.player != null) {
            this.minecraft.setScreen(new SideConfigScreen(this.menu));
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // super.render draws the background first and tooltips go after it, so tooltips draw over
        // slots and items.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        this.renderTooltip(guiGraphics, mouseX, mouseY);

        // Render tooltips for fluid and energy bars
        renderFluidTooltips(guiGraphics, mouseX, mouseY);
    }


    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        // Draw the GUI background
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;
        guiGraphics.blit(GUI_TEXTURE, x, y, 0, 0, this.imageWidth, this.imageHeight);

        // Bar values
        int fluidAmount = menu.fluidAmount;
        int fluidCapacity = menu.fluidCapacity;
        int energyAmount = menu.energyAmount;
        int energyCapacity = menu.blockEntity.getEnergySize();

        // Each height runs from 0 to 50 pixels; 4000 of 16000 mB gives (int)(0.25 * 50) = 12, so
        // the fluid fill spans baseY + 38 to baseY + 50.
        int fluidHeight = getScaled(fluidAmount, fluidCapacity);
        int energyHeight = getScaled(energyAmount, energyCapacity);

        // Fluid and Energy bar positions
        int fluidX = x + 124;
        // These X offsets, 124 for fluid and 30 for energy, are repeated in renderFluidTooltips;
        // both must change together so the hover areas still match the bars.
        int energyX = x + 30;
        int baseY = y + 15;

        // Render the fluid bar
        guiGraphics.fill(fluidX, baseY, fluidX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333); // Dark Gray background
        guiGraphics.fill(fluidX, baseY + (BAR_MAX_HEIGHT - fluidHeight), fluidX + 10, baseY + BAR_MAX_HEIGHT, 0xFFFFAA33); // Orange foreground

        // Render the energy bar
        guiGraphics.fill(energyX, baseY, energyX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333); // Dark Gray background
        guiGraphics.fill(energyX, baseY + (BAR_MAX_HEIGHT - energyHeight), energyX + 10, baseY + BAR_MAX_HEIGHT, 0xFFFF0000); // Red foreground

        // Render progress arrow only if crafting
        renderProgressArrow(guiGraphics, x, y);
    }

    private void renderFluidTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = this.leftPos;
        // leftPos and topPos match the centered x and y that renderBg computes, so the hover
        // rectangles line up with the drawn bars.
        int y = this.topPos + 15;

        // Fluid Bar Tooltip
        if (isMouseOver(mouseX, mouseY, x + 124, y, 10, BAR_MAX_HEIGHT)) {
            // Display fluid amount and capacity
            String fluidName = menu.fluidName;
            guiGraphics.renderTooltip(this.font, Component.literal(
                    fluidName + ": " + menu.fluidAmount + "/" + menu.fluidCapacity + " mB"
            ), mouseX, mouseY);
        }

        // Energy Bar Tooltip
        if (isMouseOver(mouseX, mouseY, x + 30, y, 10, BAR_MAX_HEIGHT)) {
            guiGraphics.renderTooltip(this.font, Component.literal("Energy: " + menu.energyAmount + "/" + menu.blockEntity.getEnergySize() + " FE"), mouseX, mouseY);
        }
    }

    // Helper method to check if the mouse is over a given area
    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Half-open bounds: a 10-pixel-wide bar at x covers x through x + 9, so adjacent areas
        // never both match.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private int getScaled(int current, int capacity) {
        // Zero or negative capacity gives an empty bar instead of dividing by zero, and amounts
        // above capacity are capped at 50.
        if (capacity <= 0) return 0;
        return Math.min(BAR_MAX_HEIGHT, (int) ((float) current / capacity * BAR_MAX_HEIGHT));
    }

    private void renderProgressArrow(GuiGraphics guiGraphics, int x, int y) {
        if (menu.isCrafting()) {
            // Only the leftmost getScaledProgress() pixels (0 to 24) of the 24x16 arrow texture
            // are drawn, so the arrow grows rightward as progress rises.
            guiGraphics.blit(ARROW_TEXTURE, x + 90, y + 35, 0.0F, 0.0F, menu.getScaledProgress(), 16, 24, 16);  // Render the progress arrow
        }
    }


}
