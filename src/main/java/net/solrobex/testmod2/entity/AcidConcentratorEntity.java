/*
 * Runs a machine block entity that, on each server tick, spends energy and adds ten times
 * liquidPerTick of concentrated sulfuric acid to the sludge tank, provided the chemical tank holds
 * at least liquidPerTick units and the sludge tank has room. Three fluid tanks, a two-slot item
 * handler, an energy store and a chemical tank are exposed through getters. Their change callbacks
 * mark the entity dirty and push block updates, so clients and neighbours see new contents.
 * Per-side fluid roles and power flags live in two EnumMaps, and setTankType, the constructor and
 * loadAdditional keep an ordinal mirror array in step with the fluid map. All of this state is
 * written to NBT in saveAdditional, read back in loadAdditional, and reused as the client sync
 * tag.
 */
package net.solrobex.testmod2.entity;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.solrobex.testmod2.chemical.MyChemicalStack;
import net.solrobex.testmod2.chemical.MyChemicalTank;
import net.solrobex.testmod2.chemical.MyChemicals;
import net.solrobex.testmod2.fluids.ConcentratedSulfuricAcidFluid;
import net.solrobex.testmod2.fluids.IronSlurryFluid;
import net.solrobex.testmod2.item.ModItems;
import net.solrobex.testmod2.recipe.AcidConcentratorRecipe;
import net.solrobex.testmod2.recipe.AcidConcentratorRecipeInput;
import net.solrobex.testmod2.recipe.ModRecipes;
import net.solrobex.testmod2.screen.custom.AcidConcentratorMenu;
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

/**
 * As a MenuProvider, opening this block builds an AcidConcentratorMenu bound to this instance.
 */
public class AcidConcentratorEntity extends BlockEntity implements MenuProvider{
    /**
     * Chemical tank of capacity 8000. Tick compares its stored amount with liquidPerTick to decide
     * whether to run, and the constructor takes half its capacity, 4000, as the starting sulfuric
     * acid amount.
     */
    MyChemicalTank slurryTank = new MyChemicalTank(8000);
    private static final Logger LOGGER = LogManager.getLogger();


    private final AcidConcentratorVariant variant;
    /**
     * Each slot, indexed by Direction ordinal, holds the TankType ordinal for that side; for
     * example, a WATER_INPUT side stores 1. setFluidSide and updateSideConfig change only the map
     * and leave this array as it was.
     */
    public final int[] fluidSideConfigOrdinals = new int[6]; // order: Direction ordinal

    /**
     * Caps fluidAmount in setFluidAmount and is what getContainerSize reports; the tanks are built
     * with their own literal capacity of 5000.
     */
    private static final int CONTAINER_SIZE = 5000;
    private static final int ENERGY_SIZE = 10000;
    private int fluidAmount = 0;
    /**
     * Cached copy of the stored energy, refreshed by updateEnergyAmount after every non-simulated
     * transfer and on load.
     */
    private int energyAmount = 0;
    /**
     * Overwritten by configureRatesForFluid during construction. The empty fluid matches no case
     * there, so a new entity starts at 10 liquid and 1 power per tick rather than 100.
     */
    public int liquidPerTick = 100;
    public int powerPerTick = 100;
    public boolean canPower = false;

    public int progress = 0;
    /**
     * Static, so it is shared by every instance; resetProgress writes 72 back to this shared field
     * through the instance.
     */
    public static int maxprogress = 72;
    /**
     * Ordinals matter: they fill fluidSideConfigOrdinals and drive cycling in declaration order,
     * NONE to WATER_INPUT to SLURRY_OUTPUT to SLUDGE_OUTPUT and back to NONE. NBT stores name(),
     * so renaming a constant makes older saves load that side as NONE.
     */
    public static enum TankType implements  StringRepresentable {
        NONE,
        WATER_INPUT,
        SLURRY_OUTPUT,
        SLUDGE_OUTPUT;
        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * The constructor fills all six sides, so get on a constructed entity does not return null.
     */
    public final Map<Direction, TankType> fluidSideConfig = new EnumMap<>(Direction.class);
    public final Map<Direction, Boolean> powerSideConfig = new EnumMap<>(Direction.class);

