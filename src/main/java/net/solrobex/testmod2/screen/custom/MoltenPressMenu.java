/*
 * Container for the molten press, built the same way on server and client. It holds the player
 * inventory, one machine slot and seventeen data slots. These carry fluid side settings, energy,
 * progress, inventory side settings, and the tank's amount, capacity and fluid. On the server each
 * get reads the block entity or this menu's arrays; on the client each set writes into fields or
 * arrays the screen reads. The fluid side array is the block entity's own array, so writes through
 * it reach the block entity directly. Button clicks cycle a side's tank type on the server, and
 * broadcastChanges pushes data, then reconciles the block entity and refreshes the fluid fields.
 */
package net.solrobex.testmod2.screen.custom;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.entity.MoltenPressEntity;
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
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Menu for MoltenPressEntity. Data slots sync fluid side config, energy, progress, inventory side
 * config, and fluid amount, capacity and fluid id.
 */
public class MoltenPressMenu extends AbstractContainerMenu implements ISideConfigMenu, IInventorySideConfigMenu {
    public final MoltenPressEntity blockEntity;
    public final Level level;
    /**
     * Same array object as the block entity's; it holds TankType ordinals indexed by Direction
     * ordinal.
     */
    private final int[] fluidSideConfigOrdinals;
    /**
     * Menu-owned copy of each side's inventory type, indexed by Direction ordinal.
     */
    private final int[] inventorySideConfigOrdinals;



    public int getFluidAmount() {
        return fluidAmount;
    }

    public int getEnergyAmount() {
        return energyAmount;
    }

    /**
     * Read from the block entity rather than from a synced field, unlike the energy amount.
     */
    public int getEnergySize() {
        return blockEntity.getEnergySize();
    }

    /**
     * Amount and capacity are filled by data slots on the client and by broadcastChanges on the
     * server.
     */
    public int fluidAmount;
    public int fluidCapacity;
    /**
     * Set by broadcastChanges on the server and by the fluid id data slot on the client.
     */
    public String fluidName = "Empty";
    /**
     * In this class only the energy data slot's set writes this field.
     */
    public int energyAmount;

    public MoltenPressMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        this(containerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
    }

    @Override
    public int[] getFluidSideConfigOrdinals() {
        // Returns the shared array itself, so changes made through it reach the block entity.
        return fluidSideConfigOrdinals;
    }

    public MoltenPressMenu(int containerId, Inventory inv, BlockEntity blockEntity) {
        super(ModMenuTypes.MOLTEN_PRESS_MENU.get(), containerId);
        this.blockEntity = ((MoltenPressEntity) blockEntity);
        this.level = inv.player.level();
        this.fluidSideConfigOrdinals = this.blockEntity.fluidSideConfigOrdinals; // reference to the BlockEntity’s storage array

        // Initialize inventory side config from the block entity
        this.inventorySideConfigOrdinals = new int[Direction.values().length];
        for (Direction dir : Direction.values()) {
            // Copies the current types now; broadcastChanges refreshes them from the block entity
            // afterwards.
            this.inventorySideConfigOrdinals[dir.ordinal()] = this.blockEntity.getInventoryType(dir);
        }

            //Fluid Tank sides Configs
        for (Direction dir : Direction.values()) {
            final int index = dir.ordinal();
            // Data slot order must match on server and client: six fluid sides, energy, progress,
            // six inventory sides, fluid amount, fluid capacity, fluid id.
            this.addDataSlot(new DataSlot() {
                @Override
                public int get() {
                    // get reads the shared array, so the server sends the block entity's current
                    // tank types.
                    return fluidSideConfigOrdinals[index];
                }

                @Override
                public void set(int value) {
                    // The TankType lookup only feeds the log line; the stored value is the raw
                    // ordinal.
                    TankType newType = TankType.values()[value];
                    industraialendgameexpansion.LOGGER.info("[DataSlot.set] side {} updated to tank type {}", dir, newType);
                    // dir.ordinal() equals index, so this writes the same entry that get reads.
                    fluidSideConfigOrdinals[dir.ordinal()] = value;
                }

            });
        }
        // === ENERGY DATA SLOT ===

        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return MoltenPressMenu.this.blockEntity.getEnergyAmount();
            }

