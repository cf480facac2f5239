/*
 * Container menu for the leaching vat that links the server block entity to the client screen
 * through data slots and also holds the player's inventory slots. On both sides the constructor
 * registers the same fourteen data slots in the same order: six per-side tank type ordinals, four
 * amounts, three fluid or chemical ids and the crafting progress. The server's get values are sent
 * and arrive in the client's set. The side type array is the block entity's own array, so writes
 * through the menu change the entity directly, and broadcastChanges then copies any difference
 * into the entity's per-side map. Side changes arrive as button ids 0–5, which are Direction
 * ordinals, and only the server applies them.
 */
package net.solrobex.testmod2.screen.custom;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.chemical.MyChemicalRegistry;
import net.solrobex.testmod2.entity.LeachingVatEntity;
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

public class LeachingVatMenu extends AbstractContainerMenu implements ISideConfigMenu {

    public final LeachingVatEntity blockEntity;
    public final Level level;

    /**
     * This is the same array object as the block entity's fluidSideConfigOrdinals, not a copy. It
     * is indexed by Direction ordinal and holds TankType ordinals.
     */
    private final int[] fluidSideConfigOrdinals;

    @Override
    public int[] getFluidSideConfigOrdinals() {
        return fluidSideConfigOrdinals;
    }

    @Override
    public BlockPos getBlockPos() {
        return blockEntity.getBlockPos();
    }

    @Override
    public int getSideTankType(Direction dir) {
        return fluidSideConfigOrdinals[dir.ordinal()];
    }


    public LeachingVatMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        // Client-side constructor. The opening packet carries the block position, and the block
        // entity is looked up in the client's own level. If that position holds no block entity,
        // the cast passes null and the following field read throws.
        this(containerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
    }

    public LeachingVatMenu(int containerId, Inventory inv, BlockEntity blockEntity) {
        super(ModMenuTypes.LEACHING_VAT_MENU.get(), containerId);
        // Any block entity that is not a LeachingVatEntity fails here with a ClassCastException.
        this.blockEntity = ((LeachingVatEntity) blockEntity);
        this.level = inv.player.level();

        this.fluidSideConfigOrdinals = this.blockEntity.fluidSideConfigOrdinals;
        // Sync fluid side configs
        for (Direction dir : Direction.values()) {
            int index = dir.ordinal();
            // Data slots are matched by registration order, so this loop and the slots after it
            // must be added identically on client and server. The six side slots take indices 0–5.
            this.addDataSlot(new DataSlot() {
                @Override
                public int get() {
                    return fluidSideConfigOrdinals[index];
                }

                @Override
                public void set(int value) {
                    // The TankType lookup is used only for the log line, but a value outside
                    // TankType's range throws before the array is written.
                    TankType newType = TankType.values()[value];
                    industraialendgameexpansion.LOGGER.info("[DataSlot.set] side {} updated to tank type {}", dir, newType);
                    fluidSideConfigOrdinals[dir.ordinal()] = value;
                }
            });
        }
        // Sync fluid and energy amounts
        this.addDataSlot(new DataSlot() {
            @Override
            public void set(int value) {
                // Client side: stores the synced water amount for the screen. On the server, get
                // reads it live from the block entity.
                waterInputAmount = value;
            }

            @Override
            public int get() {
                return LeachingVatMenu.this.blockEntity.getWaterInputAmount();
            }
        });

        // Slurry, sludge and energy follow the same pattern: the server reads the entity, and the
        // client keeps the value in this menu's public field.
        this.addDataSlot(new DataSlot() {
            @Override
            public void set(int value) {
                slurryAmount = value;
            }

            @Override
            public int get() {
                return LeachingVatMenu.this.blockEntity.getSlurryAmount();
            }
        });

        this.addDataSlot(new DataSlot() {
            @Override
            public void set(int value) {
                sludgeAmount = value;
            }

            @Override
            public int get() {
                return LeachingVatMenu.this.blockEntity.getSludgeAmount();
            }
        });

        this.addDataSlot(new DataSlot() {
            @Override
            public void set(int value) {
                energyAmount = value;
            }

            @Override
            public int get() {
                return LeachingVatMenu.this.blockEntity.getEnergyAmount();
            }
        });

        // Sync fluid and chemical ids
        this.addDataSlot(new DataSlot() {
            @Override
            public void set(int value) {
                waterFluidId = value;
            }

            @Override
            public int get() {
                // Besides returning the registry id of the tank's fluid, get caches it in the menu
                // field, so on the server the field matches what was last sent. The client turns
                // the id back into a fluid with BuiltInRegistries.FLUID.byId.
                return waterFluidId = BuiltInRegistries.FLUID.getId(LeachingVatMenu.this.blockEntity.getWaterFluid().getFluid());
            }
        });

        this.addDataSlot(new DataSlot() {
            @Override
            public void set(int value) {
                slurryFluidId = value;
            }

            @Override
            public int get() {
                return slurryFluidId = BuiltInRegistries.FLUID.getId(LeachingVatMenu.this.blockEntity.getSlurryFluid().getFluid());
            }
        });

        this.addDataSlot(new DataSlot() {
            @Override
            public void set(int value) {
                sludgeFluidId = value;
            }

            @Override
            public int get() {
                // Sludge is a chemical, so its id comes from MyChemicalRegistry rather than the
                // fluid registry, and the screen reads it back with
                // MyChemicalRegistry.getChemical.
                return sludgeFluidId = MyChemicalRegistry.getId(LeachingVatMenu.this.blockEntity.getSludgeFluid().getChemical());
            }
        });
        this.addDataSlot(new DataSlot() {
            @Override
            public int get() {
                // Progress slot at index 13. Unlike the others, its set writes straight into the
                // block entity, so isCrafting and getScaledProgress read it from the entity on
                // both sides.
                return ((LeachingVatEntity)blockEntity).getprog();
            }

            @Override
            public void set(int value) {
                ((LeachingVatEntity)blockEntity).setProgress(value);
            }
        });
        // Player slots are added after all data slots. Inventory rows use slot indices 9–35 and
        // the hotbar uses 0–8, laid out on an 18 px grid.
        addPlayerInventory(inv);
        addPlayerHotbar(inv);
    }


