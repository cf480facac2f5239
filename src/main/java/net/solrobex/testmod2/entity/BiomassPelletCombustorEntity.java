/*
 * Burns fuel items or tank fluid to make heat, and each server tick pushes that heat into
 * neighbouring blocks. The static tick method works in a fixed order. It first empties a fluid
 * container in the single slot into the tank. When no burn is running, it starts one from a fuel
 * item or by draining the tank. It then adds heat for each burning tick and offers the heat to all
 * six neighbours. The tank's fluid type sets the drain amount, burn length and heat rate through
 * configureRatesForFluid. Slot, tank, burn counters and heat are written to NBT, and the same tag
 * is sent to clients.
 */
package net.solrobex.testmod2.entity;

import net.solrobex.testmod2.entity.heat.MyHeatHandler;
import net.solrobex.testmod2.item.ModItems;
import net.solrobex.testmod2.screen.custom.BiomassPelletCombustorMenu;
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidUtil;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public class BiomassPelletCombustorEntity extends BlockEntity  implements MenuProvider {

    private final BiomassPelletCombustorVariant variant;

    /**
     * Tank capacity in mB; also the cap used by setFluidAmount.
     */
    private static final int CONTAINER_SIZE = 5000;
    /**
     * Capacity of energyStorage, reported by getEnergySize.
     */
    private static final int ENERGY_SIZE = 10000;
    /**
     * Cached amount set only through setFluidAmount; getFluidAmount reads the tank directly
     * instead.
     */
    private int fluidAmount = 0;
    /**
     * Mirror of energyStorage, refreshed by updateEnergyAmount after each non-simulated receive or
     * extract.
     */
    private int energyAmount = 0;
    /**
     * Ticks left in the current burn; tick only starts a new burn from an item or fluid once this
     * is 0 or below.
     */
    private int burnTime = 0;
    /**
     * Length of the burn that was last started; saved and loaded with burnTime.
     */
    private int maxBurnTime = 0;

    // Dynamic rates set by fluid type
    public int liquidPerTick = 1;    // mB per burn cycle
    /**
     * Length of one fluid burn; for lava, 1 mB lasts 80 ticks.
     */
    public int burnTicks = 80;      // ticks per fluid consumption cycle
    /**
     * Passed as the base to addGeneratedHeat on every burning tick; a value of 0, as for water,
     * stops tick from starting fluid burns.
     */
    public int powerPerTick = 1;    // base heat generated per tick while burning
    /**
     * Set per fluid by configureRatesForFluid; tick does not read it.
     */
    public boolean canPower = false; // whether this fluid will generate RF

    // Heat values (controlled via getHeatHandler())
    private final double maxHeat = 10;

    /**
     * Scales every heat addition; lava's 5000 becomes 5000 * 12 = 60000 heat per burning tick.
     */
    private int multip = 12; // Heat multiplier
    /**
     * Heat pool filled by addGeneratedHeat, drained by neighbour transfers, and saved under
     * "Heat".
     */
    private final MyHeatHandler heatHandler  = new MyHeatHandler(10);

    public MyHeatHandler getHeatHandler (){
        return heatHandler;
    }

    /**
     * Inserts base * multip for real (not simulated); an item burn with an empty tank uses the
     * default rate, giving 1000 * 12 = 12000 per tick.
     */
    public void addGeneratedHeat(double base) {
        double cooling = multip;
        double heat = base * cooling;
        getHeatHandler().getHeat();
        getHeatHandler().insert(heat, false);
    }

    /**
     * Burn ticks per item: 1600 for coal or charcoal, 2600 for pellet fuel, 0 for an empty stack
     * or anything else, where 0 means not a fuel.
     */
    public static int getFuelTime(ItemStack stack) {
        if (stack.isEmpty()) {
            return 0;
        } else if (stack.is(Items.COAL)) {
            return 1600;
        } else if (stack.is(Items.CHARCOAL)) {
            return 1600;
        } else if (stack.is(ModItems.PELLET_FUEL.get())) {
            return 2600;
        }
        return 0;
    }

    private void setHeatChanged() {
    }

    /**
     * Each content change re-derives the rates from the tank's fluid, so draining the tank to
     * empty switches to the default rates, and then saves and syncs.
     */
    private final FluidTank fluidTank = new FluidTank(CONTAINER_SIZE) {

        @Override
        protected void onContentsChanged() {
            // Recompute burn/power per tick based on the newly inserted fluid type
            configureRatesForFluid(this.getFluid().getFluid());
            setChanged();
            sendUpdates();
        }


    };

    public IFluidHandler getFluidStorage() {
        return fluidTank;
    }

    public BiomassPelletCombustorVariant getVariant() {
        return variant;
    }

    /**
     * Real transfers refresh energyAmount, mark the entity dirty and sync clients; simulated calls
     * change nothing.
     */
    private final EnergyStorage energyStorage = new EnergyStorage(ENERGY_SIZE) {
    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        int received = super.receiveEnergy(maxReceive, simulate);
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

        public static void tick(Level level, BlockPos pos, BlockState state, BiomassPelletCombustorEntity pEntity) {
        // All burning and heat transfer runs on the server only; clients get state through update
        // packets.
        if (level.isClientSide) return;

        // Handle input/output slots first
        ItemStack stack = pEntity.inventory.getStackInSlot(0);
        // Reads the fluid held by the slot item, such as a filled bucket; plain fuel items give an
        // empty stack and skip the transfer.
        FluidStack fs = FluidUtil.getFluidContained(stack).orElse(FluidStack.EMPTY);
        if (!fs.isEmpty()) {
            int filled = pEntity.fluidTank.fill(fs, IFluidHandler.FluidAction.SIMULATE);
            // Only takes the whole contents: a 1000 mB bucket into a tank holding 4500 of 5000
            // simulates 500, so it waits.
            if (filled == fs.getAmount()) {
                pEntity.fluidTank.fill(fs, IFluidHandler.FluidAction.EXECUTE);
                // Drains a one-item copy and puts the resulting container in the slot, or an empty
                // bucket if the copy has no fluid handler.
                ItemStack emptied = FluidUtil.getFluidHandler(stack.copyWithCount(1)).map(h -> {
                    h.drain(fs, IFluidHandler.FluidAction.EXECUTE);
                    return h.getContainer();
                }).orElse(new ItemStack(Items.BUCKET));
                pEntity.inventory.setStackInSlot(0, emptied);
                // Re-read so the fuel check below sees the emptied container, not the old filled
                // one.
                stack = pEntity.inventory.getStackInSlot(0);
            }
        }
        
        // Start/continue burning logic
        if (pEntity.burnTime <= 0) {
            // Fuel items take priority; the tank is only drained when the slot holds no fuel.
            int fuelTime = getFuelTime(stack);
            if (fuelTime > 0) {
                pEntity.burnTime = fuelTime;
                pEntity.maxBurnTime = fuelTime;
                // The slot holds at most one item, so this empties it.
                stack.shrink(1);
                pEntity.setChanged();
                pEntity.sendUpdates();
            } else if (pEntity.fluidTank.getFluidAmount() >= pEntity.liquidPerTick && pEntity.powerPerTick > 0) {
                // Refresh fluid-derived rates for the current fluid before consuming
                pEntity.configureRatesForFluid(pEntity.fluidTank.getFluid().getFluid());
                // Reached only when the tank holds at least liquidPerTick and powerPerTick is
                // positive; creosote, for example, drains 20 mB for each 80-tick burn.
                pEntity.fluidTank.drain(pEntity.liquidPerTick, IFluidHandler.FluidAction.EXECUTE);
                pEntity.burnTime = pEntity.burnTicks;
                pEntity.maxBurnTime = pEntity.burnTicks;
                pEntity.setChanged();
                pEntity.sendUpdates();
            }
        }
        
        // Handle burning effects
        if (pEntity.burnTime > 0) {
            // Decrement and heat happen on the same tick, including the tick a burn starts, so a
            // 1600-tick coal burn adds heat 1600 times.
            pEntity.burnTime--;
            // Generate heat while burning at a rate proportional to powerPerTick
            pEntity.addGeneratedHeat(pEntity.powerPerTick);
        }
        
        // Sides are tried in Direction order and available heat is re-read for each one, so
        // earlier sides get the first share.
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pEntity.getBlockPos().relative(direction);
            double available = pEntity.getHeatHandler().getHeat();
            if (available <= 0) continue;

            // Caps what one side can take in a single tick.
            double maxPerSide = 4_000_000; // Max heat transfer per side each tick
            double toSend = Math.min(available, maxPerSide);

            // The neighbour is addressed through its face that touches this block; only the amount
            // transferHeat reports as moved is then removed here.
            double moved = pEntity.getHeatHandler().transferHeat(pEntity.level, neighborPos, direction.getOpposite(), toSend);
            if (moved > 0) {
                pEntity.getHeatHandler().extract(moved, false);
            }
        }

    }

    /**
     * A single slot, limited to one item, that takes both fluid containers and fuel items.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override
        protected int getStackLimit(int slot, ItemStack stack) {
            return 1;
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            
            // Force immediate sync when input/output inventory changes
            if (!level.isClientSide()) {
                // Flag 3 updates neighbours and sends the change to clients at once.
                level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), 3);
            }
        }
    };

    /**
     * Uses the DEFAULT variant; the tank is empty at construction, so rates start at the default
     * case.
     */
    public BiomassPelletCombustorEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BIOMASS_PELLET_COMBUSTOR_BE.get(), pos, state);
        this.variant = BiomassPelletCombustorVariant.DEFAULT;
        this.setFluidAmount(fluidTank.getFluidAmount());
        this.setEnergyAmount(energyStorage.getEnergyStored());
        // Initialize rates based on any existing fluid (likely empty on first use)
        Fluid initial = fluidTank.getFluid().getFluid();
        configureRatesForFluid(initial);
    }

    /**
     * Same setup as the other constructor, but with the variant supplied by the caller.
     */
    public BiomassPelletCombustorEntity(BlockPos pos, BlockState blockState, BiomassPelletCombustorVariant variant) {
        super(ModBlockEntities.BIOMASS_PELLET_COMBUSTOR_BE.get(), pos, blockState);
        this.variant = variant;
        this.setFluidAmount(fluidTank.getFluidAmount());
        this.setEnergyAmount(energyStorage.getEnergyStored());
        // Initialize rates based on any existing fluid (likely empty on first use)
        Fluid initial = fluidTank.getFluid().getFluid();
        configureRatesForFluid(initial);
    }

    public void clearContents() {
        inventory.setStackInSlot(0, ItemStack.EMPTY);
    }

    public void updateEnergyAmount() {
        energyAmount = energyStorage.getEnergyStored();
    }

    public int getFluidAmount() {
        return fluidTank.getFluidAmount();
    }

    /**
     * Clamps to CONTAINER_SIZE, so 6000 is stored as 5000.
     */
    public void setFluidAmount(int amount) {
        this.fluidAmount = Math.min(amount, CONTAINER_SIZE);
    }

    public int getEnergyAmount() {
        return energyAmount;
    }

    /**
     * Returns the amount it was given, unchanged.
     */
    public int setEnergyAmount(int amount) {
        this.energyAmount = amount;
        return amount;
    }

    public int getEnergySize() {
        return energyStorage.getMaxEnergyStored();
    }

    public int getContainerSize() {
        return CONTAINER_SIZE;
    }

    public EnergyStorage getEnergyStorage() {
        return energyStorage;
    }
    
    /**
     * The null check covers calls made before the entity is placed in a level.
     */
    public void sendUpdates() {
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    /**
     * Matches on the fluid's registry id string; any unlisted fluid, including the empty tank's
     * id, gets 1 mB per 5 ticks at base 1000.
     */
    private void configureRatesForFluid(Fluid fluid) {
        String id = BuiltInRegistries.FLUID.getKey(fluid).toString();
        switch (id) {
            case "minecraft:water" -> {
                liquidPerTick = 1;
                burnTicks = 80;
                powerPerTick = 0;
                canPower = false;
            }
            case "minecraft:lava" -> {
                liquidPerTick = 1;
                burnTicks = 80;
                // 1 mB every 80 ticks, giving 60000 heat per tick after multip.
                powerPerTick = 5000;
                canPower = true;
            }
            case "thermal:creosote" -> {
                liquidPerTick = 20;
                burnTicks = 80;
                powerPerTick = 10000;
                canPower = true;
            }
            case "mekanism:heavy_water" -> {
                liquidPerTick = 1;
                burnTicks = 80;
                powerPerTick = 1;
                canPower = false;
            }
            // PneumaticCraft fuels - varying efficiency and power output
            case "pneumaticcraft:oil" -> {
                liquidPerTick = 1;
                // 1 mB every 5 ticks, so 20 mB per second of burning.
                burnTicks = 5;
                powerPerTick = 15000;
                canPower = true;
            }
            case "pneumaticcraft:diesel" -> {
                liquidPerTick = 1;
                burnTicks = 50;
                powerPerTick = 20000;
                canPower = true;
            }
            case "pneumaticcraft:kerosene" -> {
                liquidPerTick = 1;
                burnTicks = 100;
                powerPerTick = 15000;
                canPower = true;
            }
            case "pneumaticcraft:gasoline" -> {
                liquidPerTick = 1;
                burnTicks = 25;
                powerPerTick = 35000;
                canPower = true;
            }
            case "pneumaticcraft:lpg" -> {
                liquidPerTick = 1;
                burnTicks = 20;
                powerPerTick = 40000;
                canPower = true;
            }
            default -> {
                // Fallback rates for any other fluid
                liquidPerTick = 1;
                burnTicks = 5;
                powerPerTick = 1000;

                canPower = false;
            }
        }
    }

    @Override
    protected void saveAdditional(CompoundTag pTag, HolderLookup.Provider pRegistries){
        super.saveAdditional(pTag, pRegistries);
        // Stores the slot, tank, burn counters and heat; the same keys are read back in
        // loadAdditional.
        pTag.put("inventory" , inventory.serializeNBT(pRegistries));
        pTag.put("Tank", fluidTank.writeToNBT(pRegistries, new CompoundTag()));
        pTag.putInt("BurnTime", burnTime);
        pTag.putInt("MaxBurnTime", maxBurnTime);
        pTag.putDouble("Heat", heatHandler.getHeat());

    }

    @Override
    protected void loadAdditional(CompoundTag pTag, HolderLookup.Provider pRegistries){
        super.loadAdditional(pTag, pRegistries);
        inventory.deserializeNBT(pRegistries , pTag.getCompound("inventory"));
        fluidTank.readFromNBT(pRegistries, pTag.getCompound("Tank"));
        // Re-derives the rates from the loaded fluid, so the next tick drains and heats at that
        // fluid's rates.
        configureRatesForFluid(fluidTank.getFluid().getFluid());

        this.burnTime = pTag.getInt("BurnTime");
        this.maxBurnTime = pTag.getInt("MaxBurnTime");
        // Restores the heat pool so a reload keeps the heat that was not transferred.
        heatHandler.setHeat(pTag.getDouble("Heat"));

    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the tag built by getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        // Sends the full saved tag, so clients see the slot, tank, burn counters and heat.
        return this.saveWithoutMetadata(provider);
    }

    public net.minecraft.network.chat.Component getDisplayName() {
        // Uses the block's own name as the menu title.
        return getBlockState().getBlock().getName();
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        // Each opening builds a new menu bound to this entity.
        return new BiomassPelletCombustorMenu(containerId, inventory, this);
    }
}
