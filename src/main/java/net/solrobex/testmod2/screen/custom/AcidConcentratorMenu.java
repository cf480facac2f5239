/*
 * Server-and-client container for the acid concentrator. The packet constructor finds the block
 * entity from the position in the buffer. The main constructor then registers data slots, player
 * inventory slots and two machine slots in a fixed order, which both sides must repeat
 * identically. Data slots carry six side-config ordinals, four amounts, two fluid registry ids, a
 * chemical index and progress; their get runs on the server, and set writes client fields that the
 * screen reads. Side cycling arrives through clickMenuButton with a Direction ordinal and updates
 * the block entity and the shared ordinal array, and broadcastChanges pushes that array back into
 * the entity's side map.
 */
package net.solrobex.testmod2.screen.custom;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.chemical.MyChemical;
import net.solrobex.testmod2.chemical.MyChemicals;
import net.solrobex.testmod2.entity.AcidConcentratorEntity;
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
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.SlotItemHandler;

public class AcidConcentratorMenu extends AbstractContainerMenu implements ISideConfigMenu {
    public final AcidConcentratorEntity blockEntity;
    public final Level level;
    /**
     * Same array object as the block entity's fluidSideConfigOrdinals, so writes here, including
     * client DataSlot updates, change the entity's array directly. It is indexed by Direction
     * ordinal, and each value is a TankType ordinal.
     */
    private final int[] fluidSideConfigOrdinals;
    /**
     * Client-side mirrors filled only by DataSlot.set; on the server they stay 0, and code there
     * reads the block entity instead.
     */
    public int waterInputAmount;
    public int slurryAmount;
    public int sludgeAmount;
    public int energyAmount;
    public int waterAmount;
    public int waterCapacity;
    public String waterName = "Empty";
    public int slurryCapacity;
    public String slurryName = "Empty";
    public int sludgeCapacity;
    public String sludgeName = "Empty";
    /**
     * waterFluidId and sludgeFluidId hold Fluid registry ids, while slurryFluidId holds the small
     * chemical index from the slurry data slot, with -1 meaning none.
     */
    public int waterFluidId;
    public int slurryFluidId;
    public int sludgeFluidId;

    /**
     * Client-side constructor: reads the block position written into the extra data and looks up
     * the block entity in the player's level. The cast in the main constructor requires that
     * entity to be an AcidConcentratorEntity.
     */
    public AcidConcentratorMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        this(containerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
    }

    @Override
    public int[] getFluidSideConfigOrdinals() {
        return this.fluidSideConfigOrdinals;
    }
    public AcidConcentratorMenu(int containerId, Inventory inv, BlockEntity blockEntity) {
        super(ModMenuTypes.ACID_CONCENTRATOR_MENU.get(), containerId);
        this.blockEntity = (AcidConcentratorEntity)blockEntity;
        this.level = inv.player.level();
        this.fluidSideConfigOrdinals = this.blockEntity.fluidSideConfigOrdinals;

        // Sync side configs with client
        for (Direction dir : Direction.values()) {
            // index is captured per iteration so each anonymous slot reads its own side; the first
            // six data slots follow Direction ordinal order.
            final int index = dir.ordinal();
            this.addDataSlot(new DataSlot() {
                @Override
                public int get() {
                    return fluidSideConfigOrdinals[index];
                }

                @Override
                public void set(int value) {
                    // value must be a valid TankType ordinal or values()[value] throws; the
                    // looked-up type is used only for the log line.
                    AcidConcentratorEntity.TankType newType = AcidConcentratorEntity.TankType.values()[value];
                    industraialendgameexpansion.LOGGER.info("[DataSlot.set] side {} updated to tank type {}", dir, newType);
                    fluidSideConfigOrdinals[dir.ordinal()] = value;
                }
            });
        }

        // Sync fluid amounts from blockEntity (which get updated on server)
        this.addDataSlot(new DataSlot() {
            // Amount slots: get runs on the server at each broadcast, and set stores the received
            // value in the matching public field for the screen.
            @Override
            public int get() {
                return AcidConcentratorMenu.this.blockEntity.getWaterInputAmount();
            }

            @Override
            public void set(int value) {
                waterInputAmount = value;
            }
        });
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return AcidConcentratorMenu.this.blockEntity.getSlurryAmount();
            }

