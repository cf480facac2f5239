/*
 * Container menu that links a player to a floatation cell block entity. It adds 27 player
 * inventory slots, 9 hotbar slots and one machine slot. It also registers data slots that carry
 * fluid side config, tank amounts, energy, fluid registry ids, progress and inventory side config
 * from server to client. On the server each data slot's get() reads the block entity; on the
 * client set() writes into the public fields that the screen reads. Button clicks cycle a side's
 * tank type only on the server, and broadcastChanges pushes the side-config array back into the
 * entity's tank-type map.
 */
package net.solrobex.testmod2.screen.custom;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.entity.FloatationCellEntity;
import net.solrobex.testmod2.industraialendgameexpansion;
import net.solrobex.testmod2.inventory.IInventorySideConfigMenu;
import net.solrobex.testmod2.menu.ISideConfigMenu;
import net.solrobex.testmod2.network.ModPackets;
import net.solrobex.testmod2.screen.ModMenuTypes;
import net.solrobex.testmod2.util.TankType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.items.SlotItemHandler;

public class FloatationCellMenu extends AbstractContainerMenu implements ISideConfigMenu, IInventorySideConfigMenu {
    public final FloatationCellEntity blockEntity;
    public final Level level;
    /**
     * Assigned the block entity's own array in the constructor, so writes here and in the data
     * slots change the entity's side config directly; indexed by Direction ordinal, holding
     * TankType ordinals.
     */
    private final int[] fluidSideConfigOrdinals;
    /**
     * Filled on the client by data slot set(); slurryAmount and sludgeAmount are also overwritten
     * on the server by broadcastChanges.
     */
    public int waterInputAmount, slurryAmount, sludgeAmount, energyAmount;
    public int waterAmount;
    public int waterCapacity;
    public String waterName = "Empty";

    public int slurryCapacity;
    public String slurryName = "Empty";

    public int sludgeCapacity;
    public String sludgeName = "Empty";
    /**
     * Registry ids of the fluid in each tank; on the server get() also stores the id here as it
     * returns it, on the client set() does.
     */
    public int waterFluidId, slurryFluidId, sludgeFluidId;
    /**
     * A separate array from the entity's, filled per side in the constructor and refreshed on the
     * server by broadcastChanges and on the client by its data slots.
     */
    private final int[] inventorySideConfigOrdinals;

    /**
     * Client-side constructor: the buffer must begin with the block position of the cell, which is
     * looked up in the player's level and handed to the main constructor.
     */
    public FloatationCellMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        this(containerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
    }

    @Override
    public int[] getFluidSideConfigOrdinals() {
        return fluidSideConfigOrdinals;
    }


    /**
     * Data slots are synced by registration index, so client and server must register them in this
     * same order: six fluid side slots, four amounts, three fluid ids, one progress, then six
     * inventory side slots.
     */
    public FloatationCellMenu(int containerId, Inventory inv, BlockEntity blockEntity) {
        super(ModMenuTypes.FLOATATION_CELL_MENU.get(), containerId);


        this.blockEntity = (FloatationCellEntity) blockEntity;
        this.level = inv.player.level();
        this.fluidSideConfigOrdinals = this.blockEntity.fluidSideConfigOrdinals; // shared side config array reference

        //create and initialise inventory sideconfig array
        inventorySideConfigOrdinals = new int[Direction.values().length];
        for (Direction dir : Direction.values()) {
            inventorySideConfigOrdinals[dir.ordinal()] = this.blockEntity.getInventoryType(dir); //initialise inventory sideconfig on creation
        }


        // FLUID SIDE CONFIG DATA SLOTS: sync sideConfigOrdinals with the client
        for (Direction dir : Direction.values()) {
            // Captured per iteration so each anonymous slot reads and writes only its own side.
            int index = dir.ordinal();
            this.addDataSlot(new DataSlot() {
                @Override
                public int get() {
                    return fluidSideConfigOrdinals[index];
                }

                @Override
                public void set(int value) {
                    // The ordinal is converted only for the log message; a value outside
                    // TankType's range throws here before the array is written.
                    TankType newType = TankType.values()[value];
                    industraialendgameexpansion.LOGGER.info("[DataSlot.set] side {} updated to tank type {}", dir, newType);
                    fluidSideConfigOrdinals[dir.ordinal()] = value;
                }
            });
        }


        // Water Input Data Slot
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return FloatationCellMenu.this.blockEntity.getWaterInputAmount();
            }

