/*
 * Draws the client view of a molten press menu: a textured panel, an energy bar and a fluid bar
 * scaled to 50 pixels, a progress arrow while the menu reports crafting, and hover tooltips with
 * exact amounts. Every value is read from the menu and its block entity each frame, so the screen
 * keeps no state beyond layout. Two buttons in the top-right corner replace this screen with a
 * tank side config screen or an inventory side config screen. Each of those screens gets this same
 * menu, cast to the interface it takes.
 */
package net.solrobex.testmod2.screen.custom;

import com.mojang.blaze3d.systems.RenderSystem;

import net.solrobex.testmod2.inventory.IInventorySideConfigMenu;
import net.solrobex.testmod2.menu.ISideConfigMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class MoltenPressScreen extends AbstractContainerScreen<MoltenPressMenu> {
    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/moltenpress/moltenpress_menu.png");
    private static final ResourceLocation ARROW_TEXTURE = ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/moltenpress/arrow_progress.png");

    /**
     * Pixel height of a full bar; getScaled never returns more, and the hard-coded 50s in renderBg
     * and in the tooltip hit boxes must stay equal to it.
     */
    private static final int BAR_MAX_HEIGHT = 50;

    public MoltenPressScreen(MoltenPressMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();
        // Right-aligns the 20-pixel buttons with a 2-pixel margin: on the 176-wide panel they
        // start 154 pixels from its left edge.
        int x = leftPos + imageWidth - 22;
        int y = topPos + 6;
        this.addRenderableWidget(Button.builder(Component.literal("\u2699"), btn -> openSideConfigScreen())
                .size(20, 20)
                .pos(x, y)
                .build());
        this.addRenderableWidget(Button.builder(Component.literal("I"), btn -> openInventorySideConfigScreen())
                .size(20, 20)
                .pos(x, y + 22) // Offset by 22 pixels to avoid overlapping the tank config button
                .build());
    }

    private void openInventorySideConfigScreen() {
        // The new screen opens only when a client instance and a local player exist; otherwise the
        // click does nothing.
        if (minecraft != null && minecraft.player != null) {
            minecraft.setScreen(new InventorySideConfigScreen((IInventorySideConfigMenu) menu));
        }
    }

    private void openSideConfigScreen() {
        if (minecraft != null && minecraft.player != null) {
            minecraft.setScreen(new SideConfigScreen((ISideConfigMenu) menu));
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // super.render draws the background first so slots and widgets draw over it. Tooltips go
        // last so they stay on top.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        renderTooltip(guiGraphics, mouseX, mouseY);
        renderFluidTooltips(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        guiGraphics.blit(GUI_TEXTURE, (width - imageWidth) / 2, (height - imageHeight) / 2, 0, 0, imageWidth, imageHeight);

        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;

        int fluidAmount = menu.fluidAmount;
        int fluidCapacity = menu.fluidCapacity;
        int energyAmount = menu.energyAmount;
        int energyCapacity = menu.blockEntity.getEnergySize();

        // Heights are in pixels from the bar's bottom: 3000 of 10000 fluid gives 15, so the
        // colored part starts 35 pixels below baseY and ends at baseY + 50.
        int fluidHeight = getScaled(fluidAmount, fluidCapacity);
        int energyHeight = getScaled(energyAmount, energyCapacity);

        int energyX = x + 30; // Left bar: energy
        int fluidX = x + 60;  // Right bar: fluid
        int baseY = y + 15;

        // Render energy tank (left)
        guiGraphics.fill(energyX, baseY, energyX + 10, baseY + 50, 0xAA333333); // Background
        guiGraphics.fill(energyX, baseY + (50 - energyHeight), energyX + 10, baseY + 50, 0xFFFF0000); // Energy

        // Render fluid tank (right)
        guiGraphics.fill(fluidX, baseY, fluidX + 10, baseY + 50, 0xAA333333); // Background
        guiGraphics.fill(fluidX, baseY + (50 - fluidHeight), fluidX + 10, baseY + 50, 0xFFFFAA33); // Fluid

        renderProgressArrow(guiGraphics, x, y);
    }

    /**
     * The hit boxes mirror the 10x50 bar rectangles from renderBg. leftPos and topPos + 15 give
     * the same corner as x and baseY there, so moving a bar means moving its box here too.
     */
    private void renderFluidTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos + 15;

        // Energy tank tooltip (left)
        if (isMouseOver(mouseX, mouseY, x + 30, y, 10, 50)) {
            guiGraphics.renderTooltip(font, Component.literal("Energy: " + menu.energyAmount + "/" + menu.blockEntity.getEnergySize() + " FE"), mouseX, mouseY);
        }
        // Fluid tank tooltip (right)
        if (isMouseOver(mouseX, mouseY, x + 60, y, 10, 50)) {
            String fluidName = menu.fluidName;
            guiGraphics.renderTooltip(font, Component.literal(fluidName + ": " + menu.fluidAmount + "/" + menu.fluidCapacity + " mB"), mouseX, mouseY);
        }
    }

    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Left and top edges count as inside, right and bottom do not, so a 10-wide box at x
        // covers x to x + 9, like fill's exclusive end.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private int getScaled(int current, int capacity) {
        // A zero or negative capacity gives an empty bar instead of dividing by zero.
        if (capacity <= 0) return 0;
        // Float division keeps the fraction before scaling, and Math.min caps an overfilled tank:
        // 12000 of 10000 would give 60 and is drawn as 50.
        return Math.min(BAR_MAX_HEIGHT, (int) ((float) current / capacity * BAR_MAX_HEIGHT));
    }

    private void renderProgressArrow(GuiGraphics guiGraphics, int x, int y) {
        if(menu.isCrafting()) {
            // Draws only the left part of the 24x16 arrow texture, as wide as the menu's scaled
            // progress, so the arrow grows rightward as crafting advances.
            guiGraphics.blit(ARROW_TEXTURE, x + 90, y + 35, 0.0f, 0.0f, menu.getScaledProgress(), 16, 24, 16);
        }
    }
}
