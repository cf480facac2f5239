/*
 * Server and client container for the carbon infusion chamber. It binds two machine slots and the
 * player's inventory, and mirrors machine state to the client through integer data slots. Each
 * side's tank-type ordinal lives in an array shared by reference with the block entity, so writes
 * made here land in the block entity directly. Amounts, fluid registry ids and progress are read
 * from the block entity on the server and stored in public fields on the client, where the screen
 * reads them. Side changes arrive as menu button clicks whose id is a direction ordinal, and
 * broadcastChanges then pushes any mismatch back into the block entity's side map.
 */
package net.solrobex.testmod2.screen.custom;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.chemical.MyChemicalRegistry;
import net.solrobex.testmod2.entity.CarbonInfusionEntity;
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

public class CarbonInfusionChamberMenu extends AbstractContainerMenu implements ISideConfigMenu {

    public final CarbonInfusionEntity blockEntity;
    public final Level level;
    /**
     * This is the block entity's own array object, indexed by Direction ordinal and holding
     * TankType ordinals; the menu writes into it and never copies it.
     */
    private final int[] fluidSideConfigOrdinals;

    // Data-synced fields (used by DataSlot)
    public int waterInputAmount;
    /**
     * The int amount fields are written only by the DataSlot set callbacks below, so on the client
     * they hold the last values the server sent and start at zero.
     */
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

    // Synced fluid IDs
    public int waterFluidId;
    /**
     * The water and sludge ids index the vanilla fluid registry, while the slurry id indexes
     * MyChemicalRegistry; the server-side get calls also store each id here as they read it.
     */
    public int slurryFluidId;
    public int sludgeFluidId;

    // Constructor for client
    public CarbonInfusionChamberMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
        // Reads the block position that the server wrote into the open-menu buffer and looks up
        // the block entity in the client's own level. The other constructor casts it, so anything
        // other than a CarbonInfusionEntity at that position throws ClassCastException.
        this(id, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
    }

    @Override
    public int[] getFluidSideConfigOrdinals() {
        return fluidSideConfigOrdinals;
    }

    public CarbonInfusionChamberMenu(int id, Inventory inv, BlockEntity blockEntity) {
        super((MenuType<?>) ModMenuTypes.CARBON_INFUSION_MENU.get(), id);
        this.blockEntity = (CarbonInfusionEntity) blockEntity;
        this.level = inv.player.level();
        industraialendgameexpansion.LOGGER.info("creating menu");
        this.fluidSideConfigOrdinals = this.blockEntity.fluidSideConfigOrdinals;
        industraialendgameexpansion.LOGGER.info("ordinals loaded");

        // Sync tank types per side
        for (Direction dir : Direction.values()) {
            // Adds one slot per direction, in Direction order. Client and server each build this
            // menu, and data slots are matched by index, so this order and the order of the slots
            // after it must stay the same on both ends.
            final int index = dir.ordinal();
            addDataSlot(new DataSlot() {
                @Override
                public int get() {
                    return fluidSideConfigOrdinals[index];
                }

                @Override
                public void set(int value) {
                    CarbonInfusionEntity.TankType newType = CarbonInfusionEntity.TankType.values()[value];
                    industraialendgameexpansion.LOGGER.info("[DataSlot.set] side {} updated to tank type {}", dir, newType);
                    fluidSideConfigOrdinals[dir.ordinal()] = value;
                }
            });
        }
        // Sync fluid and energy amounts
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return CarbonInfusionChamberMenu.this.blockEntity.getWaterInputAmount();
            }

