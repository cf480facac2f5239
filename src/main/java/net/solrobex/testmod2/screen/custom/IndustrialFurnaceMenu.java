/*
 * Container for the industrial furnace on both server and client: it binds the player's inventory
 * plus one furnace item slot and mirrors furnace state through DataSlots. Six fluid-side tank
 * types live in an array shared with the block entity, and six inventory-side types live in a
 * menu-owned array. Energy, progress and the fluid amount, capacity and type id are also synced.
 * On the server, button clicks cycle a side's tank type in the block entity, and broadcastChanges
 * pushes the array back into the block entity and refreshes the cached fluid fields. The data
 * slots carry those values to the client copy that the screens read.
 */
package net.solrobex.testmod2.screen.custom;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.entity.IndustrialFurnaceEntity;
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
import net.neoforged.neoforge.items.SlotItemHandler;

public class IndustrialFurnaceMenu extends AbstractContainerMenu implements ISideConfigMenu, IInventorySideConfigMenu {
    /**
     * Cast from whatever block entity the constructor receives; every data slot and query below
     * dereferences it.
     */
    public final IndustrialFurnaceEntity blockEntity;
    public final Level level;
    /**
     * Indexed by Direction ordinal, each entry holding a TankType ordinal.
     */
    private final int[] fluidSideConfigOrdinals;

    @Override
    public int[] getFluidSideConfigOrdinals() {
        return fluidSideConfigOrdinals;
    }

    /**
     * Client-side constructor: reads the block position written into the buffer and looks up the
     * block entity in the player's own level.
     */
    public IndustrialFurnaceMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        this(containerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
    }
    /**
     * Per-side inventory type values indexed by Direction ordinal, seeded from the block entity
     * and refreshed in broadcastChanges.
     */
    private final int[] inventorySideConfigOrdinals;

