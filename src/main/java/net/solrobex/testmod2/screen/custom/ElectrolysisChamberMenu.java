/*
 * Container menu for the electrolysis chamber, used on both server and client. It syncs six
 * per-direction tank-type values to the client through data slots, followed by water, hydrogen and
 * energy amounts and the water fluid and hydrogen chemical ids. The client screen reads the synced
 * fields, while the server reads the block entity directly. Side buttons send ids 0-5, matched to
 * Direction ordinals; these cycle the block entity's tank type and refresh the shared ordinal
 * array. Player inventory and hotbar slots are added after all data slots, and shift-click moves
 * nothing.
 */
package net.solrobex.testmod2.screen.custom;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.entity.ElectrolysisChamberEntity;
import net.solrobex.testmod2.menu.ISideConfigMenu;
import net.solrobex.testmod2.screen.ModMenuTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ElectrolysisChamberMenu extends AbstractContainerMenu implements ISideConfigMenu {
    public final ElectrolysisChamberEntity blockEntity;
    public final Level level;
    
    @Override
    public int[] getFluidSideConfigOrdinals() {
        return this.fluidSideConfigOrdinals;
    }
    
    // Track fluid and energy amounts for GUI sync
    public int waterAmount;
    public int hydrogenAmount;
    public int energyAmount;
    /**
     * Holds the same array object as the block entity's field, so a write here changes the block
     * entity's copy on whichever side this menu runs. It is indexed by Direction ordinal and holds
     * TankType ordinals.
     */
    private final int[] fluidSideConfigOrdinals;
    
    public int waterCapacity;
    public int hydrogenCapacity;
    public int energyCapacity;
    /**
     * A BuiltInRegistries.FLUID id. On the server it is written as a side effect of the data
     * slot's get; on the client it is written by set.
     */
    public int waterFluidId;
    /**
     * Set to -1 when the hydrogen tank's stack reports a null chemical; getHydrogenChemical treats
     * any negative value as no chemical.
     */
    public int hydrogenChemicalId;

    /**
     * Client path: the opening packet carries the block position, which is looked up in the
     * player's own level. The block entity found there must be an ElectrolysisChamberEntity for
     * the cast in the main constructor.
     */
    public ElectrolysisChamberMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        this(containerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
    }

    public ElectrolysisChamberMenu(int containerId, Inventory inv, BlockEntity blockEntity) {
        super(ModMenuTypes.ELECTROLYSIS_CHAMBER_MENU.get(), containerId);
        this.blockEntity = ((ElectrolysisChamberEntity) blockEntity);
        this.level = inv.player.level();
        
        // Share the side configuration array with the block entity
        this.fluidSideConfigOrdinals = this.blockEntity.fluidSideConfigOrdinals;
        
        // Add data slots to sync side configuration, fluid and energy amounts
        for (var dir : net.minecraft.core.Direction.values()) {
            final int index = dir.ordinal();
            // Added in Direction.values() order, so these six are data slots 0-5, ahead of the
            // amount slots. On the server get reads the shared array; on the client set writes the
            // received value into it.
            this.addDataSlot(new net.minecraft.world.inventory.DataSlot() {
                @Override
                public int get() {
                    return ElectrolysisChamberMenu.this.fluidSideConfigOrdinals[index];
                }
                
                @Override
                public void set(int value) {
                    ElectrolysisChamberMenu.this.fluidSideConfigOrdinals[dir.ordinal()] = value;
                }
            });
        }
        

        // On the server get reads the live block entity amount; on the client the synced value
        // only reaches waterAmount through set.
        this.addDataSlot(new net.minecraft.world.inventory.DataSlot() {
            @Override
            public int get() {
                return ElectrolysisChamberMenu.this.blockEntity.getWaterAmount();
            }
            
            @Override
            public void set(int value) {
                ElectrolysisChamberMenu.this.waterAmount = value;
            }
        });
        
        this.addDataSlot(new net.minecraft.world.inventory.DataSlot() {
            @Override
            public int get() {
                // Narrowed to int by the cast, since getHydrogenAmount's result is not an int.
                return (int) ElectrolysisChamberMenu.this.blockEntity.getHydrogenAmount();
            }
            
            @Override
            public void set(int value) {
                ElectrolysisChamberMenu.this.hydrogenAmount = value;
            }
        });
        
        this.addDataSlot(new net.minecraft.world.inventory.DataSlot() {
            @Override
            public int get() {
                return ElectrolysisChamberMenu.this.blockEntity.getEnergyAmount();
            }
            
            @Override
            public void set(int value) {
                ElectrolysisChamberMenu.this.energyAmount = value;
            }
        });

        this.addDataSlot(new net.minecraft.world.inventory.DataSlot() {
            @Override
            public int get() {
                // get also stores the id in waterFluidId, so the server-side field keeps the last
                // value offered for sync.
                var fluid = ElectrolysisChamberMenu.this.blockEntity.getWaterTank().getFluid().getFluid();
                ElectrolysisChamberMenu.this.waterFluidId = net.minecraft.core.registries.BuiltInRegistries.FLUID.getId(fluid);
                return ElectrolysisChamberMenu.this.waterFluidId;
            }

            @Override
            public void set(int value) {
                ElectrolysisChamberMenu.this.waterFluidId = value;
            }
        });

        this.addDataSlot(new net.minecraft.world.inventory.DataSlot() {
            @Override
            public int get() {
                var chemical = ElectrolysisChamberMenu.this.blockEntity.getHydrogenTank().getStack().getChemical();
                // A null chemical is sent as -1, which the screen shows as "Empty".
                return chemical == null ? -1 : net.solrobex.testmod2.chemical.MyChemicalRegistry.getId(chemical);
            }

            @Override
            public void set(int value) {
                ElectrolysisChamberMenu.this.hydrogenChemicalId = value;
            }
        });

        // Called after every data slot, giving 27 main inventory slots (menu slots 0-26) followed
        // by 9 hotbar slots (27-35).
        addPlayerInventory(inv);
        addPlayerHotbar(inv);
    }

    @Override
    public net.minecraft.core.BlockPos getBlockPos() {
        return this.blockEntity.getBlockPos();
    }

    @Override
    public int getSideTankType(net.minecraft.core.Direction dir) {
        // Reads the mirrored array, so on the client it returns the last synced ordinal rather
        // than asking the block entity.
        return this.fluidSideConfigOrdinals[dir.ordinal()];
    }

    @Override
    public void clickedMenuButton(int id) {
        // Does nothing on the client, and ids outside 0-5 are ignored. On the server it cycles the
        // type, writes the new ordinal, then pushes data slot changes at once through
        // broadcastChanges.
        boolean isServerSide = !this.level.isClientSide;

        if (!isServerSide) return;
        if (id >= 0 && id < net.minecraft.core.Direction.values().length) {
            net.minecraft.core.Direction dir = net.minecraft.core.Direction.values()[id];
            this.blockEntity.cycleTankType(dir);

            // Sync data slot values so client updates
            this.fluidSideConfigOrdinals[dir.ordinal()] = this.blockEntity.getTankType(dir).ordinal();
            this.broadcastChanges();

            return;
        }
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Server-side logic: handle cycling tank type
        if (id >= 0 && id < net.minecraft.core.Direction.values().length) {
            if (!player.level().isClientSide) {
                net.minecraft.core.Direction dir = net.minecraft.core.Direction.values()[id];
                // Toggle mapping
                this.blockEntity.cycleTankType(dir);
                // Update array mirror so client updates
                this.fluidSideConfigOrdinals[dir.ordinal()] = this.blockEntity.getTankType(dir).ordinal();
                this.blockEntity.setChanged();
            }
            return true;
        }
        return false;
    }

    // Getters for GUI rendering
    public int getWaterAmount() {
        return waterAmount;
    }

    public int getHydrogenAmount() {
        return hydrogenAmount;
    }

    public int getEnergyAmount() {
        return energyAmount;
    }

    public int getWaterCapacity() {
        // Capacities are not synced through data slots; on the client they come from the client's
        // own block entity instance.
        return this.blockEntity.getWaterCapacity();
    }

    public int getHydrogenCapacity() {
        return (int) this.blockEntity.getHydrogenCapacity();
    }

    public int getEnergyCapacity() {
        return this.blockEntity.getEnergyCapacity();
    }

    @javax.annotation.Nullable
    public net.solrobex.testmod2.chemical.MyChemical getHydrogenChemical() {
        // A negative id returns null without a registry lookup. A non-negative id whose lookup
        // gives null is shown by the screen as "Unknown".
        if (hydrogenChemicalId < 0) {
            return null;
        }

        return net.solrobex.testmod2.chemical.MyChemicalRegistry.getChemical(hydrogenChemicalId);
    }

    @Override
    public void broadcastChanges() {
        // super compares data slots first, then the array is refreshed from the block entity. A
        // type change made outside this menu is therefore only sent on the next call.
        super.broadcastChanges();

        for (net.minecraft.core.Direction dir : net.minecraft.core.Direction.values()) {
            int index = dir.ordinal();
            ElectrolysisChamberEntity.TankType tankType = this.blockEntity.getTankType(dir);

            if (this.fluidSideConfigOrdinals[index] != tankType.ordinal()) {
                this.fluidSideConfigOrdinals[index] = tankType.ordinal();
            }
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Always returns EMPTY, so shift-clicking a slot moves nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64 is the squared distance, so the menu closes once the player is more than 8 blocks
        // from the block's centre.
        if (player.distanceToSqr(blockEntity.getBlockPos().getX() + 0.5, blockEntity.getBlockPos().getY() + 0.5, blockEntity.getBlockPos().getZ() + 0.5) > 64) {
            return false;
        }

        // Also closes if the block at that position is no longer the electrolysis chamber.
        Block block = level.getBlockState(blockEntity.getBlockPos()).getBlock();
        return block == ModBlocks.ELECTROLYSIS_CHAMBER.get();
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int i = 0; i < 3; ++i) {
            for (int l = 0; l < 9; ++l) {
                // Row i and column l map to player inventory index l + i*9 + 9 (9-35), 18 pixels
                // apart. For example, i=2, l=8 gives index 35 at (152, 120).
                this.addSlot(new Slot(playerInventory, l + i * 9 + 9, 8 + l * 18, 84 + i * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int i = 0; i < 9; ++i) {
            // Hotbar indices 0-8 sit in one row at y=142, aligned with the columns above.
            this.addSlot(new Slot(playerInventory, i, 8 + i * 18, 142));
        }
    }
}
