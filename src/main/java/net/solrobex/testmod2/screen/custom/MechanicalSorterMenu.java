/*
 * Container for the mechanical sorter block entity, used on both server and client. It lays out
 * the player's inventory, one input slot, two take-only output slots and a lens slot. Data slots
 * keep fluid, energy, crafting progress and six per-side inventory settings in sync. The buffer
 * constructor runs on the client and finds the block entity at the position read from the open
 * packet. Both sides then run the main constructor, so slot and data slot order is identical on
 * each. The progress helpers feed the screen's arrow, and the side methods serve the side
 * configuration screen.
 */
package net.solrobex.testmod2.screen.custom;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.entity.MechanicalSorterEntity;
import net.solrobex.testmod2.inventory.IInventorySideConfigMenu;
import net.solrobex.testmod2.item.ModItems;
import net.solrobex.testmod2.screen.ModMenuTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

public class MechanicalSorterMenu extends AbstractContainerMenu implements IInventorySideConfigMenu {
    public final MechanicalSorterEntity blockEntity;
    public final Level level;

    /**
     * Reads exactly one block position from the open packet. The block entity found there must be
     * a MechanicalSorterEntity for the cast in the main constructor to succeed.
     */
    public MechanicalSorterMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        this(containerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
    }

    /**
     * One synced slot per Direction, indexed by ordinal.
     */
    private final DataSlot[] inventorySideData = new DataSlot[Direction.values().length];
    /**
     * Client mirror of each side's inventory index. It is seeded from the block entity at
     * construction and then overwritten by incoming data slot values.
     */
    private final int[] inventorySideValues = new int[Direction.values().length];


    public MechanicalSorterMenu(int containerId, Inventory inv, BlockEntity blockEntity) {
        super(ModMenuTypes.MECHANICAL_SORTER_MENU.get(), containerId);
        this.blockEntity = ((MechanicalSorterEntity) blockEntity);
        this.level = inv.player.level();

        // === DATA SLOTS ===
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return MechanicalSorterMenu.this.blockEntity.getFluidAmount();
            }

