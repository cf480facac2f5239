/*
 * Container menu for the sludge reclaimer. It mirrors machine state to the client through data
 * slots and exposes the per-side tank configuration used by the side configuration screen. On the
 * server the slots read live values from the block entity; the client constructor finds the same
 * block entity from a position in the open-menu buffer. Data slots are registered in a fixed
 * order: six side ordinals, then water, slurry, sludge and energy amounts, three fluid registry
 * ids, and progress. Both sides build them identically so the slot indices line up. Side clicks
 * cycle a tank type on the server and copy it into the shared ordinals array, and broadcastChanges
 * writes that array back into the block entity.
 */
package net.solrobex.testmod2.screen.custom;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.entity.SludgeReclaimerEntity;
import net.solrobex.testmod2.industraialendgameexpansion;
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

public class SludgeReclaimerMenu extends AbstractContainerMenu implements ISideConfigMenu {

    public final SludgeReclaimerEntity blockEntity;
    public final Level level;

    /**
     * Same array instance as blockEntity.fluidSideConfigOrdinals, so writes through this field
     * change the block entity's array directly.
     */
    private final int[] fluidSideConfigOrdinals;

    /**
     * Filled by the data slots' set methods on the client. On the server they keep their defaults,
     * except the fluid ids, which the get methods also assign.
     */
    public int waterInputAmount;
    public int slurryAmount;
    public int sludgeAmount;
    public int energyAmount;
    public int waterFluidId;  // Fluid ID synced as integer
    public int slurryFluidId;  // Fluid ID synced as integer
    public int sludgeFluidId;

    @Override
    public int[] getFluidSideConfigOrdinals() {
        return fluidSideConfigOrdinals;
    }    

    // Client-side constructor, reads the block position from the buffer
    public SludgeReclaimerMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        // Looks up the block entity in the client's own level at the position written into the
        // buffer. The main constructor casts it to SludgeReclaimerEntity.
        this(containerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
    }

    public SludgeReclaimerMenu(int containerId, Inventory inv, BlockEntity blockEntity) {
        super((MenuType) ModMenuTypes.SLUDGE_RECLAIMER_MENU.get(), containerId);
        this.blockEntity = ((SludgeReclaimerEntity) blockEntity);
        this.level = inv.player.level();

        this.fluidSideConfigOrdinals = this.blockEntity.fluidSideConfigOrdinals;

        // === Data slots for side tank type ===
        for (Direction dir : Direction.values()) {
            // Captured per iteration so each anonymous slot reads and writes its own side.
            final int index = dir.ordinal();
            addDataSlot(new DataSlot() {
                @Override
                public int get() {
                    return fluidSideConfigOrdinals[index];
                }

                @Override
                public void set(int value) {
                    // The value must be a valid TankType ordinal or the values() lookup throws.
                    // The resolved type is used only in the log line.
                    SludgeReclaimerEntity.TankType newType = SludgeReclaimerEntity.TankType.values()[value];
                    industraialendgameexpansion.LOGGER.info("[DataSlot.set] side {} updated to tank type {}", dir, newType);
                    fluidSideConfigOrdinals[dir.ordinal()] = value;
                }
            });
        }

        // === Data slots for fluid amounts ===
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return SludgeReclaimerMenu.this.blockEntity.getWaterInputAmount();
            }

