/*
 * Runs a powered processing machine. On each server tick it first checks that the input tank holds
 * one of two accepted slurry fluids. processFluidRecipe then checks hydrogen, energy, air pressure
 * and room in both output tanks. If all pass, it advances progress while spending energy and air,
 * and at maxprogress it drains the inputs and fills the oil and sludge outputs. The three fluid
 * tanks, the item handler and the energy storage react to real changes by marking the entity dirty
 * and pushing block updates. Per-side fluid and power settings live in two EnumMaps plus an
 * ordinal array that most setters keep in step. Tanks, items, side settings and energy go through
 * NBT save and load, and the client update tag reuses that same data.
 */
package net.solrobex.testmod2.entity;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.solrobex.testmod2.chemical.MyChemicalStack;
import net.solrobex.testmod2.chemical.MyChemicalTank;
import net.solrobex.testmod2.chemical.MyChemicals;
import net.solrobex.testmod2.entity.air.MyAirHandler;
import net.solrobex.testmod2.screen.custom.CoalLiquefactionBlockMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as its own MenuProvider, so the block can open CoalLiquefactionBlockMenu directly on this
 * entity.
 */
public class CoalLiquefactionEntity extends BlockEntity implements MenuProvider {

    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Capacity in mB of each of the three fluid tanks, and also the upper clamp used by
     * setFluidAmount.
     */
    private static final int CONTAINER_SIZE = 5000;
    /**
     * Capacity of the chemical tank that must hold hydrogen for processing to run.
     */
    private static final int HYDROGEN_CAPACITY = 8000;
    private static final int ENERGY_SIZE = 10000;
    /**
     * Input drained per completed cycle. configureRatesForFluid sets it back to 100 whenever the
     * input tank changes, whatever fluid it holds.
     */
    public int liquidPerTick = 100;
    /**
     * Energy extracted on every tick that progress advances; processing stops while stored energy
     * is below it.
     */
    public int powerPerTick = 100;
    public boolean canPower = true;
    /**
     * Ticks accumulated toward the current cycle. Any failed check zeroes it, so a cycle needs
     * maxprogress consecutive successful ticks.
     */
    public int progress = 0;
    /**
     * Static, so one value is shared by every machine; resetProgress writes it back to 72. At 72
     * ticks a cycle spends 72 × 100 = 7200 energy out of the 10000 capacity, and removes 72 × 100
     * = 7200 air.
     */
    public static int maxprogress = 72;
    /**
     * Cached amount, clamped to CONTAINER_SIZE by setFluidAmount; set once from the input tank in
     * the constructor.
     */
    private int fluidAmount = 0;
    /**
     * Cached energy figure, refreshed by updateEnergyAmount after each non-simulated energy
     * transfer and after loading.
     */
    private int energyAmount = 0;
    /**
     * Created in the constructor. tick advances it on both sides, and processing requires it to be
     * non-null with a pressure of at least 10.
     */
    @Nullable
    private MyAirHandler airHandler;

    public MyAirHandler getAirMachine() {
        return airHandler;
    }

    private double currentPressure = 0.0;
    /* ---------- Sided Config ---------- */
    public enum TankType implements StringRepresentable {
        NONE,
        WATER_INPUT,      // INPUT of coal slurry
        SLURRY_OUTPUT,
        SLUDGE_OUTPUT;

        @Override
        public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
    }

    // === Gyors oldali hozzáférés (TankType ordinálisok irányonként) ===
    public final int[] fluidSideConfigOrdinals = new int[6];

    // === Alacsony szintű mapek (cross-check-hez) ============
    public final Map<Direction, TankType> fluidSideConfig = new EnumMap<>(Direction.class);
    /**
     * By default only UP is true; saved as one boolean per direction name.
     */
    public final Map<Direction, Boolean> powerSideConfig = new EnumMap<>(Direction.class);

