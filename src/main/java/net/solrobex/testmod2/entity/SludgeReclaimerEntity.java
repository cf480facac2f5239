/*
 * Runs a machine block that turns fluid from its water-input tank and stored energy into pellet
 * items, and holds a two-slot inventory, three 5000 mB tanks, a 10000-unit energy buffer and a
 * per-side fluid and power layout. On the server, tick advances progress while the water tank
 * holds at least 100 mB, energy covers powerPerTick and slot 1 can take a pellet; at maxprogress
 * it drains 100 mB and adds one pellet. Every tank change recomputes the per-tick rates from that
 * tank's fluid id, so the rates follow whichever tank changed last. Tank, energy and inventory
 * changes mark the block dirty and push block updates. The whole saved tag is also the client
 * update tag, so clients get inventory, tanks, energy and side layout through loadAdditional.
 */
package net.solrobex.testmod2.entity;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.solrobex.testmod2.fluids.CopperSlurryFluid;
import net.solrobex.testmod2.fluids.IronSlurryFluid;
import net.solrobex.testmod2.item.ModItems;
import net.solrobex.testmod2.recipe.ModRecipes;
import net.solrobex.testmod2.recipe.SludgeReclaimerRecipe;
import net.solrobex.testmod2.recipe.SludgeReclaimerRecipeInput;
import net.solrobex.testmod2.screen.custom.SludgeReclaimerMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class SludgeReclaimerEntity extends BlockEntity implements MenuProvider {
    private static final Logger LOGGER = LogManager.getLogger();
    private final SludgeReclaimerVariant variant;
    /**
     * Indexed by Direction ordinal, each entry holds that side's TankType ordinal; the
     * constructor, setTankType and loadAdditional rewrite it, while setFluidSide and
     * updateSideConfig change only the map.
     */
    public final int[] fluidSideConfigOrdinals = new int[6];
    /**
     * Declaration order sets the cycle used by getNextTankType and cycleTankType: NONE,
     * WATER_INPUT, SLURRY_OUTPUT, SLUDGE_OUTPUT, then back to NONE; NBT stores name(), while
     * getSerializedName gives the lower-case form such as water_input.
     */
    public static enum TankType implements net.minecraft.util.StringRepresentable {
        NONE,
        WATER_INPUT,
        SLURRY_OUTPUT,
        SLUDGE_OUTPUT;
        
        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }


    // Map of side (Direction) to tank type
    public final Map<Direction, TankType> fluidSideConfig = new EnumMap<>(Direction.class);
    // Power input side config
    public final Map<Direction, Boolean> powerSideConfig = new EnumMap<>(Direction.class);
    

    /**
     * Map.ofEntries builds an immutable map, and the two item getters run when this class is
     * initialized; the suppliers defer the fluid lookup until a caller invokes them.
     */
    public static final java.util.Map<Item, Supplier<Fluid>> SLURRY_OUTPUTS = java.util.Map.ofEntries(
        java.util.Map.entry(ModItems.IRON_DUST_POWDER.get(), () -> IronSlurryFluid.SOURCE.get()),
        java.util.Map.entry(ModItems.COPPER_DUST_POWDER.get(), () -> CopperSlurryFluid.SOURCE.get())
    );


    /**
     * The only tank tick reads and drains, and the only one whose change also pushes fresh data to
     * open menus through notifyContainerOfChanges.
     */
    private final FluidTank waterInput = new FluidTank(5000) {
        @Override
        protected void onContentsChanged() {
            
            // Update rates for the new fluid
            configureRatesForFluid(getFluid().getFluid());
            setChanged();
            sendUpdates();
            notifyContainerOfChanges();
        }


    };
    public IFluidHandler getFluidInputStorage() { return waterInput; }


    /**
     * Returned by getSludgeTank and saved under the key PollutedWater; on change it recomputes
     * rates and syncs but does not broadcast menus.
     */
    private final FluidTank pollutedWaterOutput = new FluidTank(5000) {
        @Override
        protected void onContentsChanged() {
            // Update rates for the new fluid
            configureRatesForFluid(getFluid().getFluid());
            setChanged();
            sendUpdates();
        }
    };
    public IFluidHandler getFluidWasteOutputStorage() { return pollutedWaterOutput; }

        /**
         * Slurry tank, returned by getSlurryTank; getFluidAmount reports this tank's amount, not
         * the fluidAmount field.
         */
        private final FluidTank OutputFluid = new FluidTank(5000) {
        @Override
        protected void onContentsChanged() {
            
            // Update rates for the new fluid
            configureRatesForFluid(getFluid().getFluid());
            setChanged();
            sendUpdates();
        }
    };
    public IFluidHandler getFluidOutputStorage() { return OutputFluid; }


    
    /**
     * Written once in the constructor from the water tank through setFluidAmount, which caps it at
     * 5000.
     */
    private int fluidAmount = 0;
    /**
     * Cache of the stored energy, refreshed by energyStorage after each real receive or extract.
     */
    private int energyAmount = 0;
    /**
     * Both rates default to 100 but are overwritten during construction; an empty water tank falls
     * to the default branch of configureRatesForFluid, leaving powerPerTick at 1.
     */
    public int liquidPerTick = 100;
    public int powerPerTick = 100;
    public boolean canPower = false;

    private static final int CONTAINER_SIZE = 5000;
    private static final int ENERGY_SIZE = 10000;

    public int progress = 0;
    /**
     * Static, so every reclaimer shares it; at powerPerTick 1 a pellet takes 72 ticks and 72
     * energy.
     */
    public static int maxprogress = 72;
    public int getprog() { return progress; }
    public void setProgress(int value) { this.progress = value; }

    public int getMaxprogress() { return maxprogress; }

    private long lastLogTime = 0;

    /**
     * Any failed condition resets progress to 0, so a cycle interrupted for one tick starts over.
     * Water is consumed only when a cycle completes, in one 100 mB step.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, SludgeReclaimerEntity entity) {
        if (level.isClientSide) {
            return;
        }
        // Fixed 100 mB threshold, matching the drain below; liquidPerTick is not consulted.
        boolean hasSludge = entity.waterInput.getFluidAmount() >= 100;
        // When water sets powerPerTick to 0, this check always passes and the extract below moves
        // nothing.
        boolean hasPower = entity.energyStorage.getEnergyStored() >= entity.powerPerTick;
        ItemStack output = entity.inventory.getStackInSlot(1);
        // Built fresh each tick only to compare and copy; output is the live stack from slot 1, so
        // grow below changes it in place.
        ItemStack result = new ItemStack(ModItems.PELLET_MATRIX.get());
        // Output slot must be empty or hold a non-full stack of the same item
        boolean canOutput = output.isEmpty()
                || (ItemStack.isSameItemSameComponents(output, result) && output.getCount() < output.getMaxStackSize());
        if (hasSludge && hasPower && canOutput) {
            entity.progress++;
            // Each real extraction runs the energyStorage override, which marks the block dirty
            // and sends updates every working tick.
            entity.energyStorage.extractEnergy(entity.powerPerTick, false);
            if (entity.progress >= maxprogress) {
                // Draining the water tank fires its onContentsChanged, which recomputes the rates
                // before the next tick.
                entity.waterInput.drain(100, IFluidHandler.FluidAction.EXECUTE);
                // setStackInSlot fires the inventory callback, but grow on the existing stack
                // fires none; the explicit setChanged and sendUpdates below cover that path.
                if (output.isEmpty()) {
                    entity.inventory.setStackInSlot(1, result.copy());
                } else {
                    output.grow(1);
                }
                entity.resetProgress();
                entity.setChanged();
                entity.sendUpdates();
            }
            // Returning here keeps the progress built up this tick; only the idle path below
            // resets it.
            return;
        }
        entity.resetProgress();
    }
    
    private boolean haspower(int req) {
        return energyStorage.getEnergyStored() >= req;
    }

     // Check if crafting is complete
    private boolean hasCraftingFinished() {
        return this.progress >= this.maxprogress;
    }

    /**
     * Finds a recipe for slot 0, then requires its output to match slot 1 by item and fit within
     * the stack limit.
     */
    private boolean hasRecipe() {
        Optional<RecipeHolder<SludgeReclaimerRecipe>> recipe = getCurrentRecipe();
        if (recipe.isEmpty()) {
            return false;
        }
        ItemStack output = recipe.get().value().output();
        return caninsertItem(output) && caninsertAmount(output.getCount());
    }

    /**
     * Needs a non-null level; slot 0 alone forms the recipe input.
     */
    private Optional<RecipeHolder<SludgeReclaimerRecipe>> getCurrentRecipe() {
        return this.level.getRecipeManager().getRecipeFor(
            ModRecipes.SLUDGE_RECLAIMER_TYPE.get(),
            new SludgeReclaimerRecipeInput(this.inventory.getStackInSlot(0)),
            level
        );
    }

    /**
     * An empty slot counts as a 64 limit; for example, 60 items plus 5 more gives 65 > 64, so it
     * returns false.
     */
    private boolean caninsertAmount(int num) {
        int maxCount = this.inventory.getStackInSlot(1).isEmpty() ? 64 : this.inventory.getStackInSlot(1).getMaxStackSize();
        int currentCount = this.inventory.getStackInSlot(1).getCount();
        return maxCount >= (currentCount + num);
    }

    /**
     * Compares only the item, not its components.
     */
    private boolean caninsertItem(ItemStack output) {
        return this.inventory.getStackInSlot(1).isEmpty() ||
                this.inventory.getStackInSlot(1).getItem() == output.getItem();
    }


    /**
     * Costs a fixed 10 energy per call, independent of powerPerTick.
     */
    public void increaseprogress() {
        this.energyStorage.extractEnergy(10, false);
        this.progress++;
    }

    /**
     * Also writes the shared static maxprogress, which affects every instance.
     */
    public void resetProgress() {
        this.progress = 0;
        this.maxprogress = 72;
    }

    /**
     * Callers must check hasRecipe first, since Optional.get throws when no recipe matches. Slot 1
     * is replaced by a new stack of the recipe item with count old plus recipe count, so any
     * components on the existing stack are not carried over.
     */
    public void craftItem() {
        Optional<RecipeHolder<SludgeReclaimerRecipe>> recipe = getCurrentRecipe();

        ItemStack output = recipe.get().value().output();

        this.inventory.extractItem(0, 1, false);
        this.inventory.setStackInSlot(1, new ItemStack(output.getItem(), 
                this.inventory.getStackInSlot(1).getCount() + output.getCount()));
    }

    /**
     * Slot 0 is the recipe input and slot 1 the output; flag 3 on sendBlockUpdated both notifies
     * neighbours and sends the change to clients.
     */
    public final net.neoforged.neoforge.items.ItemStackHandler inventory = new net.neoforged.neoforge.items.ItemStackHandler(2) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            if (!SludgeReclaimerEntity.this.level.isClientSide()) {
                SludgeReclaimerEntity.this.level.sendBlockUpdated(SludgeReclaimerEntity.this.getBlockPos(), 
                    SludgeReclaimerEntity.this.getBlockState(), 
                    SludgeReclaimerEntity.this.getBlockState(), 
                    3);
            }
        }
    };

    public net.neoforged.neoforge.items.IItemHandler getInventory() { return inventory; }
    public SludgeReclaimerVariant getVariant() { return variant; }
    
    public SludgeReclaimerEntity(BlockPos pos, BlockState blockState) {
        // Used when no variant is given and picks DEFAULT.
        this(pos, blockState, SludgeReclaimerVariant.DEFAULT);
    }
    public SludgeReclaimerEntity(BlockPos pos, BlockState blockState, SludgeReclaimerVariant variant) {
        super(ModBlockEntities.SLUDGE_RECLAIMER_BE.get(), pos, blockState);
        this.variant = variant;
        setFluidAmount(waterInput.getFluidAmount());
        // Field initializers, including energyStorage declared further down, run before this body,
        // so the tanks and energy buffer already exist here.
        setEnergyAmount(energyStorage.getEnergyStored());
        
        // Initialize rates based on the fluid held at creation
        net.neoforged.neoforge.fluids.FluidStack stack = waterInput.getFluid();
        // An empty tank maps to Fluids.EMPTY, which matches no named case in
        // configureRatesForFluid, giving rates 1, 1 and canPower false.
        net.minecraft.world.level.material.Fluid initialFluid = stack.isEmpty() ? 
            net.minecraft.world.level.material.Fluids.EMPTY : stack.getFluid();
        configureRatesForFluid(initialFluid);
        

        // Filling all six sides first means later get calls on either map never return null.
        for (net.minecraft.core.Direction dir : net.minecraft.core.Direction.values()) {
            fluidSideConfig.put(dir, TankType.NONE);
            powerSideConfig.put(dir, false);
    }

        // Set default side configs:
        // Default facing (assume NORTH if not present)
         net.minecraft.core.Direction facing = net.minecraft.core.Direction.NORTH;
        // States without a horizontal facing fall back to NORTH.
        if (blockState.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING)) {
            facing = blockState.getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING);
        }

        // Left side: water input

        // Right side: sludge output
        net.minecraft.core.Direction left = facing.getCounterClockWise();
        // For facing NORTH, left is WEST and right is EAST, so water enters from the west and
        // sludge leaves from the east.
        net.minecraft.core.Direction right = facing.getClockWise();

        fluidSideConfig.put(left, TankType.WATER_INPUT);
        fluidSideConfig.put(right, TankType.SLUDGE_OUTPUT);

        // Top: power input
        powerSideConfig.put(net.minecraft.core.Direction.UP, true);

        // Bottom: not configured (NONE)

        // Ensure all other sides are NONE and powerSideConfig is false by default
        // (Already handled by initial loop)

        // Update ordinal array to match config
    for (Direction dir : Direction.values()) {
            // Never null here, because the loop above filled every side.
            TankType tank = fluidSideConfig.get(dir);
            fluidSideConfigOrdinals[dir.ordinal()] = tank.ordinal();
    }
}
    // Tank accessors
    public FluidTank getWaterTank() { return waterInput; }
    public FluidTank getSlurryTank() { return OutputFluid; }
    public FluidTank getSludgeTank() { return pollutedWaterOutput; }

    // Side config accessors
    public void setFluidSide(Direction side, TankType tank) { fluidSideConfig.put(side, tank); }

    /**
     * Changes only the map, with no dirty mark or client sync.
     */
    public void setPowerSide(Direction side, boolean enabled) { powerSideConfig.put(side, enabled); }

    // Fluid accessors
    public int getWaterInputAmount() { return waterInput.getFluidAmount(); }
    public int getWaterInputCapacity() { return waterInput.getCapacity(); }
    public int getSludgeAmount() { return pollutedWaterOutput.getFluidAmount(); }
    public int getSludgeCapacity() { return pollutedWaterOutput.getCapacity(); }
    public FluidStack getWaterFluid() { return waterInput.getFluid(); }
    public FluidStack getSlurryFluid() { return OutputFluid.getFluid(); }
    public FluidStack getSludgeFluid() { return pollutedWaterOutput.getFluid(); }
    /**
     * Invalidating capabilities makes neighbours query the side handlers again after the layout
     * change; the ordinal array is not updated here.
     */
    public void updateSideConfig(Direction side, TankType newType) {
        fluidSideConfig.put(side, newType);
        this.level.invalidateCapabilities(this.worldPosition); // Invalidate old capabilities
        this.setChanged();
        this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), 3); // Notify client
        this.level.updateNeighborsAt(this.worldPosition, this.getBlockState().getBlock()); // Update neighbors
        sendUpdates();
    }
    

    /**
     * Unlike updateSideConfig, keeps the ordinal array in step with the map before invalidating
     * capabilities and syncing.
     */
    public void setTankType(Direction side, TankType tank) {
        fluidSideConfig.put(side, tank);
        fluidSideConfigOrdinals[side.ordinal()] = tank.ordinal();
        LOGGER.info("[Server] Setting tank type for {} to {}", side, tank);
        LOGGER.info("[Server] Current fluidSideConfig: {}", fluidSideConfig);
        
        // Force capability refresh
        this.level.invalidateCapabilities(worldPosition);
        this.setChanged();
        sendUpdates();
    }

    /**
     * The ordinal indexes Direction.values(), in the order DOWN, UP, NORTH, SOUTH, WEST, EAST, so
     * 1 means UP; a value outside 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    public void cycleTankTypeByOrdinal(int ordinal) {
        Direction dir = Direction.values()[ordinal];
        TankType current = fluidSideConfig.get(dir);
        TankType next = getNextTankType(current);
        setTankType(dir, next);
        
        // Force update and neighbor notification
        setChanged();
        this.level.updateNeighborsAt(this.worldPosition, this.getBlockState().getBlock());
    }

    private TankType getNextTankType(TankType current) {
        TankType[] values = TankType.values();
        // Wraps modulo 4, so SLUDGE_OUTPUT goes back to NONE.
        int nextIndex = (current.ordinal() + 1) % values.length;
        return values[nextIndex];
    }

    /**
     * Same cycle as cycleTankTypeByOrdinal, but it logs the change and skips the extra neighbour
     * update.
     */
    public void cycleTankType(Direction dir) {
        TankType current = getTankType(dir);
        int nextOrdinal = (current.ordinal() + 1) % TankType.values().length;
        TankType next = TankType.values()[nextOrdinal];
        LOGGER.info("[cycleTankType] side {} was {}, now {}", dir, current, next);
        setTankType(dir, next);
}

    public TankType getTankType(Direction side) {
        TankType type;
        if (fluidSideConfig.containsKey(side)) {
            type = fluidSideConfig.get(side);
        } else {
            type = TankType.NONE;
        }
        // Sides missing from the map read as NONE.
        type = fluidSideConfig.getOrDefault(side, TankType.NONE);
        return type;
    }

    /**
     * Server only; it walks every player in the level and broadcasts only menus bound to this
     * exact entity.
     */
    public void notifyContainerOfChanges() {
        if (this.level == null || this.level.isClientSide) return;
        this.level.players().forEach(player -> {
            net.minecraft.world.inventory.AbstractContainerMenu container = player.containerMenu;
            if (container instanceof SludgeReclaimerMenu menu && menu.blockEntity == this) {
                menu.broadcastChanges();
            }
        });
    }

    /**
     * Clears only the input slot; slot 1 keeps its pellets.
     */
    public void clearContents() { inventory.setStackInSlot(0, ItemStack.EMPTY); }
    
    /**
     * With only a capacity given, the maximum receive and extract per call also equal 10000. Each
     * non-simulated transfer refreshes the cache and syncs, even when zero energy moved.
     */
    private final EnergyStorage energyStorage = new EnergyStorage(ENERGY_SIZE) {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int res = super.receiveEnergy(maxReceive, simulate);
            if (!simulate) {
                updateEnergyAmount();
                setChanged();
                sendUpdates();
            }
            return res;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            int res = super.extractEnergy(maxExtract, simulate);
            if (!simulate) {
                updateEnergyAmount();
                setChanged();
                sendUpdates();
            }
            return res;
        }
    };

    public EnergyStorage getEnergyStorage() { return energyStorage; }
    public void updateEnergyAmount() { this.energyAmount = energyStorage.getEnergyStored(); }
    
    public int getFluidAmount() { return OutputFluid.getFluidAmount(); }
    /**
     * Caps at CONTAINER_SIZE; for example, 6000 is stored as 5000.
     */
    public void setFluidAmount(int Amount) { this.fluidAmount = Math.min(Amount, CONTAINER_SIZE); }
    
    public int getEnergyAmount() { return energyAmount; }
    public void setEnergyAmount(int Amount) { this.energyAmount = Amount; }
    
    public int getEnergySize() { return energyStorage.getMaxEnergyStored(); }
    public int getContainerSize() { return CONTAINER_SIZE; }

    /**
     * Besides the client block update, each of the six neighbours gets updateNeighborsAt and a
     * direct neighborChanged; since every tank, energy and progress step calls this, one call
     * costs 36 neighbour notifications plus 6 direct ones.
     */
    public void sendUpdates() {
        if (level != null) {
            BlockState state = getBlockState();
            level.sendBlockUpdated(worldPosition, state, state, 3);
            setChanged();
            TankType upType = fluidSideConfig.get(Direction.UP);
            
        
        // Force capability refresh for all sides and explicitly notify neighbors
        for (Direction dir : Direction.values()) {
            BlockPos neighborPos = worldPosition.relative(dir);
            level.updateNeighborsAt(neighborPos, state.getBlock());
            // Additional update to ensure capability refresh
            level.neighborChanged(neighborPos, state.getBlock(), worldPosition);
        }
    }
}

    
    /**
     * Matches the fluid's registry id as a string, so fluids from other mods take a case only if
     * their id is spelled exactly as shown; for example, lava gives 1 liquid, 5 power per tick and
     * canPower true.
     */
    private void configureRatesForFluid(Fluid fluid) {
        // Example configurations for known fluids
        String fluidId = BuiltInRegistries.FLUID.getKey(fluid).toString();
        switch (fluidId) {
            case "minecraft:water":
                liquidPerTick = 1;
                powerPerTick = 0;
                canPower = false;
                break;
            case "minecraft:lava":
                liquidPerTick = 1;
                powerPerTick = 5;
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
            default:
                // Rates for unknown fluids
                liquidPerTick = 1;
                powerPerTick = 1;
                canPower = false;
                break;
        }
        
    }

    
    
    /**
     * Side layouts are stored per direction name, with tank types as upper-case enum names; a null
     * map entry is written as NONE or false.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        
        tag.put("inventory", inventory.serializeNBT(registries));

        
        // Save fluid side configuration
        CompoundTag fluidConfig = new CompoundTag();
        for (Direction dir : Direction.values()) {
            TankType tank = fluidSideConfig.get(dir);
            fluidConfig.putString(dir.getName(), tank != null ? tank.name() : TankType.NONE.name());
        }
        tag.put("FluidSideConfig", fluidConfig);

        // Save power side configuration
        CompoundTag powerConfig = new CompoundTag();
        for (Direction dir : Direction.values()) {
            Boolean powered = powerSideConfig.get(dir);
            powerConfig.putBoolean(dir.getName(), powered != null ? powered : false);
        }
        tag.put("PowerSideConfig", powerConfig);
        
        // Only the stored amount is saved; capacity and transfer limits come from the constructor.
        tag.putInt("EnergyStored", energyStorage.getEnergyStored());

        // Save all tanks
        tag.put("WaterInput", waterInput.writeToNBT(registries, new net.minecraft.nbt.CompoundTag()));
        tag.put("OutputFluid", OutputFluid.writeToNBT(registries, new net.minecraft.nbt.CompoundTag()));
        tag.put("PollutedWater", pollutedWaterOutput.writeToNBT(registries, new net.minecraft.nbt.CompoundTag()));
    }

    /**
     * A missing or unknown tank name makes valueOf throw IllegalArgumentException, so that side
     * becomes NONE; getString returns an empty string for a missing key, which lands in the same
     * catch.
     */
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        
        // Load fluid side configuration
        if (tag.contains("FluidSideConfig")) {
            CompoundTag fluidConfig = tag.getCompound("FluidSideConfig");
            for (Direction dir : Direction.values()) {
                String tankName = fluidConfig.getString(dir.getName());
                try {
                    TankType tank = TankType.valueOf(tankName);
                    fluidSideConfig.put(dir, tank);
                } catch (IllegalArgumentException e) {
                    fluidSideConfig.put(dir, TankType.NONE);
                }
            }
        }

        // Load power side configuration
        if (tag.contains("PowerSideConfig")) {
            CompoundTag powerConfig = tag.getCompound("PowerSideConfig");
            for (Direction dir : Direction.values()) {
                // A missing direction key reads as false.
                powerSideConfig.put(dir, powerConfig.getBoolean(dir.getName()));
            }
        }

        // Update ordinal array to match loaded config
        for (Direction dir : Direction.values()) {
            TankType tank = fluidSideConfig.get(dir);
            fluidSideConfigOrdinals[dir.ordinal()] = tank.ordinal();
        }
        
        if (tag.contains("EnergyStored")) {
                // The IntTag form is what EnergyStorage.deserializeNBT reads back.
                energyStorage.deserializeNBT(registries, IntTag.valueOf(tag.getInt("EnergyStored")));
            }
        
        // Load all tanks
        if (tag.contains("WaterInput")) waterInput.readFromNBT(registries, tag.getCompound("WaterInput"));
        if (tag.contains("OutputFluid")) OutputFluid.readFromNBT(registries, tag.getCompound("OutputFluid"));
        if (tag.contains("PollutedWater")) pollutedWaterOutput.readFromNBT(registries, tag.getCompound("PollutedWater"));

        if (tag.contains("inventory")) {
                inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        }
    }

    
    /**
     * The client applies the full update tag the same way a save is loaded.
     */
    public void handleUpdateTag(CompoundTag tag, net.minecraft.core.HolderLookup.Provider provider) {
        loadAdditional(tag, provider);
    }

    @Override
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> getUpdatePacket() {
        // The packet's payload is taken from getUpdateTag below.
        return net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        // Writes the same data as a save, so the client receives inventory, tanks, energy and side
        // layouts.
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, provider);
        return tag;
    }

    

    public Component getDisplayName() {
        // Uses the block's name as the menu title.
        return getBlockState().getBlock().getName();
    }

    @Override
    @Nullable
    public AbstractContainerMenu createMenu(int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
        return new SludgeReclaimerMenu(pContainerId, pPlayerInventory, this);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Pushes the loaded state to clients and neighbours once the block entity joins a server
        // level.
        if (!this.level.isClientSide) {
            sendUpdates(); // Sync to client on load
        }
    }
    
    
}
