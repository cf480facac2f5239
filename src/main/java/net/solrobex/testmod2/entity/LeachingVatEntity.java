/*
 * Runs a leaching vat block entity: the static tick method, on the server only, drains equal
 * amounts from a slurry input tank and a second fluid tank, spends energy, and inserts a matching
 * "dirty_" chemical into a chemical tank. Every fluid tank's change callback re-derives the
 * per-tick fluid and energy rates from that tank's own fluid, so whichever tank changed last sets
 * the rates. Per-side tank roles live in an EnumMap that is mirrored into an ordinal array and
 * into block state properties, with a wrapping version counter forcing a fresh state. Tanks,
 * energy, inventory and side settings are written to NBT, and that same tag is what clients
 * receive.
 */
package net.solrobex.testmod2.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.solrobex.testmod2.block.custom.LeachingVatBlock;
import net.solrobex.testmod2.chemical.MyChemical;
import net.solrobex.testmod2.chemical.MyChemicalStack;
import net.solrobex.testmod2.chemical.MyChemicalTank;
import net.solrobex.testmod2.fluids.IronSlurryFluid;
import net.solrobex.testmod2.item.ModItems;
import net.solrobex.testmod2.recipe.LeachingVatRecipe;
import net.solrobex.testmod2.recipe.LeachingVatRecipeInput;
import net.solrobex.testmod2.recipe.ModRecipes;
import net.solrobex.testmod2.screen.custom.LeachingVatMenu;
import net.solrobex.testmod2.util.TankType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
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
 * Holds all vat state on one block entity and acts as its own MenuProvider, so the menu reads
 * tanks and energy directly from this instance.
 */
public class LeachingVatEntity extends BlockEntity implements MenuProvider {


    /**
     * Chemical output tank, capacity 8000; tick only runs while the stored amount plus the next
     * operation still fits under this capacity.
     */
    MyChemicalTank slurryTank = new MyChemicalTank(8000);


    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Fixed at construction; the two-argument constructor passes LeachingVatVariant.DEFAULT.
     */
    private final LeachingVatVariant variant;
    /**
     * Indexed by Direction.ordinal(), holding TankType.ordinal(); rebuilt from fluidSideConfig in
     * the constructor, updateSideConfig, setTankType and loadAdditional, but not in setFluidSide.
     */
    public final int[] fluidSideConfigOrdinals = new int[6];

    /**
     * Capacity shared by all three FluidTanks, and the upper clamp used by setFluidAmount.
     */
    private static final int CONTAINER_SIZE = 5000;
    private static final int ENERGY_SIZE = 10000;

    /**
     * Cached copy written through setFluidAmount; nothing in tick reads it.
     */
    private int fluidAmount = 0;
    /**
     * Cached copy of the stored energy, refreshed by updateEnergyAmount after every real energy
     * transfer and after loading.
     */
    private int energyAmount = 0;

    /**
     * These three values are overwritten by configureRatesForFluid, first in the constructor and
     * then on every tank change, so these initial values never reach tick.
     */
    public int liquidPerTick = 100;
    public int powerPerTick = 1050;
    public boolean canPower = false;

    /**
     * Reset to 0 by tick whenever the vat cannot run; increaseprogress is what advances it.
     */
    public int progress = 0;
    /**
     * Static, so every vat shares one limit; resetProgress writes 72 back into it.
     */
    public static int maxprogress = 72;

    private long lastLogTime = 0;

    /**
     * Role of each face's fluid connection; the constructor fills all six directions, so lookups
     * normally find an entry.
     */
    public final Map<Direction, TankType> fluidSideConfig = new EnumMap<>(Direction.class);
    /**
     * Whether each face accepts power; only UP is enabled by default.
     */
    public final Map<Direction, Boolean> powerSideConfig = new EnumMap<>(Direction.class);

