/*
 * Runs a machine block that turns crushed coal powder, an oil fluid and hydrogen into hydrogenated
 * coal slurry, using stored energy and air pressure. The static tick drives the air handler on
 * both sides; on the server only, it gates work with canProcessFluidRecipe and then lets
 * processFluidRecipe advance progress, consuming inputs and filling the pollutedWaterOutput tank
 * once progress reaches maxprogress. The tanks, item handler and energy store react to changes by
 * marking the block dirty and calling sendUpdates, which pushes a block update and pokes all six
 * neighbours. Per-side fluid roles and power flags live in two EnumMaps, and the fluid roles are
 * mirrored by ordinal into an int array that setTankType, the constructor and loadAdditional keep
 * in step. All of this state round-trips through NBT, and the same tag is used to sync the client.
 */
package net.solrobex.testmod2.entity;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import net.solrobex.testmod2.chemical.MyChemicalStack;
import net.solrobex.testmod2.chemical.MyChemicalTank;
import net.solrobex.testmod2.chemical.MyChemicals;
import net.solrobex.testmod2.entity.air.MyAirHandler;
import net.solrobex.testmod2.fluids.HydrogenatedCoalSlurryFluid;
import net.solrobex.testmod2.item.ModItems;
import net.solrobex.testmod2.recipe.CarbonInfusionRecipe;
import net.solrobex.testmod2.recipe.CarbonInfusionRecipeInput;
import net.solrobex.testmod2.recipe.ModRecipes;
import net.solrobex.testmod2.screen.custom.CoalHydrogenationChamberMenu;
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
import net.minecraft.util.StringRepresentable;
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

public class CoalHydrogenationChamberEntity extends BlockEntity implements MenuProvider {
    /**
     * Chemical tank of 8000 that processing reads hydrogen from; at 100 per craft, a full tank
     * covers 80 crafts.
     */
    private final MyChemicalTank slurryTank = new MyChemicalTank(8000L);
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Role a side plays for fluid transfer; its ordinals (NONE 0 to SLUDGE_OUTPUT 3) are stored in
     * fluidSideConfigOrdinals and cycled in declaration order, so reordering constants changes
     * both.
     */
    public enum TankType implements StringRepresentable {
        NONE,
        WATER_INPUT,
        SLURRY_OUTPUT,
        SLUDGE_OUTPUT;

        @Override
        public String getSerializedName() {
            // Lower-case form for StringRepresentable; NBT saving uses name() instead, because
            // loading parses with valueOf, which needs the exact constant name.
            return name().toLowerCase(Locale.ROOT);
        }
    }
    private final CoalHydrogenationChamberVariant variant;
    /**
     * Indexed by Direction.ordinal() (DOWN 0, UP 1, NORTH 2, SOUTH 3, WEST 4, EAST 5); each entry
     * is the TankType ordinal for that side.
     */
    public final int[] fluidSideConfigOrdinals = new int[6];
    // Container size for fluids
    private static final int CONTAINER_SIZE = 5000;
    private static final int ENERGY_SIZE = 10000;
    // Energy and fluid related fields
    private int fluidAmount = 0;
    private int energyAmount = 0;

    /**
     * Overwritten by configureRatesForFluid whenever any of the three fluid tanks changes, so
     * these defaults hold only until then.
     */
    public int liquidPerTick = 100; // Default value
    public int powerPerTick = 100;  // Default value
    public boolean canPower = false; // Whether power is supported

    public int progress = 0;
    /**
     * Static, so every chamber shares one value; resetProgress writes it back to 72.
     */
    public static int maxprogress = 72;
    // Recipe requirements
    private static final int COAL_DUST_REQUIRED = 1;
    private static final int CRUDE_OIL_REQUIRED = 250;
    private static final long HYDROGEN_REQUIRED = 100;
    private static final int HYDROGENATED_COAL_SLURRY_OUTPUT = 500;
    private static final int ENERGY_PER_TICK = 100;
    /**
     * Compared against airMachine.getPressure() with >=, so a pressure of exactly 15 is enough.
     */
    private static final int PRESSURE_REQUIRED = 15;
    double currentPressure = 0.0;
    @Nullable
    private MyAirHandler airHandler;

    @Nullable
    private MyAirHandler airMachine;