            @Override
            public void set(int value) {
                // The client keeps energy in the menu field rather than writing it into its block
                // entity.
                energyAmount = value;
            }
        });

        // === Progress DATA SLOT ===
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return MoltenPressMenu.this.blockEntity.getprog();
            }

            @Override
            public void set(int value) {
                // Progress, by contrast, goes into the client's block entity, where isCrafting and
                // getScaledProgress read it.
                MoltenPressMenu.this.blockEntity.setProgress(value);
            }
        });

        // === INVENTORY SIDE CONFIG DATA SLOTS ===
        for (Direction dir : Direction.values()) {
            final int index = dir.ordinal();
            this.addDataSlot(new DataSlot() {
                @Override
                public int get() {
                    return inventorySideConfigOrdinals[index];
                }

                @Override
                public void set(int value) {
                    // Updates the menu copy only; the screen reads it through
                    // getSideInventoryType.
                    inventorySideConfigOrdinals[index] = value;
                }
            });
        }

        // === FLUID DATA SLOTS ===
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return MoltenPressMenu.this.blockEntity.getFluidTank().getFluidAmount();
            }

            @Override
            public void set(int value) {
                fluidAmount = value;
            }
        });

        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return MoltenPressMenu.this.blockEntity.getFluidTank().getCapacity();
            }

            @Override
            public void set(int value) {
                fluidCapacity = value;
            }
        });

        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                // Sends the numeric registry id of the tank's fluid, which the client maps back to
                // a Fluid in set.
                return BuiltInRegistries.FLUID.getId(MoltenPressMenu.this.blockEntity.getFluidTank().getFluid().getFluid());
            }

            @Override
            public void set(int value) {
                Fluid fluid = BuiltInRegistries.FLUID.byId(value);
                // A missing or empty fluid becomes "Empty"; any other fluid shows its type's
                // translated description.
                fluidName = (fluid == null || fluid == Fluids.EMPTY) ? "Empty"
                        : fluid.getFluidType().getDescription().getString();
            }
        });

        // Add player inventory slots
        addPlayerInventory(inv);
        addPlayerHotbar(inv);

        // Added after the 36 player slots, so this is menu index 36 and handler index 0, at (124,
        // 34).
        this.addSlot(new SlotItemHandler(this.blockEntity.inventory, 0, 124, 34));

    }

    @Override
    public int getSideInventoryType(Direction dir) {
        return this.inventorySideConfigOrdinals[dir.ordinal()];
    }

    @Override
    public int[] getInventorySideConfigOrdinals() {
        // Returns the array itself, not a copy, so callers share it with this menu.
        return this.inventorySideConfigOrdinals;
    }

    @Override
    public boolean clickInventoryMenuButton(Player player, int sideOrdinal) {
        // Valid sides are 0 to 5 in Direction order. The change goes to the server as a packet
        // with this block position and the side.
        if(sideOrdinal >= 0 && sideOrdinal < Direction.values().length) {
            // Send packet to server instead of modifying directly
            ModPackets.sendInventorySideConfigPacket(this.getBlockPos(), sideOrdinal);
            return true;
        }
        return false;
    }
    @Override
    public void clickedInventoryMenuButton(int ordinal) {
    }

    @Override
    public BlockPos getBlockPos() {
        return blockEntity.getBlockPos();
    }

    // Expose fluid sides (for rendering)

    @Override
    public int getSideTankType(Direction dir) {
        return fluidSideConfigOrdinals[dir.ordinal()];
    }

    @Override
    public void clickedMenuButton(int id) {
        // Only the server changes the tank type here; a client call just logs a warning.
        boolean isServerSide = !this.level.isClientSide;
        industraialendgameexpansion.LOGGER.info("clickedMenuButton called with id {}. ServerSide? {}", id, isServerSide);
        if (isServerSide) {
            Direction dir = Direction.values()[id];
            blockEntity.cycleTankType(dir);
            // Copies the cycled type into the shared array so the data slot sends it.
            this.fluidSideConfigOrdinals[dir.ordinal()] = blockEntity.getTankType(dir).ordinal();
            // Pushes the changed values straight away instead of waiting for the next regular
            // broadcast.
            this.broadcastChanges();
            industraialendgameexpansion.LOGGER.info("clickedMenuButton updated: {} -> {}", dir, blockEntity.getTankType(dir));
        } else {
            industraialendgameexpansion.LOGGER.warn("clickedMenuButton called on client side!");
        }
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        boolean isServerSide = !player.level().isClientSide;

        industraialendgameexpansion.LOGGER.info("clickMenuButton triggered. ID: {}, Player: {}, ServerSide: {}", id, player.getName().getString(), isServerSide);
        // The id is the side ordinal in Direction order: 0 DOWN, 1 UP, 2 NORTH, 3 SOUTH, 4 WEST, 5
        // EAST.
        if (id >= 0 && id < Direction.values().length) {
            Direction dir = Direction.values()[id];

            if (isServerSide) {
                blockEntity.cycleTankType(dir);
                this.fluidSideConfigOrdinals[dir.ordinal()] = blockEntity.getTankType(dir).ordinal();
                // Marks the block entity changed so the new type is saved. The ordinal reaches the
                // client through its data slot.
                blockEntity.setChanged();
                industraialendgameexpansion.LOGGER.info("Server: Tank type updated for side " + dir + " to " + fluidSideConfigOrdinals[dir.ordinal()]);
            } else {
                industraialendgameexpansion.LOGGER.warn("Ignoring clickMenuButton on client side.");
            }
            // Any valid id returns true on either side, though only the server acts on it.
            return true;
        }
        return false;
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
        int maxprog = blockEntity.getMaxprogress();
        int psize = 24;

        // Zero max progress would divide by zero, and zero progress means no arrow.
        if (maxprog == 0 || progress == 0) {
            return 0;
        }

        // For example, progress 50 of 200 gives 50 * 24 / 200 = 6 pixels.
        return progress * psize / maxprog;
    }

    @Override
    public void broadcastChanges() {
        // Data slot changes are sent first, so values refreshed further down go out on a later
        // call.
        super.broadcastChanges();

        for (Direction dir : Direction.values()) {
            int index = dir.ordinal();
            // Each entry is read as a TankType ordinal; e.g. entry 2 is the third constant.
            TankType slotType = TankType.values()[fluidSideConfigOrdinals[index]];
            if(blockEntity.fluidSideConfig.get(dir) != slotType) {
                // Writes an array change into the block entity only when it differs from the block
                // entity's current type for that side.
                blockEntity.setTankType(dir, slotType);
            }
        }
        for (Direction dir : Direction.values()) {
            // Refreshes the inventory side copy so the next broadcast sends current types.
            this.inventorySideConfigOrdinals[dir.ordinal()] = this.blockEntity.getInventoryType(dir);
        }

        // Sync fluid info for GUI
        this.fluidAmount = blockEntity.getFluidTank().getFluidAmount();
        this.fluidCapacity = blockEntity.getFluidTank().getCapacity();
        // Matches what the client derives from the fluid id slot, including "Empty" for an empty
        // tank.
        if (blockEntity.getFluidTank().isEmpty()) {
            this.fluidName = "Empty";
        } else {
            this.fluidName = blockEntity.getFluidTank().getFluid().getFluidType()
                    .getDescription().getString();
        }
    }

    @Override
    public int getInventoryCount() {
        // Counts the single machine slot.
        return 1;
    }

    // Quick move stack (shift-click) logic
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Returning EMPTY makes shift-click move nothing.
        return ItemStack.EMPTY;
    }

    /**
     * Player inventory validity
     */
    @Override
    public boolean stillValid(Player player) {
        // Closes the menu beyond 8 blocks (64 squared) from the block's centre, or once the block
        // there is no longer the press.
        if (player.distanceToSqr(
                this.blockEntity.getBlockPos().getX() + 0.5,
                this.blockEntity.getBlockPos().getY() + 0.5,
                this.blockEntity.getBlockPos().getZ() + 0.5) > 64) {
            return false;
        }
        Block block = level.getBlockState(this.blockEntity.getBlockPos()).getBlock();
        return block == ModBlocks.MOLTEN_PRESS_BLOCK.get();
    }

    /**
     * Adds player inventory slots to the GUI.
     */
    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) { // 3 rows
            for (int col = 0; col < 9; col++) { // 9 columns
                // Main inventory indices start at 9 after the hotbar, in three rows of nine
                // starting at y 84.
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
    }

    /**
     * Adds player hotbar slots to the GUI.
     */
    private void addPlayerHotbar(Inventory playerInventory) {
        for (int col = 0; col < 9; col++) { // 1 row, 9 columns
            // Hotbar indices 0 to 8 in one row at y 142.
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }
}
