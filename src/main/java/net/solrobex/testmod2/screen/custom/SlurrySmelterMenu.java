/*
 * A container menu that ties a slurry smelter block entity to a player's inventory and
 * synchronises its state with the client. On the server it is built from the block entity; on the
 * client, from a block position read from the network buffer. It shares the block entity's
 * fluidSideConfigOrdinals array by reference and registers data slots in a fixed order: one per
 * Direction, then slurry amount, energy amount, slurry fluid id and progress. Server get calls
 * feed client set calls, so both sides must build slots in the same order. Button ids 0..5 select
 * a Direction whose tank type is cycled on the server, and broadcastChanges pushes the array back
 * into the block entity's fluidSideConfig.
 */
package net.solrobex.testmod2.screen.custom;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.entity.SlurrySmelterEntity;
import net.solrobex.testmod2.menu.ISideConfigMenu;
import net.solrobex.testmod2.screen.ModMenuTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.SlotItemHandler;

public class SlurrySmelterMenu extends AbstractContainerMenu implements ISideConfigMenu {
    /**
     * slurryAmount, energyAmount and slurryFluidId are written by data-slot set calls, so on the
     * server the first two stay 0; slurryFluidId is also written by its get.
     */
    public final SlurrySmelterEntity blockEntity;
    public final Level level;
    /**
     * This is the block entity's own array, not a copy, so a write here changes the block entity's
     * ordinals directly.
     */
    private final int[] fluidSideConfigOrdinals;
    public int slurryAmount;
    public int energyAmount;
    public int slurryFluidId;
    @Override
    public BlockPos getBlockPos() {
        return blockEntity.getBlockPos();
    }
    @Override
    public int[] getFluidSideConfigOrdinals() {
        return fluidSideConfigOrdinals;
    }
    @Override
    public int getSideTankType(Direction dir) {
        // Returns a TankType ordinal indexed by the direction's ordinal, 0..5.
        return fluidSideConfigOrdinals[dir.ordinal()];
    }
    @Override
    public void clickedMenuButton(int id) {
        // Client calls return at once; only the server cycles the type, records the new ordinal
        // and broadcasts.
        boolean isServerSide = !level.isClientSide;
        if (!isServerSide) return;
        if (id >= 0 && id < Direction.values().length) {
            Direction dir = Direction.values()[id];
            blockEntity.cycleTankType(dir);
            fluidSideConfigOrdinals[dir.ordinal()] = blockEntity.getTankType(dir).ordinal();
            broadcastChanges();
        }
    }

    public SlurrySmelterMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        // Client path: the block position written by the server is read back and looked up in the
        // client level before delegating to the main constructor.
        this(containerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
    }

