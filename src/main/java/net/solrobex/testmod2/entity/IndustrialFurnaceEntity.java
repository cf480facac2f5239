/*
 * Smelts one input item into a fluid, drawing power every tick and counting progress. The result
 * goes into an output tank. On each server tick, tick checks the input slot, stored energy, the
 * matching IndustrialFurnaceRecipe, and whether the tank can take the result fluid. Any failed
 * check resets progress. Each passing tick pays powerPerTick and advances progress, and reaching
 * maxprogress consumes one item and fills the tank. Per-side configuration is kept in three
 * places: a TankType map mirrored into an ordinal array, a boolean power map, and an InventorySide
 * for the item slot. Changes spread through setChanged, sendUpdates (block and neighbour updates)
 * and notifyContainerOfChanges (open menus). The full save data doubles as the client sync tag.
 */
package net.solrobex.testmod2.entity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.solrobex.testmod2.inventory.InventorySide;
import net.solrobex.testmod2.recipe.IndustrialFurnaceRecipe;
import net.solrobex.testmod2.recipe.IndustrialFurnaceRecipeInput;
import net.solrobex.testmod2.recipe.ModRecipes;
import net.solrobex.testmod2.screen.custom.IndustrialFurnaceMenu;
import net.solrobex.testmod2.util.TankType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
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
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class IndustrialFurnaceEntity extends BlockEntity implements MenuProvider  {
    /**
     * Indexed by Direction.ordinal(), holding TankType.ordinal(). The constructor, setTankType and
     * loadAdditional rewrite it from fluidSideConfig. cycleTankType, setFluidSide and
     * cycleTankTypeByOrdinal's map lookup use the map only.
     */
    public final int[] fluidSideConfigOrdinals = new int[6];

    /**
     * Capacity of the output tank, and also the cap applied by setFluidAmount.
     */
    private static final int CONTAINER_SIZE = 10000;
    /**
     * Capacity of the energy buffer. The single-argument EnergyStorage constructor also uses it as
     * the per-call receive and extract limit.
     */
    private static final int ENERGY_SIZE = 100000;

    private int fluidAmount = 0;
    /**
     * Snapshot of the stored energy, refreshed by updateEnergyAmount after each real transfer and
     * after loading.
     */
    private int energyAmount = 0;

    /**
     * tick needs at least this much stored to progress and extracts it once per progressing tick.
     * For example, 150 × 72 = 10800 energy per item.
     */
    public int powerPerTick = 150;
    public boolean canPower = true;

    public int progress = 0;
    /**
     * Static, so it is shared by every furnace. resetProgress puts it back to 72.
     */
    public static int maxprogress = 72;

    public final Map<Direction, TankType> fluidSideConfig = new EnumMap<>(Direction.class);
    public final Map<Direction, Boolean> powerSideConfig = new EnumMap<Direction, Boolean>(Direction.class);

    /**
     * Every fill or drain marks the entity dirty, pushes a block update and refreshes open menus.
     */
    private final FluidTank outputFluid = new FluidTank(CONTAINER_SIZE) {
        @Override
        protected void onContentsChanged() {
            IndustrialFurnaceEntity.this.setChanged();
            IndustrialFurnaceEntity.this.sendUpdates();
            IndustrialFurnaceEntity.this.notifyContainerOfChanges();
        }
    };
    public IFluidHandler getFluidOutputStorage() {
        return outputFluid;
    }


    public int getprog() {
        return progress;
    }
    public void setProgress(int value) {
        this.progress = value;
    }

    public int getMaxprogress() { return maxprogress; }

    /**
     * Single input slot. Changes mark the entity dirty and, on the server only, refresh open
     * menus; no block update is sent here.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            IndustrialFurnaceEntity.this.setChanged();
            if (IndustrialFurnaceEntity.this.level != null && !IndustrialFurnaceEntity.this.level.isClientSide()) {
                IndustrialFurnaceEntity.this.notifyContainerOfChanges();
            }
        }
    };

    /**
     * Advances to the next TankType and wraps from the last back to the first. Only the map and
     * the dirty flag change.
     */
    public void cycleTankType(Direction side) {
        TankType current = fluidSideConfig.get(side);
        TankType[] values = TankType.values();
        int next = (current.ordinal() + 1) % values.length;
        fluidSideConfig.put(side, values[next]);
        setChanged();
    }

    public IItemHandler getInventory() {
        return inventory;
    }



    public FluidTank getFluidTank() {
        return outputFluid;
    }

    public int getFluidCapacity() {
        return outputFluid.getCapacity();
    }


    /**
     * Maps each side to an index into this one-element handler list; the index is saved and cycled
     * per side.
     */
    private final InventorySide inventorySide = new InventorySide(List.of(inventory));

    /**
     * Only non-simulated transfers refresh the snapshot, mark dirty and sync. A simulated probe
     * leaves every field untouched.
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

    /**
     * Runs only on the server. Each early return resets progress, so an interruption of even one
     * tick restarts the item from zero.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, IndustrialFurnaceEntity entity) {
        if (level.isClientSide) return;
        // Get input item
        IItemHandler inv = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, state, entity, null);
        ItemStack inputStack = inv != null ? inv.getStackInSlot(0) : ItemStack.EMPTY;

        // Reset progress if input is empty (only if progress > 0)
        if (inputStack.isEmpty()) {
            if (entity.progress > 0) entity.progress = 0;
            return;
        }

        // Reset progress if not enough power (only if progress > 0)
        boolean hasPower = entity.energyStorage.getEnergyStored() >= entity.powerPerTick;
        if (!hasPower) {
            if (entity.progress > 0) entity.progress = 0;
            return;
        }

        // Check for a recipe
        IndustrialFurnaceRecipeInput recipeInput = new IndustrialFurnaceRecipeInput(inputStack);
        Optional<RecipeHolder<IndustrialFurnaceRecipe>> recipe = level.getRecipeManager().getRecipeFor(
                ModRecipes.INDUSTRIAL_FURNACE_TYPE.get(), recipeInput, level);
        if (recipe.isEmpty()) {
            if (entity.progress > 0) entity.progress = 0;
            return;
        }

        // Check output fluid compatibility and space
        FluidStack result = recipe.get().value().output().copy();
        if (result.isEmpty()) {
            if (entity.progress > 0) entity.progress = 0;
            return;
        }
        // A tank holding a different fluid blocks processing. An empty tank accepts any result.
        if (entity.outputFluid.getFluidAmount() > 0 && !entity.outputFluid.getFluid().is(result.getFluid())) {
            if (entity.progress > 0) entity.progress = 0;
            return;
        }
        // Checks room for the whole result before any work. For example, 9900 stored plus a 200
        // result exceeds 10000, so processing stops.
        if (entity.outputFluid.getFluidAmount() + result.getAmount() > entity.outputFluid.getCapacity()) {
            if (entity.progress > 0) entity.progress = 0;
            return;
        }

        // All conditions met, process the tick
        entity.energyStorage.extractEnergy(entity.powerPerTick, false);
        entity.progress++;
        // On the 72nd paid tick, one item is removed and the full result is added, and the change
        // is synced to neighbours and menus.
        if (entity.progress >= maxprogress) {
            entity.progress = 0;
            inv.extractItem(0, 1, false);
            entity.outputFluid.fill(result, IFluidHandler.FluidAction.EXECUTE);
            entity.setChanged();
            entity.sendUpdates();
            entity.notifyContainerOfChanges();
        }
    }

    /**
     * Same paid step as tick, but without checking input, power, recipe or tank space.
     */
    public void increaseProgress() {
        energyStorage.extractEnergy(powerPerTick, false);
        progress++;
    }
    /**
     * Also rewrites the shared static maxprogress for every furnace.
     */
    public void resetProgress() {
        progress = 0;
        maxprogress = 72;
    }

    /**
     * Sides start as NONE and unpowered. Then one fluid output side and the top power side are
     * set, and the ordinal array is filled to match.
     */
    public IndustrialFurnaceEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.INDUSTRIAL_FURNACE_BE.get(), pos, state);

        setFluidAmount(outputFluid.getFluidAmount());
        setEnergyAmount(energyStorage.getEnergyStored());
        
        // Initialize all sides to NONE
        for (Direction dir : Direction.values()) {
            fluidSideConfig.put(dir, TankType.NONE);
            powerSideConfig.put(dir, false);
        }

        // Falls back to NORTH when the block state has no horizontal facing.
        Direction facing = Direction.NORTH;
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        }

        // For example, facing NORTH gives EAST as the slurry output side.
        Direction right = facing.getClockWise();
        // Output fluid on the right of the front
        fluidSideConfig.put(right, TankType.SLURRY_OUTPUT);
        // Top side accepts power
        powerSideConfig.put(Direction.UP, true);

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
     * Ordinals outside 0–5 are ignored. Invalidating capabilities makes neighbours fetch the item
     * handler again for the changed side.
     */
    public void cycleInventoryTypeByOrdinal(int ordinal) {
        Direction[] directions = Direction.values();
        if (ordinal < 0 || ordinal >= directions.length) return;
        Direction side = directions[ordinal];
        inventorySide.cycle(side);
        invalidateCapabilities();
        setChanged();
        if (level != null) {
            level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
        }
    }

    public void setFluidSide(Direction side, TankType tank) {
        fluidSideConfig.put(side, tank);
    }
    public void setPowerSide(Direction side, boolean enabled) {
        powerSideConfig.put(side, enabled);
    }

    /**
     * Keeps the map and ordinal array in step. It calls level directly, so it expects the entity
     * to be placed in a level.
     */
    public void setTankType(Direction side, TankType tank) {
        fluidSideConfig.put(side, tank);
        fluidSideConfigOrdinals[side.ordinal()] = tank.ordinal();
        level.invalidateCapabilities(worldPosition);
        setChanged();
        sendUpdates();
    }

    /**
     * Expects an ordinal in 0–5 and a set level. It marks dirty again and notifies neighbours
     * after setTankType's own sync.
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
        int nextIndex = (current.ordinal() + 1) % values.length;
        return values[nextIndex];
    }

    /**
     * Sides missing from the map read as NONE.
     */
    public TankType getTankType (Direction side) {
        return fluidSideConfig.getOrDefault(side, TankType.NONE);
    }

    /**
     * Scans every player in the level and broadcasts only for open furnace menus bound to this
     * exact entity.
     */
    public void notifyContainerOfChanges() {
        if (level != null && !level.isClientSide) {
            level.players().forEach(player -> {
                if (player.containerMenu instanceof IndustrialFurnaceMenu menu) {
                    if (menu.blockEntity == this) {
                        menu.broadcastChanges();
                    }
                }
            });
        }
    }

    public void clearContents() {
        inventory.setStackInSlot(0, ItemStack.EMPTY);
    }

    public void updateEnergyAmount() {
        this.energyAmount = energyStorage.getEnergyStored();
    }
    public int getFluidAmount() {
        return outputFluid.getFluidAmount();
    }
    /**
     * Clamps to the tank size, for example 12000 becomes 10000.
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
    /**
     * Sends the block to clients with flag 3 and marks it dirty. Then, for each of the six
     * neighbours, it notifies that neighbour's own neighbours and the neighbour itself.
     */
    public void sendUpdates() {
        if (this.level != null) {
            BlockState state = this.getBlockState();
            this.level.sendBlockUpdated(this.worldPosition, state, state, 3);
            this.setChanged();
            for (Direction dir : Direction.values()) {
                BlockPos neighborPos = worldPosition.relative(dir);
                level.updateNeighborsAt(neighborPos, state.getBlock());
                level.neighborChanged(neighborPos, state.getBlock(), worldPosition);
            }
        }
    }

    public int getOutputAmount() {
        return outputFluid.getFluidAmount();
    }
    public int getOutputCapacity() {
        return outputFluid.getCapacity();
    }
    public FluidStack getOutputFluid() {
        return outputFluid.getFluid();
    }
    public FluidTank getOutputTank() {
        return outputFluid;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Saves slot contents, the three per-side configs, the tank and the energy under separate
        // keys; loadAdditional reads the same keys.
        tag.put("inventory", inventory.serializeNBT(registries));

        CompoundTag fluidConfig = new CompoundTag();
        for (Direction dir : Direction.values()) {
            TankType tank = fluidSideConfig.get(dir);
            // A side absent from the map is written as NONE, so the saved tag always names all six
            // sides.
            fluidConfig.putString(dir.getName(), (tank != null) ? tank.name() : TankType.NONE.name());
        }
        tag.put("FluidSideConfig", fluidConfig);

        CompoundTag powerConfig = new CompoundTag();
        for (Direction dir : Direction.values()) {
            Boolean powered = powerSideConfig.get(dir);
            powerConfig.putBoolean(dir.getName(), powered != null && powered);
        }
        tag.put("PowerSideConfig", powerConfig);

        // Save inventory side configuration
        CompoundTag sideConfig = new CompoundTag();
        for (Direction direction : Direction.values()) {
            sideConfig.putInt(direction.getName(), inventorySide.getInventoryIndex(direction));
        }
        tag.put("InventorySideConfig", sideConfig);
        // Save output fluid
        tag.put("OutputFluid", outputFluid.writeToNBT(registries, new CompoundTag()));
        // Save stored energy
        tag.put("energy", energyStorage.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key leaves the current value in place rather than clearing it.
        if (tag.contains("inventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        }

        if (tag.contains("FluidSideConfig")) {
            CompoundTag fluidConfig = tag.getCompound("FluidSideConfig");
            for (Direction dir : Direction.values()) {
                String tankName = fluidConfig.getString(dir.getName());
                try {
                    // A missing or unknown name throws, and the catch falls back to NONE for that
                    // side.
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
                // A side absent from the saved compound reads as false.
                powerSideConfig.put(dir, powerConfig.getBoolean(dir.getName()));
            }
        }

        // Load inventory side configuration
        if (tag.contains("InventorySideConfig")) {
            CompoundTag sideConfig = tag.getCompound("InventorySideConfig");
            for (Direction direction : Direction.values()) {
                // Sides absent from the saved compound keep their current index.
                if (sideConfig.contains(direction.getName())) {
                    inventorySide.set(direction, sideConfig.getInt(direction.getName()));
                }
            }
        }

        // Rebuild the side config ordinals
        for (Direction dir : Direction.values()) {
            TankType tank = fluidSideConfig.get(dir);
            fluidSideConfigOrdinals[dir.ordinal()] = tank.ordinal();
        }
        // Load output fluid
        if (tag.contains("OutputFluid")) {
            outputFluid.readFromNBT(registries, tag.getCompound("OutputFluid"));
        }
        // Load stored energy
        if (tag.contains("energy")) {
            // The snapshot is refreshed here because deserialising bypasses the overridden
            // transfer methods.
            energyStorage.deserializeNBT(registries, tag.get("energy"));
            updateEnergyAmount();
        }

    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider provider) {
        // Apply the synced data on the client
        loadAdditional(tag, provider);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // Sends the update tag to the client
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        // Full save data is synced to the client
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, provider);
        return tag;
    }

    @Override
    public Component getDisplayName() {
        return Component.literal("industrial_furnace");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory inv, Player player) {
        return new IndustrialFurnaceMenu(windowId, inv, this);
    }

    /**
     * On the server, pushes the loaded state to clients and neighbours once the entity joins the
     * level.
     */
    @Override
    public void onLoad() {
        super.onLoad();
        if (!level.isClientSide) {
            sendUpdates();
        }
    }
}
