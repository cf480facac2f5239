/*
 * Client screen for the carbon infusion chamber. It draws the background texture, four vertical
 * gauges for water, slurry, sludge and energy, and a progress arrow, all placed from the centred
 * image corner. Gauge amounts and fluid ids come from the fields that the menu's data slots fill,
 * while capacities are read from the client copy of the block entity. Hovering one of the three
 * fluid gauges shows a name and amount tooltip, and a gear button swaps to a side configuration
 * screen that receives the same menu.
 */
package net.solrobex.testmod2.screen.custom;

import com.mojang.blaze3d.systems.RenderSystem;

import net.solrobex.testmod2.chemical.MyChemical;
import net.solrobex.testmod2.chemical.MyChemicalRegistry;
import net.solrobex.testmod2.industraialendgameexpansion;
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

public class CarbonInfusionChamberScreen extends AbstractContainerScreen<CarbonInfusionChamberMenu> {

    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/carboninfusionchamber/carboninfusionchamber_menu.png");
    private static final ResourceLocation ARROW_TEXTURE = ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/carboninfusionchamber/arrow_progress.png");

    private static final int BAR_MAX_HEIGHT = 50;

    public CarbonInfusionChamberScreen(CarbonInfusionChamberMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        industraialendgameexpansion.LOGGER.info("creating menu screen");
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();

        // Places the 20 by 20 gear button 22 px in from the image's right edge, so it ends at x
        // offset 174, 2 px inside that edge, and 6 px below the top.
        int x = this.leftPos + imageWidth - 22;
        int y = this.topPos + 6;
        this.addRenderableWidget(Button.builder(Component.literal("\u2699"), btn -> {
            openSideConfigScreen();
        }).size(20, 20).pos(x, y).build());
    }
    private void openSideConfigScreen() {
        if (minecraft != null && minecraft.player != null) {
            // Hands over the existing menu instead of building a new one, so the side screen works
            // with the same synced side ordinals.
            minecraft.setScreen(new SideConfigScreen((ISideConfigMenu) this.menu));
        }
    }


    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        guiGraphics.blit(GUI_TEXTURE, (width - imageWidth) / 2, (height - imageHeight) / 2, 0, 0, imageWidth, imageHeight);

        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;

        // Get fluid amounts and capacities
        int waterInputAmount = menu.waterInputAmount;
        // Capacities come from the block entity's client copy while amounts come from the synced
        // menu fields; getScaled turns each pair into a height of 0 to 50 px.
        int waterInputCapacity = menu.blockEntity.getWaterInputCapacity();

        int slurryAmount = menu.slurryAmount;
        int slurryCapacity = menu.blockEntity.getSlurryCapacity();

        int sludgeAmount = menu.sludgeAmount;
        int sludgeCapacity = menu.blockEntity.getSludgeCapacity();

        int energyAmount = menu.energyAmount;
        int energyCapacity = menu.blockEntity.getEnergySize();

        // Bar heights
        int waterInputHeight = getScaled(waterInputAmount, waterInputCapacity);
        int slurryOutputHeight = getScaled(slurryAmount, slurryCapacity);
        int sludgeOutputHeight = getScaled(sludgeAmount, sludgeCapacity);
        int energyHeight = getScaled(energyAmount, energyCapacity);

        // Bar x offsets
        int waterX = x + 10;
        int slurryX = x + 30;
        int sludgeX = x + 50;
        // Gauges are 10 px wide and 20 px apart; their tracks start 15 px below the image top and
        // run 50 px down to y + 65.
        int energyX = x + 70;

        // Vertical bar drawing
        int baseY = y + 10 + 5;

        // Draw background for each bar
        guiGraphics.fill(waterX, baseY, waterX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333);
        guiGraphics.fill(slurryX, baseY, slurryX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333);
        guiGraphics.fill(sludgeX, baseY, sludgeX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333);
        guiGraphics.fill(energyX, baseY, energyX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333);