            @Override
            public void set(int value) {
                waterInputAmount = value;
            }
        });
        // Slurry Data Slot
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return FloatationCellMenu.this.blockEntity.getSlurryAmount();
            }

            @Override
            public void set(int value) {
                slurryAmount = value;
            }
        });
        // Sludge Data Slot
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return FloatationCellMenu.this.blockEntity.getSludgeAmount();
            }

            @Override
            public void set(int value) {
                sludgeAmount = value;
            }
        });

        // Energy Data Slot
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return FloatationCellMenu.this.blockEntity.getEnergyAmount();
            }

            @Override
            public void set(int value) {
                energyAmount = value;
            }
        });

        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                // The assignment doubles as a cache, so the server-side field holds the same id
                // that is being sent.
                return waterFluidId = BuiltInRegistries.FLUID.getId(FloatationCellMenu.this.blockEntity.getWaterFluid().getFluid());
            }

            @Override
            public void set(int value) {
                waterFluidId = value;

            }

        });

        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return slurryFluidId = BuiltInRegistries.FLUID.getId(FloatationCellMenu.this.blockEntity.getSlurryFluid().getFluid());
            }

            @Override
            public void set(int value) {
                slurryFluidId = value;
            }

        });

        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return sludgeFluidId = BuiltInRegistries.FLUID.getId(FloatationCellMenu.this.blockEntity.getSludgeFluid().getFluid());
            }

            @Override
            public void set(int value) {
                sludgeFluidId = value;
            }

        });

        // PROGRESS DATA SLOT
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                // On the client, set() writes progress into the client's block entity, which is
                // what isCrafting and getScaledProgress read.
                return ((FloatationCellEntity) blockEntity).getprog();
            }

            @Override
            public void set(int value) {
                ((FloatationCellEntity) blockEntity).setProgress(value);

            }
        });


        // INVENTORY SLOT SIDE CONFIG DATA SLOTS
        for (Direction dir : Direction.values()) {
            int index = dir.ordinal();
            this.addDataSlot(new DataSlot() {
                @Override
                public int get() {
                    return inventorySideConfigOrdinals[index];
                }

                @Override
                public void set(int value) {
                    inventorySideConfigOrdinals[index] = value;
                }
            });
        }

        // Inventory slots
        addPlayerInventory(inv);
        // Resulting menu slot indices: player inventory 0–26, hotbar 27–35, and the machine slot
        // added next is 36, using item handler slot 0.
        addPlayerHotbar(inv);

        // Floatation Cell Inventory (1 slot)
        this.addSlot(new SlotItemHandler(this.blockEntity.inventory, 0, 92, 34));
    }

    @Override
    public int getSideInventoryType(Direction dir) {
        return inventorySideConfigOrdinals[dir.ordinal()]; //return synced ordinal for side
    }

    @Override
    public int[] getInventorySideConfigOrdinals() {
        return inventorySideConfigOrdinals;
    }


    /**
     * Rejects sides outside 0–5; otherwise only sends a packet with the block position and side,
     * leaving the local array unchanged until the server's new value arrives through the inventory
     * side data slots.
     */
    @Override
    public boolean clickInventoryMenuButton(Player player, int sideOrdinal) {
        if (sideOrdinal < 0 || sideOrdinal >= Direction.values().length)
            return false;
        ModPackets.sendInventorySideConfigPacket(getBlockPos(), sideOrdinal);
        return true;
    }


    @Override
    public void clickedInventoryMenuButton(int ordinal) {

    }

    @Override
    public BlockPos getBlockPos() {

        return blockEntity.getBlockPos();
    }

    @Override
    public int getSideTankType(Direction dir) {
        return fluidSideConfigOrdinals[dir.ordinal()];
    }


    /**
     * Acts only on the server. id is used directly as a Direction ordinal with no range check
     * here, so callers must pass 0–5.
     */
    @Override
    public void clickedMenuButton(int id) {


        boolean isServerSide = !level.isClientSide;
        industraialendgameexpansion.LOGGER.info("clickedMenuButton called with id {}. ServerSide? {}", id, isServerSide);

        if (!isServerSide) {
            industraialendgameexpansion.LOGGER.warn("clickedMenuButton called on client side!");
            return;
        }

        Direction dir = Direction.values()[id];
        blockEntity.cycleTankType(dir); // (server-side only)
        // Copying the entity's new type into the shared array matters: broadcastChanges compares
        // the array with the entity's map and would otherwise set the side back to the old type.
        fluidSideConfigOrdinals[dir.ordinal()] = blockEntity.getTankType(dir).ordinal();
        broadcastChanges();

        industraialendgameexpansion.LOGGER.info("clickedMenuButton updated: {} -> {}", dir, blockEntity.getTankType(dir));

    }


    //NETWORKING
    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Ids outside 0–5 return false. A valid id on the server cycles that side, copies the
        // result into the array (see clickedMenuButton) and marks the entity changed for saving.
        // On the client it only logs, yet still returns true.
        boolean isServerSide = !player.level().isClientSide;
        industraialendgameexpansion.LOGGER.info("clickMenuButton triggered. ID: {}, Player: {}, ServerSide: {}", id, player.getName().getString(), isServerSide);

        if (id < 0 || id >= Direction.values().length) {
            return false;
        }

        Direction dir = Direction.values()[id];

        if (isServerSide) {
            blockEntity.cycleTankType(dir);
            fluidSideConfigOrdinals[dir.ordinal()] = blockEntity.getTankType(dir).ordinal();
            blockEntity.setChanged(); // Ensure data persistence
            industraialendgameexpansion.LOGGER.info("Server: Tank type updated for side " + dir + " to " + fluidSideConfigOrdinals[dir.ordinal()]);
        } else {
            industraialendgameexpansion.LOGGER.warn("Ignoring clickMenuButton on client side.");
        }
        return true;
    }


    /// Menu methods

    public int getSlurryAmount() {
        return slurryAmount;
    }

    public int getSludgeAmount() {
        return sludgeAmount;
    }

    public int getEnergyAmount() {
        return energyAmount;
    }

    /**
     * Not synced by a data slot; on the client this is whatever the client-side entity holds.
     */
    public int getEnergySize() {
        return blockEntity.getEnergySize();
    }


    public boolean isCrafting() {
        // On the client this sees the value written by the progress data slot.
        return blockEntity.getprog() > 0;
    }

    public int getScaledProgress() {
        int progress = this.blockEntity.getprog();
        int maxprog = this.blockEntity.getMaxprogress();
        int psize = 24;

        // Gives an arrow width of 0–24 px. For example, progress 50 of 200 gives 50*24/200 = 6. A
        // zero maximum yields 0 instead of dividing by zero.
        return maxprog != 0 && progress != 0 ? progress * psize / maxprog : 0;
    }

    @Override
    public void broadcastChanges() {
        // super runs first, so the data slot values sent in this call are the ones from before the
        // loops below. Changes made here go out on the next call.
        super.broadcastChanges();

        for (Direction dir : Direction.values()) {
            int index = dir.ordinal();
            // Any side whose array ordinal differs from the entity's tank-type map is written back
            // into the entity, so the array wins on mismatch.
            TankType slotType = TankType.values()[fluidSideConfigOrdinals[index]];
            if (blockEntity.fluidSideConfig.get(dir) != slotType) {
                blockEntity.setTankType(dir, slotType);
            }
        }

        // Sync side inventory config ordinals to DataSlots
        for (Direction dir : Direction.values()) {
            inventorySideConfigOrdinals[dir.ordinal()] = blockEntity.getInventoryType(dir);


        }
            // Computed on the server for the menu's own fields; an empty stack gets the name
            // "Empty" rather than the fluid type's description.
            FluidStack waterStack = blockEntity.getWaterFluid();
            waterAmount = waterStack.getAmount();
            waterCapacity = blockEntity.getWaterInputCapacity();
            waterName = waterStack.isEmpty() ? "Empty" : waterStack.getFluidType().getDescription().getString();

            FluidStack slurryStack = blockEntity.getSlurryFluid();
            slurryAmount = slurryStack.getAmount();
            slurryCapacity = blockEntity.getSlurryCapacity();
            slurryName = slurryStack.isEmpty() ? "Empty" : slurryStack.getFluidType().getDescription().getString();

            FluidStack sludgeStack = blockEntity.getSludgeFluid();
            sludgeAmount = sludgeStack.getAmount();
            sludgeCapacity = blockEntity.getSludgeCapacity();
            sludgeName = sludgeStack.isEmpty() ? "Empty" : sludgeStack.getFluidType().getDescription().getString();

    }


    /**
     * Reads the entity's tanks directly; on the client this reflects the client-side entity, not
     * the data-slot amounts.
     */
    public FluidStack getWaterStack() {
        return blockEntity.getWaterTank().getFluid();
    }

    public FluidStack getSlurryStack() {
        return blockEntity.getSlurryTank().getFluid();
    }

    public FluidStack getSludgeStack() {
        return blockEntity.getSludgeTank().getFluid();
    }

    @Override
    public int getInventoryCount() {
        return 1; // change if you have more than one inventory
    }
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64 is a squared distance, so the player must be within 8 blocks of the block's centre,
        // and the block there must still be a floatation cell.
        if (player.distanceToSqr(this.blockEntity.getBlockPos().getX() + 0.5, this.blockEntity.getBlockPos().getY() + 0.5, this.blockEntity.getBlockPos().getZ() + 0.5) > 64) {
            return false;
        } else {
            Block block = this.level.getBlockState(this.blockEntity.getBlockPos()).getBlock();
            return block == ModBlocks.FLOATATION_CELL_BLOCK.get();
        }
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9–35 on an 18 px grid. For example, row 1, col 2 is
                // index 2 + 9 + 9 = 20, drawn at (44, 102).
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int col = 0; col < 9; col++) {
            // Hotbar indices 0–8 in one row at y 142, below the main inventory.
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }
}