    public SlurrySmelterMenu(int containerId, Inventory inv, BlockEntity blockEntity) {
        super(ModMenuTypes.SLURRY_SMELTER_MENU.get(), containerId);
        // A block entity that is not a SlurrySmelterEntity makes this cast throw
        // ClassCastException.
        this.blockEntity = ((SlurrySmelterEntity) blockEntity);
        this.level = inv.player.level();
        this.fluidSideConfigOrdinals = this.blockEntity.fluidSideConfigOrdinals;
        // These six side slots are registered first, so their data indices 0..5 match Direction
        // ordinals on both sides.
        for (Direction dir : Direction.values()) {
            int index = dir.ordinal();
            addDataSlot(new net.minecraft.world.inventory.DataSlot() {
                @Override
                public int get() {
                    return fluidSideConfigOrdinals[index];
                }
                @Override
                public void set(int value) {
                    // Out-of-range values are ignored so TankType.values()[...] in
                    // broadcastChanges cannot index past the enum.
                    if (value >= 0 && value < SlurrySmelterEntity.TankType.values().length)
                        fluidSideConfigOrdinals[index] = value;
                }
            });
        }
        addDataSlot(new net.minecraft.world.inventory.DataSlot() {
            @Override
            public int get() {
                return SlurrySmelterMenu.this.blockEntity.getSlurryAmount();
            }
            @Override
            public void set(int value) {
                slurryAmount = value;
            }
        });
        addDataSlot(new net.minecraft.world.inventory.DataSlot() {
            @Override
            public int get() {
                return SlurrySmelterMenu.this.blockEntity.getEnergyAmount();
            }
            @Override
            public void set(int value) {
                energyAmount = value;
            }
        });
        addDataSlot(new net.minecraft.world.inventory.DataSlot() {
            @Override
            public int get() {
                // Converts the fluid to its registry integer id, since data slots carry ints; the
                // screen turns it back with byId.
                slurryFluidId = BuiltInRegistries.FLUID.getId(SlurrySmelterMenu.this.blockEntity.getSlurryFluid().getFluid());
                return slurryFluidId;
            }
            @Override
            public void set(int value) {
                slurryFluidId = value;
            }
        });
        addDataSlot(new net.minecraft.world.inventory.DataSlot() {
            @Override
            public int get() {
                return SlurrySmelterMenu.this.blockEntity.getprog();
            }
            @Override
            public void set(int value) {
                // The client writes progress into its own block entity, which is why isCrafting
                // and getScaledProgress can read it from there.
                SlurrySmelterMenu.this.blockEntity.setProgress(value);
            }
        });
        // Resulting slot indices: 0..26 main inventory, 27..35 hotbar, 36 and 37 the block's
        // inventory slots 0 and 1.
        addPlayerInventory(inv);
        addPlayerHotbar(inv);
        this.addSlot(new SlotItemHandler(this.blockEntity.inventory, 0, 92, 34));
        this.addSlot(new SlotItemHandler(this.blockEntity.inventory, 1, 142, 34));
    }
    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Returns true for any valid direction id on either side, but only the server changes the
        // tank type and marks the block entity changed for saving.
        boolean isServerSide = !player.level().isClientSide;
        if (id >= 0 && id < Direction.values().length) {
            Direction dir = Direction.values()[id];
            if (isServerSide) {
                blockEntity.cycleTankType(dir);
                fluidSideConfigOrdinals[dir.ordinal()] = blockEntity.getTankType(dir).ordinal();
                blockEntity.setChanged();
            }
            return true;
        }
        return false;
    }

    /**
     * Amount getters return the values set by the data slots; capacity getters ask the block
     * entity directly.
     */
    public int getSlurryAmount() {
        return slurryAmount;
    }
    public int getSlurryCapacity() {
        return blockEntity.getSlurryCapacity();
    }
    public int getEnergyAmount() {
        return energyAmount;
    }
    public int getEnergySize() {
        return blockEntity.getEnergySize();
    }
    public boolean isCrafting() {
        return blockEntity.getprog() > 0;
    }
    public int getScaledProgress() {
        int progress = this.blockEntity.getprog();
        int maxprog = blockEntity.getMaxprogress();
        int psize = 24;
        // Multiplying before dividing keeps precision: progress 30 of 120 gives 30 * 24 / 120 = 6
        // pixels; a zero maximum or zero progress gives 0 and avoids dividing by zero.
        return maxprog != 0 && progress != 0 ? progress * psize / maxprog : 0;
    }
    @Override
    public void broadcastChanges() {
        // Super sends changed slots and data first; the loop then copies any ordinal that differs
        // from fluidSideConfig back with setTankType, leaving matching sides untouched.
        super.broadcastChanges();
        // Write-back: update block entity config from menu
        for (Direction dir : Direction.values()) {
            int index = dir.ordinal();
            SlurrySmelterEntity.TankType slotType = SlurrySmelterEntity.TankType.values()[fluidSideConfigOrdinals[index]];
            if (blockEntity.fluidSideConfig.get(dir) != slotType) {
                blockEntity.setTankType(dir, slotType);
            }
        }
    }
    @Override
    public net.minecraft.world.item.ItemStack quickMoveStack(Player player, int index) {
        // Always returns EMPTY, so shift-clicking moves nothing.
        return net.minecraft.world.item.ItemStack.EMPTY;
    }
    @Override
    public boolean stillValid(Player player) {
        // A squared distance over 64 means more than 8 blocks from the block's centre, which
        // closes the menu.
        if(player.distanceToSqr((double)this.blockEntity.getBlockPos().getX() + 0.5D, (double)this.blockEntity.getBlockPos().getY() + 0.5D, (double)this.blockEntity.getBlockPos().getZ() + 0.5D) > 64.0D) {
            return false;
        }
        // The menu also closes once the block at that position is no longer the slurry smelter
        // block.
        Block block = this.level.getBlockState(this.blockEntity.getBlockPos()).getBlock();
        return block == ModBlocks.SLURRY_SMELTER_BLOCK.get();
    }
    private void addPlayerInventory(Inventory playerInventory) {
        for(int row = 0; row < 3; ++row) {
            for(int col = 0; col < 9; ++col) {
                // Inventory slot numbers start at 9 after the hotbar: row 1, column 2 maps to
                // index 20 at (44, 102) on an 18-pixel grid.
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
    }
    private void addPlayerHotbar(Inventory playerInventory) {
        for(int col = 0; col < 9; ++col) {
            // Hotbar slots use inventory indices 0..8 on the row at y=142.
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }
}
