/*
 * Bridges an IndustrialMixerEntity to its GUI by syncing its state through data slots. There is
 * one slot per side for the tank-type ordinal, then the three tank amounts, energy, three fluid
 * registry ids and progress. It adds one machine item slot followed by the 27 inventory and 9
 * hotbar slots. On the server, button ids cycle a side's tank type, and broadcastChanges writes
 * the ordinal array back into the entity and refreshes the cached capacities and names. The
 * ordinal array is the same object as the entity's own array, so edits through either are seen by
 * both.
 */
package net.solrobex.testmod2.screen.custom;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.entity.IndustrialMixerEntity;
import net.solrobex.testmod2.industraialendgameexpansion;
import net.solrobex.testmod2.menu.ISideConfigMenu;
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

public class IndustrialMixerMenu extends AbstractContainerMenu implements ISideConfigMenu{
    public final IndustrialMixerEntity blockEntity;
    public final Level level;
    /**
     * Assigned directly from the entity, so this is the entity's array, not a copy. It is indexed
     * by Direction ordinal and holds TankType ordinals.
     */
    private final int[] fluidSideConfigOrdinals;


    /**
     * On the client these are filled by the data slot set() methods. On the server,
     * broadcastChanges also assigns them after each sync.
     */
    public int fluidInput1Amount;
    public int fluidInput2Amount;
    public int fluidOutputAmount;
    public int energyAmount;

    /**
     * Capacities and names have no data slot and are only assigned in broadcastChanges.
     */
    public int fluidInput1Capacity;
    public String fluidInput1Name = "Empty";

    public int fluidInput2Capacity;
    public String fluidInput2Name = "Empty";

    public int fluidOutputCapacity;
    public String fluidOutputName = "Empty";
    /**
     * Fluid registry ids sent as ints; the screen turns them back into a Fluid with
     * BuiltInRegistries.FLUID.byId.
     */
    public int fluidInput1Id;
    public int fluidInput2Id;
    public int fluidOutputId;

    /**
     * Client constructor: reads the position the server wrote into the open-menu buffer and looks
     * up the block entity in the player's level. The cast below requires that entity to be an
     * IndustrialMixerEntity.
     */
    public IndustrialMixerMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        this(containerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
    }

    @Override
    public int[] getFluidSideConfigOrdinals() {
        return fluidSideConfigOrdinals;
    }