    /**
     * Map.of gives an immutable map. ModItems.IRON_DUST_POWDER.get() runs when this class is
     * initialized, so the item must already be registered by then, while the fluid lookup waits
     * until the supplier is called.
     */
    public static final Map<Item, Supplier<Fluid>> SLURRY_OUTPUTS = Map.of(
            ModItems.IRON_DUST_POWDER.get(), () -> IronSlurryFluid.SOURCE.get()
    );
    /**
     * On any change, this recomputes the rates from this tank's fluid, saves, syncs, and
     * rebroadcasts to open menus. It is the only tank whose callback calls
     * notifyContainerOfChanges.
     */
    private final FluidTank waterInput = new FluidTank(5000){
        @Override
        protected void onContentsChanged() {
            configureRatesForFluid(getFluid().getFluid());
            setChanged();
            sendUpdates();
            notifyContainerOfChanges();
        }
    };
    public IFluidHandler getFluidInputStorage() {
        return waterInput;
    }
    /**
     * Tick fills this tank. Its callback also reruns configureRatesForFluid with its own fluid, so
     * the rates follow whichever tank changed last. After a tick adds concentrated acid, that id
     * matches no case and the rates become 10 and 1.
     */
    private final FluidTank pollutedWaterOutput = new FluidTank(5000)
    {
        @Override
        protected void onContentsChanged()
        {
            configureRatesForFluid(getFluid().getFluid());
            setChanged();
            sendUpdates();
        }
    };
    public IFluidHandler getFluidWasteOutputStorage() {
        return pollutedWaterOutput;
    }
    /**
     * The same tank is returned by getFluidOutputStorage, getFluidAmount and getSlurryTank.
     */
    private final FluidTank OutputFluid = new FluidTank(5000){
        @Override
        protected void onContentsChanged()
        {
            configureRatesForFluid(getFluid().getFluid());
            setChanged();
            sendUpdates();
        }
    };
    public IFluidHandler getFluidOutputStorage() {
        return OutputFluid;
    }

    public int getprog()
    {
        return progress;
    }
    public int getMaxprogress()
    {
        return maxprogress;
    }