            @Override
            public void set(int value) {
                waterInputAmount = value;
            }
        });
        
        
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return SludgeReclaimerMenu.this.blockEntity.getSlurryTank().getFluidAmount();
            }

            @Override
            public void set(int value) {
                slurryAmount = value;
            }
        });

        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return SludgeReclaimerMenu.this.blockEntity.getSludgeAmount();
            }

            @Override
            public void set(int value) {
                sludgeAmount = value;
            }
        });

        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return SludgeReclaimerMenu.this.blockEntity.getEnergyAmount();
            }
    
            @Override
            public void set(int value) {
                energyAmount = value;
            }
        });
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                // The assignment records the id in waterFluidId while returning it, so the
                // server-side field follows the current fluid as well.
                return waterFluidId = BuiltInRegistries.FLUID.getId(SludgeReclaimerMenu.this.blockEntity.getWaterFluid().getFluid());
            }

            @Override
            public void set(int value) {
                waterFluidId = value;
            }
        });

        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return slurryFluidId = BuiltInRegistries.FLUID.getId(SludgeReclaimerMenu.this.blockEntity.getSlurryFluid().getFluid());
            }

            @Override
            public void set(int value) {
                slurryFluidId = value;
            }
        });

        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return sludgeFluidId = BuiltInRegistries.FLUID.getId(SludgeReclaimerMenu.this.blockEntity.getSludgeFluid().getFluid());
            }

            @Override
            public void set(int value) {
                sludgeFluidId = value;
            }
        });

        // On the client, set writes the synced progress straight into the local block entity. That
        // is why isCrafting and getScaledProgress can read it there.
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return ((SludgeReclaimerEntity) blockEntity).getprog();
            }

            @Override
            public void set(int pIndex) {
                ((SludgeReclaimerEntity) blockEntity).setProgress(pIndex);
            }
        });


        // === Inventory slots ===
        addPlayerInventory(inv);
        addPlayerHotbar(inv);

        // Added after the 27 inventory slots and 9 hotbar slots, so these two machine slots are
        // menu indices 36 and 37.
        this.addSlot(new SlotItemHandler(this.blockEntity.inventory, 0, 92, 34)); // Left input
        this.addSlot(new SlotItemHandler(this.blockEntity.inventory, 1, 142, 34)); // Right input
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
        // Only the server changes state here. A client call logs and returns.
        boolean isServerSide = !level.isClientSide;
        industraialendgameexpansion.LOGGER.info("clickedMenuButton called with id {}. ServerSide? {}", id, isServerSide);

        if (!isServerSide) {
            industraialendgameexpansion.LOGGER.warn("clickedMenuButton called on client side!");
            return;
        }

        // id maps to Direction by ordinal: 0 DOWN, 1 UP, 2 NORTH, 3 SOUTH, 4 WEST, 5 EAST.
        Direction dir = Direction.values()[id];
        blockEntity.cycleTankType(dir);
        // Copies the cycled type into the shared array, which the side data slots read on their
        // next sync.
        fluidSideConfigOrdinals[dir.ordinal()] = blockEntity.getTankType(dir).ordinal();
        broadcastChanges();  // THIS pushes the update back to the client's DataSlot
        industraialendgameexpansion.LOGGER.info("clickedMenuButton updated: {} -> {}", dir, blockEntity.getTankType(dir));
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        boolean isServerSide = !player.level().isClientSide;
        industraialendgameexpansion.LOGGER.info("clickMenuButton triggered. ID: {}, Player: {}, ServerSide: {}", id, player.getName().getString(), isServerSide);
    
        // Ids outside the six directions are rejected with false, meaning the click was not
        // handled.
        if (id < 0 || id >= Direction.values().length) return false;
    
        Direction dir = Direction.values()[id];
    
        if (isServerSide) {
            blockEntity.cycleTankType(dir);
            fluidSideConfigOrdinals[dir.ordinal()] = blockEntity.getTankType(dir).ordinal();
            // Marks the block entity as modified so the new side configuration is saved with it.
            blockEntity.setChanged();
            industraialendgameexpansion.LOGGER.info("Server: Tank type updated for side " + dir + " to " + fluidSideConfigOrdinals[dir.ordinal()]);
        } else {
            industraialendgameexpansion.LOGGER.warn("Ignoring clickMenuButton on client side.");
        }
    
        // Returns true on the client as well, once the id has passed the range check.
        return true;
    }
    
    

    public int getSlurryAmount() {
        return slurryAmount;
    }

    public int getSludgeAmount() {
        return sludgeAmount;
    }

    public int getEnergyAmount() {
        return energyAmount;
    }

    public int getEnergySize() {
        return blockEntity.getEnergySize();
    }

    /**
     * Any progress above zero counts as crafting.
     */
    public boolean isCrafting() {
        return blockEntity.getprog() > 0;
    }


    public int getScaledProgress() {
        int progress = this.blockEntity.getprog(); // Current Progress
        int maxprog = this.blockEntity.getMaxprogress(); // Max Progress
        int psize = 24; // this is the width in pixels of your arrow

        // A zero max or zero progress yields 0, which also avoids dividing by zero. Multiplying
        // before dividing keeps precision: progress 30 of 120 gives 30 * 24 / 120 = 6 pixels of
        // arrow.
        return maxprog != 0 && progress != 0 ? progress * psize / maxprog : 0;
    }



    @Override
    public void broadcastChanges() {
        // Sends changed data slot values first, then reconciles the block entity with the ordinals
        // array.
        super.broadcastChanges();

        // Sync only the side config
        for (Direction dir : Direction.values()) {
            int index = dir.ordinal();
            // Turns the stored ordinal back into its TankType.
            SludgeReclaimerEntity.TankType slotType = SludgeReclaimerEntity.TankType.values()[fluidSideConfigOrdinals[index]];

            // setTankType is called only for sides whose value differs, so unchanged sides are
            // left alone.
            if (blockEntity.fluidSideConfig.get(dir) != slotType) {
                blockEntity.setTankType(dir, slotType);
            }
        }
    }



    @Override
    public ItemStack quickMoveStack(Player pPlayer, int pIndex) {
        // Always returns EMPTY, so shift-clicking moves nothing between inventories.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player pPlayer) {
        // 64 is 8 blocks squared, measured to the centre of the machine's block.
        if (pPlayer.distanceToSqr(this.blockEntity.getBlockPos().getX() + 0.5,
                this.blockEntity.getBlockPos().getY() + 0.5,
                this.blockEntity.getBlockPos().getZ() + 0.5) > 64) {
            return false;
        }

        Block block = this.level.getBlockState(this.blockEntity.getBlockPos()).getBlock();
        // The menu becomes invalid once the block at that position is no longer a sludge
        // reclaimer.
        return block == ModBlocks.SLUDGE_RECLAIMER_BLOCK.get();
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Main inventory indices 9..35 are laid out row by row. For example, row 1, column
                // 0 is index 18, drawn at (8, 102).
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int col = 0; col < 9; ++col) {
            // Hotbar indices 0..8 are drawn in one row at y 142, below the main inventory.
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }
}
