/*
 * Draws the slurry smelter's container GUI: background, a slurry bar and an energy bar, and a
 * progress arrow while the menu reports crafting. Bar heights scale synced amounts from the menu
 * against capacities read from the block entity, capped at 50 pixels. A gear button swaps to
 * SideConfigScreen with the same menu. Hovering either bar shows amount and capacity in mB or FE,
 * naming the slurry with Fluid.toString() instead of a fluid-type description.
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

public class SlurrySmelterScreen extends AbstractContainerScreen<SlurrySmelterMenu> {
    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/slurrysmelter/slurrysmelter_menu.png");
    private static final ResourceLocation ARROW_TEXTURE = ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/slurrysmelter/arrow_progress.png");
    private static final int BAR_MAX_HEIGHT = 50;

    public SlurrySmelterScreen(SlurrySmelterMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();
        // The 20-pixel button sits 2 pixels inside the right edge and 6 below the top.
        int x = this.leftPos + this.imageWidth - 22;
        int y = this.topPos + 6;
        addRenderableWidget(Button.builder(Component.literal("\u2699"), btn -> openSideConfigScreen())
            .size(20, 20)
            .pos(x, y)
            .build());
    }

    private void openSideConfigScreen() {
        // SlurrySmelterMenu implements ISideConfigMenu, so the cast holds; the new screen works on
        // this same menu instance.
        if (minecraft != null && minecraft.player != null) {
            minecraft.setScreen(new SideConfigScreen((ISideConfigMenu) menu));
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        // The centred origin equals leftPos and topPos, which renderFluidTooltips uses for its hit
        // boxes.
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;
        guiGraphics.blit(GUI_TEXTURE, x, y, 0, 0, imageWidth, imageHeight);

        // Fluid and energy amounts
        int slurryAmount = menu.slurryAmount;
        int slurryCapacity = menu.blockEntity.getSlurryCapacity();
        int energyAmount = menu.energyAmount;
        int energyCapacity = menu.blockEntity.getEnergySize();

        // Heights fall in 0..50 pixels.
        int slurryHeight = getScaled(slurryAmount, slurryCapacity);
        int energyHeight = getScaled(energyAmount, energyCapacity);

        // Bar positions (relative to GUI, not inventory)
        int slurryX = x + 30;
        int energyX = x + 70;
        // baseY matches topPos + 15 in renderFluidTooltips, keeping hover areas on the bars.
        int baseY = y + 15;

        // Draw empty bar backgrounds
        guiGraphics.fill(slurryX, baseY, slurryX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333);
        guiGraphics.fill(energyX, baseY, energyX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333);

        // Draw filled bars
        guiGraphics.fill(slurryX, baseY + (BAR_MAX_HEIGHT - slurryHeight), slurryX + 10, baseY + BAR_MAX_HEIGHT, 0xFF00FF00); // Green for slurry
        guiGraphics.fill(energyX, baseY + (BAR_MAX_HEIGHT - energyHeight), energyX + 10, baseY + BAR_MAX_HEIGHT, 0xFFFF0000); // Red for energy

        renderProgressArrow(guiGraphics, x, y);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Order matters: super.render draws the dimmed background first, then slots and widgets,
        // then tooltips go on top.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        renderTooltip(guiGraphics, mouseX, mouseY);

        // Draw fluid/energy tooltips
        renderFluidTooltips(guiGraphics, mouseX, mouseY);
    }

    /**
     * The hit boxes at x+30 and x+70 repeat the bar offsets used in renderBg; change both
     * together.
     */
    private void renderFluidTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos + 15;

        // Slurry tooltip
        if (isMouseOver(mouseX, mouseY, x + 30, y, 10, BAR_MAX_HEIGHT)) {
            Fluid slurryFluid = BuiltInRegistries.FLUID.byId(menu.slurryFluidId);
            FluidStack slurryStack = new FluidStack(slurryFluid, menu.slurryAmount);
            // An empty stack, with no fluid or a zero amount, is labelled "Empty".
            String slurryName = slurryStack.isEmpty() ? "Empty" : slurryStack.getFluid().toString();
            guiGraphics.renderTooltip(this.font, Component.literal(slurryName + ": " + menu.slurryAmount + "/" + menu.blockEntity.getSlurryCapacity() + " mB"), mouseX, mouseY);
        }
        // Energy tooltip
        if (isMouseOver(mouseX, mouseY, x + 70, y, 10, BAR_MAX_HEIGHT)) {
            guiGraphics.renderTooltip(this.font, Component.literal("Energy: " + menu.energyAmount + "/" + menu.blockEntity.getEnergySize() + " FE"), mouseX, mouseY);
        }
    }

    /**
     * Half-open test: the right and bottom edges are excluded.
     */
    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width &&
               mouseY >= y && mouseY < y + height;
    }

    private int getScaled(int current, int capacity) {
        // A capacity of zero or less gives 0 instead of dividing by it; otherwise 5000 of 10000
        // gives 0.5 * 50 = 25, and Math.min caps overfull values at 50.
        if (capacity <= 0) return 0;
        return Math.min(BAR_MAX_HEIGHT, (int)((float)current / capacity * BAR_MAX_HEIGHT));
    }

    private void renderProgressArrow(GuiGraphics guiGraphics, int x, int y) {
        if(menu.isCrafting()) {
            // The width from getScaledProgress, 0..24, crops a 24x16 texture from its left edge,
            // so progress 6 of 24 shows the first 6 pixels of the arrow.
            guiGraphics.blit(ARROW_TEXTURE, x + 110, y + 35, 0.0F, 0.0F, menu.getScaledProgress(), 16, 24, 16);
        }
    }
}