    /**
     * Slot 0 is the input that getCurrentRecipe reads; slot 1 is the output that craftItem writes.
     * The callback dereferences level, so level must be set whenever contents change.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(2) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();

            if (!level.isClientSide()) {

                // Flag 3 combines neighbour notification with sending the block update to clients;
                // this runs only on the server.
                level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), 3);
            }
        }
    };

    public IItemHandler getInventory() {
        return inventory;
    }


    public AcidConcentratorVariant getVariant() {
        return variant;
    }

    /**
     * Capacity 10000. Only non-simulated transfers refresh the cached amount and trigger a sync;
     * simulated calls pass straight through.
     */
    private final EnergyStorage energyStorage = new EnergyStorage(10000) {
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



    public EnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    /**
     * Static ticker that returns immediately on the client. It needs the chemical tank, sludge
     * room and energy all sufficient; otherwise it zeroes progress.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, AcidConcentratorEntity entity) {
        if (level.isClientSide) return;

        boolean hasSulfuricAcid = entity.slurryTank.getStored() >= entity.liquidPerTick;

        // The room check uses the amount filled below, ten times liquidPerTick.
        boolean hasOutputRoom = entity.pollutedWaterOutput.getFluidAmount() + entity.liquidPerTick * 10 <= entity.pollutedWaterOutput.getCapacity();

        boolean hasEnoughPower = entity.energyStorage.getEnergyStored() >= entity.powerPerTick;

        if (hasSulfuricAcid && hasOutputRoom && hasEnoughPower) {
            // Goes through the overridden extractEnergy, so each running tick also saves and sends
            // a block update.
            entity.energyStorage.extractEnergy(entity.powerPerTick, false);

            entity.slurryTank.extract(entity.liquidPerTick, true);


            // The amount is ten times the rate; at the default rate of 10, each tick adds 100 of
            // the acid fluid.
            FluidStack filledFluid = new FluidStack(ConcentratedSulfuricAcidFluid.SOURCE.get(), entity.liquidPerTick * 10);
            entity.pollutedWaterOutput.fill(filledFluid, IFluidHandler.FluidAction.EXECUTE);


        } else {
            if(entity.progress > 0) {
                entity.progress = 0;
            }
        }
    }

    /**
     * The side argument is ignored, and every side gets the same tank.
     */
    public MyChemicalTank getSlurryTankHandler(Direction side) {
        return slurryTank;
    }

    private boolean haspower(int req)
    {
        return energyStorage.getEnergyStored() >= req;
    }
    private boolean hasCraftingFinished() {
        return this.progress >= maxprogress;
    }

    /**
     * True only when a recipe matches slot 0 and its output fits slot 1 by both item and count.
     */
    private boolean hasRecipe()
    {
        Optional<RecipeHolder<AcidConcentratorRecipe>> recipe = getCurrentRecipe();
        if(!recipe.isPresent()) {
            return false;
        }
        ItemStack output = recipe.get().value().output();
        return caninsertItem(output) && caninsertAmount(output.getCount());
    }

    private Optional<RecipeHolder<AcidConcentratorRecipe>> getCurrentRecipe() {
        return this.level.getRecipeManager().getRecipeFor(ModRecipes.ACID_CONCENTRATOR_TYPE.get(),
                new AcidConcentratorRecipeInput(inventory.getStackInSlot(0)), level);
    }
    /**
     * An empty slot 1 counts as a 64 limit. With 60 of a 64-stack item already there, an output of
     * 4 fits (64 >= 64) but an output of 5 does not.
     */
    private boolean caninsertAmount(int num)
    {

        int maxCount = inventory.getStackInSlot(1).isEmpty() ? 64 : inventory.getStackInSlot(1).getMaxStackSize();
        int currentCount = inventory.getStackInSlot(1).getCount();

        return maxCount >= currentCount + num;
    }
    /**
     * Compares only the Item, not stack components.
     */
    private boolean caninsertItem(ItemStack output)
    {

        return inventory.getStackInSlot(1).isEmpty() ||
                inventory.getStackInSlot(1).getItem() == output.getItem();
    }
    /**
     * Each step costs 10 energy through the overridden extractEnergy. With fewer than 10 stored,
     * it drains what is left and still advances.
     */
    public void increaseprogress()
    {
        this.energyStorage.extractEnergy(10,false);
        this.progress++;
    }
    public void setProgress(int value) {
        this.progress = value;
    }
    /**
     * Also restores the static maxprogress, which affects every instance.
     */
    public void resetProgress()
    {
        this.progress = 0;
        this.maxprogress = 72;
    }
    public void logSlurryTankStatus() {
        MyChemicalStack stack = slurryTank.getStack();

        if (stack != null && stack.getChemical() != null) {
            stack.getAmount();
            slurryTank.getCapacity();
            stack.getChemical();
        }
    }
    /**
     * Calls get() on the Optional without checking it, so call this only after hasRecipe returned
     * true. It consumes one input and rebuilds slot 1 as a new stack, so with 3 present and an
     * output of 2, the slot becomes 5 of the output item.
     */
    public void craftItem() {
        Optional<RecipeHolder<AcidConcentratorRecipe>> recipe = getCurrentRecipe();
        ItemStack output = recipe.get().value().output();

        inventory.extractItem(0, 1, false);
        inventory.setStackInSlot(1, new ItemStack(output.getItem(),
                inventory.getStackInSlot(1).getCount() + output.getCount()));
    }
    public AcidConcentratorEntity(BlockPos pos, BlockState state) {
        this(pos, state, AcidConcentratorVariant.DEFAULT);
    }

    /**
     * Sets the rates from the water tank's fluid, which is empty at construction. It then seeds
     * all sides before applying defaults that depend on facing, and builds the ordinal mirror
     * last.
     */
    public AcidConcentratorEntity(BlockPos pos, BlockState state, AcidConcentratorVariant variant) {
        super(ModBlockEntities.ACID_CONCENTRATOR_BE.get(), pos, state);
        this.variant = variant;
        setFluidAmount(waterInput.getFluidAmount());
        setEnergyAmount(energyStorage.getEnergyStored());
        FluidStack f = waterInput.getFluid();
        Fluid initialFluid = f.isEmpty() ? Fluids.EMPTY : f.getFluid();
        configureRatesForFluid(initialFluid);
        // Integer half of the 8000 capacity, giving 4000.
        long fillAcid = slurryTank.getCapacity() / 2;

        MyChemicalStack initialAcid = new MyChemicalStack(MyChemicals.SULFURIC_ACID, fillAcid);
        slurryTank.insert(initialAcid, true);



        // Every side starts as NONE and unpowered, so the map is complete before particular sides
        // are overridden.
        for (Direction dir : Direction.values()) {
            fluidSideConfig.put(dir, TankType.NONE);
            powerSideConfig.put(dir, false);
        }

        // Used when the block state has no horizontal facing property.
        Direction facing = Direction.NORTH; // default fallback
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        }

        // For a block facing NORTH, left is WEST and right is EAST.
        Direction left = facing.getCounterClockWise();
        Direction right = facing.getClockWise();

        fluidSideConfig.put(left, TankType.WATER_INPUT);     // Left side = water input
        fluidSideConfig.put(right, TankType.SLUDGE_OUTPUT);    // Right side = sludge output

        powerSideConfig.put(Direction.UP, true);             // Top side = power
        // Runs after the map is final so each ordinal matches its side's entry.
        for (Direction dir : Direction.values()) {
            TankType tank = fluidSideConfig.get(dir);
            this.fluidSideConfigOrdinals[dir.ordinal()] = tank.ordinal();
        }
    }