    /**
     * Input tank. Each change resets the rates for the new fluid, marks the entity dirty and runs
     * sendUpdates, which updates the block and notifies neighbours.
     */
    private final FluidTank waterInput = new FluidTank(CONTAINER_SIZE) {
        @Override
        protected void onContentsChanged() {
            configureRatesForFluid(getFluid().getFluid());
            CoalLiquefactionEntity.this.setChanged();
            CoalLiquefactionEntity.this.sendUpdates();
            CoalLiquefactionEntity.this.notifyContainerOfChanges();
        }
    };

    public IFluidHandler getFluidInputStorage() {
        return this.waterInput;
    }

    /**
     * Receives 250 mB of flotation sludge per completed cycle.
     */
    private final FluidTank pollutedWaterOutput = new FluidTank(CONTAINER_SIZE) {
        @Override
        protected void onContentsChanged() {
            // További műveletek a tank megváltoztatásakor, ha szükséges
            CoalLiquefactionEntity.this.setChanged();
            CoalLiquefactionEntity.this.sendUpdates();
        }
    };

    public IFluidHandler getFluidWasteOutputStorage() {
        return this.pollutedWaterOutput;
    }

    /**
     * Receives 200 mB of oil per completed cycle; processFluidRecipe only proceeds if it is empty
     * or already holds that oil.
     */
    private final FluidTank OutputFluid = new FluidTank(CONTAINER_SIZE) {
        @Override
        protected void onContentsChanged() {

            // További műveletek a tank megváltoztatásakor, ha szükséges
            CoalLiquefactionEntity.this.setChanged();
            CoalLiquefactionEntity.this.sendUpdates();
        }
    };

    public IFluidHandler getFluidOutputStorage() {
        return this.OutputFluid;
    }

    /**
     * Holds the hydrogen the recipe consumes. It has no change callback here, so a finished cycle
     * calls setChanged and sendUpdates itself.
     */
    private final MyChemicalTank slurryTank = new MyChemicalTank(HYDROGEN_CAPACITY);

    /**
     * Returns the same tank whichever side is passed.
     */
    public MyChemicalTank getSlurryTankHandler(Direction side) {
        return this.slurryTank;
    }