    public IndustrialFurnaceMenu(int containerId, Inventory inv, BlockEntity blockEntity) {
        super((MenuType<?>) ModMenuTypes.INDUSTRIAL_FURNACE_MENU.get(), containerId);
        this.blockEntity = (IndustrialFurnaceEntity) blockEntity;
        this.level = inv.player.level();
        // Shares the block entity's array, so updates apply to both
        this.fluidSideConfigOrdinals = this.blockEntity.fluidSideConfigOrdinals;
        // A separate array sized to the six directions, filled with the block entity's current
        // inventory type for each side.
        this.inventorySideConfigOrdinals = new int[Direction.values().length];
        for (Direction dir : Direction.values()) {
            inventorySideConfigOrdinals[dir.ordinal()] = this.blockEntity.getInventoryType(dir);
        }
        // Data slots are matched by the order they are added: six fluid sides, energy, progress,
        // six inventory sides, then fluid amount, capacity and fluid type. Both sides must add them
        // in the same order.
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
                    // value must be a valid TankType ordinal; an out-of-range value throws here
                    // before the array is written.
                    TankType newType = TankType.values()[value];
                    industraialendgameexpansion.LOGGER.info("[DataSlot.set] side {} updated to tank type {}", dir, newType);

                    // Still needed on client
                    fluidSideConfigOrdinals[dir.ordinal()] = value;
                }
            });
        }
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return IndustrialFurnaceMenu.this.blockEntity.getEnergyAmount(); // Return current energy stored
            }
            @Override
            public void set(int value) {
                // Stores into the menu's own field rather than the block entity, so the client
                // screen reads energy from energyAmount.
                energyAmount = value; // Set the energy amount on the client-side
            }
        });

        // Add DataSlot for progress
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return IndustrialFurnaceMenu.this.blockEntity.getprog(); // Return the current progress value
            }

            @Override
            public void set(int value) {
                // On the client, progress is written into the client's block entity, where
                // isCrafting and getScaledProgress read it.
                IndustrialFurnaceMenu.this.blockEntity.setProgress(value); // Set progress on the client
            }
        });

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
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return IndustrialFurnaceMenu.this.blockEntity.getFluidTank().getFluidAmount();
            }
            @Override public void set(int value) { fluidAmount = value; }
        });
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return IndustrialFurnaceMenu.this.blockEntity.getFluidTank().getCapacity();
            }
            @Override public void set(int value) { fluidCapacity = value; }
        });
        // The fluid type travels as its registry id, with -1 meaning an empty tank; the client
        // turns the id back into a display name.
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return IndustrialFurnaceMenu.this.blockEntity.getFluidTank().isEmpty() ? -1
                        : BuiltInRegistries.FLUID.getId(IndustrialFurnaceMenu.this.blockEntity.getFluidTank().getFluid().getFluid());
            }
            @Override
            public void set(int value) {
                fluidName = value < 0 ? "Empty"
                        : BuiltInRegistries.FLUID.byId(value).getFluidType().getDescription().getString();
            }
        });
        // Slot order fixes the menu indices: main inventory 0-26, hotbar 27-35, then the furnace
        // slot at 36.
        addPlayerInventory(inv);
        addPlayerHotbar(inv);
        // Binds slot 0 of the furnace's item handler at pixel (55, 34).
        this.addSlot(new SlotItemHandler(this.blockEntity.inventory, 0, 55, 34));
    }

    @Override
    public int getSideInventoryType(Direction dir) {
        return inventorySideConfigOrdinals[dir.ordinal()];
    }

    @Override
    public int[] getInventorySideConfigOrdinals() {
        return inventorySideConfigOrdinals;
    }

    @Override
    public boolean clickInventoryMenuButton(Player player, int sideOrdinal) {
        // Only ids 0 to 5, one per Direction, send a packet carrying this block's position; any
        // other id returns false.
        if (sideOrdinal >= 0 && sideOrdinal < Direction.values().length) {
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
        return this.blockEntity.getBlockPos();
    }
    @Override
    public int getSideTankType(Direction dir) {
        return fluidSideConfigOrdinals[dir.ordinal()];
    }

    @Override
    public void clickedMenuButton(int id) {
        // Returns early on the client, so only the server changes the tank type and the client
        // learns of it through the fluid-side data slots.
        boolean isServerSide = !this.level.isClientSide;
        industraialendgameexpansion.LOGGER.info("clickedMenuButton called with id {}. ServerSide? {}", id, isServerSide);

        if (!isServerSide) {
            industraialendgameexpansion.LOGGER.warn("clickedMenuButton called on client side!");
            return;
        }

        Direction dir = Direction.values()[id];
        blockEntity.cycleTankType(dir);
        // Copies the new type back into the shared array so the next data slot read reports it.
        fluidSideConfigOrdinals[dir.ordinal()] = blockEntity.getTankType(dir).ordinal();
        broadcastChanges(); // now runs only on server

        industraialendgameexpansion.LOGGER.info("clickedMenuButton updated: {} -> {}", dir, blockEntity.getTankType(dir));
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        boolean isServerSide = !player.level().isClientSide;
        industraialendgameexpansion.LOGGER.info("clickMenuButton triggered. ID: {}, Player: {}, ServerSide: {}",
                id, player.getName().getString(), isServerSide);

        // Ids 0-5 map to Direction ordinals; both sides return true for them, but only the server
        // cycles the type.
        if (id >= 0 && id < Direction.values().length) {
            Direction dir = Direction.values()[id];

            if (isServerSide) {
                blockEntity.cycleTankType(dir);
                fluidSideConfigOrdinals[dir.ordinal()] = blockEntity.getTankType(dir).ordinal();
                // Marks the block entity dirty so the changed side config is saved with it.
                blockEntity.setChanged();
                industraialendgameexpansion.LOGGER.info("Server: Tank type updated for side " + dir + " to " + fluidSideConfigOrdinals[dir.ordinal()]);
            } else {
                industraialendgameexpansion.LOGGER.warn("Ignoring clickMenuButton on client side.");
            }

            return true;
        }
        return false;
    }
    /**
     * Display cache for the screen; on the client the fluid data slots fill it, and on the server
     * broadcastChanges refreshes it directly.
     */
    public String fluidName = "Empty";

    public int fluidAmount;
    public int fluidCapacity;
    public int energyAmount;
    public int getFluidAmount() { return fluidAmount; }
    public int getEnergyAmount() { return energyAmount; } // Return energy amount
    /**
     * Capacity comes from the block entity rather than a data slot, so on the client it is
     * whatever the client's block entity holds.
     */
    public int getEnergySize() { return blockEntity.getEnergySize(); } // Return energy capacity
    public boolean isCrafting() {
        return blockEntity.getprog() > 0;
    }

    public int getScaledProgress() {
        int progress = this.blockEntity.getprog();
        int maxprog = this.blockEntity.getMaxprogress();  // Max Progress
        int psize = 24;  // This is the width of the progress arrow

        // Integer scaling to the 24-pixel arrow: progress 36 of 72 gives 36 * 24 / 72 = 12 pixels,
        // and zero progress or a zero maximum gives 0.
        return maxprog != 0 && progress != 0 ? progress * psize / maxprog : 0;
    }
    @Override
    public void broadcastChanges() {
        // super runs first, so the data slots send values as they stood before the refresh below;
        // an inventory side change picked up here goes out on the following broadcast.
        super.broadcastChanges();
        // No client packet needed here: DataSlots already sync.
        for (Direction dir : Direction.values()) {
            int index = dir.ordinal();
            // Any side whose array entry differs from the block entity's map is written back,
            // applying changes made through the shared array.
            TankType slotType = TankType.values()[fluidSideConfigOrdinals[index]];
            if (blockEntity.fluidSideConfig.get(dir) != slotType) {
                blockEntity.setTankType(dir, slotType);
            }
        }
        for (Direction dir : Direction.values()) {
            inventorySideConfigOrdinals[dir.ordinal()] = blockEntity.getInventoryType(dir);
        }
        // On the server the data slot setters are not called, so these cached fields are refreshed
        // here straight from the tank.
        fluidAmount = blockEntity.getFluidTank().getFluidAmount();
        fluidCapacity = blockEntity.getFluidTank().getCapacity();
        if (blockEntity.getFluidTank().isEmpty()) {
            fluidName = "Empty";
        } else {
            fluidName = blockEntity.getFluidTank().getFluid().getFluidType().getDescription().getString();
        }
    }

    @Override
    public int getInventoryCount() {
        return 1;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // A squared distance over 64 means the player is more than 8 blocks from the block's
        // center.
        if (player.distanceToSqr(blockEntity.getBlockPos().getX() + 0.5, blockEntity.getBlockPos().getY() + 0.5,
                blockEntity.getBlockPos().getZ() + 0.5) > 64) {
            return false;
        }
        Block currentBlock = level.getBlockState(blockEntity.getBlockPos()).getBlock();
        // Closes the menu once the block at that position is no longer the furnace, for example
        // after it is broken.
        return currentBlock == ModBlocks.INDUSTRIAL_FURNACE_BLOCK.get();

    }

    private void addPlayerInventory(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9-35 form the three main rows, laid out 18 pixels apart
                // starting at (8, 84).
                this.addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory inventory) {
        for (int col = 0; col < 9; col++) {
            // Hotbar indices 0-8 sit in one row at y 142, below the main inventory.
            this.addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        }
    }


}
