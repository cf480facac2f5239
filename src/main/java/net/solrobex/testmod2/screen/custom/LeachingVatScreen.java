/*
 * Draws the leaching vat's container screen on the client from values the menu has synced. Four
 * vertical bars show water, slurry, sludge and energy as fractions of their capacities. Amounts
 * come from the menu's fields and capacities from the client's block entity, and an arrow texture
 * grows with crafting progress. Hovering over one of the first three bar columns shows a tooltip
 * naming the fluid or chemical from its synced registry id. A gear button replaces this screen
 * with the side configuration screen, passing it the same menu.
 */
package net.solrobex.testmod2.screen.custom;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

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
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

public class LeachingVatScreen extends AbstractContainerScreen<LeachingVatMenu> {
    private static final ResourceLocation GUI_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/leachingvat/leachingvat_menu.png");
    private static final ResourceLocation ARROW_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/leachingvat/arrow_progress.png");



    /**
     * Full height in pixels of each bar. Bars and their hover boxes are 10 px wide and start 15 px
     * below the panel top.
     */
    private static final int BAR_MAX_HEIGHT = 50;

    public LeachingVatScreen(LeachingVatMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Panel size used by AbstractContainerScreen to center the panel in init, which sets
        // leftPos and topPos.
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();

        // Places the 20x20 button 2 px in from the panel's right edge (176 - 22 + 20 = 174) and 6
        // px below its top.
        int x = this.leftPos + this.imageWidth - 22;
        int y = this.topPos + 6;

        this.addRenderableWidget(
                Button.builder(Component.literal("⚙"), btn -> openSideConfigScreen())
                        .size(20, 20)
                        .pos(x, y)
                        .build()
        );
    }