    /**
     * Changes only the map: no save, sync, ordinal update or capability invalidation.
     */
    public void setFluidSide(Direction side, TankType tank) {
        fluidSideConfig.put(side, tank);
    }

    public void setPowerSide(Direction side, boolean enabled) {
        powerSideConfig.put(side, enabled);
    }
    /**
     * Invalidating capabilities makes neighbours re-query this block's handlers after a side's
     * role changes. Requires a non-null level.
     */
    public void updateSideConfig(Direction side, TankType newType) {
        fluidSideConfig.put(side, newType);

        level.invalidateCapabilities(worldPosition);
        LOGGER.info("[setTankType] Updated tank for {} to {}", side, newType);
        this.setChanged();

        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);

        level.updateNeighborsAt(worldPosition, getBlockState().getBlock());

        sendUpdates();
        LOGGER.info("[Client] updateSideConfig: side {} updated to {}", side, newType);
    }




    /**
     * Keeps the map and the ordinal array in step, then invalidates capabilities and syncs.
     * Requires a non-null level.
     */
    public void setTankType(Direction side, TankType tank) {

        fluidSideConfig.put(side, tank);
        fluidSideConfigOrdinals[side.ordinal()] = tank.ordinal();

        LOGGER.info("[Server] Setting tank type for {} to {}", side, tank);
        LOGGER.info("[Server] Current fluidSideConfig: {}", fluidSideConfig);
                level.invalidateCapabilities(worldPosition);

        setChanged();
        sendUpdates();
    }

    /**
     * The ordinal indexes Direction.values(), for example 1 for UP; values outside 0 to 5 throw
     * ArrayIndexOutOfBoundsException.
     */
    public void cycleTankTypeByOrdinal(int ordinal) {
        Direction dir = Direction.values()[ordinal];
        TankType current = fluidSideConfig.get(dir);
        TankType next = getNextTankType(current);
        setTankType(dir, next);
        setChanged();
        this.level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
    }


    /**
     * Wraps around, so SLUDGE_OUTPUT (ordinal 3) becomes (3 + 1) % 4 = 0, which is NONE.
     */
    private TankType getNextTankType(TankType current) {
        TankType[] values = TankType.values();
        int nextIndex = (current.ordinal() + 1) % values.length;
        return values[nextIndex];
    }

    /**
     * Uses the same wrap-around as getNextTankType, but reads the current type through
     * getTankType, so a missing side starts from NONE.
     */
    public void cycleTankType(Direction dir) {
        TankType current = getTankType(dir);
        int nextOrdinal = (current.ordinal() + 1) % TankType.values().length;
        TankType next = TankType.values()[nextOrdinal];

        LOGGER.info("[cycleTankType] side {} was {}, now {}", dir, current, next);
        setTankType(dir, next);
    }