            @Override
            public void set(int value) {
                slurryAmount = value;
            }
        });
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return AcidConcentratorMenu.this.blockEntity.getSludgeAmount();
            }

            @Override
            public void set(int value) {
                sludgeAmount = value;
            }
        });
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return AcidConcentratorMenu.this.blockEntity.getEnergyAmount();
            }

            @Override
            public void set(int value) {
                energyAmount = value;
            }
        });
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                // Sends the Fluid's registry id; on the server get also caches it in waterFluidId
                // as a side effect.
                waterFluidId = (BuiltInRegistries.FLUID.getId(AcidConcentratorMenu.this.blockEntity.getWaterFluid().getFluid()));
                return waterFluidId;
            }

            @Override
            public void set(int value) {
                waterFluidId = value;
            }
        });

        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                // Slurry holds a chemical rather than a Fluid, so it is encoded as a fixed index:
                // hydrogen 0, sulfuric acid 1, oxygen 2, and -1 for no chemical or any other one.
                MyChemical chemical = AcidConcentratorMenu.this.blockEntity.getSlurryFluid().getChemical();

                if (chemical == null)
                    return -1;

                if (chemical.equals(MyChemicals.HYDROGEN))
                    return 0;
                if (chemical.equals(MyChemicals.SULFURIC_ACID))
                    return 1;
                if (chemical.equals(MyChemicals.OXYGEN))
                    return 2;

                return -1;
            }
            @Override
            public void set(int value) {
                slurryFluidId = value;
            }
        });
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                sludgeFluidId = (BuiltInRegistries.FLUID.getId(AcidConcentratorMenu.this.blockEntity.getSludgeFluid().getFluid()));
                return sludgeFluidId;
            }

            @Override
            public void set(int value) {
                sludgeFluidId = value;
            }
        });
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                // Uses the constructor's BlockEntity parameter, the same object as
                // this.blockEntity.
                return ((AcidConcentratorEntity)blockEntity).getprog();
            }

            // Unlike the other slots, the client writes progress into its own block entity, so
            // isCrafting and getScaledProgress read the synced value from there.
            @Override
            public void set(int value) {
                ((AcidConcentratorEntity)blockEntity).setProgress(value);
            }
        });

        // Inventory
        this.addPlayerInventory(inv);
        // This order fixes menu slot indices: main inventory 0–26, hotbar 27–35, then the machine
        // slots at 36 and 37.
        this.addPlayerHotbar(inv);

        // Machine slots
        this.addSlot(new SlotItemHandler(this.blockEntity.inventory, 0, 92, 34));
        // Machine slots wrap item handler indices 0 and 1, drawn at x 92 and x 142, both at y 34.
        this.addSlot(new SlotItemHandler(this.blockEntity.inventory, 1, 142, 34));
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
     * Expects id to be a Direction ordinal 0–5; any other value makes Direction.values()[id]
     * throw. On the server it cycles that side's tank type, copies the new ordinal into the shared
     * array and broadcasts at once; on the client it only logs.
     */
    @Override
    public void clickedMenuButton(int id) {
        boolean isServerSide = !level.isClientSide;
        industraialendgameexpansion.LOGGER.info("clickedMenuButton called with id {}. ServerSide? {}", id, isServerSide);

        if (isServerSide) {
            Direction dir = Direction.values()[id];
            blockEntity.cycleTankType(dir);
            fluidSideConfigOrdinals[dir.ordinal()] = blockEntity.getTankType(dir).ordinal();
            broadcastChanges();
            industraialendgameexpansion.LOGGER.info("clickedMenuButton updated: {} -> {}", dir, blockEntity.getTankType(dir));
        } else {
            industraialendgameexpansion.LOGGER.warn("clickedMenuButton called on client side!");
        }
    }

    /**
     * Receives the button id sent by the client; ids outside 0–5 return false and change nothing.
     * The server cycles the side, mirrors the ordinal into the array and marks the entity changed,
     * and the change reaches the client later through the side data slots. On the client it
     * returns true without changing state.
     */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        boolean isServerSide = !player.level().isClientSide;
        industraialendgameexpansion.LOGGER.info("clickMenuButton triggered. ID: {}, Player: {}, ServerSide: {}", id, player.getName().getString(), isServerSide);

        if (id < 0 || id >= Direction.values().length) {
            return false;
        }

        Direction dir = Direction.values()[id];

        if (isServerSide) {
            blockEntity.cycleTankType(dir);
            fluidSideConfigOrdinals[dir.ordinal()] = blockEntity.getTankType(dir).ordinal();
            blockEntity.setChanged(); // mark block entity dirty for saving
            industraialendgameexpansion.LOGGER.info("Server: Tank type updated for side " + dir + " to " + fluidSideConfigOrdinals[dir.ordinal()]);
        } else {
            industraialendgameexpansion.LOGGER.warn("Ignoring clickMenuButton on client side.");
        }

        return true;
    }

    // Methods to get fluid amounts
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
        return this.blockEntity.getEnergySize();
    }

    /**
     * Reads progress from the block entity; on the client that value arrives through the progress
     * data slot.
     */
    public boolean isCrafting() {
        return blockEntity.getprog() > 0;
    }

    public int getScaledProgress() {
        int progress = this.blockEntity.getprog();
        int maxprog = this.blockEntity.getMaxprogress();
        int psize = 24; // Width in pixels of the progress arrow

        // Example: progress 30 of max 120 gives 30 * 24 / 120 = 6 pixels. Multiplying before
        // dividing keeps integer precision, and a zero max returns 0 instead of dividing by zero.
        return maxprog != 0 && progress != 0 ? progress * psize / maxprog : 0;
    }
    @Override
    public void broadcastChanges() {
        // Runs after the data slots are sent. Any side whose array ordinal differs from the
        // entity's fluidSideConfig map is written back with setTankType, which keeps the map in
        // step with the array. An ordinal outside TankType's range throws here.
        super.broadcastChanges();
        for (Direction dir : Direction.values()) {
            int index = dir.ordinal();
            AcidConcentratorEntity.TankType slotType = AcidConcentratorEntity.TankType.values()[fluidSideConfigOrdinals[index]];

            if (blockEntity.fluidSideConfig.get(dir) != slotType) {
                blockEntity.setTankType(dir, slotType);
            }
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-clicking moves nothing, because every slot returns an empty stack.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64.0 is a squared distance, so the player must be within 8 blocks of the block's centre.
        if (player.distanceToSqr(blockEntity.getBlockPos().getX() + 0.5, blockEntity.getBlockPos().getY() + 0.5, blockEntity.getBlockPos().getZ() + 0.5) > 64.0) {
            return false;
        }

        Block block = this.level.getBlockState(blockEntity.getBlockPos()).getBlock();
        // Also closes the menu once the block at that position is no longer the acid concentrator.
        return block == ModBlocks.ACID_CONCENTRATOR_BLOCK.get();
    }


    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9–35 (those past the hotbar) in a 3 by 9 grid of
                // 18-pixel cells starting at (8, 84).
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int col = 0; col < 9; col++) {
            // Hotbar indices 0–8 along y 142, below the main grid.
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }
}
