/*
 * Links a polishing machine block entity to a player's inventory for one open container, on both
 * server and client. The server constructor is handed the block entity; the client one reads its
 * position from the open packet and looks it up in the client level. Both register the same ten
 * data slots in the same order, since values are matched by index: six tank side configs, then
 * polish amount, energy, polish fluid id and progress. The side config array is the block entity's
 * own array, so button handlers and data slots change the block entity directly, and
 * broadcastChanges copies those ordinals into its side config map.
 */
package net.solrobex.testmod2.screen.custom;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.entity.PolishingMachineEntity;
import net.solrobex.testmod2.menu.ISideConfigMenu;
import net.solrobex.testmod2.screen.ModMenuTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.SlotItemHandler;

public class PolishingMachineMenu extends AbstractContainerMenu implements ISideConfigMenu {
    public final PolishingMachineEntity blockEntity;
    public final Level level;
    /**
     * One TankType ordinal per side, six entries indexed by Direction.ordinal().
     */
    private final int[] fluidSideConfigOrdinals; // Track fluid side config for each direction

    /**
     * On the client these fields take synced values through the data slots. On the server only
     * polishFluidId is written, refreshed by its slot's get().
     */
    public int polishAmount;
    public int energyAmount;
    public int polishFluidId; // Tracks the polish fluid's registry ID

    public PolishingMachineMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        // Reads the position from the opening packet; the other constructor casts whatever block
        // entity is found there to PolishingMachineEntity.
        this(containerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
    }

    @Override
    public int[] getFluidSideConfigOrdinals() {
        return fluidSideConfigOrdinals;
    }