    public MyAirHandler getAirHandlerMachine() {
        return this.airMachine;
    }

    private long lastLogTime = 0;

    /**
     * Filled for all six directions in the constructor, so get() here does not return null for a
     * Direction.
     */
    public final Map<Direction, TankType> fluidSideConfig = new EnumMap<>(Direction.class);

    // Configuration for power sides - stores whether each side can input power
    public final Map<Direction, Boolean> powerSideConfig = new EnumMap<>(Direction.class);

    // Input fluid tank
    private final FluidTank waterInput = new FluidTank(5000) {
        // Recomputes rates from this tank's fluid, then saves, syncs and refreshes open menus;
        // this is the only tank that also calls notifyContainerOfChanges.
        @Override
        protected void onContentsChanged() {
            configureRatesForFluid(getFluid().getFluid());
            setChanged();
            sendUpdates();
            notifyContainerOfChanges();
        }
    };
    public IFluidHandler getFluidInputStorage() {
        return this.waterInput;
    }
    /**
     * Receives the hydrogenated coal slurry produced by processFluidRecipe; at 500 mB per craft,
     * 10 crafts fill its 5000 mB.
     */
    private final FluidTank pollutedWaterOutput = new FluidTank(5000) {
        @Override
        protected void onContentsChanged() {
            // Like the other tanks, this overwrites the shared rates, so liquidPerTick and
            // powerPerTick reflect whichever tank changed last.
            configureRatesForFluid(getFluid().getFluid());
            setChanged();
            sendUpdates();
        }
    };
    public IFluidHandler getFluidWasteOutputStorage() {
        return this.pollutedWaterOutput;
    }

