/*
 * Draws the mixer GUI: the background, three fluid bars and an energy bar each scaled to 50 px,
 * fluid colours from the client tint, and a progress arrow. Hovering a fluid bar shows a tooltip
 * with its name and amount. A gear button opens SideConfigScreen on the same menu. Amounts and
 * fluid ids come from the menu's synced fields. Bar capacities are read from the client block
 * entity, while tooltips use the menu's capacity fields.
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
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

public class IndustrialMixerScreen extends AbstractContainerScreen<IndustrialMixerMenu> {
    private static final ResourceLocation GUI_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("testmod2","textures/gui/industrialmixer/industrialmixer_menu.png");
    private static final ResourceLocation ARROW_TEXTURE = ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/industrialmixer/arrow_progress.png");
    /**
     * Bar height in pixels; getScaled caps at a literal 50, so the two must change together.
     */
    private static final int BAR_MAX_HEIGHT = 50;

    public IndustrialMixerScreen(IndustrialMixerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();

        // Places the 20 px gear button 2 px inside the right edge and 6 px below the top.
        int x = leftPos + this.imageWidth - 22;  // Adjust based on GUI layout
        int y = topPos + 6;

        this.addRenderableWidget(Button.builder(Component.literal("⚙"), btn -> {
            this.openSideConfigScreen();
        }).size(20, 20).pos(x, y).build());
    }

    private void openSideConfigScreen() {
        if (minecraft != null && minecraft.player != null) {
            // The cast relies on IndustrialMixerMenu implementing ISideConfigMenu. The side screen
            // gets the same menu, so its presses act on this container.
            minecraft.setScreen(new SideConfigScreen((ISideConfigMenu) this.menu));
        }
    }


    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // super draws the background, slots and widgets first, so both tooltip passes end up on
        // top.
        super.render(guiGraphics,mouseX,mouseY,partialTicks);
        renderTooltip(guiGraphics,mouseX,mouseY);
        renderFluidTooltips(guiGraphics,mouseX,mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // This offset matches the leftPos/topPos centring used by the tooltips.
        guiGraphics.blit(GUI_TEXTURE, (width - imageWidth) / 2, (height - imageHeight) / 2, 0, 0, imageWidth, imageHeight);

        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;

        int fluidInput1Amount = menu.fluidInput1Amount;
        int fluidInput2Amount = menu.fluidInput2Amount;
        int fluidOutputAmount = menu.fluidOutputAmount;

        int fluidInput1Capacity = menu.blockEntity.getWaterInputCapacity();
        int fluidInput2Capacity = menu.blockEntity.getSlurryCapacity();
        int fluidOutputCapacity = menu.blockEntity.getSludgeCapacity();

        int energyAmount = menu.energyAmount;
        int energyCapacity = menu.blockEntity.getEnergySize();


        int input1Height = getScaled(fluidInput1Amount, fluidInput1Capacity);
        int input2Height = getScaled(fluidInput2Amount, fluidInput2Capacity);
        int outputHeight = getScaled(fluidOutputAmount, fluidOutputCapacity);
        int energyHeight = getScaled(energyAmount, energyCapacity);

        int input1X = x + 10;
        int input2X = x + 30;
        int outputX = x + 124;
        int energyX = x + 50;

        // Bars run from y+15 down to y+65.
        int baseY = y + 10 + 5; // 5-pixel padding
        int barHeight = BAR_MAX_HEIGHT;

        // Draw background bars
        guiGraphics.fill(input1X, baseY, input1X + 10, baseY + barHeight, 0xAA333333); // Water
        guiGraphics.fill(input2X, baseY, input2X + 10, baseY + barHeight, 0xAA333333); // Slurry
        guiGraphics.fill(outputX, baseY, outputX + 10, baseY + barHeight, 0xAA333333); // Sludge
        guiGraphics.fill(energyX, baseY, energyX + 10, baseY + barHeight, 0xAA333333); // Energy

        // Turns the synced registry ids back into Fluid objects to build stacks for colouring.
        Fluid fluidInput1 = BuiltInRegistries.FLUID.byId(menu.fluidInput1Id);
        Fluid fluidInput2 = BuiltInRegistries.FLUID.byId(menu.fluidInput2Id);
        Fluid fluidOutput = BuiltInRegistries.FLUID.byId(menu.fluidOutputId);

        FluidStack fluidStack1 = new FluidStack(fluidInput1, fluidInput1Amount);
        FluidStack fluidStack2 = new FluidStack(fluidInput2, fluidInput2Amount);
        FluidStack fluidStack3 = new FluidStack(fluidOutput, fluidOutputAmount);

        // Each default colour is used when its stack is empty.
        int fluidColor1 = getFluidColor(fluidStack1, 0xFF0000FF);   // default Blue
        int fluidColor2 = getFluidColor(fluidStack2, 0xFF00AA00);   // default Green
        int fluidColor3 = getFluidColor(fluidStack3, 0xFFAA8800);   // default Brownish

        // Draw filled levels with fluid color
        guiGraphics.fill(input1X, baseY + (barHeight - input1Height), input1X + 10, baseY + barHeight, 0xFF0000FF); // Blue
        // Fills grow upward from the bar bottom, with the top at baseY + (50 - height). For
        // example, 4000 of 8000 gives 25 px, so the top is at baseY+25.
        guiGraphics.fill(input1X, baseY + (barHeight - input1Height), input1X + 10, baseY + barHeight, fluidColor1);
        guiGraphics.fill(input2X, baseY + (barHeight - input2Height), input2X + 10, baseY + barHeight, fluidColor2);
        guiGraphics.fill(outputX, baseY + (barHeight - outputHeight), outputX + 10, baseY + barHeight, fluidColor3);
        // Energy always uses a fixed red rather than a fluid tint.
        guiGraphics.fill(energyX, baseY + (barHeight - energyHeight), energyX + 10, baseY + barHeight, 0xFFFF0000); // Red

        // Progress arrow
        renderProgressArrow(guiGraphics, x + 0, y);
    }

    private int getFluidColor(FluidStack fluidStack, int defaultColor) {
        // Null or empty stacks fall back to the default colour.
        if (fluidStack == null || fluidStack.isEmpty()) return defaultColor;

        IClientFluidTypeExtensions clientExt = IClientFluidTypeExtensions.of(fluidStack.getFluid());

        // Try to get a RGB color for rendering
        int color = clientExt.getTintColor(fluidStack); // ARGB format, alpha may be 0

        // Force alpha to fully opaque
        return (0xFF << 24) | (color & 0x00FFFFFF);
    }



    private void renderFluidTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Hover boxes match the bar positions: 10×50 at leftPos+10, +30 and +124, from topPos+15.
        // The energy bar has no tooltip.
        int x = leftPos;
        int y = topPos + 15;

        if (isMouseOver(mouseX, mouseY, x + 10, y, 10, 50)) {
            Fluid fluid = BuiltInRegistries.FLUID.byId(menu.fluidInput1Id);
            FluidStack fluidStack = new FluidStack(fluid, menu.fluidInput1Amount);
            String name = fluidStack.isEmpty() ? "Empty" : fluidStack.getFluidType().getDescription().getString();
            guiGraphics.renderTooltip(font, Component.literal(name + ": " + menu.fluidInput1Amount + "/" + menu.fluidInput1Capacity + " mB"), mouseX, mouseY);
        }
        if (isMouseOver(mouseX, mouseY, x + 30, y, 10, 50)) {
            Fluid fluid = BuiltInRegistries.FLUID.byId(menu.fluidInput2Id);
            FluidStack fluidStack = new FluidStack(fluid, menu.fluidInput2Amount);
            String name = fluidStack.isEmpty() ? "Empty" : fluidStack.getFluidType().getDescription().getString();
            guiGraphics.renderTooltip(font, Component.literal(name + ": " + menu.fluidInput2Amount + "/" + menu.fluidInput2Capacity + " mB"), mouseX, mouseY);
        }
        if (isMouseOver(mouseX, mouseY, x + 124, y, 10, 50)) {
            Fluid fluid = BuiltInRegistries.FLUID.byId(menu.fluidOutputId);
            FluidStack fluidStack = new FluidStack(fluid, menu.fluidOutputAmount);
            String name = fluidStack.isEmpty() ? "Empty" : fluidStack.getFluidType().getDescription().getString();
            guiGraphics.renderTooltip(font, Component.literal(name + ": " + menu.fluidOutputAmount + "/" + menu.fluidOutputCapacity + " mB"), mouseX, mouseY);
        }
    }


    private boolean isMouseOver(int mouseX, int mouseY, int x1, int y1, int width, int height) {
        // Half-open box: the right and bottom edges are excluded.
        return mouseX >= x1 && mouseX < x1 + width && mouseY >= y1 && mouseY < y1 + height;
    }

    private int getScaled(int amount, int capacity) {
        // A capacity of zero or less gives 0. Otherwise, for example, 3000/4000 is 0.75*50 = 37.5,
        // truncated to 37; amounts over capacity are capped at 50.
        if (capacity <= 0) return 0;
        return Math.min(50, (int)((float)amount / capacity * 50));
    }

    private void renderProgressArrow(GuiGraphics guiGraphics, int x, int y){
        // Drawn only while progress is above 0. It sits at (x+90, y+35) and shows the first 0 to
        // 24 px of the 24×16 arrow texture.
        if(menu.isCrafting()){
            guiGraphics.blit(ARROW_TEXTURE, x + 90, y + 35, 0.0F, 0.0F, menu.getScaledProgress(),16,24,16);
        }
    }
}
