/*
 * Runs a two-slot infusion machine with three fluid tanks, a chemical slurry tank, an energy
 * buffer and an air handler. The static tick method first ticks the air handler. On the server
 * only, it then tries the item recipe (pellet matrix in slot 0 to pellet fuel in slot 1). If that
 * does not apply, it tries the fluid recipe (a slurry fluid in the sludge tank to gems in slot 1).
 * Both recipes share one progress counter and the static maxprogress. Tank and energy callbacks
 * recompute per-tick rates from the changed fluid and push block and neighbour updates. The same
 * NBT save and load path serves disk storage and client sync.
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

import net.solrobex.testmod2.chemical.MyChemical;
import net.solrobex.testmod2.chemical.MyChemicalStack;
import net.solrobex.testmod2.chemical.MyChemicalTank;
import net.solrobex.testmod2.entity.air.MyAirHandler;
import net.solrobex.testmod2.fluids.DiamondSlurryFluid;
import net.solrobex.testmod2.fluids.IronSlurryFluid;
import net.solrobex.testmod2.fluids.LapisSlurryFluid;
import net.solrobex.testmod2.fluids.RedstoneSlurryFluid;
import net.solrobex.testmod2.item.ModItems;
import net.solrobex.testmod2.recipe.CarbonInfusionRecipe;
import net.solrobex.testmod2.recipe.CarbonInfusionRecipeInput;
import net.solrobex.testmod2.recipe.ModRecipes;
import net.solrobex.testmod2.screen.custom.CarbonInfusionChamberMenu;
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
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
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

public class CarbonInfusionEntity extends BlockEntity implements MenuProvider {
    /**
     * Chemical tank holding up to 8000 units; the fluid recipe checks its stored amount against
     * liquidPerTick, it is saved under "SlurryTank", and getSlurryTankHandler returns it for any
     * side.
     */
    MyChemicalTank slurryTank = new MyChemicalTank(8000);

    private static final Logger LOGGER = (Logger)LogManager.getLogger();
    private final CarbonInfusionVariant variant;
    /**
     * Mirror of fluidSideConfig as TankType ordinals indexed by Direction.ordinal(). It is rebuilt
     * in the constructor and in loadAdditional and kept in step by setTankType; setFluidSide and
     * updateSideConfig change only the map.
     */
    public final int[] fluidSideConfigOrdinals = new int[6];
    /**
     * Capacity in mB of each of the three FluidTanks and the clamp used by setFluidAmount;
     * getContainerSize returns the same 5000 as a literal.
     */
    private static final int CONTAINER_SIZE = 5000;
    private static final int ENERGY_SIZE = 10000;
    /**
     * Written only by setFluidAmount (clamped to CONTAINER_SIZE); getFluidAmount reports
     * OutputFluid's amount rather than this field.
     */
    private int fluidAmount = 0;
    /**
     * Cached copy of stored energy, refreshed by updateEnergyAmount after every non-simulated
     * receive or extract and after loading energy from NBT.
     */
    private int energyAmount = 0;
    /**
     * liquidPerTick, powerPerTick and canPower are overwritten by configureRatesForFluid whenever
     * any fluid tank changes, so they follow whichever tank changed last; the fluid recipe uses
     * liquidPerTick for the slurry and headroom checks and powerPerTick for its energy check and
     * drain.
     */
    public int liquidPerTick = 100;
    public int powerPerTick = 100;
    public boolean canPower = false;
    /**
     * Counts qualifying ticks; both recipes add one per tick and finish at maxprogress, and any
     * failed requirement sets it back to 0.
     */
    public int progress = 0;
    /**
     * Static, so every instance shares it; resetProgress writes 72 back, and with 72 a craft needs
     * 72 consecutive qualifying ticks.
     */
    public static int maxprogress = 72;
    double currentPressure = 0.0;

    @Nullable
    private MyAirHandler airHandler;
    private long lastLogTime = 0;

    /**
     * Role a side plays for fluid IO. Cycling follows declaration order NONE, WATER_INPUT,
     * SLURRY_OUTPUT, SLUDGE_OUTPUT and wraps, and fluidSideConfigOrdinals stores these ordinals.
     * Reordering the constants changes both the cycle and the meaning of stored ordinals.
     */
    public enum TankType implements StringRepresentable {
        NONE,
        WATER_INPUT,
        SLURRY_OUTPUT,
        SLUDGE_OUTPUT;

        /**
         * Lower-cases the constant name, e.g. WATER_INPUT gives "water_input". saveAdditional
         * writes name() instead, and loadAdditional's valueOf expects that upper-case form.
         */
        public String getSerializedName() {
            return this.name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * Item recipe table with one entry; the ModItems suppliers are resolved when this class is
     * first initialised, and Map.of yields an immutable map.
     */
    public static final Map<Item, Item> CARBON_INFUSION_RESULTS = Map.of(ModItems.PELLET_MATRIX.get(), ModItems.PELLET_FUEL.get());
    /**
     * Filled for all six directions in the constructor, so get never returns null unless loading
     * or setters put one in.
     */
    public final Map<Direction, TankType> fluidSideConfig = new EnumMap<>(Direction.class);
    public final Map<Direction, Boolean> powerSideConfig = new EnumMap<>(Direction.class);
    /**
     * Maps an input item to a supplier so the slurry fluid is looked up only when the supplier is
     * called.
     */
    public static final Map<Item, Supplier<Fluid>> SLURRY_OUTPUTS = Map.of(ModItems.IRON_DUST_POWDER.get(), () -> IronSlurryFluid.SOURCE.get());

    /**
     * Water tank. Its callback recomputes rates from the new fluid, marks the entity dirty, sends
     * block and neighbour updates, and broadcasts open menus; it is the only tank that also
     * notifies menus. The item recipe drains 100 from it per craft, and the fluid recipe needs at
     * least 100 and drains 100 per batch.
     */
    private final FluidTank waterInput = new FluidTank(CONTAINER_SIZE) {
        @Override
        protected void onContentsChanged() {
            configureRatesForFluid(this.getFluid().getFluid());
            setChanged();
            sendUpdates();
            notifyContainerOfChanges();
        }
    };

    public IFluidHandler getFluidInputStorage() {
        return waterInput;
    }

    /**
     * Its fluid type picks the fluid recipe's output through INFUSION_RESULTS. The fluid recipe
     * needs at least 100 in it and drains 100 per batch, and requires amount + liquidPerTick <
     * capacity. Example: with liquidPerTick 1 and capacity 5000, the recipe runs only while it
     * holds 100 to 4998 mB.
     */
    private final FluidTank pollutedWaterOutput = new FluidTank(CONTAINER_SIZE) {
        @Override
        protected void onContentsChanged() {
            configureRatesForFluid(this.getFluid().getFluid());
            setChanged();
            sendUpdates();
        }
    };

    public IFluidHandler getFluidWasteOutputStorage() {
        return pollutedWaterOutput;
    }

    /**
     * Exposed through getFluidOutputStorage, getSlurryTank and getFluidAmount; neither recipe in
     * this class fills or drains it.
     */
    private final FluidTank OutputFluid = new FluidTank(CONTAINER_SIZE) {
        @Override
        protected void onContentsChanged() {
            configureRatesForFluid(this.getFluid().getFluid());
            setChanged();
            sendUpdates();
        }
    };

    public IFluidHandler getFluidOutputStorage() {
        return OutputFluid;
    }


    public int getprog() {
        return progress;
    }

    public void setProgress(int value) {
        this.progress = value;
    }


    /**
     * Returns the static value shared by all instances.
     */
    public int getMaxprogress() {
        return maxprogress;
    }

    /**
     * Slot 0 is the recipe input and slot 1 the output for both recipes. Every change marks the
     * entity dirty and, on the server, sends a block update with flag 3 so clients refresh.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(2) {
        protected void onContentsChanged(int slot) {
            setChanged();
            if (!CarbonInfusionEntity.this.level.isClientSide()) {
                CarbonInfusionEntity.this.level.sendBlockUpdated(CarbonInfusionEntity.this.getBlockPos(), CarbonInfusionEntity.this.getBlockState(), CarbonInfusionEntity.this.getBlockState(), 3);
            }
        }
    };

    public IItemHandler getInventory(){
        return inventory;
    }


    public CarbonInfusionVariant getVariant() {
        return this.variant;
    }



        /**
         * Capacity 10000. The overrides refresh the cached energyAmount and sync only for
         * non-simulated calls, so simulated probes by neighbours cause no updates.
         */
        private final EnergyStorage energyStorage = new EnergyStorage(10000) {
            @Override
            public int receiveEnergy(int maxReceive, boolean simulate) {
                int received = super.receiveEnergy(maxReceive, simulate);
                if (!simulate) {
                    CarbonInfusionEntity.this.updateEnergyAmount();
                    CarbonInfusionEntity.this.setChanged();
                    CarbonInfusionEntity.this.sendUpdates();
                }

                return received;
            }

            @Override
            public int extractEnergy(int maxExtract, boolean simulate) {
                int extracted = super.extractEnergy(maxExtract, simulate);
                if (!simulate) {
                    CarbonInfusionEntity.this.updateEnergyAmount();
                    CarbonInfusionEntity.this.setChanged();
                    CarbonInfusionEntity.this.sendUpdates();
                }

                return extracted;
            }
        };

        public EnergyStorage getEnergyStorage(){
            return energyStorage;
        }


    /**
     * Fluid recipe table: the fluid in the sludge tank selects the item, and each completed batch
     * yields 10 of it.
     */
    public static final Map<Fluid, Item> INFUSION_RESULTS = Map.of(
            DiamondSlurryFluid.SOURCE.get(), Items.DIAMOND,
            RedstoneSlurryFluid.SOURCE.get(), Items.REDSTONE,
            LapisSlurryFluid.SOURCE.get(), Items.LAPIS_LAZULI
    );


    /**
     * The item recipe has priority. Because canProcessItemRecipe checks only the item, a pellet
     * matrix in slot 0 blocks the fluid recipe even when water or power is lacking, and
     * processItemRecipe then keeps resetting progress.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, CarbonInfusionEntity entity) {
        if (entity.airHandler != null) {
            entity.airHandler.tick(entity);
        }

        // Everything after this line changes inventory, tanks and energy, so it runs only on the
        // server; the air handler above ticks on both sides.
        if (level.isClientSide) {
            return;
        }

        // Try to process item recipe first
        if (canProcessItemRecipe(entity)) {
            processItemRecipe(level, pos, state, entity);
        }
        // Otherwise try to process fluid recipe
        else if (canProcessFluidRecipe(entity)) {
            processFluidRecipe(level, pos, state, entity);
        }
        else {
            // Reset progress if no recipe applies
            if (entity.progress > 0) {
                entity.progress = 0;
            }
        }
    }

    /**
     * Runs one tick of the fluid recipe. Five requirements are checked every tick: slurry at least
     * liquidPerTick, sludge headroom, energy at least powerPerTick, air volume at least 100, and
     * room for 10 output items. Energy is drained on every qualifying tick, but fluids are drained
     * only when a batch completes.
     */
    private static void processFluidRecipe(Level level, BlockPos pos, BlockState state, CarbonInfusionEntity entity) {
        // Requirements:
        boolean hasSulfuricAcid = entity.slurryTank.getStored() >= entity.liquidPerTick; // slurry tank
        boolean hasSecondFluid = entity.pollutedWaterOutput.getFluidAmount() + entity.liquidPerTick < entity.pollutedWaterOutput.getCapacity(); // room in the sludge tank
        boolean hasEnoughPower = entity.energyStorage.getEnergyStored() >= entity.powerPerTick;
        boolean hasPressure = entity.airHandler.getVolume() >= 100;

        // Determine output item based on the fluid in the sludge tank
        Fluid inputFluid = entity.pollutedWaterOutput.getFluid().getFluid();
        // canProcessFluidRecipe already checked the table, but the lookup is repeated here; a miss
        // resets progress.
        Item outputItem = INFUSION_RESULTS.get(inputFluid);
        if (outputItem == null) {
            entity.progress = 0;
            return;
        }

        // Prepare output stack for considering max stack size
        ItemStack output = new ItemStack(outputItem, 10);

        // Check output slot availability support stacking
        ItemStack currentOutput = entity.inventory.getStackInSlot(1);
        // Room means an empty slot, or the same item and components with count + 10 within the
        // stack limit. Example: 55 diamonds + 10 = 65 > 64, so there is no room and progress
        // resets every tick.
        boolean hasOutputRoom = currentOutput.isEmpty() ||
                (ItemStack.isSameItemSameComponents(currentOutput, output) &&
                        currentOutput.getCount() + output.getCount() <= currentOutput.getMaxStackSize());

        if (hasSulfuricAcid && hasOutputRoom && hasEnoughPower && hasPressure && hasSecondFluid) {
            // Unlike a failed requirement above, this early return keeps progress and skips the
            // power drain, so progress pauses rather than resets while water is under 100.
            if (entity.waterInput.getFluidAmount() < 100) {
                // Not enough fluid; skip this tick
                return;
            }

            // The same pause applies while the sludge tank holds under 100.
            if (entity.getSludgeTank().getFluidAmount() < 100) {
                // Not enough fluid; skip this tick
                return;
            }

            // Process crafting
            entity.progress++;
            // With maxprogress 72, the batch completes on the 72nd qualifying tick.
            if (entity.progress >= maxprogress) {
                // Insert output item(s)
                ItemStack result = new ItemStack(outputItem, 10); // Output 10 items
                ItemStack current = entity.inventory.getStackInSlot(1);

                int maxStack = current.isEmpty() ? result.getMaxStackSize() : current.getMaxStackSize();
                // If there is not enough space, nothing is inserted or drained and progress stays
                // at or above maxprogress, so completion is retried on the next tick.
                int space = current.isEmpty() ? maxStack : maxStack - current.getCount();
                if (space >= result.getCount()) {
                    if (current.isEmpty()) {
                        entity.inventory.insertItem(1, result.copy(), false);
                    } else {
                        // Grows the stack returned by the handler, then sets it back so the
                        // handler's change callback fires and syncs the slot.
                        current.grow(result.getCount());
                        entity.inventory.setStackInSlot(1, current);
                    }

                    // Consume fluids
                    entity.waterInput.drain(100, IFluidHandler.FluidAction.EXECUTE);
                    entity.pollutedWaterOutput.drain(100, IFluidHandler.FluidAction.EXECUTE);
                    entity.progress = 0;
                }
            }

            // Consume power
            entity.energyStorage.extractEnergy(entity.powerPerTick, false);

            // Drain fluids
            entity.slurryTank.extract(entity.liquidPerTick, true);

        } else {
            // Stop processing, reset progress
            entity.progress = 0;
        }
    }

    /**
     * Runs one tick of the item recipe: 1 pellet matrix + 100 water + 100 energy gives 1 pellet
     * fuel after maxprogress ticks. Unlike the fluid recipe, energy is taken only at completion,
     * and the fixed 100 ignores powerPerTick.
     */
    private static void processItemRecipe(Level level, BlockPos pos, BlockState state, CarbonInfusionEntity entity) {
        // Check input item for carbon infusion
        ItemStack input = entity.inventory.getStackInSlot(0);
        if (input.isEmpty()) {
            entity.progress = 0;
            return;
        }

        Item outputItem = CARBON_INFUSION_RESULTS.get(input.getItem());
        if (outputItem == null) {
            entity.progress = 0;
            return;
        }

        // Requirements for carbon infusion (water, power)
        boolean hasCarbon = entity.waterInput.getFluidAmount() >= 100;
        boolean hasPower = entity.energyStorage.getEnergyStored() >= 100;

        // Check output slot availability
        ItemStack currentOutput = entity.inventory.getStackInSlot(1);
        ItemStack result = new ItemStack(outputItem);
        // Needs room for one item: an empty slot, or the same item and components below the stack
        // limit.
        boolean hasOutputRoom = currentOutput.isEmpty() ||
                (ItemStack.isSameItemSameComponents(currentOutput, result) &&
                        currentOutput.getCount() < currentOutput.getMaxStackSize());

        if (hasCarbon && hasPower && hasOutputRoom) {
            // Increment progress
            entity.progress++;
            if (entity.progress >= maxprogress) {
                // Progress is cleared before consuming, so the next craft starts from 0 whatever
                // happens below.
                entity.progress = 0;

                // Consume input fluids (e.g., water)
                entity.waterInput.drain(100, IFluidHandler.FluidAction.EXECUTE);
                entity.energyStorage.extractEnergy(100, false);

                // Consume input item
                entity.inventory.extractItem(0, 1, false);

                // Produce output item
                if (currentOutput.isEmpty()) {
                    // Copies the result so the handler does not share the instance built for the
                    // room check.
                    entity.inventory.setStackInSlot(1, result.copy());
                } else {
                    currentOutput.grow(1);
                    entity.inventory.setStackInSlot(1, currentOutput);
                }
            }
        } else {
            // Reset progress if conditions not met
            entity.progress = 0;
        }
    }
    /**
     * Only checks that slot 0's item is in the table, not water, power or output room.
     */
    private static boolean canProcessItemRecipe(CarbonInfusionEntity entity) {
        ItemStack input = entity.inventory.getStackInSlot(0);
        if (input.isEmpty()) return false;
        return CARBON_INFUSION_RESULTS.containsKey(input.getItem());
    }

    /**
     * An empty tank reports Fluids.EMPTY, which is not a key in INFUSION_RESULTS, so it returns
     * false.
     */
    private static boolean canProcessFluidRecipe(CarbonInfusionEntity entity) {
        Fluid inputFluid = entity.pollutedWaterOutput.getFluid().getFluid();
        return INFUSION_RESULTS.containsKey(inputFluid);
    }

    /**
     * The side argument is ignored; every side gets the same tank.
     */
    public MyChemicalTank getSlurryTankHandler(Direction side) {
        return slurryTank;
    }

    private boolean haspower(int req) {
        return energyStorage.getEnergyStored() >= req;
    }

    private boolean hasCraftingFinished() {
        return progress >= maxprogress;
    }

    /**
     * Looks up a CarbonInfusionRecipe for slot 0 and is true only if slot 1 accepts the output's
     * item and the combined count.
     */
    private boolean hasRecipe() {
        Optional<RecipeHolder<CarbonInfusionRecipe>> recipe = getCurrentRecipe();
        if (recipe.isEmpty()) {return false;}

        ItemStack output  = recipe.get().value().output();
        return caninsertItem(output) && caninsertAmount(output.getCount());
    }

    /**
     * Queries the level's recipe manager with slot 0 as input, so level must be set.
     */
    private Optional<RecipeHolder<CarbonInfusionRecipe>> getCurrentRecipe() {
        return level.getRecipeManager().getRecipeFor(ModRecipes.CARBON_INFUSION_TYPE.get(), new CarbonInfusionRecipeInput(inventory.getStackInSlot(0)), level);
    }

    /**
     * An empty slot assumes a cap of 64. Example: 60 held and an output of 4 gives 64 >= 64, true;
     * an output of 5 gives false.
     */
    private boolean caninsertAmount(int num) {
        int maxCount = inventory.getStackInSlot(1).isEmpty() ? 64 : inventory.getStackInSlot(1).getMaxStackSize();
        int currentCount = inventory.getStackInSlot(1).getCount();

        return maxCount >= currentCount + num;
    }

    /**
     * Compares only the Item, not components, unlike the room checks in the tick recipes.
     */
    private boolean caninsertItem(ItemStack output) {
        return inventory.getStackInSlot(1).isEmpty() || inventory.getStackInSlot(1).getItem() == output.getItem();
    }

    /**
     * Asks for 10 energy, whatever amount comes back, and always adds one to progress.
     */
    public void increaseprogress() {
        energyStorage.extractEnergy(10, false);
        progress++;
    }

    /**
     * Writing the static maxprogress affects every instance.
     */
    public void resetProgress() {
        progress = 0;
        maxprogress = 72;
    }

    public void logSlurryTankStatus() {
        MyChemicalStack stack = slurryTank.getStack();
        if (stack != null && !stack.isEmpty()) {
            long current = stack.getAmount();
            long capacity = slurryTank.getCapacity();
            MyChemical chemical = stack.getChemical();
            String chemicalName = chemical != null ? chemical.id() : "Empty";
        }
    }

    /**
     * Requires a matching recipe, since recipe.get() throws NoSuchElementException on an empty
     * Optional. Slot 1 is replaced by a new stack of the recipe's item whose count is the old
     * count plus the output count, e.g. 3 + 2 gives 5.
     */
    public void craftItem() {
        Optional<RecipeHolder<CarbonInfusionRecipe>> recipe = getCurrentRecipe();
        ItemStack output = recipe.get().value().output();

        inventory.extractItem(0, 1 ,false);
        inventory.setStackInSlot(1, new ItemStack(output.getItem(), inventory.getStackInSlot(1).getCount() + output.getCount()));

    }

    public CarbonInfusionEntity(BlockPos pos, BlockState state) {
        // Delegates with CarbonInfusionVariant.DEFAULT.
        this(pos, state, CarbonInfusionVariant.DEFAULT);
    }

    /**
     * Builds the air handler, caches tank and energy values, sets rates for the initial fluid,
     * then sets the side configs. The tanks are still empty here, so the caches start at 0, and
     * saved contents arrive later through loadAdditional.
     */
    public CarbonInfusionEntity(BlockPos pos, BlockState state, CarbonInfusionVariant variant) {
        super(ModBlockEntities.CARBON_INFUSION_CHAMBER_BE.get(), pos, state);
        this.variant = variant;

        this.airHandler = new MyAirHandler(this, 1000, 20.0F, blockEntity -> List.of(blockEntity.getBlockPos()));
        Set<Direction> faces = new HashSet<>();
        faces.add(Direction.NORTH);
        faces.add(Direction.SOUTH);
        faces.add(Direction.EAST);
        faces.add(Direction.WEST);
        // DOWN is left out, so air connects on the four horizontal faces and the top only.
        faces.add(Direction.UP);
        this.airHandler.setConnectableFaces(faces);

        this.setFluidAmount(this.waterInput.getFluidAmount());
        this.setEnergyAmount(this.energyStorage.getEnergyStored());

        FluidStack stack = this.waterInput.getFluid();
        // An empty tank maps to Fluids.EMPTY, whose registry key matches no named case, so the
        // default rates apply: 1 per tick, 1 power, no canPower.
        Fluid initialFluid = stack.isEmpty() ? Fluids.EMPTY : stack.getFluid();
        configureRatesForFluid(initialFluid);

        for(Direction dir : Direction.values()) {
            fluidSideConfig.put(dir, TankType.NONE);
            powerSideConfig.put(dir, false);
        }

        // Falls back to NORTH when the state has no horizontal facing.
        Direction facing = Direction.NORTH;
        // Get the current facing property if available
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            facing = (Direction)state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        }

        // Example: facing NORTH gives WEST as left (WATER_INPUT) and EAST as right
        // (SLUDGE_OUTPUT); UP accepts power, and all other sides stay NONE and false.
        Direction left = facing.getCounterClockWise();
        Direction right = facing.getClockWise();

        fluidSideConfig.put(left, TankType.WATER_INPUT);
        fluidSideConfig.put(right, TankType.SLUDGE_OUTPUT);
        powerSideConfig.put(Direction.UP, true);

        // Initialize fluidSideConfigOrdinals array with numeric values
        for(Direction dir : Direction.values()) {
            TankType tank = (TankType) fluidSideConfig.get(dir);
            fluidSideConfigOrdinals[dir.ordinal()] = tank.ordinal();
        }
    }

    /**
     * Updates only the map, without the ordinal array, capability invalidation or sync.
     */
    public void setFluidSide(Direction side, TankType tank) {
        this.fluidSideConfig.put(side, tank);
    }

    public void setPowerSide(Direction side, boolean enabled) {
        this.powerSideConfig.put(side, enabled);
    }
    /**
     * Needs a non-null level. It invalidates capabilities, sends a block update, notifies
     * neighbours and calls sendUpdates, but leaves fluidSideConfigOrdinals unchanged.
     */
    public void updateSideConfig(Direction side, TankType newType) {
        this.fluidSideConfig.put(side, newType);

        // Mark for client sync and capability refresh
        level.invalidateCapabilities(worldPosition);
        setChanged();
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
        this.sendUpdates();
    }
    /**
     * Keeps the ordinal array in step with the map and invalidates capabilities so fluid IO on
     * that side switches at once; level must be set.
     */
    public void setTankType(Direction side, TankType tank) {
        fluidSideConfig.put(side, tank);

        fluidSideConfigOrdinals[side.ordinal()] = tank.ordinal();
        // Invalidate capabilities so IO updates immediately
        level.invalidateCapabilities(worldPosition);
        setChanged();
        this.sendUpdates();  // Send the update to the client
    }

    /**
     * The ordinal indexes Direction.values(): 0 DOWN, 1 UP, 2 NORTH, 3 SOUTH, 4 WEST, 5 EAST.
     * Values outside 0 to 5 throw ArrayIndexOutOfBoundsException. Example: 2 with NORTH at NONE
     * sets NORTH to WATER_INPUT.
     */
    public void cycleTankTypeByOrdinal(int ordinal) {
        Direction dir = Direction.values()[ordinal];
        TankType current = fluidSideConfig.get(dir);
        TankType next = getNextTankType(current);
        setTankType(dir, next);
        // mark dirty etc.
        this.setChanged();
        this.level.updateNeighborsAt(this.worldPosition, this.getBlockState().getBlock());
    }

    private TankType getNextTankType(TankType current) {
        TankType[] values = TankType.values();
        // Wraps at the end: SLUDGE_OUTPUT has ordinal 3, and (3 + 1) % 4 = 0 gives NONE.
        int nextIndex = (current.ordinal() + 1) % values.length;
        return values[nextIndex];
    }

    /**
     * Same cycle as cycleTankTypeByOrdinal, but reads through getTankType, so a missing entry
     * starts from NONE and becomes WATER_INPUT.
     */
    public void cycleTankType(Direction dir) {
        TankType current = this.getTankType(dir);
        int nextOrdinal = (current.ordinal() + 1) % TankType.values().length;  // Move to the next type
        TankType next = TankType.values()[nextOrdinal];  // Set the new value
        this.setTankType(dir, next);  // Update the configuration value
    }

    public TankType getTankType(Direction side) {
        return this.fluidSideConfig.containsKey(side) ? (TankType)this.fluidSideConfig.get(side) : TankType.NONE;
    }

    /**
     * getAirHandler, getAirMachine and getAirHandlerMachine all return the same handler.
     */
    public MyAirHandler getAirHandler() {
        return this.airHandler;
    }

    @Nullable
    public MyAirHandler getAirMachine() {
        return this.airHandler;
    }

    public MyAirHandler getAirHandlerMachine() {
        return this.airHandler;
    }

    /**
     * Server only: broadcasts changes to each player whose open menu is a
     * CarbonInfusionChamberMenu bound to this entity; only waterInput's callback calls it.
     */
    public void notifyContainerOfChanges() {
        if (level != null && !level.isClientSide) {
            level.players().forEach(player -> {
                AbstractContainerMenu containerMenu = player.containerMenu;
                if (containerMenu instanceof CarbonInfusionChamberMenu menu) {
                    if (menu.blockEntity == this) {
                        menu.broadcastChanges();
                    }
                }
            });
        }
    }

    /**
     * Clears only the input slot; the output slot keeps its items.
     */
    public void clearContents() {
        this.inventory.setStackInSlot(0, ItemStack.EMPTY);
    }

    public void updateEnergyAmount() {
        this.energyAmount = this.energyStorage.getEnergyStored();
    }

    public int getFluidAmount() {
        return OutputFluid.getFluidAmount();
    }

    /**
     * Example: 6000 is stored as 5000.
     */
    public void setFluidAmount(int amount) {
        this.fluidAmount = Math.min(amount, CONTAINER_SIZE);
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

    public int getContainerSize() {
        return 5000;
    }
    /**
     * Called from every tank and energy change. Each call sends a full block update, marks the
     * entity dirty and, for each of the six neighbours, both updates that neighbour's own
     * neighbours and notifies the neighbour directly, so a single change causes six rounds of
     * neighbour notifications.
     */
    public void sendUpdates() {
        if (this.level != null) {
            BlockState state = this.getBlockState();
            // Send update if the block updates
            this.level.sendBlockUpdated(this.worldPosition, state, state, Block.UPDATE_ALL);
            // Mark dirty to save changes
            this.setChanged();
            TankType upType = fluidSideConfig.get(Direction.UP);

            for (Direction dir : Direction.values()) {
                BlockPos neighborPos = this.worldPosition.relative(dir);
                // Notify neighbor to update
                this.level.updateNeighborsAt(neighborPos, state.getBlock());
                this.level.neighborChanged(neighborPos, state.getBlock(), this.worldPosition);
            }
        }
    }


    /**
     * Compares the fluid's registry id as a string. Example: "minecraft:lava" sets 1 per tick, 5
     * power and canPower true. Any id not listed, including the empty fluid left when a tank
     * drains, gets the default 1, 1, false.
     */
    private void configureRatesForFluid(Fluid fluid) {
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
                // Default rates
                liquidPerTick = 1;
                powerPerTick = 1;
                canPower = false;
                break;
        }

    }

    public int getWaterInputAmount() {
        return this.waterInput.getFluidAmount();
    }

    public int getWaterInputCapacity() {
        return this.waterInput.getCapacity();
    }

    public int getSlurryAmount() {

        // The chemical tank reports a long, which is narrowed to int here and in
        // getSlurryCapacity.
        return (int)this.slurryTank.getStored();
    }

    public int getSlurryCapacity() {
        return (int)this.slurryTank.getCapacity();
    }

    public int getSludgeAmount() {
        return this.pollutedWaterOutput.getFluidAmount();
    }

    public int getSludgeCapacity() {
        return this.pollutedWaterOutput.getCapacity();
    }

    /**
     * Writes the inventory, all four tanks, side configs by TankType name and boolean, and stored
     * energy. progress is not among the saved keys, so it starts at 0 after load.
     */
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", this.inventory.serializeNBT(registries));
        tag.put("WaterInput", this.waterInput.writeToNBT(registries, new CompoundTag()));
        tag.put("PollutedWaterOutput", this.pollutedWaterOutput.writeToNBT(registries, new CompoundTag()));
        tag.put("OutputFluid", this.OutputFluid.writeToNBT(registries, new CompoundTag()));
        tag.put("SlurryTank", this.slurryTank.serializeNBT());
        CompoundTag fluidConfig = new CompoundTag();

        for (Direction dir : Direction.values()) {
            TankType tank = (TankType) this.fluidSideConfig.get(dir);
            // A missing map entry is saved as NONE.
            fluidConfig.putString(dir.getName(), tank != null ? tank.name() : TankType.NONE.name());
        }

        tag.put("FluidSideConfig", fluidConfig);
        CompoundTag powerConfig = new CompoundTag();

        for(Direction dir : Direction.values()) {
            Boolean powered = (Boolean)this.powerSideConfig.get(dir);
            powerConfig.putBoolean(dir.getName(), powered != null ? powered : false);
        }

        tag.put("PowerSideConfig", powerConfig);
        tag.putInt("EnergyStored", this.energyStorage.getEnergyStored());
    }

    /**
     * Each section is guarded by contains, so a missing key keeps the value set by the
     * constructor.
     */
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("inventory")) {
            this.inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        }

        if (tag.contains("WaterInput")) {
            this.waterInput.readFromNBT(registries, tag.getCompound("WaterInput"));
        }

        if (tag.contains("PollutedWaterOutput")) {
            this.pollutedWaterOutput.readFromNBT(registries, tag.getCompound("PollutedWaterOutput"));
        }

        if (tag.contains("SlurryTank")) {
            this.slurryTank.deserializeNBT(tag.getCompound("SlurryTank"));
        }

        if (tag.contains("OutputFluid")) {
            this.OutputFluid.readFromNBT(registries, tag.getCompound("OutputFluid"));
        }

        if (tag.contains("FluidSideConfig")) {
            CompoundTag fluidConfig = tag.getCompound("FluidSideConfig");

            for (Direction dir : Direction.values()) {
                String tankName = fluidConfig.getString(dir.getName());

                try {
                    // An unrecognised name makes valueOf throw IllegalArgumentException, which
                    // maps that side to NONE.
                    TankType tank = TankType.valueOf(tankName);
                    this.fluidSideConfig.put(dir, tank);
                } catch (IllegalArgumentException e) {
                    this.fluidSideConfig.put(dir, TankType.NONE);
                }
            }
        }

        if (tag.contains("PowerSideConfig")) {
            CompoundTag powerConfig = tag.getCompound("PowerSideConfig");

            for(Direction dir : Direction.values()) {
                // A missing key reads as false.
                this.powerSideConfig.put(dir, powerConfig.getBoolean(dir.getName()));
            }
        }

        // Rebuilt after the maps are restored, even when FluidSideConfig was absent, so the array
        // matches the constructor defaults in that case.
        for(Direction dir : Direction.values()) {
            TankType tank = (TankType) this.fluidSideConfig.get(dir);
            this.fluidSideConfigOrdinals[dir.ordinal()] = tank.ordinal();
        }

        if (tag.contains("EnergyStored")) {
            // Wraps the saved int in an IntTag for EnergyStorage.deserializeNBT, then refreshes
            // the cached energyAmount.
            this.energyStorage.deserializeNBT(registries, IntTag.valueOf(tag.getInt("EnergyStored")));
            this.updateEnergyAmount();
        }
    }


    /**
     * The client applies the sync tag through the same path as a disk load.
     */
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider provider) {
        // Load serialized data
        this.loadAdditional(tag, provider);
    }

    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return (Packet)ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * The sync tag carries the full save data, so clients receive the inventory, tanks, side
     * configs and energy.
     */
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        this.saveAdditional(tag, provider);
        return tag;
    }

    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Nullable
    public AbstractContainerMenu createMenu(int windowId, Inventory inventory, Player player) {
        // Binds the menu to this entity, which notifyContainerOfChanges later matches by identity.
        return new CarbonInfusionChamberMenu(windowId, inventory, this);
    }

    /**
     * On the server, pushes the freshly loaded state to clients and neighbours.
     */
    public void onLoad() {
        super.onLoad();
        if (!this.level.isClientSide) {
            this.sendUpdates();
        }

    }

    public FluidStack getWaterFluid() {
        return this.waterInput.getFluid();
    }

    public MyChemicalStack getSlurryFluid() {
        return this.slurryTank.getStack();
    }

    public FluidStack getSludgeFluid() {
        return this.pollutedWaterOutput.getFluid();
    }

    public FluidTank getWaterTank() {
        return this.waterInput;
    }

    /**
     * Returns OutputFluid; the chemical slurry tank is reached through getSlurryTankHandler or
     * getSlurryFluid.
     */
    public FluidTank getSlurryTank() {
        return this.OutputFluid;
    }

    /**
     * Returns the same tank the fluid recipe reads its input fluid from.
     */
    public FluidTank getSludgeTank() {
        return this.pollutedWaterOutput;
    }
}