    /**
     * Read by getFluidAmount, getSlurryTank and getOutputFluidAmount; processFluidRecipe never
     * fills it.
     */
    private final FluidTank OutputFluid = new FluidTank(5000) {
        @Override
        protected void onContentsChanged() {
            configureRatesForFluid(getFluid().getFluid());
            setChanged();
            sendUpdates();
        }
    };
    public IFluidHandler getFluidOutputStorage() {
        return this.OutputFluid;
    }
    public int getprog() {
        return this.progress;
    }
    public int getMaxprogress() {
        // Returns the static shared maxprogress through the instance.
        return this.maxprogress;
    }
    /**
     * Slot 0 is the input read by every recipe check; slot 1 is the output that craftItem writes.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(2) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            // Only the server sends the block update; flag 3 both notifies neighbours and sends
            // the change to clients.
            if (!level.isClientSide()) {
                level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), 3);
            }
        }
    };

    public IItemHandler getInventory() {
        return  this.inventory;
    }

    public CoalHydrogenationChamberVariant getVariant() {
        return this.variant;
    }
    /**
     * Capacity is 10000 FE; the overrides keep the cached energyAmount in step with real
     * transfers.
     */
    private final EnergyStorage energyStorage = new EnergyStorage(10000) {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int received = super.receiveEnergy(maxReceive, simulate);
            // Simulated transfers only report a figure, so they skip the cache refresh and sync.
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

    public EnergyStorage getEnergyStorage() {
        return this.energyStorage;
    }

    // Recipe mapping for coal hydrogenation
    public static final Map<Item, Supplier<Fluid>> COAL_HYDROGENATION_RESULTS = Map.of(
            ModItems.CRUSHED_COAL_POWDER.get(), () -> HydrogenatedCoalSlurryFluid.SOURCE.get()
    );

    /**
     * Ticker entry point: the air handler runs every tick on both sides, while recipe work runs
     * only on the server.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, CoalHydrogenationChamberEntity entity) {

        // 1️⃣ Air system (server + client)
        if (entity.airMachine != null) {
            // Placed before the client check so the air simulation also advances on the client.
            entity.airMachine.tick(entity);
        }

        // 2️⃣ Client stops here
        if (level.isClientSide) {
            return;
        }
        // Gates work in two stages: the cheap input check here, then processFluidRecipe re-checks
        // those inputs plus energy and pressure before anything is consumed.
        if (canProcessFluidRecipe(entity)) {
            processFluidRecipe(level, pos, state, entity);
        } else {
            // Any tick with missing inputs drops partial progress, so a craft needs 72
            // uninterrupted qualifying ticks.
            if (entity.progress > 0) entity.progress = 0;
        }
    }

    /**
     * Advances one step per qualifying tick and charges 100 FE per step. When progress reaches 72,
     * it consumes one powder, 250 mB oil and 100 hydrogen, adds 500 mB slurry, then resets to 0.
     */
    private static void processFluidRecipe(Level level, BlockPos pos, BlockState state, CoalHydrogenationChamberEntity entity) {
        // Check that we have all required inputs and output space
        ItemStack coalInput = entity.inventory.getStackInSlot(0);
        FluidStack crudeOilStack = entity.waterInput.getFluid();
        MyChemicalStack hydrogenStack = entity.slurryTank.getStack(); // Get the chemical stack

        FluidStack outputStack = entity.pollutedWaterOutput.getFluid();

        boolean hasCoalDust = !coalInput.isEmpty() &&
                coalInput.is(ModItems.CRUSHED_COAL_POWDER.get()) &&
                coalInput.getCount() >= COAL_DUST_REQUIRED;

        // Identifies the oil by its registry id string, so any fluid registered under another id
        // fails, whatever its amount.
        boolean hasCrudeOil = crudeOilStack.getAmount() >= CRUDE_OIL_REQUIRED &&
                BuiltInRegistries.FLUID.getKey(crudeOilStack.getFluid()).toString().equals("pneumaticcraft:oil");

        boolean hasHydrogen = !hydrogenStack.isEmpty() &&
                hydrogenStack.is(MyChemicals.HYDROGEN) &&
                hydrogenStack.getAmount() >= HYDROGEN_REQUIRED;

        FluidStack hydrogenatedCoalSlurry = new FluidStack(HydrogenatedCoalSlurryFluid.SOURCE.get(),
                HYDROGENATED_COAL_SLURRY_OUTPUT);

        // Room exists when the tank is empty, or when it holds the same fluid with the same
        // components and 500 more still fits. For example, 4500 + 500 <= 5000 passes, while 5000 +
        // 500 fails.
        boolean hasOutputRoom = outputStack.isEmpty() ||
                (FluidStack.isSameFluidSameComponents(outputStack, hydrogenatedCoalSlurry) &&
                        outputStack.getAmount() + HYDROGENATED_COAL_SLURRY_OUTPUT <= entity.pollutedWaterOutput.getCapacity());

        boolean hasEnoughPower = entity.energyStorage.getEnergyStored() >= ENERGY_PER_TICK;
        // Pressure comes from the air handler the constructor creates; a null handler counts as no
        // pressure.
        boolean hasPressure = entity.airMachine != null &&
                entity.airMachine.getPressure() >= PRESSURE_REQUIRED;

        // Energy is drawn on every passing tick, so a craft that is cut off before step 72 has
        // still spent the energy used so far.
        if (hasCoalDust && hasCrudeOil && hasHydrogen && hasOutputRoom && hasEnoughPower && hasPressure) {
            // Increase progress
            entity.progress++;

            // Power consumption
            entity.energyStorage.extractEnergy(ENERGY_PER_TICK, false);

            // Complete the recipe if progress is full
            if (entity.progress >= maxprogress) {
                // Inputs are removed only after all six checks passed this tick, so each drain or
                // extract finds at least its required amount.
                entity.inventory.extractItem(0, 1, false);

                entity.waterInput.drain(CRUDE_OIL_REQUIRED, IFluidHandler.FluidAction.EXECUTE);

                entity.slurryTank.extract(
                        HYDROGEN_REQUIRED,
                        true
                );

                // hasOutputRoom guaranteed space for the full 500 mB, so EXECUTE fills the whole
                // stack.
                entity.pollutedWaterOutput.fill(hydrogenatedCoalSlurry, IFluidHandler.FluidAction.EXECUTE);

                // Reset progress after crafting
                entity.progress = 0;
                // Saves and syncs once the craft is done; in-progress ticks change only the
                // progress field.
                entity.setChanged();
                entity.sendUpdates();
            }
        } else {
            // Reset progress if requirements aren't met
            entity.progress = 0;
        }
    }


    private static void processItemRecipe(Level level, BlockPos pos, BlockState state, CoalHydrogenationChamberEntity entity) {
    }

    /**
     * True when slot 0 holds an item that is a key in COAL_HYDROGENATION_RESULTS, which has one
     * entry, crushed coal powder; an empty slot returns false first.
     */
    private static boolean canProcessItemRecipe(CoalHydrogenationChamberEntity entity) {
        // Checks whether the input slot holds an item with a known hydrogenation result
        ItemStack input = entity.inventory.getStackInSlot(0);
        if (input.isEmpty()) return false;
        return COAL_HYDROGENATION_RESULTS.containsKey(input.getItem());
    }

    /**
     * Checks powder, oil and hydrogen like processFluidRecipe, but leaves out energy and pressure.
     */
    private static boolean canProcessFluidRecipe(CoalHydrogenationChamberEntity entity) {
        // Check for all required inputs
        ItemStack coalInput = entity.inventory.getStackInSlot(0);
        boolean hasCoalDust = !coalInput.isEmpty() &&
                coalInput.is(ModItems.CRUSHED_COAL_POWDER.get()) &&
                coalInput.getCount() >= COAL_DUST_REQUIRED;

        FluidStack crudeOilStack = entity.waterInput.getFluid();
        boolean hasCrudeOil = crudeOilStack.getAmount() >= CRUDE_OIL_REQUIRED &&
                BuiltInRegistries.FLUID.getKey(crudeOilStack.getFluid()).toString().equals("pneumaticcraft:oil");

        MyChemicalStack hydrogenStack = entity.slurryTank.getStack();
        boolean hasHydrogen = !hydrogenStack.isEmpty() &&
                hydrogenStack.is(MyChemicals.HYDROGEN) &&
                hydrogenStack.getAmount() >= HYDROGEN_REQUIRED;

        FluidStack outputStack = entity.pollutedWaterOutput.getFluid();
        // Compares the output by fluid identity alone, while processFluidRecipe also compares
        // components with isSameFluidSameComponents.
        boolean hasOutputRoom = outputStack.isEmpty() ||
                (outputStack.getFluid() == HydrogenatedCoalSlurryFluid.SOURCE.get() &&
                        outputStack.getAmount() + HYDROGENATED_COAL_SLURRY_OUTPUT <= entity.pollutedWaterOutput.getCapacity());

        return hasCoalDust && hasCrudeOil && hasHydrogen && hasOutputRoom;
    }
    /**
     * The side argument is ignored; every side gets the same chemical tank.
     */
    public MyChemicalTank getSlurryTankHandler(Direction side) {
        return this.slurryTank;
    }
    private boolean haspower(int req) {
        return this.energyStorage.getEnergyStored() >= req;
    }

    /**
     * True once progress reaches the shared maxprogress (72 unless changed).
     */
    private boolean hasCraftingFinished() {
        return this.progress >= maxprogress;
    }

    /**
     * Needs a matching carbon infusion recipe for slot 0 and room in slot 1, both for the item
     * type and for the count.
     */
    private boolean hasRecipe() {
        Optional<RecipeHolder<CarbonInfusionRecipe>> recipe = getCurrentRecipe();
        if (recipe.isEmpty()) {
            return false;
        }

        ItemStack output = recipe.get().value().output();
        return caninsertItem(output) && caninsertAmount(output.getCount());
    }

    /**
     * Looks up the recipe from slot 0 alone; it needs a non-null level, so it is not usable before
     * the entity is placed.
     */
    private Optional<RecipeHolder<CarbonInfusionRecipe>> getCurrentRecipe() {
        return  this.level.getRecipeManager().getRecipeFor(ModRecipes.CARBON_INFUSION_TYPE.get(), new CarbonInfusionRecipeInput(inventory.getStackInSlot(0)), level);
    }

    /**
     * An empty slot 1 allows 64; otherwise the stack's own max size applies. For example, 60 items
     * of a 64-stack item take 4 more (64 >= 64) but not 5.
     */
    private boolean caninsertAmount(int num) {
        int maxCount = inventory.getStackInSlot(1).isEmpty() ? 64 : inventory.getStackInSlot(1).getMaxStackSize();
        int currentCount = inventory.getStackInSlot(1).getCount();
        return maxCount >= currentCount + num;
    }

    /**
     * Slot 1 accepts output when it is empty or holds the same Item; components are not compared.
     */
    private boolean caninsertItem(ItemStack output) {
        return this.inventory.getStackInSlot(1).isEmpty() || this.inventory.getStackInSlot(1).getItem() == output.getItem();
    }
    /**
     * Each step draws 10 FE; the extracted amount is not checked, so progress advances even with
     * less energy stored.
     */
    public void increaseprogress() {
        this.energyStorage.extractEnergy(10, false);
        this.progress++;
    }

    /**
     * Writing maxprogress here changes the value shared by every chamber, not just this one.
     */
    public void resetProgress() {
        this.progress = 0 ;
        this.maxprogress = 72;
    }
    public void setProgress(int value) {
        this.progress = value;
    }
    public void logSlurryTankStatus() {
        MyChemicalStack stack = this.slurryTank.getStack();
        if (stack != null && stack.getChemical() != null) {
            stack.getAmount();
            this.slurryTank.getCapacity();
            stack.getChemical();
        }
    }
    /**
     * Needs a present recipe, since get() throws NoSuchElementException on an empty Optional, so
     * hasRecipe should be true before this is called.
     */
    public void craftItem() {
        Optional<RecipeHolder<CarbonInfusionRecipe>> recipe =  getCurrentRecipe();
        ItemStack output = recipe.get().value().output();
        this.inventory.extractItem(0,1,false);
        // Slot 1 is replaced with a fresh stack of the output item whose count is the old count
        // plus the output count; only the item type and count carry over.
        this.inventory.setStackInSlot(1, new ItemStack(output.getItem(), this.inventory.getStackInSlot(1).getCount() + output.getCount() ));
    }
    /**
     * Defaults to CoalHydrogenationChamberVariant.DEFAULT.
     */
    public CoalHydrogenationChamberEntity(BlockPos pos, BlockState state) {
        this(pos, state, CoalHydrogenationChamberVariant.DEFAULT);
    }

    /**
     * Builds the air handler, seeds cached amounts and rates, then derives the default side layout
     * from the block's facing and mirrors it into the ordinal array.
     */
    public CoalHydrogenationChamberEntity(BlockPos pos, BlockState state, CoalHydrogenationChamberVariant variant) {
    super(ModBlockEntities.COAL_HYDROGENATION_BE.get(), pos, state);
    this.variant = variant;
        // Air can connect on the four horizontal faces and the top, but not on DOWN.
        Set<Direction> faces = new HashSet<>();
        faces.add(Direction.NORTH);
        faces.add(Direction.SOUTH);
        faces.add(Direction.EAST);
        faces.add(Direction.WEST);
        faces.add(Direction.UP);

        // The air handler receives this entity, 1000, 20f and a function that returns a list
        // holding only this block's position.
        airMachine = new MyAirHandler(
                this,
                1000,
                20f,
                be -> List.of(be.getBlockPos())
        );
        airMachine.setConnectableFaces(faces);

    // Initialize amounts
    setFluidAmount(waterInput.getFluidAmount());
    // The tanks and energy store are new at this point, so these initial values come from empty
    // stores.
    setEnergyAmount(energyStorage.getEnergyStored());

    // Configure fluid rates
    FluidStack stack = waterInput.getFluid();
    Fluid initialFluid = stack.isEmpty() ? Fluids.EMPTY : stack.getFluid();
    // An empty tank yields Fluids.EMPTY, whose id matches no listed case, so the default branch
    // sets 1 mB/t, 1 FE/t and canPower false.
    configureRatesForFluid(initialFluid);

    // Initialize all direction configs
    for (Direction dir : Direction.values()) {
        // Every side starts as NONE with no power, which keeps later map lookups non-null.
        fluidSideConfig.put(dir, TankType.NONE);
        powerSideConfig.put(dir, false);
    }

    // Determine facing direction from block state
    Direction facing = Direction.NORTH; // default
    // Blocks without HORIZONTAL_FACING keep NORTH, which gives WEST as water input and EAST as
    // sludge output.
    if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
        facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
    }

    // Compute left and right relative to facing
    Direction left = facing.getCounterClockWise();
    // For example, facing NORTH gives a counter-clockwise left of WEST and a clockwise right of
    // EAST; facing EAST gives NORTH and SOUTH.
    Direction right = facing.getClockWise();

    // Assign tank types
    fluidSideConfig.put(left, TankType.WATER_INPUT);
    // Only two sides get a fluid role; the other four stay NONE.
    fluidSideConfig.put(right, TankType.SLUDGE_OUTPUT);

    // Allow top to input power
    powerSideConfig.put(Direction.UP, true);
    // Populate array for fast capability checks
    for (Direction dir : Direction.values()) {
        TankType tank = fluidSideConfig.get(dir);
        // Runs after the map is final, so the array matches the layout above.
        fluidSideConfigOrdinals[dir.ordinal()] = tank.ordinal();

    }
}