            @Override
            public void set(int value) {
                waterInputAmount = value;
            }
        });

        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return CarbonInfusionChamberMenu.this.blockEntity.getSlurryAmount();
            }

            @Override
            public void set(int value) {
                slurryAmount = value;
            }
        });

        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return CarbonInfusionChamberMenu.this.blockEntity.getSludgeAmount();
            }

            @Override
            public void set(int value) {
                sludgeAmount = value;
            }
        });

        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return CarbonInfusionChamberMenu.this.blockEntity.getEnergyAmount();
            }

            @Override
            public void set(int value) {
                energyAmount = value;
            }
        });

        // Sync fluid IDs
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                // The assignment inside the return also records the id on the server, so the field
                // holds the current id on both ends after each sync pass.
                return waterFluidId = BuiltInRegistries.FLUID.getId(CarbonInfusionChamberMenu.this.blockEntity.getWaterFluid().getFluid());
            }

            @Override
            public void set(int value) {
                waterFluidId = value;
            }
        });

        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return slurryFluidId = MyChemicalRegistry.getId(CarbonInfusionChamberMenu.this.blockEntity.getSlurryFluid().getChemical());
            }

            @Override
            public void set(int value) {
                slurryFluidId = value;
            }
        });

        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return sludgeFluidId = BuiltInRegistries.FLUID.getId(CarbonInfusionChamberMenu.this.blockEntity.getSludgeFluid().getFluid());
            }

            @Override
            public void set(int value) {
                sludgeFluidId = value;
            }
        });

        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                // On the client, set writes the synced progress straight into the client's block
                // entity; isCrafting and getScaledProgress later read it from there.
                return ((CarbonInfusionEntity) blockEntity).getprog();
            }

            @Override
            public void set(int value) {
                ((CarbonInfusionEntity) blockEntity).setProgress(value);
            }
        });
        industraialendgameexpansion.LOGGER.info("processing inventory");
        // This slot order gives menu indices 0 to 26 for the main inventory, 27 to 35 for the
        // hotbar, and 36 and 37 for the machine's item handler slots 0 and 1.
        addPlayerInventory(inv);
        addPlayerHotbar(inv);

        this.addSlot(new SlotItemHandler(this.blockEntity.inventory, 0, 92, 34));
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

    @Override
    public void clickedMenuButton(int id) {
        // On the client this only logs and returns. On the server it cycles the side, copies the
        // new ordinal into the shared array and calls broadcastChanges at once.
        boolean isServerSide = !level.isClientSide;
        industraialendgameexpansion.LOGGER.info("clickedMenuButton called with id {}. ServerSide? {}", id, isServerSide);

        if (!isServerSide) {
            industraialendgameexpansion.LOGGER.warn("clickedMenuButton called on client side!");
            return;
        }

        Direction dir = Direction.values()[id];
        blockEntity.cycleTankType(dir);
        fluidSideConfigOrdinals[dir.ordinal()] = blockEntity.getTankType(dir).ordinal();
        broadcastChanges();  // Sync the updated tank types to the client

        industraialendgameexpansion.LOGGER.info("clickedMenuButton updated: {} -> {}", dir, blockEntity.getTankType(dir));
    }


    @Override
    public boolean clickMenuButton(Player player, int id) {
        boolean isServerSide = !player.level().isClientSide;
        industraialendgameexpansion.LOGGER.info("clickMenuButton triggered. ID: {}, Player: {}, ServerSide: {}", id, player.getName().getString(), isServerSide);

        // Ids 0 to 5 map to Direction ordinals, so 2 selects NORTH; any other id returns false,
        // and the click is treated as unhandled.
        if (id >= 0 && id < Direction.values().length) {
            Direction dir = Direction.values()[id];
            if (isServerSide) {
                blockEntity.cycleTankType(dir);
                // Copies the block entity's new TankType ordinal into the shared array, so the
                // matching side DataSlot carries it to the client on the next broadcast.
                fluidSideConfigOrdinals[dir.ordinal()] = blockEntity.getTankType(dir).ordinal();
                // Marks the block entity dirty so the new side configuration is saved.
                blockEntity.setChanged();
                industraialendgameexpansion.LOGGER.info("Server: Tank type updated for side " + dir + " to " +fluidSideConfigOrdinals[dir.ordinal()]);
            } else {
                industraialendgameexpansion.LOGGER.warn("Ignoring clickMenuButton on client side.");
            }
            return true;
        }
        return false;
    }

    // Data accessors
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

    public boolean isCrafting() {
        return blockEntity.getprog() > 0;
    }

    public int getScaledProgress() {
        int progress = blockEntity.getprog();
        int maxprog = blockEntity.getMaxprogress();
        int psize = 24;
        // Maps progress onto the 24 px arrow width: 30 of a 120 maximum gives 30 * 24 / 120 = 6
        // px. Returns 0 while idle or when the maximum is zero.
        return (maxprog != 0 && progress != 0) ? progress * psize / maxprog : 0;
    }

    @Override
    public void broadcastChanges() {
        // Runs the standard data sync first, then reconciles the two stores: any side whose array
        // ordinal differs from the block entity's fluidSideConfig map is written back through
        // setTankType, so the map follows changes made through the array or a DataSlot.
        super.broadcastChanges();
        for (Direction dir : Direction.values()) {
            int index = dir.ordinal();
            CarbonInfusionEntity.TankType slotType = CarbonInfusionEntity.TankType.values()[fluidSideConfigOrdinals[index]];
            // if menu thinks side has different type than blockEntity, update BE
            if (blockEntity.fluidSideConfig.get(dir) != slotType) {
                blockEntity.setTankType(dir, slotType);
            }
        }
    }


    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Returns an empty stack for every slot, so shift-clicking in this menu moves nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64 is a squared distance, so the menu closes once the player is more than 8 blocks from
        // the block centre.
        if (player.distanceToSqr(blockEntity.getBlockPos().getX() + 0.5, blockEntity.getBlockPos().getY() + 0.5, blockEntity.getBlockPos().getZ() + 0.5) > 64.0) {
            return false;
        }
        Block block = level.getBlockState(blockEntity.getBlockPos()).getBlock();
        // Also closes the menu when the block at that position is no longer the chamber block,
        // such as after it is broken.
        return block == ModBlocks.CARBON_INFUSION_CHAMBER_BLOCK.get();
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Main inventory indices start at 9, after the hotbar: row 1, column 2 gives index
                // 20, drawn at (44, 102) on the 18 px grid.
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int col = 0; col < 9; ++col) {
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }
}
