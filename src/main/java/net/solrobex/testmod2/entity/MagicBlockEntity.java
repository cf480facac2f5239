/*
 * Runs a block entity with a one-item slot, a fluid tank and an energy buffer, all driven by a
 * server-side tick. Each tick it empties a water bucket from the slot into the tank, burns certain
 * fluids into energy at per-fluid rates, draws fluid from neighbouring fluid handlers and pushes
 * stored energy out to neighbouring energy storages. The tank's change hook picks new burn rates
 * for the fluid it now holds. Both storages copy their amounts into plain int fields and push
 * block updates to clients. State is saved and loaded as NBT, and the same NBT goes to clients as
 * the update tag; the entity also acts as a menu provider.
 */
package net.solrobex.testmod2.entity;

import net.solrobex.testmod2.screen.custom.MagicBlockMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class MagicBlockEntity extends BlockEntity implements MenuProvider {

    private final MagicBlockVariant variant;

    /**
     * Tank capacity in millibuckets, and also the cap that setFluidAmount applies.
     */
    private static final int CONTAINER_SIZE = 5000;

    private static final int ENERGY_SIZE = 10000;

    /**
     * Copy of the tank's amount, refreshed after each change made by the tick or by loading;
     * clamped to CONTAINER_SIZE.
     */
    private int fluidAmount = 0;

    /**
     * Copy of the buffer's amount, kept in step by the energyStorage overrides, the tick and
     * loadAdditional.
     */
    private int energyAmount = 0;

    /**
     * Burn settings written by configureRatesForFluid: fluid drained per tick, energy made per
     * tick, and whether burning happens at all.
     */
    public int liquidPerTick = 1;
    public int powerPerTick = 1;
    public boolean canPower = false;

    private final FluidTank fluidTank = new FluidTank(CONTAINER_SIZE) {
        @Override
        protected void onContentsChanged() {
            // Rates follow the fluid the tank holds now, so an emptied tank falls back to the
            // default case and stops burning.
            configureRatesForFluid(getFluid().getFluid());
            setChanged();
            sendUpdates();
        }
    };

    public IFluidHandler getFluidStorage() {
        return fluidTank;
    }

    public MagicBlockVariant getVariant() {
        return variant;
    }

    private final EnergyStorage energyStorage = new EnergyStorage(ENERGY_SIZE) {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int received = super.receiveEnergy(maxReceive, simulate);
            // A simulated call leaves the storage untouched, so only real transfers refresh the
            // copy and mark the entity dirty.
            if (!simulate) {
                updateEnergyAmount();
                setChanged();
                sendUpdates();
            }
            return received;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            int extracted = super.extractEnergy(maxExtract, simulate);
            if (!simulate) {
                updateEnergyAmount();
                setChanged();
                sendUpdates();
            }
            return extracted;
        }
    };

    public EnergyStorage getEnergyStored() {
        return energyStorage;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, MagicBlockEntity blockEntity) {
        // Every transfer runs only on the server; clients see the results through sendUpdates.
        if (!level.isClientSide()) {
            ItemStack stack = blockEntity.inventory.getStackInSlot(0);

            // A bucket counts only when 1000 more fits in the tank: 4000 accepts one, 4001 does
            // not.
            if (stack.getItem() == Items.WATER_BUCKET &&
                    blockEntity.fluidTank.fill(new FluidStack(Fluids.WATER, 1000), IFluidHandler.FluidAction.SIMULATE) == 1000) {

                // The simulated fill above showed the tank takes the whole 1000, so swapping the
                // slot for an empty bucket loses no water.
                blockEntity.fluidTank.fill(new FluidStack(Fluids.WATER, 1000), IFluidHandler.FluidAction.EXECUTE);
                blockEntity.setFluidAmount(blockEntity.fluidTank.getFluidAmount());
                blockEntity.inventory.setStackInSlot(0, new ItemStack(Items.BUCKET));
                blockEntity.setChanged();
                blockEntity.sendUpdates();
            }

            // Burning needs a burnable fluid, some fluid in the tank and free room in the buffer.
            if (blockEntity.canPower && blockEntity.fluidTank.getFluidAmount() > 0 && blockEntity.energyStorage.getEnergyStored() < ENERGY_SIZE) {
                int availableFluid = blockEntity.fluidTank.getFluidAmount();
                int actualfluid = Math.min(blockEntity.liquidPerTick, availableFluid);
                // Example with lava (1 mB for 50 energy) and the buffer at 9980: receiveEnergy
                // accepts 20, which is above zero, so 1 mB is drained. Fluid is drained only when
                // some energy was accepted.
                int accepted = blockEntity.energyStorage.receiveEnergy(blockEntity.powerPerTick, false);
                if (accepted > 0) {
                    blockEntity.setEnergyAmount(blockEntity.energyStorage.getEnergyStored());
                    blockEntity.fluidTank.drain(actualfluid, IFluidHandler.FluidAction.EXECUTE);
                    blockEntity.setFluidAmount(blockEntity.fluidTank.getFluidAmount());
                }
                blockEntity.setChanged();
                blockEntity.sendUpdates();
            }

            // Pull fluid from neighbouring tanks
            for (Direction direction : Direction.values()) {
                BlockPos neighborPos = pos.relative(direction);
                // The capability is asked for on the neighbour's face that touches this block.
                IFluidHandler externalTank = level.getCapability(Capabilities.FluidHandler.BLOCK, neighborPos, direction.getOpposite());
                if (externalTank != null) {
                    int amount = 1000;
                    // Simulating first finds what the neighbour could give, up to 1000 mB, without
                    // taking it.
                    FluidStack drained = externalTank.drain(amount, IFluidHandler.FluidAction.SIMULATE);
                    if (!drained.isEmpty()) {
                        // The tank is filled for real before the neighbour is drained, so the
                        // neighbour gives up only the amount accepted. A fluid the tank won't take
                        // is refused with 0 and leaves the neighbour untouched.
                        int accepted = blockEntity.fluidTank.fill(drained, IFluidHandler.FluidAction.EXECUTE);
                        if (accepted > 0) {
                            externalTank.drain(accepted, IFluidHandler.FluidAction.EXECUTE);
                            blockEntity.setFluidAmount(blockEntity.fluidTank.getFluidAmount());
                            blockEntity.setChanged();
                            blockEntity.sendUpdates();
                        }
                    }
                }
            }
            // Push stored energy into neighbouring storages, keeping what they don't accept
            for (Direction direction : Direction.values()) {
                BlockPos neighborPos = blockEntity.getBlockPos().relative(direction);
                IEnergyStorage targetStorage = level.getCapability(Capabilities.EnergyStorage.BLOCK, neighborPos, direction.getOpposite());

                if (targetStorage != null) {
                    int available = blockEntity.energyStorage.getEnergyStored();
                    if (available > 0) {
                        // Takes the whole buffer out, offers it to the neighbour and puts the rest
                        // back. With 300 stored and a neighbour taking 120, 180 is received back,
                        // and the next direction works with what remains.
                        int extracted = blockEntity.energyStorage.extractEnergy(available, false);
                        int inserted = targetStorage.receiveEnergy(extracted, false);

                        if (inserted < extracted) {
                            blockEntity.energyStorage.receiveEnergy(extracted - inserted, false);
                        }
                    }
                }
            }
        }
    }



    /**
     * One slot holding at most one item; the tick checks slot 0 for a water bucket.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override
        protected int getStackLimit(int slot, ItemStack stack) {
            return 1;
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            // Flag 3 notifies neighbours and sends the change to clients.
            if (!level.isClientSide()) {
                level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), 3);
            }
        }
    };

    public MagicBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MAGICBLOCK_BE.get(), pos, state);
        // An entity built through this constructor always has the DEFAULT variant.
        this.variant = MagicBlockVariant.DEFAULT;
        setFluidAmount(fluidTank.getFluidAmount());
        setEnergyAmount(energyStorage.getEnergyStored());
        Fluid initialFluid = fluidTank.getFluid().getFluid();
        // A new tank is empty, so this lands in the default case, and nothing burns until a fluid
        // arrives.
        configureRatesForFluid(initialFluid);
    }

    public MagicBlockEntity(BlockPos pos, BlockState blockState, MagicBlockVariant variant) {
        super(ModBlockEntities.MAGICBLOCK_BE.get(), pos, blockState);
        this.variant = variant;
        setFluidAmount(fluidTank.getFluidAmount());
        setEnergyAmount(energyStorage.getEnergyStored());
        Fluid initialFluid = fluidTank.getFluid().getFluid();
        configureRatesForFluid(initialFluid);
    }



    public void clearContents() {
        // Empties the single slot; the inventory's change hook then marks the entity dirty and
        // syncs it.
        this.inventory.setStackInSlot(0, ItemStack.EMPTY);
    }

    public void updateEnergyAmount() {
        this.energyAmount = this.energyStorage.getEnergyStored();
    }

    public int getFluidAmount() {
        return this.fluidAmount;
    }

    public void setFluidAmount(int amount) {
        // Values above 5000 are stored as 5000; there is no lower bound.
        this.fluidAmount = Math.min(amount, CONTAINER_SIZE);
    }

    public int getEnergyAmount() {
        return this.energyAmount;
    }

    /**
     * Returns the value it was given, unchanged.
     */
    public int setEnergyAmount(int amount) {
        this.energyAmount = amount;
        return amount;
    }

    public int getEnergySize() {
        return this.energyStorage.getMaxEnergyStored();
    }

    public int getContainerSize() {
        return CONTAINER_SIZE;
    }

    public EnergyStorage getEnergyStorage() {
        return this.energyStorage;
    }



    public void sendUpdates() {
        // Does nothing before the entity has a level, and nothing on the client.
        if (this.level != null && !this.level.isClientSide) {
            this.level.sendBlockUpdated(this.worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    private void configureRatesForFluid(Fluid fluid) {
        // Rates are chosen by the fluid's registry id. Ids not listed, including the empty fluid,
        // take the default case. Only cases that set canPower true ever produce energy.
        String fluidId = BuiltInRegistries.FLUID.getKey(fluid).toString();
        switch (fluidId) {
            case "minecraft:water":
                liquidPerTick = 1;
                powerPerTick = 0;
                canPower = false;
                break;
            case "minecraft:lava":
                liquidPerTick = 1;
                powerPerTick = 50;
                canPower = true;
                break;
            case "thermal:creosote":
                liquidPerTick = 20;
                powerPerTick = 800;
                canPower = true;
                break;
            case "mekanism:heavy_water":
                liquidPerTick = 1;
                powerPerTick = 1;
                canPower = false;
                break;
            case "pneumaticcraft:oil":
                liquidPerTick = 10;
                powerPerTick = 100;
                canPower = true;
                break;
            case "pneumaticcraft:diesel":
                liquidPerTick = 5;
                powerPerTick = 600;
                canPower = true;
                break;
            case "pneumaticcraft:kerosene":
                liquidPerTick = 8;
                powerPerTick = 500;
                canPower = true;
                break;
            case "pneumaticcraft:gasoline":
                liquidPerTick = 15;
                powerPerTick = 800;
                canPower = true;
                break;
            case "pneumaticcraft:lpg":
                liquidPerTick = 20;
                powerPerTick = 1600;
                canPower = true;
                break;
            default:
                liquidPerTick = 1;
                powerPerTick = 1;
                canPower = false;
                break;
        }
    }


    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // These keys must match the ones read in loadAdditional.
        tag.put("inventory", inventory.serializeNBT(registries));
        tag.put("fluidTank", fluidTank.writeToNBT(registries, new CompoundTag()));
        tag.put("energy", energyStorage.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        fluidTank.readFromNBT(registries, tag.getCompound("fluidTank"));
        // Energy is read only if it was saved; otherwise the buffer keeps its current contents.
        if (tag.contains("energy")) {
            energyStorage.deserializeNBT(registries, tag.get("energy"));
        }
        // After loading, the copies and burn rates are rebuilt from the restored tank and buffer.
        setFluidAmount(fluidTank.getFluidAmount());
        updateEnergyAmount();
        configureRatesForFluid(fluidTank.getFluid().getFluid());
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the tag built by getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        // Clients receive the same inventory, tank and energy data that saveAdditional writes.
        return saveWithoutMetadata(provider);
    }

    @Override
    public Component getDisplayName() {
        return Component.literal("magic_block");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        // The menu is built around this entity and the player's inventory.
        return new MagicBlockMenu(containerId, inventory, this);
    }
}