    public PolishingMachineMenu(int containerId, Inventory inv, BlockEntity blockEntity) {
        super((MenuType) ModMenuTypes.POLISHING_MACHINE_MENU.get(), containerId);
        this.blockEntity = ((PolishingMachineEntity) blockEntity);
        this.level = inv.player.level();

        // Share the block entity's fluid side config ordinals
        this.fluidSideConfigOrdinals = this.blockEntity.fluidSideConfigOrdinals;

        // Register DataSlots for each direction
        for (Direction dir : Direction.values()) {
            final int index = dir.ordinal();
            this.addDataSlot(new DataSlot() {
                @Override
                public int get() {
                    return fluidSideConfigOrdinals[index];
                }

                @Override
                public void set(int value) {
                    // Out-of-range values are ignored, so synced values always leave a valid
                    // TankType index for broadcastChanges.
                    if (value >= 0 && value < PolishingMachineEntity.TankType.values().length) {
                        fluidSideConfigOrdinals[index] = value;
                    }
                }
            });
        }

        // Register polish amount and energy amount as data slots

        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return ((PolishingMachineEntity) PolishingMachineMenu.this.blockEntity).getPolishAmount();
            }
            @Override
            public void set(int value) {
                polishAmount = value;
            }
        });
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return ((PolishingMachineEntity) PolishingMachineMenu.this.blockEntity).getEnergyAmount();
            }
            @Override
            public void set(int value) {
                energyAmount = value;
            }
        });

        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                // Server: store the fluid's registry ID
                return (polishFluidId = BuiltInRegistries.FLUID.getId(PolishingMachineMenu.this.blockEntity.getPolishFluid().getFluid()));
            }
            @Override
            public void set(int value) {
                // Client: set the fluid ID received from server
                polishFluidId = value;
            }
        });

        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return PolishingMachineMenu.this.blockEntity.getprog();
            }
            @Override
            public void set(int value) {
                // Writes the synced progress straight into the client's block entity, so
                // isCrafting and getScaledProgress read the same number on both sides.
                PolishingMachineMenu.this.blockEntity.setProgress(value);
            }
        });

        addPlayerInventory(inv);
        addPlayerHotbar(inv);
        // The player slots come first: inventory is 0 to 26 and hotbar 27 to 35, so input is slot
        // 36 and output 37.
        this.addSlot(new SlotItemHandler(this.blockEntity.inventory, 0, 92, 34)); // Input
        this.addSlot(new SlotItemHandler(this.blockEntity.inventory, 1, 142, 34)); // Output

    }

    @Override
    public BlockPos getBlockPos() {
        return blockEntity.getBlockPos();
    }



    @Override
    public int getSideTankType(Direction dir) {
        return fluidSideConfigOrdinals[dir.ordinal()];
    }

    @Override
    public void clickedMenuButton(int id) {
        boolean isServerSide = !level.isClientSide;

        // Only the server changes state here; on the client the array is left alone.
        if(!isServerSide) {
            return;
        }

        // Ids 0 to 5 are Direction ordinals, e.g. 0 is DOWN and 2 is NORTH. After cycling, the new
        // ordinal is mirrored so the array and the map agree before broadcasting.
        if (id >= 0 && id < Direction.values().length) {
            Direction dir = Direction.values()[id];
            this.blockEntity.cycleTankType(dir);
            fluidSideConfigOrdinals[dir.ordinal()] = this.blockEntity.getTankType(dir).ordinal();
            this.broadcastChanges();
        }
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        boolean isServerSide = !player.level().isClientSide;
        // Returning true accepts ids 0 to 5; any other id is refused and nothing changes on either
        // side.
        if (id >= 0 && id < Direction.values().length) {
            Direction dir = Direction.values()[id];
            if (isServerSide) {
                this.blockEntity.cycleTankType(dir);
                // Update the synced ordinal array
                fluidSideConfigOrdinals[dir.ordinal()] = this.blockEntity.getTankType(dir).ordinal();
                this.blockEntity.setChanged(); // Ensure server-side state is saved
            }
            return true;
        }
        return false;
    }

    public int getPolishAmount() {
        return polishAmount;
    }
    public int getPolishCapacity() {
        return blockEntity.getPolishCapacity();
    }
    public int getEnergyAmount() {
        return energyAmount;
    }
    public int getEnergySize() {
        return blockEntity.getEnergySize();
    }
    /**
     * Any progress above zero counts as crafting; on the client this is the synced progress.
     */
    public boolean isCrafting() {return blockEntity.getprog() > 0;}
    public int getScaledProgress() {
        int progress = blockEntity.getprog();      
        int maxprog = blockEntity.getMaxprogress(); 
        int psize = 24;                   

        // Multiplies before dividing to keep integer precision: progress 30 of 60 gives 30 * 24 /
        // 60 = 12 pixels of the 24-pixel arrow. Zero progress or zero maximum gives 0.
        return maxprog != 0 && progress != 0 ? progress * psize / maxprog : 0;
    }

    @Override
    public void broadcastChanges() {
        super.broadcastChanges();

        // Apply config changes to the block entity
        for (Direction dir : Direction.values()) {
            int index = dir.ordinal();
            // Each stored ordinal indexes TankType directly; DataSlot.set keeps synced values in
            // range.
            PolishingMachineEntity.TankType slotType = PolishingMachineEntity.TankType.values()[fluidSideConfigOrdinals[index]];

            // Only differing sides are written, so the block entity is touched just when a side
            // really changed.
            if (this.blockEntity.fluidSideConfig.get(dir) != slotType) {
                this.blockEntity.setTankType(dir, slotType);
            }

        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-clicking moves nothing, since an empty stack is always returned.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64 is 8 squared, so the menu closes once the player is more than 8 blocks from the
        // block's center.
        if(player.distanceToSqr(blockEntity.getBlockPos().getX() + 0.5, blockEntity.getBlockPos().getY() + 0.5, blockEntity.getBlockPos().getZ() + 0.5) > 64) {
            return false;
        }
        // Also closes the menu once the block at that position is no longer a polishing machine.
        Block block = level.getBlockState(blockEntity.getBlockPos()).getBlock();
        return block == ModBlocks.POLISHING_MACHINE_BLOCK.get();
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int i = 0; i < 3; ++i) {
            for (int l = 0; l < 9; ++l) {
                // Player inventory slots 9 to 35 form three rows of nine on an 18-pixel grid, e.g.
                // i = 1, l = 2 gives slot 20 at (44, 102).
                this.addSlot(new Slot(playerInventory, l + i * 9 + 9, 8 + l * 18, 84 + i * 18));
            }
        }
    }
    private void addPlayerHotbar(Inventory playerInventory) {
        for (int i = 0; i < 9; ++i) {
            // Hotbar slots 0 to 8 sit in one row at y 142, below the inventory rows.
            this.addSlot(new Slot(playerInventory, i, 8 + i * 18, 142));
        }
    }
}