    private void openSideConfigScreen() {
        if (this.minecraft != null && this.minecraft.player != null) {
            // The menu implements ISideConfigMenu, so the side screen works on the same open menu
            // object.
            this.minecraft.setScreen(new SideConfigScreen((ISideConfigMenu)this.menu));
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        // Slot tooltips are drawn first and fluid tooltips last, so bar tooltips appear on top of
        // everything else.
        renderTooltip(guiGraphics, mouseX, mouseY);
        renderFluidTooltips(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        guiGraphics.blit(GUI_TEXTURE, (this.width - this.imageWidth) / 2, (this.height - this.imageHeight) / 2,
                0, 0, this.imageWidth, this.imageHeight);

        // Same values as leftPos and topPos, recomputed from the screen size.
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        // Fill tank levels
        int waterInputAmount = this.menu.waterInputAmount;
        // Amounts come from the menu's synced fields, while capacities are read directly from the
        // block entity on the client.
        int waterInputCapacity = this.menu.blockEntity.getWaterInputCapacity();

        int slurryAmount = this.menu.slurryAmount;
        int slurryCapacity = this.menu.blockEntity.getSlurryCapacity();

        int sludgeAmount = this.menu.sludgeAmount;
        int sludgeCapacity = this.menu.blockEntity.getSludgeCapacity();

        int energyAmount = this.menu.energyAmount;
        int energyCapacity = this.menu.blockEntity.getEnergySize();
        // Each height is the amount scaled to 0–50. For example, 4000 of 8000 mB gives 25, so the
        // colored fill covers the lower half of its bar.
        int waterInputHeight = getScaled(waterInputAmount, waterInputCapacity);
        int slurryOutputHeight = getScaled(slurryAmount, slurryCapacity);
        int sludgeOutputHeight = getScaled(sludgeAmount, sludgeCapacity);
        int energyHeight = getScaled(energyAmount, energyCapacity);

        int waterX = x + 10;
        int slurryX = x + 30;
        int sludgeX = x + 50;
        int energyX = x + 70;
        int baseY = y + 10 + 5;

        // Dark translucent backgrounds are drawn first. The colored fill then runs from baseY +
        // (50 - height) to the bar bottom, so levels rise from below.
        guiGraphics.fill(waterX, baseY, waterX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333);    // Water Input BG
        guiGraphics.fill(slurryX, baseY, slurryX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333);   // Slurry BG
        guiGraphics.fill(sludgeX, baseY, sludgeX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333);   // Sludge BG
        guiGraphics.fill(energyX, baseY, energyX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333);   // Energy BG

        guiGraphics.fill(waterX, baseY + (BAR_MAX_HEIGHT - waterInputHeight), waterX + 10, baseY + BAR_MAX_HEIGHT, 0xFF0000FF);     // Blue
        guiGraphics.fill(slurryX, baseY + (BAR_MAX_HEIGHT - slurryOutputHeight), slurryX + 10, baseY + BAR_MAX_HEIGHT, 0xFF00FF00);  // Green
        guiGraphics.fill(sludgeX, baseY + (BAR_MAX_HEIGHT - sludgeOutputHeight), sludgeX + 10, baseY + BAR_MAX_HEIGHT, 0xFF888800);  // Olive
        guiGraphics.fill(energyX, baseY + (BAR_MAX_HEIGHT - energyHeight), energyX + 10, baseY + BAR_MAX_HEIGHT, 0xFFFF0000);        // Red
        // Passing x + 20, plus the arrow's own +90 offset, puts it 110 px right of the panel edge
        // and 35 px down.
        renderProgressArrow(guiGraphics, x + 20, y);
    }
    private void renderFluidTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Hit boxes match the bar positions in renderBg: columns at +10, +30 and +50, each 10 wide
        // and 50 tall, starting at topPos + 15. The energy column at +70 has no tooltip.
        int x = this.leftPos;
        int y = this.topPos + 15;

        // Water Tooltip
        if (isMouseOver(mouseX, mouseY, x + 10, y, 10, BAR_MAX_HEIGHT)) {
            // Turns the synced id back into a fluid. The stack counts as empty when the amount is
            // not positive or the fluid is empty, and then shows "Empty". Otherwise the fluid's
            // toString is used as the label.
            Fluid waterFluid = BuiltInRegistries.FLUID.byId(this.menu.waterFluidId);
            FluidStack waterStack = new FluidStack(waterFluid, this.menu.waterInputAmount);
            String waterName = waterStack.isEmpty() ? "Empty" : waterStack.getFluid().toString();
            guiGraphics.renderTooltip(font, Component.literal(waterName + ": " + this.menu.waterInputAmount + "/" + this.menu.blockEntity.getWaterInputCapacity() + " mB"), mouseX, mouseY);
        }

        // Slurry Tooltip
        if (isMouseOver(mouseX, mouseY, x + 30, y, 10, BAR_MAX_HEIGHT)) {
            Fluid slurryFluid = BuiltInRegistries.FLUID.byId(this.menu.slurryFluidId);
            FluidStack slurryStack = new FluidStack(slurryFluid, this.menu.slurryAmount);
            String slurryName = slurryStack.isEmpty() ? "Empty" : slurryStack.getFluid().toString();
            guiGraphics.renderTooltip(font, Component.literal(slurryName + ": " + this.menu.slurryAmount + "/" + this.menu.blockEntity.getSlurryCapacity() + " mB"), mouseX, mouseY);
        }

        // Sludge Tooltip
        if (isMouseOver(mouseX, mouseY, x + 50, y, 10, BAR_MAX_HEIGHT)) {
            // The chemical is looked up only when some sludge is present. A lookup that returns
            // null also shows "Empty", and a found chemical shows its id().
            MyChemical sludgeChemical = (this.menu.sludgeAmount <= 0) ? null : MyChemicalRegistry.getChemical(this.menu.sludgeFluidId);
            String sludgeName = (sludgeChemical == null) ? "Empty" : sludgeChemical.id();
            guiGraphics.renderTooltip(font, Component.literal(sludgeName + ": " + this.menu.sludgeAmount + "/" + this.menu.blockEntity.getSludgeCapacity() + " mB"), mouseX, mouseY);
        }

    }

    /** Basic bounding box check */
    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Left and top edges are inside the box, right and bottom edges are outside. A 10-wide box
        // at x 10 covers 10 through 19.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /** Produces a simple list of Components describing a single FluidTank. */
    private List<Component> makeFluidTooltip(FluidTank tank, String fallbackName) {
        // A null tank yields the fallback name and a "No tank found" line instead of reading
        // amounts.
        if (tank == null) {
            return List.of(Component.literal(fallbackName), Component.literal("No tank found"));
        }

        FluidStack stack = tank.getFluid();
        int amount = stack.getAmount();
        int cap = tank.getCapacity();

        String name = stack.isEmpty()
                ? "Empty"
                : stack.getHoverName().getString(); // fluid display name

        // Integer percent, rounded down: 750 of 1000 gives 75. Zero capacity gives 0 instead of
        // dividing.
        int percent = (cap > 0) ? (amount * 100 / cap) : 0;

        return List.of(
                Component.literal(name),
                Component.literal(amount + " / " + cap + " mB (" + percent + "%)")
        );
    }

    private boolean isMouseOverBar(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Unlike isMouseOver, this includes the right and bottom edges, so a box of width 10 at x
        // 10 covers 10 through 20.
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    private int getScaled(int current, int capacity) {
        if (capacity <= 0) return 0; // Prevent divide-by-zero
        // A capacity of zero or less gives an empty bar, and amounts over capacity are clamped to
        // the full 50 px. Float division keeps fractions until the cast: 1 of 100 gives 0.5, which
        // truncates to 0.
        return Math.min(BAR_MAX_HEIGHT, (int) ((float) current / capacity * BAR_MAX_HEIGHT));
    }

    private void renderProgressArrow(GuiGraphics guiGraphics, int x, int y) {
        if ((Object) this.menu instanceof LeachingVatMenu leachMenu) {
            // Draws only the left getScaledProgress() pixels (0–24) of the 24x16 arrow texture, so
            // the arrow grows rightward as progress rises.
            if (leachMenu.isCrafting()) {
                // Arrow width grows with crafting progress
                guiGraphics.blit(
                        ARROW_TEXTURE,
                        x + 90, y + 35,
                        0f, 0f,
                        leachMenu.getScaledProgress(),
                        16,
                        24,
                        16
                );
            }
        }
    }
}