    public TankType getTankType(Direction side) {
        if (fluidSideConfig.containsKey(side)) {
            TankType type = fluidSideConfig.get(side);
            System.out.println("Found TankType for side " + side + ": " + type);
        } else {
            TankType defaultType = TankType.NONE;
            System.out.println("No TankType found for side " + side + ", defaulting to " + defaultType);
        }
        // getOrDefault makes a side absent from the map read as NONE.
        TankType type = fluidSideConfig.getOrDefault(side, TankType.NONE);
        LOGGER.info("[getTankType] Side: {}, Type: {}", side, type);
        return type;
    }

    /**
     * Only server-side. For each player whose open menu is bound to this exact entity, it pushes
     * changed slots and data to that player.
     */
    public void notifyContainerOfChanges() {
        if (this.level == null || this.level.isClientSide) return;

        this.level.players().forEach(player -> {
            if (player.containerMenu instanceof AcidConcentratorMenu menu) {
                if (menu.blockEntity == this) {
                    menu.broadcastChanges();
                }
            }
        });
    }
    /**
     * Clears only the input slot; the output slot and tanks are untouched.
     */
    public void clearContents() {
        inventory.setStackInSlot(0, ItemStack.EMPTY);
    }

    public void updateEnergyAmount() {
        this.energyAmount = this.energyStorage.getEnergyStored();
    }

    public int getFluidAmount() {
        return this.OutputFluid.getFluidAmount();
    }

    /**
     * Clamps to CONTAINER_SIZE, so 6000 is stored as 5000.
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
        return energyStorage.getMaxEnergyStored();
    }

    public int getContainerSize() {
        return CONTAINER_SIZE;
    }

    // Syncs data to clients and notifies neighbouring blocks
    public void sendUpdates() {
        // Does nothing before the entity has a level.
        if (this.level == null) return;

        BlockState state = getBlockState();
        this.level.sendBlockUpdated(this.worldPosition, state, state, 3);
        this.setChanged();

        TankType upSide = fluidSideConfig.get(Direction.UP);


        // For each of the six neighbours, this both notifies blocks around that neighbour and
        // tells the neighbour itself that this block changed.
        for (Direction d : Direction.values()) {
            BlockPos neighborPos = worldPosition.relative(d);
            level.updateNeighborsAt(neighborPos, state.getBlock());
            level.neighborChanged(neighborPos, state.getBlock(), worldPosition);
        }
    }


    /**
     * Matches the fluid's registry id string against a few fixed ids; any other id, including the
     * empty fluid, takes the default of 10 liquid and 1 power.
     */
    private void configureRatesForFluid(Fluid fluid) {
        ResourceLocation id = BuiltInRegistries.FLUID.getKey(fluid);

        switch (id.toString()) {
            case "minecraft:water" -> {
                liquidPerTick = 10;
                powerPerTick = 0;
                canPower = false;
            }
            case "minecraft:lava" -> {
                liquidPerTick = 10;
                powerPerTick = 5;
                canPower = true;
            }
            case "thermal:creosote" -> {
                liquidPerTick = 20;
                powerPerTick = 800;
                canPower = true;
            }
            case "mekanism:heavy_water" -> {
                liquidPerTick = 10;
                powerPerTick = 1;
                canPower = false;
            }
            case "pneumaticcraft:oil" -> {
                liquidPerTick = 10;
                powerPerTick = 100;
                canPower = true;
            }
            default -> {
                liquidPerTick = 10;
                powerPerTick = 1;
                canPower = false;
            }
        }
    }


    public int getWaterInputAmount() {
        return waterInput.getFluidAmount();
    }

    public int getWaterInputCapacity() {
        return waterInput.getCapacity();
    }

    public int getSlurryAmount() {
        // Narrows the tank's long amount to int.
        return (int) slurryTank.getStored();
    }

    public int getSlurryCapacity() {
        return (int) slurryTank.getCapacity();
    }

    public int getSludgeAmount() {
        return pollutedWaterOutput.getFluidAmount();
    }

    public int getSludgeCapacity() {
        return pollutedWaterOutput.getCapacity();
    }


