/*
 * Runs a flotation cell machine, with a two-slot item inventory, three fluid tanks (water in,
 * slurry out, sludge out), an energy buffer and per-side settings for fluids, power and items. On
 * the server, the static tick spends energy each tick while a mapped dust, water and output room
 * are all present. After maxprogress such ticks it turns one dust and 100 water into nslurry of
 * the matching slurry plus the same amount of sludge. Tank and energy callbacks mark the entity
 * dirty and push block updates. Saving, loading and client sync all go through the same
 * saveAdditional and loadAdditional pair.
 */
package net.solrobex.testmod2.entity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.solrobex.testmod2.fluids.CoalSlurryFluid;
import net.solrobex.testmod2.fluids.CopperSlurryFluid;
import net.solrobex.testmod2.fluids.DiamondSlurryFluid;
import net.solrobex.testmod2.fluids.FlotationSludgeFluid;
import net.solrobex.testmod2.fluids.FluoriteSlurryFluid;
import net.solrobex.testmod2.fluids.GoldSlurryFluid;
import net.solrobex.testmod2.fluids.IronSlurryFluid;
import net.solrobex.testmod2.fluids.LapisSlurryFluid;
import net.solrobex.testmod2.fluids.LeadSlurryFluid;
import net.solrobex.testmod2.fluids.OsmiumSlurryFluid;
import net.solrobex.testmod2.fluids.RedstoneSlurryFluid;
import net.solrobex.testmod2.fluids.TinSlurryFluid;
import net.solrobex.testmod2.fluids.UraniumSlurryFluid;
import net.solrobex.testmod2.inventory.InventorySide;
import net.solrobex.testmod2.item.ModItems;
import net.solrobex.testmod2.recipe.FloatationCellRecipe;
import net.solrobex.testmod2.recipe.FloatationCellRecipeInput;
import net.solrobex.testmod2.recipe.ModRecipes;
import net.solrobex.testmod2.screen.custom.FloatationCellMenu;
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
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class FloatationCellEntity extends BlockEntity implements MenuProvider {
    private static final Logger LOGGER = LogManager.getLogger();
    private final FloatationCellVariant variant;
    /**
     * Holds fluidSideConfig as TankType ordinals, indexed by Direction.ordinal(); only the
     * constructor, loadAdditional and setTankType write it.
     */
    public final int[] fluidSideConfigOrdinals = new int[6];
    /**
     * Capacity of each of the three tanks, and the cap that setFluidAmount applies.
     */
    private static final int CONTAINER_SIZE = 5000;
    private static final int ENERGY_SIZE = 10000;

    /**
     * Cached number that only the constructor and setFluidAmount write; tick reads the tanks
     * directly instead.
     */
    private int fluidAmount = 0;
    /**
     * Copy of the stored energy, refreshed by updateEnergyAmount after every non-simulated
     * transfer and after loading.
     */
    private int energyAmount = 0;
    /**
     * Amount of slurry and of sludge made per finished dust, and the amount of room tick requires
     * in each output tank.
     */
    private int nslurry = 175;
    /**
     * These three rate fields are set by configureRatesForFluid; tick uses its own fixed amounts
     * (100 water, 10 energy) and does not read them.
     */
    public int liquidPerTick = 1;
    public int powerPerTick = 1;
    public boolean canPower = false;
    public int progress = 0;
    /**
     * Static, so one value is shared by every cell; at 10 energy per tick, one dust costs 72 × 10
     * = 720 energy.
     */
    public static int maxprogress = 72;
    /**
     * Game time of the last 100-tick mark seen by tick.
     */
    private long lastLogTime = 0;

    /**
     * The constructor puts an entry for all six directions, so lookups find a value from then on.
     */
    public final Map<Direction, TankType> fluidSideConfig = new EnumMap<>(Direction.class);
    public final Map<Direction, Boolean> powerSideConfig = new EnumMap<>(Direction.class);
    /**
     * The item keys are resolved when the class loads, so the dust items must already be
     * registered by then. The fluids stay behind suppliers and are only fetched while a dust is
     * being processed. Map.ofEntries throws on a duplicate key, so each dust may appear only once.
     */
    public static final Map<Item, Supplier<Fluid>> SLURRY_OUTPUTS = Map.ofEntries(
            Map.entry(ModItems.IRON_DUST_POWDER.get(), () -> IronSlurryFluid.SOURCE.get()),
            Map.entry(ModItems.COPPER_DUST_POWDER.get(), () -> CopperSlurryFluid.SOURCE.get()),
            Map.entry(ModItems.TIN_DUST_POWDER.get(), () -> TinSlurryFluid.SOURCE.get()),
            Map.entry(ModItems.GOLD_DUST_POWDER.get(), () -> GoldSlurryFluid.SOURCE.get()),
            Map.entry(ModItems.LEAD_DUST_POWDER.get(), () -> LeadSlurryFluid.SOURCE.get()),
            Map.entry(ModItems.OSMIUM_DUST_POWDER.get(), () -> OsmiumSlurryFluid.SOURCE.get()),
            Map.entry(ModItems.URANIUM_DUST_POWDER.get(), () -> UraniumSlurryFluid.SOURCE.get()),
            Map.entry(ModItems.COAL_DUST_POWDER.get(), () -> CoalSlurryFluid.SOURCE.get()),
            Map.entry(ModItems.DIAMOND_DUST_POWDER.get(), () -> DiamondSlurryFluid.SOURCE.get()),
            Map.entry(ModItems.REDSTONE_DUST_POWDER.get(), () -> RedstoneSlurryFluid.SOURCE.get()),
            Map.entry(ModItems.LAPIS_DUST_POWDER.get(), () -> LapisSlurryFluid.SOURCE.get()),
            Map.entry(ModItems.FLUORITE_DUST_POWDER.get(), () -> FluoriteSlurryFluid.SOURCE.get())
    );



    /**
     * FluidTank calls onContentsChanged after a fill or drain changes its contents; the override
     * re-derives the rate fields from the new fluid, marks the entity dirty, pushes block updates
     * and refreshes any open menus.
     */
    private final FluidTank waterInput = new FluidTank(CONTAINER_SIZE) {
        @Override
        protected void onContentsChanged() {
            FloatationCellEntity.this.configureRatesForFluid(getFluid().getFluid());

            FloatationCellEntity.this.setChanged();
            FloatationCellEntity.this.sendUpdates();
            FloatationCellEntity.this.notifyContainerOfChanges();
        }
    };
    public net.neoforged.neoforge.fluids.capability.IFluidHandler getFluidInputStorage() {
        return waterInput;
    }

    /**
     * Sludge tank; it reacts like the water tank but does not refresh open menus.
     */
    private final FluidTank pollutedWaterOutput = new FluidTank(CONTAINER_SIZE) {
        @Override
        protected void onContentsChanged() {
            FloatationCellEntity.this.configureRatesForFluid(getFluid().getFluid());
            FloatationCellEntity.this.setChanged();
            FloatationCellEntity.this.sendUpdates();
        }
    };
    public net.neoforged.neoforge.fluids.capability.IFluidHandler getFluidWasteOutputStorage() {
        return pollutedWaterOutput;
    }
    /**
     * Slurry tank; a FluidTank holding one fluid rejects fills of a different one, so it stores
     * one slurry kind until emptied.
     */
    private final FluidTank OutputFluid= new FluidTank(CONTAINER_SIZE) {
        @Override
        protected void onContentsChanged() {
            FloatationCellEntity.this.configureRatesForFluid(getFluid().getFluid());
            FloatationCellEntity.this.setChanged();
            FloatationCellEntity.this.sendUpdates();
        }
    };

    public net.neoforged.neoforge.fluids.capability.IFluidHandler getFluidOutputStorage() {
        return OutputFluid;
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

    /**
     * Slot 0 holds the input dust; slot 1 is the output slot used by the recipe path (hasRecipe,
     * craftItem).
     */
    public final ItemStackHandler inventory = new ItemStackHandler(2) {

        protected void onContentsChanged(int slot) {
            FloatationCellEntity.this.setChanged();
            if(!FloatationCellEntity.this.level.isClientSide) {

            }
        }
    };
    public IItemHandler getInventory() {
        return inventory;
    }

    /**
     * Maps each side to an index into the single-entry handler list; cycleInventoryTypeByOrdinal
     * and the NBT code read and change it.
     */
    private final InventorySide inventorySide = new InventorySide(List.of(inventory));
    public FloatationCellVariant getVariant() { return variant; }

    /**
     * Only non-simulated transfers refresh the cache and sync; simulated calls leave state
     * untouched. Since tick extracts for real, each working tick ends in sendUpdates.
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
    public EnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    // Turns one dust plus water and power into slurry and sludge once progress reaches maxprogress.
    public static void tick(Level level, BlockPos pos, BlockState state, FloatationCellEntity entity) {
        // Server only; clients get tank and progress state through the update tag instead.
        if (level.isClientSide) return;
        // Reads the input through the block capability with no side, not through the inventory
        // field, so the result is whatever handler is registered for this block; with none, the
        // input counts as empty.
        IItemHandler inv = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, state, entity, null);
        ItemStack inputStack = inv != null ? inv.getStackInSlot(0) : ItemStack.EMPTY;

        // An unmapped item gives a null supplier; validDust then keeps the slurry fill check from
        // calling it.
        Supplier<Fluid> slurrySupplier = SLURRY_OUTPUTS.get(inputStack.getItem());
        boolean validDust = slurrySupplier != null;
        boolean hasDust = validDust && inputStack.getCount() >= 1;
        // A dust needs 100 water in total, drained at completion, and 10 energy for every tick of
        // progress.
        boolean hasWater = entity.waterInput.getFluidAmount() >= 100;
        boolean hasPower = entity.energyStorage.getEnergyStored() >= 10;

        // The simulated fill must accept all nslurry; e.g. with 4900 of the same slurry in the
        // 5000 tank only 100 fits, and with a different slurry present none does, so either case
        // blocks work.
        boolean canOutputSlurry = validDust && entity.OutputFluid.fill(new FluidStack(slurrySupplier.get(), entity.nslurry), IFluidHandler.FluidAction.SIMULATE) == entity.nslurry;
        // Sludge room is checked by arithmetic only: 4825 + 175 = 5000 passes, 4826 + 175 = 5001
        // fails.
        boolean canOutputSludge = (entity.pollutedWaterOutput.getFluidAmount() + entity.nslurry) <= entity.pollutedWaterOutput.getCapacity();

        // All five conditions are checked every tick; any failure sends progress back to zero, so
        // an interrupted dust starts over.
        if (hasDust && hasWater && hasPower && canOutputSlurry && canOutputSludge) {
            // Energy is charged per tick of progress, not at completion.
            entity.energyStorage.extractEnergy(10, false);
            entity.progress++;

            // The water and dust are consumed before the fills; both fills succeed because this
            // tick's checks already confirmed room.
            if (entity.progress >= maxprogress) {
                entity.waterInput.drain(100, IFluidHandler.FluidAction.EXECUTE);
                // Shrinks the handler's stack in place.
                inputStack.shrink(1);

                // The supplier is fetched again for the real fill; nslurry sets both amounts.
                Fluid slurryFluid = slurrySupplier.get();
                FluidStack slurryStack = new FluidStack(slurryFluid, entity.nslurry);
                FluidStack sludgeStack = new FluidStack(FlotationSludgeFluid.SOURCE.get(), entity.nslurry);

                entity.OutputFluid.fill(slurryStack, IFluidHandler.FluidAction.EXECUTE);
                entity.pollutedWaterOutput.fill(sludgeStack, IFluidHandler.FluidAction.EXECUTE);

                entity.progress = 0;
            }
        } else {
            // Clears leftover progress whenever work stalls.
            if (entity.progress > 0) {
                entity.progress = 0;
            }
        }

        long gameTime = level.getGameTime();
        // Advances the mark every 100 game ticks; nothing else happens with it here.
        if (gameTime - entity.lastLogTime >= 100) {
            entity.lastLogTime = gameTime;
        }
    }

    /**
     * True when stored energy is at least req.
     */
    private boolean haspower(int req) {
        return this.energyStorage.getEnergyStored() >= req;
    }

    private  boolean hasCraftingFinished() {
        return this.progress >=maxprogress;
    }

    /**
     * Recipe path from slot 0 to slot 1: true only when a recipe matches slot 0 and slot 1 is
     * empty or holds the same item with room for the output count.
     */
    private boolean hasRecipe() {
        Optional<RecipeHolder<FloatationCellRecipe>> recipe = getCurrentRecipe();

        if(recipe.isEmpty()) {
            return false;
        }

        ItemStack output = recipe.get().value().output();

        return caninsertItem(output) && caninsertAmount(output.getCount());
    }

    /**
     * Matches only the slot 0 stack against this mod's recipe type; needs level to be set.
     */
    private Optional<RecipeHolder<FloatationCellRecipe>> getCurrentRecipe() {
        return this.level.getRecipeManager()
                .getRecipeFor(ModRecipes.FLOATATION_CELL_TYPE.get(), new FloatationCellRecipeInput(inventory.getStackInSlot(0)), level);
    }

    /**
     * An empty slot counts as 64; e.g. 60 held plus an output of 5 gives 65 > 64, so false.
     */
    private boolean caninsertAmount(int num) {
        int maxCount = inventory.getStackInSlot(1).isEmpty() ? 64 : inventory.getStackInSlot(1).getMaxStackSize();
        int currentCount = inventory.getStackInSlot(1).getCount();

        return maxCount >= currentCount + num;
    }

    /**
     * Compares items only; components on the stacks are not compared.
     */
    private boolean caninsertItem(ItemStack output) {
        return this.inventory.getStackInSlot(1).isEmpty() ||
                this.inventory.getStackInSlot(1).getItem() == output.getItem();
    }

    /**
     * Does the same per-tick charge and step as tick's working branch.
     */
    public void increaseprogress() {
        energyStorage.extractEnergy(10, false);
        progress++;
    }

    /**
     * Also writes the static maxprogress back to 72, which affects every cell.
     */
    public void resetProgress() {
        this.progress = 0;
        maxprogress= 72;
    }
    /**
     * Precondition: hasRecipe must be true, since recipe.get() throws NoSuchElementException on an
     * empty Optional.
     */
    public void craftItem() {

        Optional<RecipeHolder<FloatationCellRecipe>> recipe = getCurrentRecipe();
        ItemStack output = recipe.get().value().output();

        this.inventory.extractItem(0,1, false);
        // Replaces slot 1 with a plain stack of old count plus output count, e.g. 3 + 2 = 5;
        // components from the output stack are not copied.
        this.inventory.setStackInSlot(1, new ItemStack(output.getItem(),
                inventory.getStackInSlot(1).getCount() + output.getCount()));
    }





    /**
     * Uses the DEFAULT variant.
     */
    public FloatationCellEntity(BlockPos pos, BlockState state) {
        this(pos, state, FloatationCellVariant.DEFAULT);
    }

    public FloatationCellEntity(BlockPos pos, BlockState state, FloatationCellVariant variant) {
        super(ModBlockEntities.FLOATATION_CELL_BE.get(), pos, state);
        this.variant = variant;
        // Tanks and energy start empty here, so both caches become 0, and the empty fluid falls to
        // the default rate branch.
        setFluidAmount(waterInput.getFluidAmount());
        setEnergyAmount(energyStorage.getEnergyStored());
        FluidStack stack = waterInput.getFluid();
        Fluid initialFluid = stack.isEmpty() ? Fluids.EMPTY : stack.getFluid();
        configureRatesForFluid(initialFluid);

        // Gives every side NONE and no power first, so both maps have all six keys before the
        // facing-based defaults are applied.
        for (Direction dir : Direction.values()) {
            fluidSideConfig.put(dir, TankType.NONE);
            powerSideConfig.put(dir, false);
        }
        // Falls back to NORTH when the state has no horizontal facing.
        Direction facing = Direction.NORTH;
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        }

        // Seen from above, facing NORTH gives WEST as left (water input) and EAST as right (sludge
        // output); only the top accepts power.
        Direction left = facing.getCounterClockWise();
        Direction right = facing.getClockWise();
        fluidSideConfig.put(left, TankType.WATER_INPUT);
        fluidSideConfig.put(right, TankType.SLUDGE_OUTPUT);
        powerSideConfig.put(Direction.UP, true);

        // Fills the ordinal array to match the finished map.
        for (Direction dir : Direction.values()) {
            TankType tank = fluidSideConfig.get(dir);
            fluidSideConfigOrdinals[dir.ordinal()] = tank.ordinal();
        }
    }

    public InventorySide getInventorySide() {
        return inventorySide;
    }

    public int getInventoryType(Direction side) {
        return inventorySide.getInventoryIndex(side);
    }
    /**
     * Ignores ordinals outside 0 to 5. Invalidating capabilities makes cached neighbor lookups
     * fetch again, and the neighbor update lets them react.
     */
    public void cycleInventoryTypeByOrdinal(int ordinal) {
        Direction[] directions = Direction.values();
        if (ordinal < 0 || ordinal >= directions.length) {
            return;
        }
        Direction side = directions[ordinal];
        inventorySide.cycle(side);
        invalidateCapabilities();
        setChanged();

        if (level != null) {
            level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
        }
    }

    /**
     * Changes only the map: no ordinal update, no dirty mark, no sync.
     */
    public void setFluidSide(Direction side, TankType tank) {
        fluidSideConfig.put(side, tank);
    }
    public void setPowerSide(Direction side, boolean enabled) {
        powerSideConfig.put(side, enabled);
    }
    /**
     * Invalidates capabilities, saves, sends a flag 3 block update and notifies neighbors, but
     * does not touch fluidSideConfigOrdinals; needs level to be set.
     */
    public void updateSideConfig(Direction side, TankType newType) {
        this.fluidSideConfig.put(side, newType);
        this.level.invalidateCapabilities(this.worldPosition);
        setChanged();
        this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), 3);
        this.level.updateNeighborsAt(this.worldPosition, this.getBlockState().getBlock());
        sendUpdates();
    }
    /**
     * Keeps the map and ordinal array in step, then invalidates capabilities and syncs; level must
     * be set.
     */
    public void setTankType(Direction side, TankType tank) {
        fluidSideConfig.put(side, tank);
        fluidSideConfigOrdinals[side.ordinal()] = tank.ordinal();
        level.invalidateCapabilities(worldPosition);
        setChanged();
        sendUpdates();
    }
    /**
     * The ordinal must be 0 to 5, or the array index throws.
     */
    public void cycleTankTypeByOrdinal(int ordinal) {
        Direction dir = Direction.values()[ordinal];
        TankType current = fluidSideConfig.get(dir);
        TankType next = getNextTankType(current);
        setTankType(dir, next);
        setChanged();
        level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
    }
    private TankType getNextTankType(TankType current) {
        TankType[] values = TankType.values();
        // Wraps around: the last TankType is followed by the first.
        int nextIndex = (current.ordinal() + 1) % values.length;
        return values[nextIndex];
    }
    /**
     * Same cycle, keyed by direction, without the extra neighbor update.
     */
    public void cycleTankType(Direction dir) {
        TankType current = getTankType(dir);
        int nextOrdinal = (current.ordinal() + 1) % TankType.values().length;
        TankType next = TankType.values()[nextOrdinal];
        setTankType(dir, next);
    }
    public TankType getTankType(Direction side) {
        if(this.fluidSideConfig.containsKey(side)) {
            TankType type = this.fluidSideConfig.get(side);
        }
        else {
            TankType type = TankType.NONE;
        }
        // A side with no entry reads as NONE.
        TankType type = fluidSideConfig.getOrDefault(side, TankType.NONE);
        return type;
    }
    /**
     * Server only; rebroadcasts only for players whose open menu belongs to this entity.
     */
    public void notifyContainerOfChanges() {
        if (this.level != null && !this.level.isClientSide) {
            level.players().forEach(player -> {
                if (player.containerMenu instanceof FloatationCellMenu menu
                        && menu.blockEntity == this) {
                    ((FloatationCellMenu) player.containerMenu).broadcastChanges();
                }
            });
        }
    }
    /**
     * Clears only the input slot.
     */
    public void clearContents() {
        this.inventory.setStackInSlot(0, ItemStack.EMPTY);
    }
    public void updateEnergyAmount() {
        this.energyAmount = energyStorage.getEnergyStored();
    }
    public int getFluidAmount() {
        return fluidAmount;
    }
    public void setFluidAmount(int amount) {
        // Caps the value, e.g. 6000 becomes 5000; values below the cap pass unchanged.
        this.fluidAmount = Math.min(amount, CONTAINER_SIZE);
    }
    public int getEnergyAmount() {
        return energyAmount;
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

    /**
     * Flag 3 both triggers a block update and sends the change to clients; then each of the six
     * adjacent positions is given both a neighbor-update call and a direct neighborChanged call.
     */
    public void sendUpdates() {
        if (level != null) {
            BlockState state = getBlockState();
            level.sendBlockUpdated(worldPosition, state, state, 3);
            setChanged();

            TankType upType = fluidSideConfig.get(Direction.UP);

            for (Direction dir : Direction.values()) {
                BlockPos neighborPos = worldPosition.relative(dir);
                level.updateNeighborsAt(neighborPos, state.getBlock());
                level.neighborChanged(neighborPos, state.getBlock(), worldPosition);
            }
        }
    }
    /**
     * Matches on the registry id string, so ids from other mods need no compile-time dependency;
     * any other id, including the empty fluid's, takes the default branch. Every tank callback
     * calls this with its own fluid, so the last tank to change decides the rates.
     */
    private void configureRatesForFluid(Fluid fluid) {
        String fluidId = BuiltInRegistries.FLUID.getKey(fluid).toString();
        switch (fluidId) {
            case "minecraft:water":
                liquidPerTick = 100;
                powerPerTick = 100;
                canPower = false;
                break;
            case "minecraft:lava":
                liquidPerTick = 1;
                powerPerTick = 5;
                canPower = true;
                break;
            case "thermal:creosote":
                liquidPerTick = 200;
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
                liquidPerTick = 100;
                powerPerTick = 100;
                canPower = false;
                break;
        }
    }
    /**
     * These amount and capacity getters read the tanks live, unlike the cached fluidAmount.
     */
    public int getWaterInputAmount() {
        return this.waterInput.getFluidAmount();
    }
    public int getWaterInputCapacity() {
        return this.waterInput.getCapacity();
    }
    public int getSlurryAmount() {
        return this.OutputFluid.getFluidAmount();
    }
    public int getSlurryCapacity() {
        return this.OutputFluid.getCapacity();
    }
    public int getSludgeAmount() {
        return this.pollutedWaterOutput.getFluidAmount();
    }
    public int getSludgeCapacity() {
        return this.pollutedWaterOutput.getCapacity();
    }


    /**
     * Writes inventory, side settings, all three tanks and energy, each under its own key;
     * getUpdateTag reuses this.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", inventory.serializeNBT(registries));


        CompoundTag fluidConfig = new CompoundTag();
        for (Direction dir : Direction.values()) {
            TankType tank = fluidSideConfig.get(dir);
            // Stored by enum name, so the saved sides do not depend on TankType order; a null
            // entry is written as NONE.
            fluidConfig.putString(dir.getName(), tank != null ? tank.name() : TankType.NONE.name());
        }
        tag.put("FluidSideConfig", fluidConfig);

        CompoundTag powerConfig = new CompoundTag();
        for (Direction dir : Direction.values()) {
            Boolean powered = powerSideConfig.get(dir);
            // A missing entry is saved as false.
            powerConfig.putBoolean(dir.getName(), powered != null ? powered : false);
        }

        CompoundTag sideConfig = new CompoundTag();
        for (Direction direction : Direction.values()) {
            // Saves each side's inventory index under the direction name.
            sideConfig.putInt(direction.getName(), inventorySide.getInventoryIndex(direction));
        }
        tag.put("InventorySideConfig", sideConfig);
        tag.put("PowerSideConfig", powerConfig);
        tag.put("WaterInput", waterInput.writeToNBT(registries, new CompoundTag()));
        tag.put("OutputFluid", OutputFluid.writeToNBT(registries, new CompoundTag()));
        tag.put("PollutedWater", pollutedWaterOutput.writeToNBT(registries, new CompoundTag()));
        tag.put("Energy", energyStorage.serializeNBT(registries));
    }

    /**
     * Each section is read only when its key exists, so a partial tag keeps the constructor
     * defaults for the rest.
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
                    // A name that matches no TankType constant throws and falls back to NONE.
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
                // getBoolean gives false for a missing key.
                powerSideConfig.put(dir, powerConfig.getBoolean(dir.getName()));
            }
        }
        if (tag.contains("InventorySideConfig")) {
            CompoundTag sideConfig = tag.getCompound("InventorySideConfig");
            for (Direction direction : Direction.values()) {
                // A direction without a saved index keeps its current one.
                if (sideConfig.contains(direction.getName())) {
                    inventorySide.set(direction, sideConfig.getInt(direction.getName()));
                }
            }
        }
        // Rebuilds the ordinal array after the map is loaded; this depends on every direction
        // having an entry, which the constructor ensures.
        for (Direction dir : Direction.values()) {
            TankType tank = fluidSideConfig.get(dir);
            fluidSideConfigOrdinals[dir.ordinal()] = tank.ordinal();
        }
        if (tag.contains("WaterInput")) {
            waterInput.readFromNBT(registries, tag.getCompound("WaterInput"));
        }
        if (tag.contains("OutputFluid")) {
            OutputFluid.readFromNBT(registries, tag.getCompound("OutputFluid"));
        }
        if (tag.contains("PollutedWater")) {
            pollutedWaterOutput.readFromNBT(registries, tag.getCompound("PollutedWater"));
        }
        if (tag.contains("Energy")) {
            // Restores energy, then refreshes the cached copy that saving and syncing do not
            // store.
            energyStorage.deserializeNBT(registries, tag.get("Energy"));
            updateEnergyAmount();
        }
    }
    /**
     * The client applies the full sync tag through the normal load path.
     */
    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider provider) {
        this.loadAdditional(tag, provider);
    }
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // create(this) builds the packet from getUpdateTag, so every block update sends the full
        // state.
        return ClientboundBlockEntityDataPacket.create(this);
    }
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        this.saveAdditional(tag, provider);
        return tag;
    }
    public Component getDisplayName() {
        // A fixed, untranslated literal.
        return Component.literal("floatation_cell");
    }
    @Override
    public @Nullable AbstractContainerMenu createMenu(int windowId, Inventory inventory, Player player) {
        return new FloatationCellMenu(windowId, inventory, this);
    }
    @Override
    public void onLoad() {
        super.onLoad();
        // After a load, the server pushes state to clients and neighbors once.
        if (!this.level.isClientSide) {
            sendUpdates();
        }
    }
    public FluidStack getWaterFluid() {
        return this.waterInput.getFluid();
    }
    public FluidStack getSlurryFluid() {
        return this.OutputFluid.getFluid();
    }
    public FluidStack getSludgeFluid() {
        return this.pollutedWaterOutput.getFluid();
    }
    /**
     * These return the tanks themselves, so fills and drains through them still run the change
     * callbacks.
     */
    public FluidTank getWaterTank() {
        return this.waterInput;
    }
    public FluidTank getSlurryTank() {
        return this.OutputFluid;
    }
    public FluidTank getSludgeTank() {
        return this.pollutedWaterOutput;
    }
}