    /**
     * Updates only the map; fluidSideConfigOrdinals keeps its old value for this side, and nothing
     * is synced or saved.
     */
    public void setFluidSide(Direction side, TankType tank) {
        fluidSideConfig.put(side, tank); // Set the tank type for each side
    }

    public void setPowerSide(Direction side, boolean enabled) {
        powerSideConfig.put(side, enabled); // Allow power input on the side
    }

    /**
     * Syncs and invalidates capabilities, but, like setFluidSide, it leaves
     * fluidSideConfigOrdinals unchanged.
     */
    public void updateSideConfig(Direction side, TankType newType) {
        fluidSideConfig.put(side, newType); // Store under the clicked side
        level.invalidateCapabilities(worldPosition);
        setChanged();
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3); // Forces client update
        level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
        sendUpdates();
    }

    /**
     * Updates both the map and the ordinal array, then invalidates capabilities so neighbours
     * query this side again.
     */
    public void setTankType(Direction side, TankType tank) {
        fluidSideConfig.put(side, tank);
        fluidSideConfigOrdinals[side.ordinal()] = tank.ordinal();
        level.invalidateCapabilities(worldPosition);
        setChanged();
        sendUpdates();
    }
    /**
     * The ordinal indexes Direction.values(); a value outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void cycleTankTypeByOrdinal(int ordinal) {
        Direction dir = Direction.values()[ordinal];
        TankType current = fluidSideConfig.get(dir);
        TankType next = getNextTankType(current);
        setTankType(dir, next);
    // Re-evaluate capability when side config changes
     setChanged();
     level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
    }

    /**
     * Wraps around through the modulo: SLUDGE_OUTPUT (3) + 1 = 4, and 4 % 4 = 0, so the next value
     * is NONE.
     */
    private TankType getNextTankType(TankType current) {
        TankType[] values = TankType.values();
        int nextIndex = (current.ordinal() + 1) % values.length;
        return values[nextIndex];
    }
    /**
     * Same cycle as getNextTankType, but keyed by Direction; it reads through getTankType, so a
     * missing entry starts from NONE.
     */
    public void cycleTankType(Direction dir) {
        TankType current = getTankType(dir);
        int nextOrdinal = (current.ordinal() + 1) % TankType.values().length; // Cycle through all options
        TankType next = TankType.values()[nextOrdinal];
        setTankType(dir, next);
    }
    public TankType getTankType(Direction side) {
        if (this.fluidSideConfig.containsKey(side)) {
            TankType type = this.fluidSideConfig.get(side);
        } else {
            TankType type = TankType.NONE;
        }
        // A side missing from the map reads as NONE.
        TankType type = this.fluidSideConfig.getOrDefault(side, TankType.NONE);

        return type;
    }

    public MyAirHandler getAirHandler() {
        return airMachine;
    }

    @Nullable
    public MyAirHandler getAirMachine() {
        return airMachine;
    }

    /**
     * Server only: every player whose open chamber menu is bound to this exact entity gets its
     * menu data rebroadcast.
     */
    public void notifyContainerOfChanges() {
        if (this.level != null && !this.level.isClientSide) {
            this.level.players().forEach(player -> {
                if (player.containerMenu instanceof CoalHydrogenationChamberMenu menu) {
                    if (menu.blockEntity == this) {
                        menu.broadcastChanges();
                    }
                }
            });
        }
    }

    /**
     * Clears the input slot only; the output slot and the tanks are untouched.
     */
    public void clearContents() {
        this.inventory.setStackInSlot(0, ItemStack.EMPTY);
    }

    // Update the energy amount from the EnergyStorage
    public void updateEnergyAmount() {
        // The cached figure that getEnergyAmount returns; the energy overrides and loadAdditional
        // refresh it.
        this.energyAmount = this.energyStorage.getEnergyStored();
    }

    public int getFluidAmount() {
        // Reads OutputFluid directly rather than the fluidAmount field.
        return this.OutputFluid.getFluidAmount();
    }

    /**
     * Clamps to 5000, so for example 6000 is stored as 5000.
     */
    public void setFluidAmount(int amount) {
        int maxCapacity = 5000;
        this.fluidAmount = Math.min(amount, maxCapacity);
    }

    public int getEnergyAmount() {
        return this.energyAmount;
    }

    public void setEnergyAmount(int amount) {
        this.energyAmount = amount;
    }

    public int getEnergySize() {
        return this.energyStorage.getMaxEnergyStored();
    }

    /**
     * Returns the fixed 5000 constant, not a capacity read from any tank.
     */
    public int getContainerSize() {
        return CONTAINER_SIZE;
    }

    /**
     * Pushes a block update with flag 3, marks the block dirty, then notifies all six adjacent
     * positions so neighbouring pipes and cables react.
     */
    public void sendUpdates() {
        if (level != null) {
            BlockState state = getBlockState();
            level.sendBlockUpdated(worldPosition, state, state, 3);
            setChanged();

            // Get UP direction configuration
            TankType upType = fluidSideConfig.get(Direction.UP);

            // Each neighbour gets both updateNeighborsAt and a direct neighborChanged call
            // carrying this block as the source.
            for (Direction direction : Direction.values()) {
                BlockPos neighborPos = worldPosition.relative(direction);

                level.updateNeighborsAt(neighborPos, state.getBlock());
                level.neighborChanged(neighborPos, state.getBlock(), worldPosition);
            }
        }
    }

    // Configure fluid rates based on the fluid type
    private void configureRatesForFluid(Fluid fluid) {
        // Picks transfer and power rates from the fluid's registry id.
        String fluidId = BuiltInRegistries.FLUID.getKey(fluid).toString();

        switch (fluidId) {
            case "minecraft:water":
                liquidPerTick = 1;    // 1 mB/t
                powerPerTick = 0;     // 0 FE/t
                canPower = false;
                break;
            case "minecraft:lava":
                liquidPerTick = 1;    // 1 mB/t
                powerPerTick = 5;     // 5 FE/t
                canPower = true;
                break;
            case "thermal:creosote":
                liquidPerTick = 20;   // 20 mB/t
                powerPerTick = 800;   // 800 FE/t
                canPower = true;
                break;
            case "mekanism:heavy_water":
                liquidPerTick = 1;    // 1 mB/t
                powerPerTick = 1;     // 1 FE/t
                canPower = false;
                break;
            case "pneumaticcraft:oil":
                liquidPerTick = 10;   // 10 mB/t
                powerPerTick = 100;   // 100 FE/t
                canPower = true;
                break;
            // Any id not listed above, including the empty fluid, gets 1 mB/t, 1 FE/t and no
            // power.
            default:
                liquidPerTick = 1;    // 1 mB/t default for unknown fluids
                powerPerTick = 1;     // 1 FE/t default
                canPower = false;
                break;
        }

    }

    public int getWaterInputAmount() {
        return waterInput.getFluidAmount();
    }

    public int getWaterInputCapacity() {
        return waterInput.getCapacity();
    }

    public int getSlurryAmount() {
     // The chemical tank stores a long; the cast to int lets this value fit an int-based UI.
     return (int) this.slurryTank.getStored();
    }

    public int getSlurryCapacity() {
        return (int) this.slurryTank.getCapacity();
    }


    public int getSludgeAmount() {
        return pollutedWaterOutput.getFluidAmount();
    }

    public int getSludgeCapacity() {
        return pollutedWaterOutput.getCapacity();
    }
    /**
     * Saves the inventory, all three fluid tanks, the chemical tank, both side maps and energy,
     * each under its own key.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", this.inventory.serializeNBT(registries));
        tag.put("WaterInput", waterInput.writeToNBT(registries, new CompoundTag()));
        tag.put("PollutedWaterOutput", pollutedWaterOutput.writeToNBT(registries, new CompoundTag()));
        tag.put("OutputFluid", OutputFluid.writeToNBT(registries, new CompoundTag()));
        tag.put("SlurryTank", slurryTank.serializeNBT());

        // Save fluid side configuration
        CompoundTag fluidConfig = new CompoundTag();
        for (Direction dir : Direction.values()) {
            TankType tank = fluidSideConfig.get(dir);
            // Writes name() so that valueOf can parse it on load; a null entry is saved as NONE.
            fluidConfig.putString(dir.getName(), tank != null ? tank.name() : TankType.NONE.name());
        }
        tag.put("FluidSideConfig", fluidConfig);

        // Save power side configuration
        CompoundTag powerConfig = new CompoundTag();
        for (Direction dir : Direction.values()) {
            Boolean powered = powerSideConfig.get(dir);
            // A missing entry is saved as false.
            powerConfig.putBoolean(dir.getName(), powered != null ? powered : false);
        }
        tag.put("PowerSideConfig", powerConfig);
        // Energy is saved as a plain int, which loadAdditional wraps back into an IntTag.
        tag.putInt("EnergyStored", this.energyStorage.getEnergyStored());
    }

    /**
     * Each section loads only when its key is present, so a section absent from the tag keeps the
     * values the constructor set.
     */
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("inventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        }
        if (tag.contains("WaterInput")) {
            waterInput.readFromNBT(registries, tag.getCompound("WaterInput"));
        }
        if (tag.contains("PollutedWaterOutput")) {
            pollutedWaterOutput.readFromNBT(registries, tag.getCompound("PollutedWaterOutput"));
        }
        if (tag.contains("SlurryTank")) {
            slurryTank.deserializeNBT(tag.getCompound("SlurryTank"));
        }
        if (tag.contains("OutputFluid")) {
            OutputFluid.readFromNBT(registries, tag.getCompound("OutputFluid"));
        }

        // Load fluid side configuration
        if (tag.contains("FluidSideConfig")) {
            CompoundTag fluidConfig = tag.getCompound("FluidSideConfig");
            for (Direction dir : Direction.values()) {
                String tankName = fluidConfig.getString(dir.getName());
                try {
                    // A name that matches no constant makes valueOf throw
                    // IllegalArgumentException, which is caught and stores NONE.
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
                // A side with no saved flag reads as false.
                powerSideConfig.put(dir, powerConfig.getBoolean(dir.getName()));
            }
        }

                // Sync ordinals array
                for (Direction dir : Direction.values()) {
                    // Rebuilds the ordinal array from the map after loading, since the tag stores
                    // names rather than ordinals.
                    TankType tank = fluidSideConfig.get(dir);
                    fluidSideConfigOrdinals[dir.ordinal()] = tank.ordinal();
                }

        if (tag.contains("EnergyStored")) {
            // updateEnergyAmount follows the load so that getEnergyAmount reflects the loaded
            // energy.
            energyStorage.deserializeNBT(registries, IntTag.valueOf(tag.getInt("EnergyStored")));
            updateEnergyAmount();
        }
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider provider) {
        // The client applies a sync tag through the same path as a disk load.
        loadAdditional(tag, provider);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // create(this) builds its payload from getUpdateTag, so each block update carries the full
        // saved state.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        // Reuses saveAdditional, so clients receive inventory, tanks, side config and energy.
        this.saveAdditional(tag, provider);
        return tag;
    }

    @Override
    public Component getDisplayName() {
        // The menu title is the block's own name.
        return getBlockState().getBlock().getName();
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int windowId, Inventory inventory, Player player) {
        return new CoalHydrogenationChamberMenu(windowId, inventory, this);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // On the server, the loaded state is pushed to clients and neighbours once the entity
        // joins the level.
        if (!level.isClientSide) {
            sendUpdates();
        }
    }


    public FluidStack getWaterFluid() {
        return waterInput.getFluid();
    }

    public MyChemicalStack getSlurryFluid() {
        return slurryTank.getStack();
    }

    public FluidStack getSludgeFluid() {
        return pollutedWaterOutput.getFluid();
    }


    public FluidTank getWaterTank() {
        return this.waterInput;
    }

    public FluidTank getSlurryTank() {
        // Despite the name, this returns the OutputFluid tank, while getSlurryFluid returns the
        // chemical tank's stack.
        return this.OutputFluid;
    }

    public FluidTank getSludgeTank() {
        return this.pollutedWaterOutput;
    }
    /**
     * Same value as getFluidAmount.
     */
    public int getOutputFluidAmount() {
        return this.OutputFluid.getFluidAmount();
    }



}