    @Override
    public void clickedMenuButton(int id) {
        // Only the server applies the change. The id is used directly as a Direction ordinal with
        // no range check, so an id outside 0–5 throws. After cycling, the entity's new type is
        // copied into the shared array and broadcastChanges sends it out.
        boolean isServerSide = !level.isClientSide;
        industraialendgameexpansion.LOGGER.info("clickedMenuButton called with id {}. ServerSide? {}", id, isServerSide);

        if (!isServerSide) {
            industraialendgameexpansion.LOGGER.warn("clickedMenuButton called on client side!");
            return;
        }
        Direction dir = Direction.values()[id];
        blockEntity.cycleTankType(dir);
        fluidSideConfigOrdinals[dir.ordinal()] = blockEntity.getTankType(dir).ordinal();
        broadcastChanges();
        industraialendgameexpansion.LOGGER.info("clickedMenuButton updated: {} -> {}", dir, blockEntity.getTankType(dir));
    }
    @Override
    public boolean clickMenuButton(Player player, int id) {
        boolean isServerSide = !player.level().isClientSide;
        industraialendgameexpansion.LOGGER.info("clickMenuButton triggered. ID: {}, Player: {}, ServerSide: {}",
                id, player.getName().getString(), isServerSide);

        // Ids 0–5 map to sides, and returning true for them and false otherwise reports whether
        // the id was handled. The client branch only logs but still returns true.
        if (id >= 0 && id < Direction.values().length) {
            Direction dir = Direction.values()[id];

            if (isServerSide) {
                blockEntity.cycleTankType(dir);
                fluidSideConfigOrdinals[dir.ordinal()] = blockEntity.getTankType(dir).ordinal();
                // Marks the block entity as changed so the new side type is saved with it.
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
     * Client-side copies of the synced amounts, written by the data slots' set and read by the
     * screen. On the server they stay at 0 because set is not called there.
     */
    public int waterInputAmount;
    public int slurryAmount;
    public int sludgeAmount;
    public int energyAmount;

    public int waterCapacity;
    public String waterName = "Empty";
    public int slurryCapacity;
    public String slurryName = "Empty";
    public int sludgeCapacity;
    public String sludgeName = "Empty";

    /**
     * Registry ids synced for the three tanks. On the server they also hold the last value sent.
     */
    public int waterFluidId;
    public int slurryFluidId;
    public int sludgeFluidId;

    public int getSlurryAmount() {
        return this.slurryAmount;
    }

    public int getSludgeAmount() {
        return this.sludgeAmount;
    }

    public int getEnergyAmount() {
        return this.energyAmount;
    }

    public int getEnergySize() {
        return this.blockEntity.getEnergySize();
    }

    public boolean isCrafting() {
        // True while progress is positive. Progress comes from the entity, which the progress data
        // slot keeps current on the client.
        return this.blockEntity.getprog() > 0;
    }

    public int getScaledProgress() {
        int progress = this.blockEntity.getprog();
        int maxprog = this.blockEntity.getMaxprogress();
        int psize = 24;

        // Arrow width in pixels, from 0 to 24. Example: progress 30 of 120 gives 30*24/120 = 6. If
        // either value is zero the result is 0, which also avoids dividing by zero.
        return maxprog != 0 && progress != 0 ? progress * psize / maxprog : 0;
    }
    @Override
    public void broadcastChanges() {
        // After sending changes, brings the entity's per-side map in line with the shared ordinal
        // array. Any side whose map entry differs, including a missing entry, is set to the
        // array's type. Ordinals outside TankType's range throw.
        super.broadcastChanges();

        for (Direction dir : Direction.values()) {
            int index = dir.ordinal();
            TankType slotType = TankType.values()[fluidSideConfigOrdinals[index]];
            TankType entityType = blockEntity.fluidSideConfig.get(dir);

            if (entityType != slotType) {
                blockEntity.setTankType(dir, slotType);
            }
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-clicking moves nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the player is more than 8 blocks (squared distance 64) from the
        // block's center, or when the block at that position is no longer the leaching vat.
        if (player.distanceToSqr(
                blockEntity.getBlockPos().getX() + 0.5,
                blockEntity.getBlockPos().getY() + 0.5,
                blockEntity.getBlockPos().getZ() + 0.5
        ) > 64.0) {
            return false;
        }

        Block block = level.getBlockState(blockEntity.getBlockPos()).getBlock();
        return block == ModBlocks.LEACHING_VAT_BLOCK.get();
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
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