    /**
     * The item key is resolved when this class initialises, while the fluid is resolved lazily
     * through the Supplier each time it is called.
     */
    public static final Map<Item, Supplier<Fluid>> SLURRY_OUTPUTS = Map.of(
            ModItems.IRON_DUST_POWDER.get(), () -> IronSlurryFluid.SOURCE.get()
    );

    /**
     * Hands out the tank itself, so external fills pass through its isFluidValid filter and its
     * change callback.
     */
    public IFluidHandler getFluidInputStorage() {
        return waterInput;
    }

    /**
     * Input tank that accepts only the six listed slurry fluid ids; a fill of any other fluid is
     * refused by the FluidTank template through isFluidValid.
     */
    private final FluidTank waterInput = new FluidTank(CONTAINER_SIZE) {
        @Override
        public boolean isFluidValid(FluidStack stack) {
            ResourceLocation id = BuiltInRegistries.FLUID.getKey(stack.getFluid());

            // A null registry key becomes the empty string, which falls to the default branch and
            // rejects the fluid.
            return switch (id == null ? "" : id.toString()) {
                case "testmod2:iron_slurry",  "testmod2:copper_slurry", "testmod2:tin_slurry",
                        "testmod2:lead_slurry", "testmod2:gold_slurry", "testmod2:osmium_slurry" -> true;
                default -> false;
            };
        }

        @Override
        protected void onContentsChanged() {
            // Rates come from this tank's current fluid; for any slurry id, which
            // configureRatesForFluid does not list, this gives 30 per tick and 200 energy.
            configureRatesForFluid(getFluid().getFluid());
            setChanged();
            sendUpdates();
            // Only this tank also pushes changes to open menus, so its gauge updates without
            // waiting for a block update.
            notifyContainerOfChanges();
        }
    };

    /**
     * tick demands free space here equal to the operation amount before it runs.
     */
    private final FluidTank pollutedWaterOutput = new FluidTank(CONTAINER_SIZE) {
        @Override
        protected void onContentsChanged() {
            // Same rate re-derivation as the input tank, but keyed on this tank's fluid, so a
            // change here can replace the rates set by the input.
            configureRatesForFluid(getFluid().getFluid());
            setChanged();
            sendUpdates();
        }
    };

    public IFluidHandler getFluidWasteOutputStorage() {
        return pollutedWaterOutput;
    }

    /**
     * Second reagent tank: tick drains the same amount from it as from the input, so the vat
     * stalls while it holds less than that amount.
     */
    private final FluidTank OutputFluid = new FluidTank(CONTAINER_SIZE) {
        @Override
        protected void onContentsChanged() {
            configureRatesForFluid(getFluid().getFluid());
            setChanged();
            sendUpdates();
        }
    };

    public IFluidHandler getFluidOutputStorage() {
        return OutputFluid;
    }

    public int getprog(){
        return this.progress;}

    public void setProgress(int value) {this.progress = value;}

    public int getMaxprogress() {return maxprogress;}

