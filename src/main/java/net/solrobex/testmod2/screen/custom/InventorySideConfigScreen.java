/*
 * Lets the player choose, for each of the six block sides, which inventory index (or none) that
 * side uses, and shows the block next to each side as an icon. The constructor copies the menu's
 * six current values twice: one copy stays as the baseline, and the side buttons edit the other.
 * Nothing is sent while the screen is open. On close, each side's edit becomes a count of
 * single-step advances from the baseline, and one packet with the block position and side ordinal
 * is sent for each step.
 */
package net.solrobex.testmod2.screen.custom;

import java.util.EnumMap;
import java.util.Map;

import net.solrobex.testmod2.inventory.IInventorySideConfigMenu;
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

public class InventorySideConfigScreen extends Screen {

    private final IInventorySideConfigMenu menu;
    /**
     * Values as they were when the screen opened, indexed by Direction ordinal, where a negative
     * value means no inventory. onClose reads them only as the starting point for the step count.
     */
    private final int[] originalConfig = new int[6];
    /**
     * Working copy that the side buttons change and their labels show. It uses the same indexing,
     * and after an edit it holds a value from -1 up to getInventoryCount() - 1.
     */
    private final int[] pendingConfig = new int[6];

    /**
     * Keeps each side's button so tick can relabel it and the icon pass can draw the neighbouring
     * block to its right.
     */
    private final Map<Direction, Button> sideButtons = new EnumMap<>(Direction.class);

    public InventorySideConfigScreen(IInventorySideConfigMenu menu) {
        super(Component.literal("Configure Inventory"));
        this.menu = menu;

        // Copies exactly six entries, one per Direction, so a shorter source array throws here.
        System.arraycopy(menu.getInventorySideConfigOrdinals(), 0, originalConfig, 0, 6);
        System.arraycopy(menu.getInventorySideConfigOrdinals(), 0, pendingConfig, 0, 6);
    }

    @Override
    protected void init() {
        super.init();

        // Centers the 120-wide column. The six side buttons step down 24 px each, so the last one
        // sits at height/2 + 40 and the Close button at height/2 + 80.
        int x = this.width / 2 - 60;
        int y = this.height / 2 - 80;

        for (Direction dir : Direction.values()) {
            int config = pendingConfig[dir.ordinal()];

            Button button = Button.builder(
                    Component.literal(dir.getName() + ": " + configToText(config)),
                    btn -> {
                        int current = pendingConfig[dir.ordinal()];
                        int inventoryCount = menu.getInventoryCount();
                        int next = current + 1;

                        // The cycle order is -1, 0, 1, ..., count-1, then back to -1. With 3
                        // inventories, a side at 2 moves to 3, which is not below 3, so it becomes
                        // -1.
                        if (next >= inventoryCount) {
                            next = -1; // wrap back to "None"
                        }

                        pendingConfig[dir.ordinal()] = next;
                        btn.setMessage(Component.literal(dir.getName() + ": " + configToText(next)));
                    }
            ).size(120, 20).pos(x, y).build();

            addRenderableWidget(button);
            sideButtons.put(dir, button);
            y += 24;
        }

        addRenderableWidget(
                Button.builder(
                        Component.literal("Close"),
                        btn -> {
                            System.out.println("INVENTORY BUTTON CLOSE");
                            onClose();
                        }
                ).size(120, 20).pos(this.width / 2 - 60, this.height / 2 + 80).build()
        );
    }

    /**
     * Returns the item form of the block on the given side of the menu's block. It returns EMPTY
     * when there is no client level, when the position holds air, or when the block has no item
     * (asItem gives AIR).
     */
    private ItemStack getAdjacentBlockItem(Direction direction) {
        if (this.minecraft != null && this.minecraft.level != null) {
            BlockPos adjacentPos = menu.getBlockPos().relative(direction);
            BlockState blockState = this.minecraft.level.getBlockState(adjacentPos);

            if (blockState.isAir()) return ItemStack.EMPTY;

            Block block = blockState.getBlock();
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
            if (button != null) {
                ItemStack stack = getAdjacentBlockItem(direction);
                if (!stack.isEmpty()) {
                    // The icon sits 4 px right of the button and 2 px down, which centers the 16
                    // px item on the 20 px tall button. The hover test uses the same 16x16 square.
                    int iconX = button.getX() + button.getWidth() + 4;
                    int iconY = button.getY() + 2;

                    graphics.renderItem(stack, iconX, iconY);

                    if (mouseX >= iconX && mouseX < iconX + 16 && mouseY >= iconY && mouseY < iconY + 16) {
                        graphics.renderTooltip(this.minecraft.font, stack, mouseX, mouseY);
                    }
                }
            }
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        super.render(graphics, mouseX, mouseY, partialTicks);
        renderAdjacentBlockIcons(graphics, mouseX, mouseY);
    }

    @Override
    public void tick() {
        super.tick();
        for (Direction dir : Direction.values()) {
            Button button = sideButtons.get(dir);
            if (button != null) {
                // Rebuilds every label from the pending copy each tick, so the labels always show
                // unsent choices.
                button.setMessage(Component.literal(dir.getName() + ": " + configToText(pendingConfig[dir.ordinal()])));
            }
        }
    }

    @Override
    public void onClose() {
        System.out.println("Sending pending inventory changes...");
        System.out.println("Client pos = " + menu.getBlockPos());

        for (Direction dir : Direction.values()) {
            int oldValue = originalConfig[dir.ordinal()];
            int newValue = pendingConfig[dir.ordinal()];

            // The packet carries only the block position and the side, not a value. The new choice
            // is therefore expressed as a number of single advances from the baseline, using the
            // same wrap rule as the buttons.
            int inventoryCount = menu.getInventoryCount();

            // Compute number of clicks needed to cycle from old to new
            int current = oldValue;
            int clicks = 0;
            // Example with 3 inventories, old 1 and new 0: 1→2, 2→-1, -1→0, which gives 3 clicks.
            // An unchanged side gives 0 clicks and sends nothing. The cycle has count+1 values, so
            // the cap stops the loop when the new value cannot be reached.
            while (current != newValue) {
                current++;
                if (current >= inventoryCount) {
                    current = -1; // wrap to None
                }
                clicks++;
                if (clicks > inventoryCount + 1) break; // safety
            }
            for (int i = 0; i < clicks; i++) {
                System.out.println(dir + " old=" + oldValue + " new=" + newValue + " clicks=" + clicks);
                // Sends one packet per counted step for this side.
                ModPackets.sendInventorySideConfigPacket(menu.getBlockPos(), dir.ordinal());
            }
        }

        // Packets go out before the parent closes the screen.
        super.onClose();
    }

    /**
     * Returns the pending value for a side, not the baseline.
     */
    private int getSideConfig(Direction dir) {
        return pendingConfig[dir.ordinal()];
    }

    /**
     * Any negative value reads as "None", and 2 becomes "Inventory 2".
     */
    private String configToText(int config) {
        if (config < 0) {
            return "None";
        } else {
            return "Inventory " + config;
        }
    }
}