    /**
     * Data slots are matched by the order they are added, so both sides must keep this exact
     * sequence: six side slots in Direction order, water, slurry and sludge amounts, energy, the
     * three fluid ids, then progress.
     */
    public IndustrialMixerMenu(int containerId, Inventory inv, BlockEntity blockEntity) {
        super(ModMenuTypes.INDUSTRIAL_MIXER_MENU.get(), containerId);
        this.blockEntity = (IndustrialMixerEntity) blockEntity;
        this.level = inv.player.level();
        this.fluidSideConfigOrdinals = this.blockEntity.fluidSideConfigOrdinals;

        // One slot per Direction, six in all, each capturing its own index.
        for (Direction dir : Direction.values()) {
            final int index = dir.ordinal();
            this.addDataSlot(new DataSlot() {
                @Override
                public int get() {
                    return fluidSideConfigOrdinals[index];
                }

                @Override
                public void set(int value) {
                    // Used only for the log line, but it still throws if value is outside the
                    // TankType range.
                    TankType newType = TankType.values()[value];
                    industraialendgameexpansion.LOGGER.info("[DataSlot.set] side {} updated to tank type {}", dir, newType);
                    // Writes into the shared array, so the entity's copy of the array changes too;
                    // dir.ordinal() equals index.
                    fluidSideConfigOrdinals[dir.ordinal()] = value;
                }
            });
        }


        // get() reads the live entity on the server; set() stores the value on the client in the
        // field the screen reads.
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return IndustrialMixerMenu.this.blockEntity.getWaterInputAmount();
            }
            @Override
            public void set(int value) {
                fluidInput1Amount = value;
            }
        });

        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return IndustrialMixerMenu.this.blockEntity.getSlurryAmount();
            }
            @Override
            public void set(int value) {
                fluidInput2Amount = value;
            }
        });
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return IndustrialMixerMenu.this.blockEntity.getSludgeAmount();
            }
            @Override
            public void set(int value) {
                fluidOutputAmount = value;
            }
        });
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return IndustrialMixerMenu.this.blockEntity.getEnergyAmount();
            }
            @Override
            public void set(int value) {
                energyAmount = value;
            }
        });
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                // The assignment also caches the id in the server menu's field as a side effect of
                // each sync read.
                return fluidInput1Id = BuiltInRegistries.FLUID.getId(IndustrialMixerMenu.this.blockEntity.getWaterFluid().getFluid());
            }

            @Override
            public void set(int fluidId) {
                fluidInput1Id = fluidId;
            }
        });
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return fluidInput2Id = BuiltInRegistries.FLUID.getId(IndustrialMixerMenu.this.blockEntity.getSlurryFluid().getFluid());
            }

            @Override
            public void set(int fluidId) {
                fluidInput2Id = fluidId;
            }
        });
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return fluidOutputId = BuiltInRegistries.FLUID.getId(IndustrialMixerMenu.this.blockEntity.getSludgeFluid().getFluid());
            }

            @Override
            public void set(int fluidId) {
                fluidOutputId = fluidId;
            }
        });
        this.addDataSlot(new DataSlot(){
            @Override
            public int get(){
                // On the client the synced value goes into the client block entity rather than a
                // menu field, because isCrafting and getScaledProgress read progress from the
                // entity.
                return IndustrialMixerMenu.this.blockEntity.getprog();
            }

            @Override
            public void set(int set2){
                IndustrialMixerMenu.this.blockEntity.setProgress(set2);
            }
        });

        // Menu slot 0 at (70,35); player inventory then takes menu slots 1 to 27 and the hotbar 28
        // to 36.
        this.addSlot(new SlotItemHandler(this.blockEntity.inventory, 0, 70, 35));

        addPlayerInventory(inv);
        addPlayerHotbar(inv);
    }

    @Override
    public int getSideTankType(Direction dir) {
        // Returns the TankType ordinal for that side, not the enum.
        return this.fluidSideConfigOrdinals[dir.ordinal()];
    }

    @Override
    public void clickedMenuButton(int id) {
        // On the client it only logs and returns. On the server the id must be 0 to 5, a Direction
        // ordinal, or the array index throws. broadcastChanges then sends the new ordinal at once.
        boolean isServerSide = !level.isClientSide;
        industraialendgameexpansion.LOGGER.info("clickedMenuButton called with id {}. ServerSide? {}", id, isServerSide);
        if (!isServerSide) {
            industraialendgameexpansion.LOGGER.warn("clickedMenuButton called on client side!");
            return;
        }
        Direction dir = Direction.values()[id];
        this.blockEntity.cycleTankType(dir);
        this.fluidSideConfigOrdinals[dir.ordinal()] = blockEntity.getTankType(dir).ordinal();
        this.broadcastChanges();

        industraialendgameexpansion.LOGGER.info("clickedMenuButton updated: {} -> {}", dir, blockEntity.getTankType(dir));
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Ids 0 to 5 follow Direction order: DOWN, UP, NORTH, SOUTH, WEST, EAST; for example, id 2
        // cycles NORTH. It returns true for any valid id on either side, but only the server
        // changes state; setChanged marks the entity dirty for saving.
        boolean isServerSide = !player.level().isClientSide;
        industraialendgameexpansion.LOGGER.info("clickMenuButton triggered. ID: {}, Player: {}, ServerSide: {}", id, player.getName().getString(), isServerSide);

        if (id >= 0 && id < Direction.values().length) {
            Direction dir = Direction.values()[id];

            if (isServerSide) {
                blockEntity.cycleTankType(dir);
                this.fluidSideConfigOrdinals[dir.ordinal()] = blockEntity.getTankType(dir).ordinal();
                blockEntity.setChanged();
                industraialendgameexpansion.LOGGER.info("Server: Tank type updated for side {} to {}", dir, this.fluidSideConfigOrdinals[dir.ordinal()]);
            } else {
                industraialendgameexpansion.LOGGER.warn("Ignoring clickMenuButton on client side.");
            }

            return true;
        }

        return false;
    }


    @Override
    public BlockPos getBlockPos() {
        return blockEntity.getBlockPos();
    }

    public int getFluidInput1Amount() {
        return fluidInput1Amount;
    }

    public int getFluidInput2Amount() {
        return fluidInput2Amount;
    }

    public int getFluidOutputAmount() {
        return fluidOutputAmount;
    }

    public int getEnergyAmount() {
        return energyAmount;
    }

    public int getEnergySize() {
        return blockEntity.getEnergySize();
    }

    public boolean isCrafting() {
        // Reads the entity, which on the client is fed by the progress data slot.
        return blockEntity.getprog() > 0;
    }

    public int getScaledProgress() {
        // Scales to a 24-pixel arrow; for example, progress 50 of max 100 gives 50*24/100 = 12.
        // Multiplying before dividing keeps integer precision, and the zero checks avoid a
        // division by zero.
        int progress = this.blockEntity.getprog();
        int maxprog = this.blockEntity.getMaxprogress();
        int psize = 24;

        return maxprog != 0 && progress != 0 ? progress * psize/maxprog : 0;
    }

    @Override
    public void broadcastChanges() {
        // After the vanilla sync, any side whose ordinal differs from the entity's fluidSideConfig
        // is pushed back with setTankType, keeping the map in line with the array.
        super.broadcastChanges();

        for (Direction dir : Direction.values()) {
            int index = dir.ordinal();
            // Throws if a stored ordinal is outside the TankType range.
            TankType slotType = TankType.values()[fluidSideConfigOrdinals[index]];
            if (blockEntity.fluidSideConfig.get(dir) != slotType) {
                blockEntity.setTankType(dir, slotType);
            }
        }

        FluidStack input1Stack = blockEntity.getWaterFluid();
        fluidInput1Amount = input1Stack.getAmount();
        fluidInput1Capacity = blockEntity.getWaterInputCapacity();
        // Uses the fluid type's translated description; an empty tank shows "Empty".
        fluidInput1Name = input1Stack.isEmpty() ? "Empty" : input1Stack.getFluidType().getDescription().getString();

        FluidStack input2Stack = blockEntity.getSlurryFluid();
        fluidInput2Amount = input2Stack.getAmount();
        fluidInput2Capacity = blockEntity.getSlurryCapacity();
        fluidInput2Name = input2Stack.isEmpty() ? "Empty" : input2Stack.getFluidType().getDescription().getString();

        FluidStack outputStack = blockEntity.getSludgeFluid();
        fluidOutputAmount = outputStack.getAmount();
        fluidOutputCapacity = blockEntity.getSludgeCapacity();
        fluidOutputName = outputStack.isEmpty() ? "Empty" : outputStack.getFluidType().getDescription().getString();
    }

    public FluidStack getFluidInput1Stack() {
        // These read the block entity's tanks directly instead of the synced fields.
        return blockEntity.getWaterTank().getFluid();
    }

    public FluidStack getFluidInput2Stack() {
        return blockEntity.getSlurryTank().getFluid();
    }

    public FluidStack getFluidOutputStack() {
        return blockEntity.getSludgeTank().getFluid();
    }

    // Shift-clicking is not supported in this menu
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    /**
     * Determines whether the player can still use this container.
     *
     * @param player The player attempting to use the container.
     * @return {@code true} if the player can use the container, {@code false} otherwise.
     */
    @Override
    public boolean stillValid(Player player) {
        // Distance is measured to the block centre; 64 is 8 blocks squared.
        if (player.distanceToSqr(((double) this.blockEntity.getBlockPos().getX() + 0.5D), ((double) this.blockEntity.getBlockPos().getY() + 0.5D), ((double) this.blockEntity.getBlockPos().getZ() + 0.5D)) > 64) {
            return false;
        }
        // Also closes the menu if the block at that position has been replaced.
        Block block = level.getBlockState(this.blockEntity.getBlockPos()).getBlock();
        return block == ModBlocks.INDUSTRIAL_MIXER_BLOCK.get();
    }

    private void addPlayerInventory(Inventory playerInventory) {
        // Player inventory indices 9 to 35, three rows of nine, 18 px apart. For example, i=1, l=0
        // gives index 18 at (8,102).
        for (int i = 0; i < 3; ++i) {
            for (int l = 0; l < 9; ++l) {
                this.addSlot(new Slot(playerInventory, l + i * 9 + 9, 8 + l * 18, 84 + i * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        // Hotbar indices 0 to 8 in a single row at y 142.
        for (int i = 0; i < 9; ++i) {
            this.addSlot(new Slot(playerInventory, i, 8 + i * 18, 142));
        }
    }
}