    /**
     * Progress is not written, so it starts from its constructor value on load.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // These key names must match the ones loadAdditional reads.
        super.saveAdditional(tag, registries);

        tag.put("inventory", inventory.serializeNBT(registries));

        CompoundTag fluidConfig = new CompoundTag();
        for (Direction dir : Direction.values()) {
            TankType tank = fluidSideConfig.get(dir);
            // Side roles are stored by constant name, and a null entry is written as NONE.
            fluidConfig.putString(dir.getName(), tank != null ? tank.name() : TankType.NONE.name());
        }
        tag.put("FluidSideConfig", fluidConfig);

        CompoundTag powerConfig = new CompoundTag();
        for (Direction dir : Direction.values()) {
            Boolean powered = powerSideConfig.get(dir);
            // Writes false for a side whose flag is null.
            powerConfig.putBoolean(dir.getName(), powered != null && powered);
        }
        tag.put("PowerSideConfig", powerConfig);

        tag.putInt("EnergyStored", energyStorage.getEnergyStored());

        tag.put("PollutedWater", pollutedWaterOutput.writeToNBT(registries, new CompoundTag()));
        tag.put("WaterInput", waterInput.writeToNBT(registries, new CompoundTag()));
        tag.put("OutputFluid", OutputFluid.writeToNBT(registries, new CompoundTag()));

        tag.put("SlurryTank", slurryTank.serializeNBT());
    }





    /**
     * Each section is optional, and a missing key leaves the value built by the constructor in
     * place.
     */
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);

        if (tag.contains("inventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        }

        if (tag.contains("FluidSideConfig")) {
            CompoundTag fluidConfig = tag.getCompound("FluidSideConfig");
            for (Direction dir : Direction.values()) {
                String tankName = fluidConfig.getString(dir.getName());
                try {
                    // A missing or unknown name makes valueOf throw, and the catch falls back to
                    // NONE.
                    TankType tank = TankType.valueOf(tankName);
                    fluidSideConfig.put(dir, tank);
                } catch (IllegalArgumentException e) {
                    fluidSideConfig.put(dir, TankType.NONE);
                }
            }
        }

        if (tag.contains("PowerSideConfig")) {
            CompoundTag powerConfig = tag.getCompound("PowerSideConfig");
            for (Direction dir : Direction.values()) {
                boolean powered = powerConfig.getBoolean(dir.getName());
                powerSideConfig.put(dir, powered);
            }
        }

        // Rebuilt after the map so the ordinals reflect loaded roles; the constructor already
        // filled every side, so no entry is null.
        for (Direction dir : Direction.values()) {
            TankType tank = fluidSideConfig.get(dir);
            fluidSideConfigOrdinals[dir.ordinal()] = tank.ordinal();
        }

        if (tag.contains("EnergyStored")) {
            // The energy is restored from a bare IntTag holding the saved amount, then the cached
            // copy is refreshed.
            energyStorage.deserializeNBT(registries, IntTag.valueOf(tag.getInt("EnergyStored")));
            updateEnergyAmount();
        }

        if (tag.contains("PollutedWater")) {
            pollutedWaterOutput.readFromNBT(registries, tag.getCompound("PollutedWater"));
        }
        if (tag.contains("WaterInput")) {
            waterInput.readFromNBT(registries, tag.getCompound("WaterInput"));
        }
        if (tag.contains("OutputFluid")) {
            OutputFluid.readFromNBT(registries, tag.getCompound("OutputFluid"));
        }
        if (tag.contains("SlurryTank")) {
            slurryTank.deserializeNBT(tag.getCompound("SlurryTank"));
        }
    }
    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider provider) {
        // The client applies the full saved state sent by getUpdateTag.
        this.loadAdditional(tag, provider);
    }


    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries this entity's update tag, which the client applies on receipt.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        // Reuses saveAdditional, so clients receive the inventory, all tanks, energy and side
        // configuration.
        CompoundTag tag = new CompoundTag();
        this.saveAdditional(tag, provider);
        return tag;
    }


    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new AcidConcentratorMenu(id, inv, this);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Pushes state to clients and neighbours once the entity is loaded on the server.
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
        return waterInput;
    }
    /**
     * Returns OutputFluid, not the chemical tank that getSlurryTankHandler returns.
     */
    public FluidTank getSlurryTank() {
        return OutputFluid;
    }
    /**
     * Returns the same tank that tick fills.
     */
    public FluidTank getSludgeTank() {
        return pollutedWaterOutput;
    }
    private long lastLogTime = 0;
}