            @Override
            public void set(int value) {
                // On the client the incoming value is written straight into the local block
                // entity, which the screen reads for its bars.
                MechanicalSorterMenu.this.blockEntity.setFluidAmount(value);
            }
        });

        // Data slots are numbered in the order added: fluid 0, energy 1, progress 2, then the six
        // sides 3 to 8. This order must be the same on server and client.
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return MechanicalSorterMenu.this.blockEntity.getEnergyAmount();
            }

            @Override
            public void set(int value) {
                MechanicalSorterMenu.this.blockEntity.setEnergyAmount(value);
            }
        });

        // Add player inventory slots
        addPlayerInventory(inv);
        // Player slots are added first, so they take menu indices 0 to 35 (main inventory 0 to 26,
        // hotbar 27 to 35). The machine slots then get 36 for input, 37 and 38 for output, and 39
        // for the lens.
        addPlayerHotbar(inv);

        // Add the input slot
        this.addSlot(new SlotItemHandler(this.blockEntity.inventory, 0, 54, 44));

        // Output
        this.addSlot(new OutputSlot(this.blockEntity.inventory, 1, 104, 44));
        this.addSlot(new OutputSlot(this.blockEntity.inventory, 2, 134, 44));

        // Add the lens slot
        this.addSlot(new SlotItemHandler(this.blockEntity.inventory, 3, 80, 18) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Only the mechanical sorting lens item may be placed here; any other stack is
                // refused on insertion.
                return stack.is(ModItems.MECHANICAL_SORTING_LENS.get());
            }
        });

        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                // Progress is synced here and read by isCrafting and getScaledProgress.
                return ((MechanicalSorterEntity) blockEntity).getprog();
            }

            @Override
            public void set(int value) {
                ((MechanicalSorterEntity) blockEntity).setProgress(value);
            }
        });

        // === INVENTORY SIDE CONFIG DATA SLOTS ===
        for (Direction direction : Direction.values()) {
            Direction side = direction;
            // Seeds the mirror so getSideInventoryType has a value before the first sync arrives.
            this.inventorySideValues[side.ordinal()] = this.blockEntity.getInventorySide().getInventoryIndex(side);
            this.inventorySideData[side.ordinal()] = new DataSlot() {
                @Override
                public int get() {
                    // The server side reads the live value from the block entity. On the client,
                    // set only updates the mirror, not the client's block entity.
                    return MechanicalSorterMenu.this.blockEntity.getInventorySide().getInventoryIndex(side);
                }

                @Override
                public void set(int value) {
                    inventorySideValues[side.ordinal()] = value;
                }
            };
            this.addDataSlot(this.inventorySideData[side.ordinal()]);
        }
    }



    /**
     * Crafting progress functions
     */
    public boolean isCrafting() {
        return blockEntity.getprog() > 0;
    }

    // progressbar
    public int getScaledProgress() {
        int progress = blockEntity.getprog();
        int maxProgress = blockEntity.getMaxprogress();
        int size = 24;

        // Zero max progress would divide by zero, and zero progress means no arrow.
        if (maxProgress == 0 || progress == 0) {
            return 0;
        }

        // For example, progress 30 of 60 gives 30 * 24 / 60 = 12 pixels of the 24-pixel arrow.
        return progress * size / maxProgress;
    }

    // Quick move stack (shift-click) logic
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Returning EMPTY makes shift-click move nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public BlockPos getBlockPos() {
        return blockEntity.getBlockPos();
    }

    @Override
    public int getInventoryCount() {
        // Counts the four machine slots, handler indices 0 to 3.
        return 4;
    }

    @Override
    public int getSideInventoryType(Direction dir) {
        return this.inventorySideValues[dir.ordinal()];
    }

    @Override
    public int[] getInventorySideConfigOrdinals() {
        // Returns a copy, so callers cannot change the mirror.
        return this.inventorySideValues.clone();
    }

    @Override
    public boolean clickInventoryMenuButton(Player player, int sideOrdinal) {
        return false;
    }

    @Override
    public void clickedInventoryMenuButton(int ordinal) {
        // Cycles the side's inventory type directly on the block entity this menu holds, on
        // whichever side it is called.
        blockEntity.cycleInventoryTypeByOrdinal(ordinal);
    }

    /**
     * Player inventory validity
     */
    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the player is more than 8 blocks (64 squared) from the block's
        // centre, or once the block there is no longer the sorter.
        if (player.distanceToSqr(
                this.blockEntity.getBlockPos().getX() + 0.5,
                this.blockEntity.getBlockPos().getY() + 0.5,
                this.blockEntity.getBlockPos().getZ() + 0.5) > 64) {
            return false;
        }
        Block block = level.getBlockState(this.blockEntity.getBlockPos()).getBlock();
        return block == ModBlocks.MECHANICAL_SORTER_BLOCK.get();
    }

    /**
     * Adds player inventory slots to the GUI.
     */
    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) { // 3 rows
            for (int col = 0; col < 9; col++) { // 9 columns
                // Main inventory indices start at 9 because 0 to 8 are the hotbar. For example,
                // row 1, column 2 is index 20, drawn at (44, 102).
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
    }

    /**
     * Adds player hotbar slots to the GUI.
     */
    private void addPlayerHotbar(Inventory playerInventory) {
        for (int col = 0; col < 9; col++) { // 1 row, 9 columns
            // Hotbar indices 0 to 8 sit in one row at y 142, below the three main rows.
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }

    /**
     * Result slot: players may take from it, but mayPlace refuses every insertion.
     */
    private static class OutputSlot extends SlotItemHandler {
        public OutputSlot(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
            super(itemHandler, index, xPosition, yPosition);
        }
        @Override
        public boolean mayPlace(ItemStack stack) {
            return false; // Disable inserting items from the player's inventory.
        }
    }
}