    /**
     * Two item slots. On the server a change sends a block update with flags 3, but without the
     * neighbour notifications that sendUpdates adds.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(2) {
        @Override
        protected void onContentsChanged(int slot) {
            CoalLiquefactionEntity.this.setChanged();
            if (CoalLiquefactionEntity.this.level != null && !CoalLiquefactionEntity.this.level.isClientSide()) {
                CoalLiquefactionEntity.this.level.sendBlockUpdated(CoalLiquefactionEntity.this.getBlockPos(), CoalLiquefactionEntity.this.getBlockState(), CoalLiquefactionEntity.this.getBlockState(), 3);
            }
        }
    };

    public IItemHandler getInventory() {
        return this.inventory;
    }

    /**
     * Both overrides refresh the cached energyAmount and sync only for real transfers. Simulated
     * calls just return the amount the base storage would move.
     */
    private final EnergyStorage energyStorage = new EnergyStorage(ENERGY_SIZE) {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int received = super.receiveEnergy(maxReceive, simulate);
            if (!simulate) {
                CoalLiquefactionEntity.this.updateEnergyAmount();
                CoalLiquefactionEntity.this.setChanged();
                CoalLiquefactionEntity.this.sendUpdates();
            }
            return received;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            int extracted = super.extractEnergy(maxExtract, simulate);
            if (!simulate) {
                CoalLiquefactionEntity.this.updateEnergyAmount();
                CoalLiquefactionEntity.this.setChanged();
                CoalLiquefactionEntity.this.sendUpdates();
            }
            return extracted;
        }
    };

    public EnergyStorage getEnergyStorage() {
        return this.energyStorage;
    }

    public int getprog() {
        return progress;
    }

    public void setProgress(int value) {
        this.progress = value;
    }

    public int getMaxprogress() {
        return maxprogress;
    }

    public int getWaterInputAmount() {
        return waterInput.getFluidAmount();
    }

    public int getWaterInputCapacity() {
        return waterInput.getCapacity();
    }

    public int getSlurryAmount() {
        // The chemical amount is a long and is narrowed to int here for display.
        return (int) slurryTank.getStored();
    }

    public int getSlurryCapacity() {
        return (int) slurryTank.getCapacity();
    }
    ////////////////////////////////////
    // krudaolaj
    ////////////////////////////////////

    public int getSludgeAmount() {
        // Reads OutputFluid, which processFluidRecipe fills with oil.
        return OutputFluid.getFluidAmount();
    }

    public int getSludgeCapacity() {
        return OutputFluid.getCapacity();
    }

    public FluidStack getWaterFluid() {
        return waterInput.getFluid();
    }

    public MyChemicalStack getSlurryFluid() {
        return slurryTank.getStack();
    }

    public FluidStack getSludgeFluid() {
        return OutputFluid.getFluid();
    }

    public FluidTank getWaterTank() {
        return this.waterInput;
    }

    /**
     * Returns OutputFluid, the oil tank; the chemical tank is reached through
     * getSlurryTankHandler.
     */
    public FluidTank getSlurryTank() {
        return this.OutputFluid;
    }

    public FluidTank getSludgeTank() {
        return this.pollutedWaterOutput;
    }

    /**
     * The air handler ticks on both client and server before the client returns. On the server, a
     * missing or wrong input fluid clears progress; otherwise processFluidRecipe runs its own
     * checks.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, CoalLiquefactionEntity entity) {
        // Atmoszféra tick
        if (entity.airHandler != null) {
            entity.airHandler.tick(entity);
        }

        if (level.isClientSide) {
            return;
        }

        if (canProcessFluidRecipe(entity)) {
            processFluidRecipe(level, pos, state, entity);

        }  else if (entity.progress > 0) {
            entity.progress = 0;
        }

    }

    /**
     * Checks run in order and the first failure zeroes progress, so progress never survives a tick
     * without input, hydrogen, energy, air handler, pressure or output room. Energy and air are
     * taken on every advancing tick, while fluids and hydrogen move only on the finishing tick.
     */
    private static void processFluidRecipe(Level level, BlockPos pos, BlockState state, CoalLiquefactionEntity entity) {
        int coalSlurryRequired = entity.liquidPerTick;
        // At least liquidPerTick (100 mB) must be present on every tick, although it is drained
        // only when the cycle completes.
        if (entity.waterInput.getFluidAmount() < coalSlurryRequired) {
            entity.progress = 0;
            return;
        }

        MyChemicalStack hydrogen = entity.slurryTank.getStack();

        if (hydrogen.isEmpty()) {
            entity.progress = 0;
            return;
        }

        //hydrogen check
        if (!hydrogen.is(MyChemicals.HYDROGEN)) {
            entity.progress = 0;
            return;
        }


        // Removed once per completed cycle despite the name; at least 10 must be present on each
        // tick.
        long hydrogenPerTick = 10;
        if (hydrogen.getAmount() < 10) {
            entity.progress = 0;
            return;
        }

        // Compared against powerPerTick, the same amount extracted below, so extraction on an
        // advancing tick always gets its full 100.
        if (entity.energyStorage.getEnergyStored() < entity.powerPerTick) {
            entity.progress = 0;
            return;
        }

        if (entity.airHandler == null) {
            entity.progress = 0;
            return;
        }

        // Uses the pressure reported by the air handler. Each advancing tick then removes 100 air,
        // which can push the pressure below 10 mid-cycle and reset progress.
        if (entity.airHandler.getPressure() < 10) {
            entity.progress = 0;
            return;
        }
        


        // krudaolaj check ellenörzi a benne lévö tartalmat
        Fluid crudeOil = getRegisteredFluid("pneumaticcraft:oil");
        // getRegisteredFluid yields Fluids.EMPTY for an unregistered id, and that halts the
        // machine.
        if (crudeOil == Fluids.EMPTY) {
            entity.progress = 0;
            return;
        }

        int crudeOilPerCycle = 200;
        FluidStack existingCrude = entity.OutputFluid.getFluid();
        // The oil tank must be empty or already hold oil, so fill never has to mix fluids.
        boolean crudeTankCompatible = existingCrude.isEmpty() || existingCrude.getFluid() == crudeOil;
        if (!crudeTankCompatible) {
            entity.progress = 0;
            return;
        }

        // Requires room for a whole cycle's 200 mB on every tick. For example, 4900 stored + 200 =
        // 5100 > 5000 fails, so the machine waits instead of overfilling.
        if (entity.OutputFluid.getFluidAmount() + crudeOilPerCycle > entity.OutputFluid.getCapacity()) {
            entity.progress = 0;
            return;
        }

        // sludge check ellenörzi a benne lévö tartalmat
        Fluid sludge = getRegisteredFluid("testmod2:flotation_sludge");
        int sludgePerCycle = 250;
        FluidStack existingSludge = entity.pollutedWaterOutput.getFluid();
        // Same rule for sludge: the tank must be empty or already hold flotation_sludge.
        boolean sludgeTankCompatible = existingSludge.isEmpty() || existingSludge.getFluid() == sludge;
        if (!sludgeTankCompatible) {
            entity.progress = 0;
            return;
        }

        // For example, 4800 + 250 = 5050 > 5000 fails, while 4750 + 250 = 5000 passes exactly.
        if (entity.pollutedWaterOutput.getFluidAmount() + sludgePerCycle > entity.pollutedWaterOutput.getCapacity()) {
            entity.progress = 0;
            return;
        }

        // Progress, energy and air are charged together, only after every check above has passed.
        entity.progress++;
        entity.energyStorage.extractEnergy(entity.powerPerTick, false);
        // A negative amount removes 100 air from the handler per tick.
        entity.airHandler.addAir(-100);

        // On reaching 72 the cycle settles: 100 mB input drained, 10 hydrogen taken, 200 mB oil
        // and 250 mB sludge added, and progress set back to 0.
        if (entity.progress >= maxprogress) {
            entity.waterInput.drain(coalSlurryRequired, IFluidHandler.FluidAction.EXECUTE);
            entity.slurryTank.extract(hydrogenPerTick, true);
            entity.OutputFluid.fill(new FluidStack(crudeOil, 200), IFluidHandler.FluidAction.EXECUTE);
            entity.pollutedWaterOutput.fill(new FluidStack(sludge, 250), IFluidHandler.FluidAction.EXECUTE);
            entity.progress = 0;
            entity.setChanged();
            entity.sendUpdates();
        }
    }

    /**
     * Only checks that the input tank holds coal_slurry or hydrogenated_coal_slurry; every other
     * requirement is checked in processFluidRecipe.
     */
    private static boolean canProcessFluidRecipe(CoalLiquefactionEntity entity) {
        if (entity.waterInput.getFluid().isEmpty()) {
            return false;
        }

        Fluid coalSlurry = getRegisteredFluid("testmod2:coal_slurry");
        Fluid hydrogenatedCoalSlurry = getRegisteredFluid("testmod2:hydrogenated_coal_slurry");
        Fluid input = entity.waterInput.getFluid().getFluid();
        // An unregistered id makes a lookup return Fluids.EMPTY. An empty tank has already
        // returned false above, so EMPTY can never produce a match here.
        return input == coalSlurry || input == hydrogenatedCoalSlurry;
    }

    /**
     * Returns Fluids.EMPTY for a malformed id or a null lookup, so callers compare against EMPTY
     * instead of handling null.
     */
    private static Fluid getRegisteredFluid(String id) {
        ResourceLocation location = ResourceLocation.tryParse(id);
        if(location == null){
            return Fluids.EMPTY;
        }
        Fluid fluid = BuiltInRegistries.FLUID.get(location);
        return fluid == null ? Fluids.EMPTY : fluid;
    }


    private boolean haspower(int req) {
        return this.energyStorage.getEnergyStored() >= req;
    }

    private boolean hasCraftingFinished() {
        return this.progress >= maxprogress;
    }

    /**
     * Takes a fixed 100 energy rather than powerPerTick, and advances progress even if less was
     * stored; EnergyStorage extracts at most what it holds.
     */
    public void increaseprogress() {
        this.energyStorage.extractEnergy(100, false);
        this.progress++;
    }

    /**
     * Also writes the static maxprogress, which affects every machine.
     */
    public void resetProgress() {
        this.progress = 0;
        maxprogress = 72;
    }

    public void logSlurryTankStatus() {
        MyChemicalStack stack = slurryTank.getStack();
        if (stack != null && !stack.isEmpty()) {
            long amount = stack.getAmount();
            long capacity = slurryTank.getCapacity();
            stack.getChemical();
        }
    }


    public CoalLiquefactionEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.COAL_LIQUEFACTION_BE.get(), pos, state);
        // The lambda gives the handler only this block's own position.
        this.airHandler = new MyAirHandler(this, 1000, 20.0f,
                blockEntity -> List.of(blockEntity.getBlockPos()));
        // Air may connect on the four horizontal faces and on top, but not on the bottom.
        Set<Direction> faces = new HashSet<>();
        faces.add(Direction.NORTH);
        faces.add(Direction.SOUTH);
        faces.add(Direction.EAST);
        faces.add(Direction.WEST);
        faces.add(Direction.UP);
        airHandler.setConnectableFaces(faces);

        // The tanks and energy storage are still empty at this point, so both caches start at 0.
        this.setFluidAmount(this.waterInput.getFluidAmount());
        this.setEnergyAmount(this.energyStorage.getEnergyStored());

        // Initialize processing rates based on default fluid if any
        FluidStack stack = this.waterInput.getFluid();
        Fluid initialFluid = stack.isEmpty() ? Fluids.EMPTY : stack.getFluid();
        // The input tank is empty here, so the rates come from the default switch branch.
        configureRatesForFluid(initialFluid);

        // Alapértelmezett kezdő oldalbeállítások
        for (Direction dir : Direction.values()) {
            fluidSideConfig.put(dir, TankType.NONE);
            powerSideConfig.put(dir, false);
        }

        // Without HORIZONTAL_FACING the block is treated as facing north, which makes left = WEST
        // and right = EAST.
        Direction facing = Direction.NORTH;
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        }

        Direction left = facing.getCounterClockWise();
        Direction right = facing.getClockWise();
        fluidSideConfig.put(left, TankType.WATER_INPUT); // bal oldal = INPUT
        fluidSideConfig.put(right, TankType.SLUDGE_OUTPUT); // jobb oldal = OUTPUT
        powerSideConfig.put(Direction.UP, true); // Felső oldal = POWER

        // Initialize ordinals cache with the side configuration
        for (Direction dir : Direction.values()) {
            TankType tank = fluidSideConfig.get(dir);
            fluidSideConfigOrdinals[dir.ordinal()] = tank.ordinal();
        }
    }
    
    // Set fluid side configuration
    public void setFluidSide(Direction side, TankType tank) {
        fluidSideConfig.put(side, tank);
        fluidSideConfigOrdinals[side.ordinal()] = tank.ordinal();
        setChanged();
    }

    // Set power side configuration
    public void setPowerSide(Direction side, boolean enabled) {
        this.powerSideConfig.put(side, enabled);
        setChanged();
    }
    /**
     * Invalidates capabilities so neighbours re-query per-side handlers, then saves and syncs; it
     * dereferences level, so the entity must be placed.
     */
    public void updateSideConfig(Direction side, TankType newType) {
        this.fluidSideConfig.put(side, newType);
        this.level.invalidateCapabilities(this.worldPosition);
        setChanged();
        sendUpdates();
    }

    /**
     * Full update path: map, ordinal cache, capability invalidation, dirty flag and client sync.
     * It dereferences level, so call it only on a placed entity.
     */
    public void setTankType(Direction side, TankType tank) {
        fluidSideConfig.put(side, tank);
        fluidSideConfigOrdinals[side.ordinal()] = tank.ordinal();
        level.invalidateCapabilities(worldPosition);
        setChanged();
        sendUpdates();
    }

    // Handles normal click cycling
    public void cycleTankTypeByOrdinal(int ordinal) {
        // ordinal must be a Direction ordinal from 0 to 5; any other value throws
        // ArrayIndexOutOfBoundsException.
        Direction dir = Direction.values()[ordinal];
        TankType current = fluidSideConfig.get(dir);
        TankType next = getNextTankType(current);

        setTankType(dir, next);
        setChanged();


        // After the tank change, also notifies the blocks around this position.
        level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
    }    // Helper to get next tank type in cycle
    private TankType getNextTankType(TankType current) {
        TankType[] values = TankType.values();
        // Wraps around: SLUDGE_OUTPUT is ordinal 3, and (3 + 1) % 4 = 0 gives NONE.
        int nextIndex = (current.ordinal() + 1) % values.length;
        return values[nextIndex];
    }

    public void cycleTankType(Direction dir) {
        // getTankType returns NONE for an unmapped side, so such a side cycles to WATER_INPUT.
        TankType current = getTankType(dir);
        int nextOrdinal = (current.ordinal() + 1) % TankType.values().length;
        TankType next = TankType.values()[nextOrdinal];
        setTankType(dir, next);
    }
    // Helpers a Container számára
    public TankType getTankType(Direction side) {
        return this.fluidSideConfig.getOrDefault(side, TankType.NONE);
    }

    public void notifyContainerOfChanges() {
        if (this.level != null && !this.level.isClientSide) {
            return;
        }
    }

    public void clearContents() {
        // Empties slot 0 only; slot 1 keeps its stack.
        this.inventory.setStackInSlot(0, ItemStack.EMPTY);
    }

    public void updateEnergyAmount() {
        this.energyAmount = this.energyStorage.getEnergyStored();
    }

    public int getFluidAmount() {
        return this.OutputFluid.getFluidAmount();
    }

    public void setFluidAmount(int fluidAmount) {
        // For example, 6000 is stored as 5000.
        this.fluidAmount = Math.min(fluidAmount, CONTAINER_SIZE);
    }

    public int getEnergyAmount() {
        return this.energyAmount;
    }

    public void setEnergyAmount(int energyAmount) {
        this.energyAmount = energyAmount;
    }

    public int getEnergySize() {
        return this.energyStorage.getMaxEnergyStored();
    }

    public int getContainerSize() {
        return CONTAINER_SIZE;
    }

    /**
     * Does nothing while level is null, as before placement. Otherwise it sends a block update
     * with flags 3, marks the entity dirty, and for each of the six neighbours updates that
     * neighbour's own neighbours and calls neighborChanged on it.
     */
    public void sendUpdates() {
        if (this.level != null) {
            BlockState state = this.getBlockState();
            // Frissíti a kliens oldali állapotot szinkronizálásra
            this.level.sendBlockUpdated(this.worldPosition, state, state, 3);

            // Jelöli piszkosnak, hogy a mentés biztos megtörténjen
            this.setChanged();
            // Frissíti a szomszédokat, hogy biztosan értesüljenek a változásról
            for (Direction dir : Direction.values()) {
                BlockPos neighborPos = this.worldPosition.relative(dir);
                this.level.updateNeighborsAt(neighborPos, state.getBlock());
                // Jelzi a kapcsolat változását is
                this.level.neighborChanged(neighborPos, state.getBlock(), this.worldPosition);
            }
        }
    }

    /**
     * Both branches assign 100, 100 and true, so every fluid, including Fluids.EMPTY, gets the
     * same rates.
     */
    private void configureRatesForFluid(Fluid fluid) {
        // Per-fluid processing defaults
        String fluidId = BuiltInRegistries.FLUID.getKey(fluid).toString();
        switch (fluidId) {
            case "testmod2:coal_slurry" -> {
                liquidPerTick = 100;
                powerPerTick = 100;
                canPower = true;
            }
            default -> {
                liquidPerTick = 100;
                powerPerTick = 100;
                canPower = true;
            }
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);

        // Tárolók mentése
        tag.put("inventory", inventory.serializeNBT(provider));
        tag.put("WaterInput", waterInput.writeToNBT(provider, new CompoundTag()));
        tag.put("PollutedWaterOutput", pollutedWaterOutput.writeToNBT(provider, new CompoundTag()));
        tag.put("OutputFluid", OutputFluid.writeToNBT(provider, new CompoundTag()));
        tag.put("SlurryTank", slurryTank.serializeNBT());

        // Oldalkonfigurációk mentése
        CompoundTag fluidConfig = new CompoundTag();
        for (Direction dir : Direction.values()) {
            // Biztosítjuk, hogy a fluidSideConfig minden iránymi mapelve legyen
            TankType tank = fluidSideConfig.get(dir);
            // Written by constant name, e.g. WATER_INPUT, not the lower-case serialized name,
            // because loadAdditional parses it with valueOf.
            fluidConfig.putString(dir.getName(), tank != null ? tank.name() : TankType.NONE.name());
        }
        tag.put("FluidSideConfig", fluidConfig);

        CompoundTag powerConfig = new CompoundTag();
        for (Direction dir : Direction.values()) {
            // Biztosítjuk, hogy a powerSideConfig minden iránymi mapelve legyen
            Boolean powered = powerSideConfig.get(dir);
            powerConfig.putBoolean(dir.getName(), powered != null && powered);
        }
        tag.put("PowerSideConfig", powerConfig);

        tag.putInt("EnergyStored", energyStorage.getEnergyStored());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);

        // Tárolók betöltése
        if (tag.contains("inventory")) inventory.deserializeNBT(provider, tag.getCompound("inventory"));
        if (tag.contains("WaterInput")) waterInput.readFromNBT(provider, tag.getCompound("WaterInput"));
        if (tag.contains("PollutedWaterOutput")) pollutedWaterOutput.readFromNBT(provider, tag.getCompound("PollutedWaterOutput"));
        if (tag.contains("OutputFluid")) OutputFluid.readFromNBT(provider, tag.getCompound("OutputFluid"));
        if (tag.contains("SlurryTank")) slurryTank.deserializeNBT(tag.getCompound("SlurryTank"));

        // Oldalkonfigurációk betöltése inicializálással
        if (tag.contains("FluidSideConfig")) {
            CompoundTag fluidConfig = tag.getCompound("FluidSideConfig");
            for (Direction dir : Direction.values()) {
                String tankName = fluidConfig.getString(dir.getName());
                try {
                    // Biztosítjuk, hogy minden irány kap egy értéket
                    TankType tank = TankType.valueOf(tankName);
                    fluidSideConfig.put(dir, tank);
                } catch (IllegalArgumentException e) {
                    fluidSideConfig.put(dir, TankType.NONE); // Alapértelmezett érték
                }
            }
        }

        if (tag.contains("PowerSideConfig")) {
            CompoundTag powerConfig = tag.getCompound("PowerSideConfig");
            for (Direction dir : Direction.values()) {
                // Biztosítjuk, hogy minden irány kap egy értéket
                powerSideConfig.put(dir, powerConfig.getBoolean(dir.getName()));
            }
        }

        // Ordinals tömb frissítése a konfiguráció alapján
        for (Direction dir : Direction.values()) {
            // The cache is rebuilt even when no FluidSideConfig was loaded, so it always matches
            // the map after loading.
            TankType tank = fluidSideConfig.getOrDefault(dir, TankType.NONE);
            fluidSideConfigOrdinals[dir.ordinal()] = tank.ordinal();

        }

        if (tag.contains("EnergyStored")) {
            // Energy is restored through the storage's int-tag deserializer rather than
            // receiveEnergy, so no sync runs here; the cached copy is refreshed by hand.
            energyStorage.deserializeNBT(provider, IntTag.valueOf(tag.getInt("EnergyStored")));
            updateEnergyAmount();
        }
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider provider) {
        // The client applies the full save data from getUpdateTag, so its tanks, inventory, side
        // settings and energy mirror the server's.
        this.loadAdditional(tag, provider);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // create(this) builds the packet from getUpdateTag, so block updates from sendUpdates
        // carry the same full data.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        this.saveAdditional(tag, provider);
        return tag;
    }

    @Override
    public Component getDisplayName() {
        // Shown as a raw literal, not a translation key.
        return Component.literal("coal_liquefaction");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new CoalLiquefactionBlockMenu(id, inventory, this);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Server side only: once the entity is in a level, it pushes a sync so clients and
        // neighbours see the loaded state.
        if (this.level != null && !this.level.isClientSide) {
            sendUpdates();
        }
    }


}