        // Draw fills
        guiGraphics.fill(waterX, baseY + (BAR_MAX_HEIGHT - waterInputHeight), waterX + 10, baseY + BAR_MAX_HEIGHT, 0xFF0000FF);     // Blue
        // Each fill runs from baseY + (50 - height) to the bar bottom, so a 20 px level covers y +
        // 45 to y + 65, drawn over its dark track.
        guiGraphics.fill(slurryX, baseY + (BAR_MAX_HEIGHT - slurryOutputHeight), slurryX + 10, baseY + BAR_MAX_HEIGHT, 0xFF00FF00); // Green
        guiGraphics.fill(sludgeX, baseY + (BAR_MAX_HEIGHT - sludgeOutputHeight), sludgeX + 10, baseY + BAR_MAX_HEIGHT, 0xFF888800);// Olive
        guiGraphics.fill(energyX, baseY + (BAR_MAX_HEIGHT - energyHeight), energyX + 10, baseY + BAR_MAX_HEIGHT, 0xFFFF0000);     // Red

        renderProgressArrow(guiGraphics, x, y);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        renderTooltip(guiGraphics, mouseX, mouseY);
        // Fluid tooltips are drawn after everything else, so they sit above the gauges and slots.
        renderFluidTooltips(guiGraphics, mouseX, mouseY);
    }

    private void renderFluidTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = this.leftPos;
        // topPos + 15 matches baseY in renderBg, and the hit boxes below use the same x offsets
        // and 10 by 50 size as the drawn gauges.
        int y = this.topPos + 15; // BAR_Y offset

        // --- Water Tooltip ---
        if (isMouseOver(mouseX, mouseY, x + 10, y, 10, 50)) {
            // Turns the synced registry id back into a fluid. The stack counts as empty when that
            // fluid is the empty fluid or the amount is zero, and then Empty is shown instead of
            // the fluid's toString text.
            Fluid waterFluid = BuiltInRegistries.FLUID.byId(menu.waterFluidId);
            FluidStack waterStack = new FluidStack(waterFluid, menu.waterInputAmount);
            String waterName = waterStack.isEmpty() ? "Empty" : waterStack.getFluid().toString();

            guiGraphics.renderTooltip(this.font, Component.literal(
                    waterName + ": " + menu.waterInputAmount + "/" + menu.blockEntity.getWaterInputCapacity() + " mB"
            ), mouseX, mouseY);
        }

        // --- Slurry Tooltip ---
        if (isMouseOver(mouseX, mouseY, x + 30, y, 10, 50)) {
            // A null chemical for the synced id shows as Empty; otherwise the chemical's id string
            // is used as its name.
            MyChemical slurryChem = MyChemicalRegistry.getChemical((int) menu.slurryFluidId);
            String slurryName = (slurryChem == null) ? "Empty" : slurryChem.id();

            guiGraphics.renderTooltip(this.font, Component.literal(
                    slurryName + ": " + menu.slurryAmount + "/" + menu.blockEntity.getSlurryCapacity() + " mB"
            ), mouseX, mouseY);
        }

        // --- Sludge Tooltip ---
        if (isMouseOver(mouseX, mouseY, x + 50, y, 10, 50)) {
            Fluid sludgeFluid = BuiltInRegistries.FLUID.byId(menu.sludgeFluidId);
            FluidStack sludgeStack = new FluidStack(sludgeFluid, menu.sludgeAmount);
            String sludgeName = sludgeStack.isEmpty() ? "Empty" : sludgeStack.getFluid().toString();

            guiGraphics.renderTooltip(this.font, Component.literal(
                    sludgeName + ": " + menu.sludgeAmount + "/" + menu.blockEntity.getSludgeCapacity() + " mB"
            ), mouseX, mouseY);
        }
    }

    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Left and top edges are inclusive and right and bottom edges exclusive: a box at x 10
        // with width 10 covers 10 through 19.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }



    private int getScaled(int current, int capacity) {
        // A zero or negative capacity gives an empty bar instead of dividing by zero.
        if (capacity <= 0) return 0;
        // For example, 3000 of 8000 gives 0.375 * 50 = 18.75, truncated to 18 px; amounts above
        // capacity are capped at the full 50.
        return Math.min(50, (int) (((float) current / capacity) * 50));
    }

    private void renderProgressArrow(GuiGraphics guiGraphics, int x, int y) {
        if (menu.isCrafting()) {
            // Draws only the leftmost getScaledProgress pixels of the 24 by 16 arrow texture at
            // offset (110, 35), so the arrow fills from left to right as progress rises.
            guiGraphics.blit(ARROW_TEXTURE, x + 110, y + 35, 0.0F, 0.0F, menu.getScaledProgress(), 16, 24, 16);
        }
    }
}
