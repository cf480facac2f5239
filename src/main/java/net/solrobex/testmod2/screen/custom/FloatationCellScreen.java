/*
 * Client screen for the floatation cell menu. It draws the background, four 50 px vertical bars
 * (water, slurry, sludge, energy) and a progress arrow, and shows tooltips over the three fluid
 * bars. Bar amounts come from the menu's synced fields, while capacities are read from the
 * client-side block entity. Tooltip names are rebuilt from the synced fluid registry ids. Two
 * buttons at the top right open the fluid and inventory side-config screens, each given this same
 * menu through the matching interface.
 */
package net.solrobex.testmod2.screen.custom;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.solrobex.testmod2.inventory.IInventorySideConfigMenu;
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

public class FloatationCellScreen extends AbstractContainerScreen<FloatationCellMenu> {
    private static final ResourceLocation GUI_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/floatationcell/floatationcell_menu.png");
    private static final ResourceLocation ARROW_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/floatationcell/arrow_progress.png");

    public FloatationCellScreen(FloatationCellMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    /**
     * Bar height in pixels; getScaled and the tooltip hit areas also use a literal 50, so all
     * three must change together.
     */
    private static final int BAR_MAX_HEIGHT = 50;

    @Override
    protected void init() {
        super.init();
        // Both buttons share this x and are stacked 22 px apart: 20 px of height plus a 2 px gap.
        int x = leftPos + imageWidth - 22; // 20px button + 2px margin from right edge
        int y = topPos + 6;

        // Fluid Side Controls Button
        this.addRenderableWidget(Button.builder(Component.literal("⚙"), btn -> openSideConfigScreen())
                .size(20, 20)
                .pos(x, y)
                .build());

        // Inventory Side Controls Button
        this.addRenderableWidget(Button.builder(Component.literal("I"), btn -> openInventorySideConfigScreen())
                .size(20, 20)
                .pos(x, y + 22)
                .build());
    }

    private void openInventorySideConfigScreen() {
        if (minecraft != null && minecraft.player != null) {
            // FloatationCellMenu implements both side-config interfaces, so these casts hold for
            // this screen's menu.
            minecraft.setScreen(new InventorySideConfigScreen((IInventorySideConfigMenu) menu));
        }
    }

    private void openSideConfigScreen() {
        if (minecraft != null && minecraft.player != null) {
            minecraft.setScreen(new SideConfigScreen((ISideConfigMenu) menu));
        }
    }

    private String fluidName(FluidTank tank) {
        FluidStack stack = tank.getFluid();
        return stack.isEmpty() ? "Empty" : stack.getFluidType().getDescription().getString();
    }


    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // The fluid tooltips are drawn after super and the item tooltip, so they appear on top of
        // everything else.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        this.renderTooltip(guiGraphics, mouseX, mouseY);
        renderFluidTooltips(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        // This centring matches leftPos/topPos, which is why the tooltip hit areas built from
        // leftPos line up with the bars drawn from x and y.
        guiGraphics.blit(GUI_TEXTURE, (this.width - this.imageWidth) / 2, (this.height - this.imageHeight) / 2, 0, 0, this.imageWidth, this.imageHeight);

        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        int waterInputAmount = menu.waterInputAmount;
        int waterInputCapacity = menu.blockEntity.getWaterInputCapacity();

        int slurryAmount = menu.slurryAmount;
        int slurryCapacity = menu.blockEntity.getSlurryCapacity();

        int sludgeAmount = menu.sludgeAmount;
        int sludgeCapacity = menu.blockEntity.getSludgeCapacity();

        int energyAmount = menu.energyAmount;
        int energyCapacity = menu.blockEntity.getEnergySize();


        // Scale the heights to the bar height (50px)
        int waterInputHeight = getScaled(waterInputAmount, waterInputCapacity);
        // Each height is 0–50 px. For example, 3000 of 4000 mB gives 0.75 * 50 = 37.5, truncated
        // to 37.
        int slurryOutputHeight = getScaled(slurryAmount, slurryCapacity);
        int sludgeOutputHeight = getScaled(sludgeAmount, sludgeCapacity);
        int energyHeight = getScaled(energyAmount, energyCapacity);


        // Positions for bars
        int waterX = x + 10;
        // Bars are 10 px wide on a 20 px pitch, starting 10 px in from the left and 15 px down
        // from the top.
        int slurryX = x + 10 + 20;
        int sludgeX = x + 10 + 40;
        int energyX = x + 10 + 60;

        int baseY = y + 10 + 5;
        int barHeight = BAR_MAX_HEIGHT;

        // Draw translucent dark gray background for the bars
        guiGraphics.fill(waterX, baseY, waterX + 10, baseY + barHeight, 0xAA333333);
        // Backgrounds are drawn before the fills so the coloured level covers them; alpha 0xAA
        // lets the texture show through the empty part.
        guiGraphics.fill(slurryX, baseY, slurryX + 10, baseY + barHeight, 0xAA333333);
        guiGraphics.fill(sludgeX, baseY, sludgeX + 10, baseY + barHeight, 0xAA333333);
        guiGraphics.fill(energyX, baseY, energyX + 10, baseY + barHeight, 0xAA333333);

        // Draw filled amounts from bottom to top
        guiGraphics.fill(waterX, baseY + (barHeight - waterInputHeight), waterX + 10, baseY + barHeight, 0xFF0000FF); // blue
        // Filling from baseY + (50 - h) down to the bottom makes each level grow upward; h = 0
        // draws nothing.
        guiGraphics.fill(slurryX, baseY + (barHeight - slurryOutputHeight), slurryX + 10, baseY + barHeight, 0xFF00FF00); // green
        guiGraphics.fill(sludgeX, baseY + (barHeight - sludgeOutputHeight), sludgeX + 10, baseY + barHeight, 0xFF888800); // olive
        guiGraphics.fill(energyX, baseY + (barHeight - energyHeight), energyX + 10, baseY + barHeight, 0xFFFF0000); // red


        // renderProgressArrow adds (90, 35), so the arrow lands at (x + 110, y + 35).
        this.renderProgressArrow(guiGraphics, x + 20, y);

    }



    /**
     * Hit areas match the drawn fluid bars (10×50 at +10, +30 and +50). The energy bar has no
     * tooltip here. A stack with zero amount counts as empty, so it shows "Empty" whatever the id.
     */
    private void renderFluidTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos + 15;

        if (isMouseOver(mouseX, mouseY, x + 10, y, 10, 50)) { // Water
            Fluid waterFluid = BuiltInRegistries.FLUID.byId(menu.waterFluidId);
            FluidStack waterStack = new FluidStack(waterFluid, menu.waterInputAmount);
            String waterName = waterStack.isEmpty() ? "Empty" : waterStack.getFluidType().getDescription().getString();
            guiGraphics.renderTooltip(this.font, Component.literal(waterName + ": " + menu.waterInputAmount + "/" + menu.blockEntity.getWaterInputCapacity() + " mB"), mouseX, mouseY);
        }
        if (isMouseOver(mouseX, mouseY, x + 30, y, 10, 50)) { // Slurry
            Fluid slurryFluid = BuiltInRegistries.FLUID.byId(menu.slurryFluidId);
            FluidStack slurryStack = new FluidStack(slurryFluid, menu.slurryAmount);
            String slurryName = slurryStack.isEmpty() ? "Empty" : slurryStack.getFluidType().getDescription().getString();
            guiGraphics.renderTooltip(this.font, Component.literal(slurryName + ": " + menu.slurryAmount + "/" + menu.blockEntity.getSlurryCapacity() + " mB"), mouseX, mouseY);
        }
        if (isMouseOver(mouseX, mouseY, x + 50, y, 10, 50)) { // Sludge
            Fluid sludgeFluid = BuiltInRegistries.FLUID.byId(menu.sludgeFluidId);
            FluidStack sludgeStack = new FluidStack(sludgeFluid, menu.sludgeAmount);
            String sludgeName = sludgeStack.isEmpty() ? "Empty" : sludgeStack.getFluidType().getDescription().getString();
            guiGraphics.renderTooltip(this.font, Component.literal(sludgeName + ": " + menu.sludgeAmount + "/" + menu.blockEntity.getSludgeCapacity() + " mB"), mouseX, mouseY);
        }
    }

    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Half-open on the right and bottom, matching fill(), which excludes the end coordinates.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private List<Component> makeFluidTooltip(FluidTank tank, String fallbackName) {
        if (tank == null) {
            return List.of(Component.literal(fallbackName), Component.literal("No tank found"));
        }

        FluidStack stack = tank.getFluid();
        int amount = stack.getAmount();
        int cap = tank.getCapacity();
        String name = stack.isEmpty() ? "Empty" : stack.getFluidType().getDescription().getString();
        // Integer percentage; for example, 500 of 2000 mB gives 25. A zero or negative capacity
        // shows 0% instead of dividing by zero.
        int percent = cap > 0 ? (amount * 100 / cap) : 0;

        return List.of(
                Component.literal(name),
                Component.literal(amount + " / " + cap + " mB (" + percent + "%)")
        );
    }


    private boolean isMouseOverBar(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Unlike isMouseOver, both edges are inclusive, so the area is one pixel wider and taller.
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    private int getScaled(int current, int capacity) {
        if (capacity <= 0) return 0;
        // Capacity zero or below gives an empty bar; amounts above capacity are clamped to the
        // full 50 px.
        return Math.min(50, (int) (((float) current / capacity) * 50));
    }

    private void renderProgressArrow(GuiGraphics guiGraphics, int x, int y) {
        if ((Object) menu instanceof FloatationCellMenu floatMenu) {
            // Drawn only while progress is above zero. The width from getScaledProgress (0–24)
            // shows that much of the 24×16 texture from its left edge.
            if (floatMenu.isCrafting()) {
                // Draw the progress arrow sprite
                guiGraphics.blit(ARROW_TEXTURE, x + 90, y + 35, 0, 0,
                        floatMenu.getScaledProgress(), 16, 24, 16);
            }
        }
    }

}
