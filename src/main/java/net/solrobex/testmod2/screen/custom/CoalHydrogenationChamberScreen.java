/*
 * Draws the chamber's container screen on the client. It renders a background texture, four
 * vertical bars (water, slurry, sludge, energy) scaled from the menu's synced amounts against
 * capacities read from the client-side block entity, and a progress arrow sized by the menu. On
 * hover it shows tooltips for the three fluid bars. A gear button replaces this screen with a
 * SideConfigScreen built on the same menu through ISideConfigMenu.
 */
package net.solrobex.testmod2.screen.custom;

import com.mojang.blaze3d.systems.RenderSystem;

import net.solrobex.testmod2.chemical.MyChemical;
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

public class CoalHydrogenationChamberScreen extends AbstractContainerScreen<CoalHydrogenationChamberMenu> {


  private static final ResourceLocation GUI_TEXTURE =
          ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/coalhydrogenationchamber/coalhydrogenationchamber_menu.png");

  private static final ResourceLocation ARROW_TEXTURE =
          ResourceLocation.fromNamespaceAndPath("testmod2", "textures/gui/coalhydrogenationchamber/arrow_progress.png"); // 24x16
  /**
   * Full height in pixels of each vertical bar. It is also the ceiling applied by getScaled.
   */
  private static final int BAR_MAX_HEIGHT = 50;

  public CoalHydrogenationChamberScreen(CoalHydrogenationChamberMenu menu, Inventory playerInventory, Component title) {
    super(menu, playerInventory, title);
    this.imageWidth = 176;
    this.imageHeight = 166;
  }

  @Override
  protected void init() {
    super.init();

    // Places the 20-pixel button so it ends 2 px inside the panel's right edge: 176 - 22 = 154,
    // and 154 + 20 = 174.
    int x = leftPos + imageWidth - 22;
    int y = topPos + 6;

    addRenderableWidget(
            Button.builder(Component.literal("\u2699"), btn -> openSideConfigScreen())
                    .size(20, 20)
                    .pos(x, y)
                    .build()
    );
  }
  private void openSideConfigScreen() {
    // No side-config screen is opened while the client has no player.
    if (minecraft == null || minecraft.player == null) return;

    minecraft.setScreen(
            new SideConfigScreen(
                    (ISideConfigMenu) menu
            )
    );
  }
  @Override
  protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
    // Draw the background
    RenderSystem.setShader(GameRenderer::getPositionTexShader);
    RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    // Centres the 176x166 panel. The same offsets are recomputed below as x and y for the bars.
    guiGraphics.blit(GUI_TEXTURE, (this.width - this.imageWidth) / 2, (this.height - this.imageHeight) / 2, 0, 0, this.imageWidth, this.imageHeight);

    int x = (this.width - this.imageWidth) / 2;
    int y = (this.height - this.imageHeight) / 2;



    // Get values from the menu
    int waterInputAmount = menu.waterInputAmount;  // Water input amount
    // Capacities come straight from the client's block entity, while the amounts come from the
    // menu's synced fields.
    int waterInputCapacity = menu.blockEntity.getWaterInputCapacity();  // Max water input

    int slurryAmount = menu.slurryAmount;  // Slurry output amount
    int slurryCapacity = menu.blockEntity.getSlurryCapacity();  // Max slurry capacity

    int sludgeAmount = menu.sludgeAmount;  // Sludge output amount
    int sludgeCapacity = menu.blockEntity.getSludgeCapacity();  // Max sludge capacity

    int energyAmount = menu.energyAmount;  // Energy amount
    int energyCapacity = menu.blockEntity.getEnergySize();  // Max energy capacity

    // Calculate the scaled bar heights based on current and max capacities
    int waterInputHeight = getScaled(waterInputAmount, waterInputCapacity);
    int slurryOutputHeight = getScaled(slurryAmount, slurryCapacity);
    int sludgeOutputHeight = getScaled(sludgeAmount, sludgeCapacity);
    int energyHeight = getScaled(energyAmount, energyCapacity);

    // Fluid bar placement and size
    int waterX = x + 10;
    int slurryX = x + 30;
    int sludgeX = x + 50;
    int energyX = x + 70;
    // Every bar starts 15 px below the panel top and spans 50 px, which matches the hover boxes in
    // renderFluidTooltips.
    int baseY = y + 10 + 5;  // Same base Y for alignment (include the offset)

    // Draw the bar backgrounds
    guiGraphics.fill(waterX, baseY, waterX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333);  // Water input bar
    guiGraphics.fill(slurryX, baseY, slurryX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333);  // Slurry output bar
    guiGraphics.fill(sludgeX, baseY, sludgeX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333);  // Sludge output bar
    guiGraphics.fill(energyX, baseY, energyX + 10, baseY + BAR_MAX_HEIGHT, 0xAA333333);  // Energy bar

