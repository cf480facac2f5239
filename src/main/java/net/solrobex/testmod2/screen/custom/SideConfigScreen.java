/*
 * Lets the player choose, for each of the six block faces, which of three tanks (or none) that
 * face uses, without contacting the machine until the screen closes. Button clicks only advance a
 * local pending array through the values 0–3. On close, the change from the original values is
 * sent as repeated single-step packets for each side. Next to each side button the screen also
 * draws the item form of the neighbouring block on that side, with a hover tooltip. The menu must
 * supply the block position and the current side ordinals before init runs.
 */
package net.solrobex.testmod2.screen.custom;

import java.util.EnumMap;
import java.util.Map;

import net.solrobex.testmod2.menu.ISideConfigMenu;
import net.solrobex.testmod2.network.ModPackets;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class SideConfigScreen extends Screen {

    private final ISideConfigMenu menu;

    /**
     * Both arrays hold six entries indexed by Direction.ordinal().
     */
    private final int[] originalConfig = new int[6]; // Track original state
    private final int[] pendingConfig = new int[6]; // Track in-game UI changes
    /**
     * init runs again whenever the screen is resized. This flag stops a re-copy from the menu that
     * would wipe out clicks not yet sent.
     */
    private boolean configLoaded = false;

    private final Map<Direction, Button> sideButtons = new EnumMap<>(Direction.class);

    public SideConfigScreen(ISideConfigMenu menu) {
        super(Component.literal("Configure IO"));
        this.menu = menu;
    }

    @Override
    protected void init() {
        super.init();

        if (!configLoaded) {
            // The snapshot is taken once, and originalConfig is never written again. This lets
            // onClose measure how far each side moved.
            System.arraycopy(menu.getFluidSideConfigOrdinals(), 0, originalConfig, 0, 6);
            System.arraycopy(menu.getFluidSideConfigOrdinals(), 0, pendingConfig, 0, 6);
            configLoaded = true;
        }

        // Buttons form a column 120 wide, centred horizontally, starting 80 pixels above centre
        // and stepping down 24 pixels per direction.
        int x = this.width / 2 - 60;
        int y = this.height / 2 - 80;

        for (Direction dir : Direction.values()) {
            int config = pendingConfig[dir.ordinal()];

            Button button = Button.builder(
                Component.literal(dir.getName() + ": " + configToText(config)),
                btn -> {
                    int current = pendingConfig[dir.ordinal()];
                    // Cycles 0 → 1 → 2 → 3 → 0, matching the four labels in configToText.
                    int next = (current + 1) % 4;
                    pendingConfig[dir.ordinal()] = next;
                    btn.setMessage(Component.literal(dir.getName() + ": " + configToText(next)));
                }
            ).size(120, 20).pos(x, y).build();

            this.addRenderableWidget(button);
            sideButtons.put(dir, button);
            y += 24;
        }

        // The Close button sits 80 pixels below centre, under the six side buttons. Closing is
        // what sends the pending changes.
        this.addRenderableWidget(Button.builder(Component.literal("Close"), btn -> {
            System.out.println("BUTTON CLICKED");
            this.onClose();
        }).size(120, 20).pos(this.width / 2 - 60, this.height / 2 + 80).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        super.render(graphics, mouseX, mouseY, partialTicks);
        renderAdjacentBlockIcons(graphics, mouseX, mouseY);
    }

    @Override
    public void tick() {
        super.tick();
        // Rewrites every side label from pendingConfig each tick, so the labels always follow the
        // array.
        for (Direction dir : Direction.values()) {
            Button button = sideButtons.get(dir);
            if (button != null) {
                button.setMessage(Component.literal(dir.getName() + ": " + configToText(pendingConfig[dir.ordinal()])));
            }
        }
    }

    @Override
    public void onClose() {
        System.out.println("Sending pending changes...");
        System.out.println("Client pos = " + menu.getBlockPos());
    
        for (Direction dir : Direction.values()) {
            int oldValue = originalConfig[dir.ordinal()];
            int newValue = pendingConfig[dir.ordinal()];
            // Each packet carries only the side ordinal, not a target value, so the number sent is
            // the forward distance on the four-value cycle. For old 3 and new 1, (1 - 3 + 4) % 4 =
            // 2 packets. Adding 4 keeps the result non-negative.
            int clicks = (newValue - oldValue + 4) % 4;
    
            for (int i = 0; i < clicks; i++) {
                System.out.println(dir + " old=" + oldValue + " new=" + newValue + " clicks=" + clicks);
                ModPackets.sendSideConfigPacket(menu.getBlockPos(), dir.ordinal());
            }
        }
    
        // Runs only after every packet has been queued.
        super.onClose();
    }    

    /**
     * Reads the pending value, which may not have been sent yet.
     */
    private int getSideConfig(Direction dir) {
        return pendingConfig[dir.ordinal()];
    }

    /**
     * Any value outside 0..3 is shown as "?".
     */
    private String configToText(int config) {
        return switch (config) {
            case 0 -> "None";
            case 1 -> "Tank 1";
            case 2 -> "Tank 2";
            case 3 -> "Tank 3";
            default -> "?";
        };
    }

    /**
     * Returns EMPTY when no level is loaded, the neighbour is air, or the block has no item form,
     * so callers only need isEmpty().
     */
    private ItemStack getAdjacentBlockItem(Direction direction) {
        if (minecraft != null && minecraft.level != null) {
            BlockPos pos = menu.getBlockPos().relative(direction);
            BlockState state = minecraft.level.getBlockState(pos);
            if (state.isAir()) {
                return ItemStack.EMPTY;
            }
            // Convert block to item stack safely
            Block block = state.getBlock();
            if (block.asItem() == Items.AIR) {
                return ItemStack.EMPTY;
            }
            return new ItemStack(block.asItem());
        }
        return ItemStack.EMPTY;
    }

    private void renderAdjacentBlockIcons(GuiGraphics graphics, int mouseX, int mouseY) {
        for (Direction direction : Direction.values()) {
            Button button = sideButtons.get(direction);
            if (button == null) continue;

            ItemStack stack = getAdjacentBlockItem(direction);
            if (stack.isEmpty()) continue;

            // The 16-pixel icon sits 4 pixels right of its button and 2 pixels down, centred
            // within the 20-pixel button height.
            int iconX = button.getX() + button.getWidth() + 4;
            int iconY = button.getY() + 2;

            graphics.renderItem(stack, iconX, iconY);

            // Tooltip on hover
            if (mouseX >= iconX && mouseX < iconX + 16 && mouseY >= iconY && mouseY < iconY + 16) {
                graphics.renderTooltip(minecraft.font, stack, mouseX, mouseY);
            }
        }
    }
}