    /**
     * Slot 0 holds the recipe input and slot 1 the output; craftItem removes one item from slot 0
     * and rewrites slot 1.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(2) {

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            // The block update with flag 3 goes out only on the server; client-side edits just
            // mark the entity dirty.
            if(level != null && !level.isClientSide()) {
                level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), 3);
            }
        }
    };

    public IItemHandler getInventory() {
        return inventory;
    }

    public LeachingVatVariant getVariant() {
        return variant;
    }

    /**
     * Both overrides run the base transfer first and then refresh the cache and sync only when
     * simulate is false, so simulated queries change nothing.
     */
    private final EnergyStorage energyStorage = new EnergyStorage(ENERGY_SIZE) {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int received = super.receiveEnergy(maxReceive, simulate);

            if(!simulate) {
                updateEnergyAmount();
                setChanged();
                sendUpdates();
            }
            return received;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {

            int extracted = super.extractEnergy(maxExtract, simulate);
            if(!simulate) {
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
     * Runs one operation per call on the server. The amount is liquidPerTick capped by what the
     * input holds, so hasInputFluid holds whenever input is present. Example: liquidPerTick 30
     * with 20 mB of input gives operationAmount 20, which needs at least 20 in OutputFluid, room
     * for 20 in both the chemical and waste tanks, and at least powerPerTick energy. If any check
     * fails, progress returns to 0 and nothing is consumed.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, LeachingVatEntity entity) {
        if (level.isClientSide) return;

        int availableInput = entity.waterInput.getFluidAmount();
        // An empty input ends the call early and clears progress.
        if (availableInput <= 0) {
            if (entity.progress > 0) {
                entity.progress = 0;
            }
            return;
        }

        int operationAmount = Math.min(entity.liquidPerTick, availableInput);

        boolean hasInputFluid = availableInput >= operationAmount;
        boolean hasSulfuricAcid = entity.OutputFluid.getFluidAmount() >= operationAmount;
        boolean hasOutputRoom = (entity.slurryTank.getStored() + operationAmount) <= entity.slurryTank.getCapacity();
        boolean hasWasteOutputRoom = (entity.pollutedWaterOutput.getFluidAmount() + operationAmount) <= entity.pollutedWaterOutput.getCapacity();
        boolean hasEnoughPower = entity.energyStorage.getEnergyStored() >= entity.powerPerTick;

        if (hasInputFluid && hasSulfuricAcid && hasOutputRoom && hasWasteOutputRoom && hasEnoughPower) {
            ResourceLocation fluidId = BuiltInRegistries.FLUID.getKey(entity.waterInput.getFluidInTank(0).getFluid());
            // The input fluid's id picks the chemical: iron_slurry gives dirty_iron, and so on. An
            // unlisted id returns before any energy or fluid is taken.
            MyChemical chemicalOutput = switch (fluidId == null ? "" : fluidId.toString()) {
                case "testmod2:iron_slurry"  -> new MyChemical("dirty_iron");
                case "testmod2:copper_slurry"-> new MyChemical("dirty_copper");
                case "testmod2:tin_slurry"   -> new MyChemical("dirty_tin");
                case "testmod2:lead_slurry"  -> new MyChemical("dirty_lead");
                case "testmod2:gold_slurry"  -> new MyChemical("dirty_gold");
                case "testmod2:osmium_slurry"-> new MyChemical("dirty_osmium");
                default -> null;
            };
            if (chemicalOutput == null) return;

            // Energy and both fluids are taken before the chemical is inserted. Each drain fires
            // its tank's onContentsChanged, so after this step the rates reflect OutputFluid's
            // fluid, the tank drained last.
            entity.energyStorage.extractEnergy(entity.powerPerTick, false);
            entity.waterInput.drain(operationAmount, IFluidHandler.FluidAction.EXECUTE);
            entity.OutputFluid.drain(operationAmount, IFluidHandler.FluidAction.EXECUTE);

            MyChemicalStack chemicalStack = new MyChemicalStack(chemicalOutput, operationAmount);
            // The inserted amount equals the fluid drained from each tank, one unit of chemical
            // per unit of input.
            entity.slurryTank.insert(chemicalStack, true);
        } else {
            if (entity.progress > 0) {
                entity.progress = 0;
            }
        }
    }

    /**
     * Every side receives the same tank, whatever the side's configured role.
     */
    public MyChemicalTank getSlurryTankHandler(Direction side) {
        return slurryTank; // Return the shared slurry tank
    }

    private boolean haspower(int req) {
        return energyStorage.getEnergyStored() >= req;
    }

    private boolean hasCraftingFinished() {
        return this.progress >= maxprogress;
    }

    /**
     * Requires a recipe matching slot 0 whose output both matches and fits slot 1.
     */
    private boolean hasRecipe() {
        Optional<RecipeHolder<LeachingVatRecipe>> recipe = getCurrentRecipe();

        if(recipe.isEmpty()) {
            return false;
        }
        ItemStack output = recipe.get().value().output();

        return caninsertItem(output) && caninsertAmount(output.getCount());
    }

    /**
     * Looks up the first leaching vat recipe whose input is slot 0's stack, and gives empty while
     * the entity has no level.
     */
    private Optional<RecipeHolder<LeachingVatRecipe>> getCurrentRecipe() {
        if (level == null) return Optional.empty(); // Handle null level safely

        return level.getRecipeManager().getRecipeFor(
                ModRecipes.LEACHING_VAT_TYPE.get(),
                new LeachingVatRecipeInput(inventory.getStackInSlot(0)), level);
    }

    /**
     * An empty slot 1 allows 64. Example: 60 items with a max stack of 64 and num 5 gives 65,
     * which is over 64, so the check fails.
     */
    private boolean caninsertAmount(int num) {
        int maxCount = inventory.getStackInSlot(1).isEmpty() ? 64 : inventory.getStackInSlot(1).getMaxStackSize();
        int currentCount = inventory.getStackInSlot(1).getCount();

        return maxCount >= currentCount + num;
    }

    /**
     * Compares only the Item, so data components on the stacks are not checked.
     */
    private boolean caninsertItem(ItemStack output) {
        return this.inventory.getStackInSlot(1).isEmpty() ||
                this.inventory.getStackInSlot(1).getItem() == output.getItem();
    }

    /**
     * Asks for 10 energy but increments progress even when less was stored; EnergyStorage extracts
     * only what it holds.
     */
    public void increaseprogress() {
        this.energyStorage.extractEnergy(10, false);
        progress++;
    }

    /**
     * Because maxprogress is static, this write is seen by every vat instance.
     */
    public void resetProgress() {
        this.progress = 0;
        this.maxprogress = 72;
    }

    public void logSlurryTankStatus() {
        MyChemicalStack stack = slurryTank.getStack(); // Get the current stack
        // A null or empty chemical stack returns before anything is read.
        if (stack == null || stack.isEmpty()) {
            return;
        }
        long amount = stack.getAmount();
        long capacity = slurryTank.getCapacity();
        MyChemical chemical = stack.getChemical(); // Get the chemical from the stack
        String chemicalName = (chemical == null) ? "Empty" : chemical.id(); // Fallback for empty chemical
    }

    /**
     * The recipe Optional is unwrapped directly, so callers must confirm hasRecipe first. Slot 1
     * is replaced by a new stack of the output item whose count is the old count plus the recipe
     * count, for example 3 + 2 = 5.
     */
    public void craftItem() {
        Optional<RecipeHolder<LeachingVatRecipe>> recipe = getCurrentRecipe();
        ItemStack output = recipe.get().value().output();

        this.inventory.extractItem(0, 1, false);
        this.inventory.setStackInSlot(1, new ItemStack(output.getItem(),
                this.inventory.getStackInSlot(1).getCount() + output.getCount()));
    }

    public LeachingVatEntity(BlockPos pos, BlockState state) {
        this(pos, state, LeachingVatVariant.DEFAULT);
    }

    /**
     * Field initialisers have already built the tanks, energy and maps before this body runs, so
     * they can be read here.
     */
    public LeachingVatEntity(BlockPos pos, BlockState state, LeachingVatVariant variant) {
        super(ModBlockEntities.LEACHING_VAT_BE.get(),pos, state);
        this.variant = variant;

        setFluidAmount(waterInput.getFluidAmount());
        setEnergyAmount(energyStorage.getEnergyStored());
        FluidStack stack = waterInput.getFluid();
        Fluid initialFluid = stack.isEmpty() ? Fluids.EMPTY : stack.getFluid();
        // At construction the input is normally empty, so Fluids.EMPTY goes into the default rate
        // branch.
        configureRatesForFluid(initialFluid);

        for (Direction dir : Direction.values()) {
            this.fluidSideConfig.put(dir, TankType.NONE);
            this.powerSideConfig.put(dir, false);
        }

        // Falls back to NORTH when the block state has no horizontal facing. Facing NORTH puts
        // water input on WEST, the counter-clockwise side, and sludge output on EAST.
        Direction facing = Direction.NORTH;
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        }
        Direction left = facing.getCounterClockWise();
        Direction right = facing.getClockWise();

        this.fluidSideConfig.put(left, TankType.WATER_INPUT);
        this.fluidSideConfig.put(right, TankType.SLUDGE_OUTPUT);
        this.powerSideConfig.put(Direction.UP, true);

        // Copied after the side defaults so the ordinal array matches the map from the start.
        for (Direction dir : Direction.values()) {
            TankType tank = fluidSideConfig.get(dir);
            this.fluidSideConfigOrdinals[dir.ordinal()] = tank.ordinal();
        }
    }

    /**
     * Changes only the map; the ordinal array, block state and clients stay as they were.
     */
    public void setFluidSide(Direction side, TankType tank) {
        fluidSideConfig.put(side, tank);
    }

    public void setPowerSide(Direction side, boolean enabled) {
        powerSideConfig.put(side, enabled);
    }

    /**
     * Full side change: the map and ordinal array are updated, the matching per-side property is
     * set, capabilities at this position are invalidated, and the state is written with flag 3.
     * Without a level it returns without changing anything.
     */
    public void updateSideConfig(Direction side, TankType newType) {
        if(level == null) return;

        fluidSideConfig.put(side, newType);
        fluidSideConfigOrdinals[side.ordinal()] = newType.ordinal();

        BlockState state = level.getBlockState(worldPosition);
        TankType tank = getTankType(side);

        switch (side) {
            case NORTH -> state = state.setValue(LeachingVatBlock.NORTH_TANK, tank);
            case SOUTH -> state = state.setValue(LeachingVatBlock.SOUTH_TANK, tank);
            case EAST -> state = state.setValue(LeachingVatBlock.EAST_TANK, tank);
            case WEST -> state = state.setValue(LeachingVatBlock.WEST_TANK, tank);
            case UP -> state = state.setValue(LeachingVatBlock.UP_TANK, tank);
            case DOWN -> state = state.setValue(LeachingVatBlock.DOWN_TANK, tank);
        }

        level.invalidateCapabilities(worldPosition);
        int currentVersion = state.getValue(LeachingVatBlock.UPDATE_VERSION);
        // The version wraps within four bits, so 15 becomes 0; bumping it means the new state
        // always differs from the stored one, even when the side keeps the same type.
        int nextVersion = (currentVersion + 1) & 0b1111;
        state = state.setValue(LeachingVatBlock.UPDATE_VERSION, nextVersion);

        level.setBlock(worldPosition, state, 3);

        this.setChanged();
        // After the state write it also sends a block update and notifies neighbours, which
        // setTankType does not do.
        level.sendBlockUpdated(worldPosition, this.getBlockState(), this.getBlockState(), 3);
        level.updateNeighborsAt(worldPosition, this.getBlockState().getBlock());
        sendUpdates();
    }

    /**
     * Same map, ordinal, property, invalidation and version steps as updateSideConfig, but
     * finishes with sendUpdates instead of its own block update and neighbour call.
     */
    public void setTankType(Direction side, TankType tank) {
        if (level == null) return;

        fluidSideConfig.put(side, tank);
        fluidSideConfigOrdinals[side.ordinal()] = tank.ordinal();

        BlockState state = level.getBlockState(worldPosition);

        switch (side) {
            case NORTH -> state = state.setValue(LeachingVatBlock.NORTH_TANK, tank);
            case SOUTH -> state = state.setValue(LeachingVatBlock.SOUTH_TANK, tank);
            case EAST -> state = state.setValue(LeachingVatBlock.EAST_TANK, tank);
            case WEST -> state = state.setValue(LeachingVatBlock.WEST_TANK, tank);
            case UP -> state = state.setValue(LeachingVatBlock.UP_TANK, tank);
            case DOWN -> state = state.setValue(LeachingVatBlock.DOWN_TANK, tank);
        }

        level.invalidateCapabilities(worldPosition);
        int currentVersion = state.getValue(LeachingVatBlock.UPDATE_VERSION);
        int nextVersion = (currentVersion + 1) & 0b1111;
        state = state.setValue(LeachingVatBlock.UPDATE_VERSION, nextVersion);

        level.setBlock(worldPosition, state, 3);

        level.setBlock(worldPosition, state, 3);
        this.setChanged();
        sendUpdates();
    }

    /**
     * The ordinal indexes Direction.values() (DOWN, UP, NORTH, SOUTH, WEST, EAST), so 2 selects
     * NORTH; a value outside 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    public void cycleTankTypeByOrdinal(int ordinal) {
        if (level == null) return;

        Direction dir = Direction.values()[ordinal];
        TankType current = fluidSideConfig.get(dir);
        TankType next = getNextTankType(current);

        setTankType(dir, next);

        this.setChanged();
        level.updateNeighborsAt(worldPosition, this.getBlockState().getBlock());
    }

    /**
     * Advances by one TankType ordinal and wraps from the last constant back to the first.
     */
    private TankType getNextTankType(TankType current) {
        TankType[] values = TankType.values();
        int nextIndex = (current.ordinal() + 1) % values.length;
        return values[nextIndex];
    }

    /**
     * Same cycling as cycleTankTypeByOrdinal but by Direction, with no extra neighbour update; the
     * level check comes from setTankType.
     */
    public void cycleTankType(Direction dir) {
        TankType current = this.getTankType(dir);
        int nextOrdinal = (current.ordinal() + 1) % TankType.values().length;
        TankType next = TankType.values()[nextOrdinal];
        this.setTankType(dir, next);
    }

    /**
     * Returns the configured type, or NONE when the side has no entry; the if/else branches above
     * the return do not affect the result.
     */
    public TankType getTankType(Direction side) {
        if (this.fluidSideConfig.containsKey(side)) {
            TankType configured = this.fluidSideConfig.get(side);
        } else {
            TankType fallback = TankType.NONE;
        }
        TankType type = this.fluidSideConfig.getOrDefault(side, TankType.NONE);
        return type;
    }


    /**
     * On the server, finds each player whose open menu is a LeachingVatMenu bound to this exact
     * entity and pushes that menu's data.
     */
    public void notifyContainerOfChanges() {
        if (level == null || level.isClientSide) return;

        // Find all players who have this BlockEntity's menu open
        level.players().forEach(player -> {
            AbstractContainerMenu openMenu = player.containerMenu;
            if (openMenu instanceof LeachingVatMenu menu && ((LeachingVatMenu) menu).blockEntity == this) {
                ((LeachingVatMenu) menu).broadcastChanges();
            }
        });
    }

    /**
     * Empties only the input slot; the output slot is left as it is.
     */
    public void clearContents() {
        this.inventory.setStackInSlot(0, ItemStack.EMPTY);
    }

    public void updateEnergyAmount() {
        this.energyAmount = energyStorage.getEnergyStored();
    }

    public int getFluidAmount() { return fluidAmount; }
    public void setFluidAmount(int amount) {
        // Clamps to the tank size, so 6000 is stored as 5000.
        this.fluidAmount = Math.min(amount, CONTAINER_SIZE);
    }

    public int getEnergyAmount() { return energyAmount; }
    public void setEnergyAmount(int amount) {
        this.energyAmount = amount;
    }

    public int getEnergySize() { return energyStorage.getMaxEnergyStored(); }
    public int getContainerSize() { return CONTAINER_SIZE; }

    /**
     * Sends a block update and then, for all six neighbours, calls updateNeighborsAt on the
     * neighbour position and neighborChanged on the neighbour itself. Every real energy transfer
     * and tank change reaches this method.
     */
    public void sendUpdates() {
        if (level != null) {
            BlockState state = getBlockState();
            level.sendBlockUpdated(worldPosition, state, state, 3);
            setChanged();

            TankType upType = this.fluidSideConfig.get(Direction.UP);
            for (Direction dir : Direction.values()) {
                BlockPos neighborPos = worldPosition.relative(dir);
                level.updateNeighborsAt(neighborPos, state.getBlock());
                level.neighborChanged(neighborPos, state.getBlock(), worldPosition);
            }
        }
    }

    /**
     * Maps a fluid id to per-tick fluid use, per-tick energy and canPower. Example: water gives 1
     * and 0, lava gives 100 and 5. Three more ids from other mods have their own values, and every
     * other id, including the slurries and the empty fluid, gets 30 and 200.
     */
    private void configureRatesForFluid(Fluid fluid) {
        String fluidId = BuiltInRegistries.FLUID.getKey(fluid).toString();

        switch (fluidId) {
            case "minecraft:water" -> {
                liquidPerTick = 1;
                powerPerTick = 0;
                canPower = false;
            }
            case "minecraft:lava" -> {
                liquidPerTick = 100;
                powerPerTick = 5;
                canPower = true;
            }
            case "thermal:creosote" -> {
                liquidPerTick = 20;
                powerPerTick = 800;
                canPower = true;
            }
            case "mekanism:heavy_water" -> {
                liquidPerTick = 100;
                powerPerTick = 1;
                canPower = false;
            }
            case "pneumaticcraft:oil" -> {
                liquidPerTick = 10;
                powerPerTick = 100;
                canPower = true;
            }
            default -> {
                liquidPerTick = 30;
                powerPerTick = 200;
                canPower = false;
            }
        }
    }

    public int getWaterInputAmount() {
        return this.waterInput.getFluidAmount();
    }

    public int getWaterInputCapacity() {
        return this.waterInput.getCapacity();
    }

    /**
     * The "Slurry" getters read OutputFluid, while the "Sludge" amount and capacity getters read
     * the chemical slurryTank.
     */
    public int getSlurryAmount() {
        return this.OutputFluid.getFluidAmount();
    }

    public int getSlurryCapacity() {
        return this.OutputFluid.getCapacity();
    }
    public int getSludgeAmount() {
        // At its 8000 capacity the value fits in an int without change.
        return (int) this.slurryTank.getStored(); // Cast long to int
    }

    public int getSludgeCapacity() {
        return (int) this.slurryTank.getCapacity(); // Cast long to int
    }

    /**
     * Side settings are stored by direction name; a missing map entry is written as NONE or false
     * so each face has a key.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);

        tag.put("inventory", inventory.serializeNBT(registries));

        CompoundTag fluidConfig = new CompoundTag();
        for (Direction dir : Direction.values()) {
            TankType tank = fluidSideConfig.get(dir);
            fluidConfig.putString(dir.getName(), tank != null ? tank.name() : TankType.NONE.name());
        }
        tag.put("FluidSideConfig", fluidConfig);

        CompoundTag powerConfig = new CompoundTag();
        for (Direction dir : Direction.values()) {
            Boolean powered = powerSideConfig.get(dir);
            powerConfig.putBoolean(dir.getName(), powered != null ? powered : false);
        }
        tag.put("PowerSideConfig", powerConfig);

        tag.put("WaterInput", waterInput.writeToNBT(registries, new CompoundTag()));
        tag.put("OutputFluid", OutputFluid.writeToNBT(registries, new CompoundTag()));
        tag.put("PollutedWater", pollutedWaterOutput.writeToNBT(registries, new CompoundTag()));
        tag.put("SlurryTank", slurryTank.serializeNBT());
        tag.put("Energy", energyStorage.serializeNBT(registries));

    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("inventory")) inventory.deserializeNBT(registries, tag.getCompound("inventory"));

        if (tag.contains("FluidSideConfig")) {
            CompoundTag fluidConfig = tag.getCompound("FluidSideConfig");
            for (Direction dir : Direction.values()) {
                String tankName = fluidConfig.getString(dir.getName());
                try {
                    TankType tank = TankType.valueOf(tankName);
                    this.fluidSideConfig.put(dir, tank);
                } catch (IllegalArgumentException e) {
                    this.fluidSideConfig.put(dir, TankType.NONE);
                }
            }
        } else {
            for (Direction dir : Direction.values()) {
                this.fluidSideConfig.put(dir, TankType.NONE);
            }
        }

        if (tag.contains("PowerSideConfig")) {
            CompoundTag powerConfig = tag.getCompound("PowerSideConfig");
            for (Direction dir : Direction.values()) {
                this.powerSideConfig.put(dir, powerConfig.getBoolean(dir.getName()));
            }
        } else {
            for (Direction dir : Direction.values()) {
                this.powerSideConfig.put(dir, false);
            }
        }

        // Rebuilt after both maps are settled so the ordinal array agrees with the loaded
        // configuration.
        for (Direction dir : Direction.values()) {
            TankType tank = fluidSideConfig.getOrDefault(dir, TankType.NONE);
            fluidSideConfigOrdinals[dir.ordinal()] = tank.ordinal();
        }

        if (tag.contains("WaterInput")) waterInput.readFromNBT(registries, tag.getCompound("WaterInput"));
        if (tag.contains("OutputFluid")) OutputFluid.readFromNBT(registries, tag.getCompound("OutputFluid"));
        if (tag.contains("PollutedWater")) pollutedWaterOutput.readFromNBT(registries, tag.getCompound("PollutedWater"));
        if (tag.contains("SlurryTank")) slurryTank.deserializeNBT(tag.getCompound("SlurryTank"));
        if (tag.contains("Energy")) {
            energyStorage.deserializeNBT(registries, tag.get("Energy"));
            // Refreshed here because the deserialise step bypasses the energy overrides that
            // normally update the cache.
            updateEnergyAmount();
        }

    }



    /**
     * Clients apply the sync tag through the same path as a disk load, so they receive the full
     * tank, energy and side state.
     */
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider provider) {
        this.loadAdditional(tag, provider);
    }

    /**
     * The packet carries the tag built by getUpdateTag.
     */
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * Sends the complete saved data, including inventory and energy, rather than a reduced view.
     */
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        this.saveAdditional(tag, provider);
        return tag;
    }

    /**
     * A literal string, so it is not looked up as a translation key.
     */
    public Component getDisplayName() {
        return Component.literal("leaching_vat");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory inventory, Player player) {
        return new LeachingVatMenu(windowId, inventory, this);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // The server pushes a sync and neighbour update as soon as the entity loads into a level.
        if (level != null && !level.isClientSide) {
            this.sendUpdates();
        }
    }

    public FluidStack getWaterFluid() {
        return this.waterInput.getFluid();
    }

    public MyChemicalStack getSludgeFluid() {
        return this.slurryTank.getStack(); // Already returns MyChemicalStack
    }

    public FluidStack getSlurryFluid() {
        return this.OutputFluid.getFluid();
    }

    public FluidTank getWaterTank() {
        return this.waterInput;
    }

    public FluidTank getSlurryTank() {
        return this.OutputFluid;
    }

    /**
     * Despite the name, this returns the polluted water output tank, not the chemical slurryTank.
     */
    public FluidTank getSludgeTank() {
        return this.pollutedWaterOutput;
    }

}