    // Draw the filled portion of the bars
    guiGraphics.fill(waterX, baseY + (BAR_MAX_HEIGHT - waterInputHeight), waterX + 10, baseY + BAR_MAX_HEIGHT, 0xFF0000FF);  // Water input (blue)
    guiGraphics.fill(slurryX, baseY + (BAR_MAX_HEIGHT - slurryOutputHeight), slurryX + 10, baseY + BAR_MAX_HEIGHT, 0xFF00FF00);  // Slurry output (green)
    guiGraphics.fill(sludgeX, baseY + (BAR_MAX_HEIGHT - sludgeOutputHeight), sludgeX + 10, baseY + BAR_MAX_HEIGHT, 0xFF888800);  // Sludge output (olive)
    guiGraphics.fill(energyX, baseY + (BAR_MAX_HEIGHT - energyHeight), energyX + 10, baseY + BAR_MAX_HEIGHT, 0xFFFF0000);  // Energy (red)
    // With x + 20 passed in, the arrow is finally drawn at panel x + 110, y + 35.
    renderProgressArrow(guiGraphics, x + 20, y);
  }


  @Override
  public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
    super.render(guiGraphics, mouseX, mouseY, partialTicks);
    // Item tooltips are drawn first and fluid tooltips after them, so a fluid tooltip paints over
    // anything beneath it.
    this.renderTooltip(guiGraphics, mouseX, mouseY);
    renderFluidTooltips(guiGraphics, mouseX, mouseY);
  }private void renderFluidTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    int x = this.leftPos;
    // Hover boxes repeat the bar rectangles drawn in renderBg. The energy bar at x + 70 has no
    // tooltip.
    int y = this.topPos + 15;

    // WATER BAR
    if (isMouseOver(mouseX, mouseY, x + 10, y, 10, 50)) {
      Fluid waterFluid = BuiltInRegistries.FLUID.byId(menu.waterFluidId);
      // A FluidStack of an empty fluid or zero amount reports isEmpty, which shows "Empty" instead
      // of the fluid type's description.
      FluidStack waterStack = new FluidStack(waterFluid, menu.waterInputAmount);
      String waterName = waterStack.isEmpty() ? "Empty" : waterStack.getFluidType().getDescription().getString();

      guiGraphics.renderTooltip(font, Component.literal(waterName + ": " + menu.waterInputAmount + "/"
              + menu.blockEntity.getWaterInputCapacity() + " mB"), mouseX, mouseY);
    }

    // SLURRY BAR
    if (isMouseOver(mouseX, mouseY, x + 30, y, 10, 50)) {
      MyChemical slurryChemical = menu.getSlurryChemical();
      String slurryName;
      // There are three cases: a negative id means the server reported no chemical, an id the
      // registry can't resolve shows "Unknown", and otherwise the chemical's id string is used as
      // the name.
      if (menu.slurryFluidId < 0) {
        slurryName = "Empty";
      } else if (slurryChemical == null) {
        slurryName = "Unknown";
      } else {
        // Chemical id used as the display name
        slurryName = slurryChemical.id();
      }

      guiGraphics.renderTooltip(
              font,
              Component.literal(slurryName + ": " + menu.slurryAmount + "/" + menu.blockEntity.getSlurryCapacity() + " mB"),
              mouseX,
              mouseY
      );
    }

    // SLUDGE BAR
    if (isMouseOver(mouseX, mouseY, x + 50, y, 10, 50)) {
      Fluid sludgeFluid = BuiltInRegistries.FLUID.byId(menu.sludgeFluidId);
      FluidStack sludgeStack = new FluidStack(sludgeFluid, menu.sludgeAmount);
      String sludgeName = sludgeStack.isEmpty() ? "Empty" : sludgeStack.getFluidType().getDescription().getString();

      guiGraphics.renderTooltip(font, Component.literal(sludgeName + ": " + menu.sludgeAmount + "/"
              + menu.blockEntity.getSludgeCapacity() + " mB"), mouseX, mouseY);
    }
  }
  private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
    // The box includes its left and top edges but not its right and bottom ones.
    return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
  }

  private int getScaled(int current, int capacity) {
    if (capacity <= 0) return 0;
    // For example, 3000 of 8000 gives 0.375 * 50 = 18.75, which truncates to 18 px. Amounts above
    // capacity are clamped to 50, and zero or negative capacity returns 0 before any division.
    return Math.min(BAR_MAX_HEIGHT, (int) ((float) current / capacity * BAR_MAX_HEIGHT));
  }
  private void renderProgressArrow(GuiGraphics guiGraphics, int x, int y) {
    if (menu.isCrafting()) {
      // Only the left part of the 24x16 texture, as wide as getScaledProgress (0–24 px), is drawn,
      // so the arrow fills from left to right as progress rises.
      guiGraphics.blit(
              ARROW_TEXTURE,
              x + 90,  // Position of the arrow on the screen
              y + 35,  // Position of the arrow
              0, 0,    // Texture coordinates (start)
              menu.getScaledProgress(), 16,  // Scaled width of the arrow
              24, 16   // Size of the entire arrow texture
      );
    }
  }
}
