/*
 * Runs a machine on the server that spends energy each tick to turn fluid from one 10,000 mB tank
 * into items in a single output slot. The static tick method checks, in order, that there is
 * fluid, stored energy, a matching recipe with a non-empty output, room in the output slot and
 * enough fluid; any failed check zeroes progress. Only after maxprogress passing ticks is the
 * recipe's fluid drained and its output added. Per-side fluid, power and inventory settings live
 * in maps and are saved to NBT, and that same NBT is the client sync payload through getUpdateTag
 * and handleUpdateTag.
 */
package net.solrobex.testmod2.entity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.solrobex.testmod2.inventory.InventorySide;
import net.solrobex.testmod2.recipe.ModRecipes;
import net.solrobex.testmod2.recipe.MoltenPressRecipe;
import net.solrobex.testmod2.recipe.MoltenPressRecipeInput;
import net.solrobex.testmod2.screen.custom.MoltenPressMenu;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class MoltenPressEntity extends BlockEntity implements MenuProvider {
    /**
     * Holds each side's TankType ordinal. The constructor, setTankType and loadAdditional keep it
     * in step with fluidSideConfig; setFluidSide writes only the map.
     */
    public final int[] fluidSideConfigOrdinals = new int[6]; // index corresponds to Direction ordinal
    /**
     * Caps setFluidAmount and is what getContainerSize reports.
     */
    private static final int CONTAINER_SIZE = 10000;
    private static final int ENERGY_SIZE = 10000;
    private int fluidAmount = 0;

    private int energyAmount = 0;
    /**
     * Energy spent on each tick that passes every check. With a 10000 buffer, a full store covers
     * 66 ticks at 150 each, and a 72-tick operation costs 10800 in total.
     */
    public int powerPerTick = 150;
    public boolean canPower = true;
    // Progress tracking
    public int progress = 0;
    /**
     * Static, so every press shares one value, and resetProgress on any instance writes it back to
     * 72.
     */
    public static int maxprogress = 72; // number of ticks to complete an operation

    /**
     * The constructor fills every direction with NONE; later code calls ordinal() on values taken
     * from this map, so no side may map to null.
     */
    public final Map<Direction, TankType> fluidSideConfig = new EnumMap<>(Direction.class);

    /**
     * All sides start false except UP, which the constructor sets to true.
     */
    public final Map<Direction, Boolean> powerSideConfig = new EnumMap<>(Direction.class);

    // Create an input fluid tank with a capacity of 10,000 mB (10 buckets)
    private final FluidTank inputFluid = new FluidTank(10000) {
        @Override
        protected void onContentsChanged() {
            // Runs on every fill or drain, including the drain at the end of an operation, so
            // clients, neighbours and open menus all see the new level.
            setChanged();
            sendUpdates();
            notifyContainerOfChanges();
        }
    };

    public IFluidHandler getFluidInputStorage() {
        return this.inputFluid;
    }

    public int getprog() {
        return this.progress;
    }

    public void setProgress(int value) {
        this.progress = value;
    }

    public int getMaxprogress() {
        return this.maxprogress;
    }

    /**
     * Slot 0 is the only slot and receives the press output.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            if (level != null && !level.isClientSide) {
                notifyContainerOfChanges();
            }
        }
    };

    public IItemHandler getInventory() {
        return this.inventory;
    }

    public FluidTank getFluidTank() {
        return this.inputFluid;
    }

    public int getFluidCapacity() {
        return this.inputFluid.getCapacity();
    }

    /**
     * Wraps the single inventory and keeps a per-side index for it, which
     * cycleInventoryTypeByOrdinal changes and saveAdditional stores under InventorySideConfig.
     */
    private final InventorySide inventorySide = new InventorySide(List.of(inventory));

    private final EnergyStorage energyStorage = new EnergyStorage(10000) {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int received = super.receiveEnergy(maxReceive, simulate);
            // Simulated calls only query capacity, so only real transfers refresh the cached
            // energyAmount and trigger a save and sync.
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
     * Runs only on the server. Energy is taken on every passing tick, but fluid is taken only when
     * the operation completes. Because any failed check zeroes progress, an interrupted operation
     * starts over from zero.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, MoltenPressEntity entity) {
        if (level.isClientSide) return;

        // Early check: if no fluid, reset progress and return
        FluidStack inputFluid = entity.inputFluid.getFluid();
        if (inputFluid.isEmpty()) {
            if (entity.progress > 0) {
                entity.progress = 0;
            }
            return;
        }

        // Check if we have enough power
        boolean hasPower = entity.energyStorage.getEnergyStored() >= entity.powerPerTick;
        if (!hasPower) {
            if (entity.progress > 0) {
                entity.progress = 0;
            }
            return;
        }

        // Get matching recipe - do this only if we have fluid and power
        var recipeInput = new MoltenPressRecipeInput(inputFluid);
        // If several recipes match this fluid, the first one in the stream wins.
        Optional<RecipeHolder<MoltenPressRecipe>> recipe = level.getRecipeManager()
                .getAllRecipesFor(ModRecipes.MOLTEN_PRESS_TYPE.get())
                .stream()
                .filter(r -> r.value().matches(recipeInput, level))
                .findFirst();

        if (recipe.isEmpty()) {
            if (entity.progress > 0) {
                entity.progress = 0;
            }
            return;
        }

        // Validate output - must not be empty
        ItemStack result = recipe.get().value().output().copy();
        if (result.isEmpty()) {
            if (entity.progress > 0) {
                entity.progress = 0;
            }
            return;
        }

        // Check output slot compatibility - prevent mixing items and over-stacking
        ItemStack existing = entity.inventory.getStackInSlot(0);
        if (!existing.isEmpty()) {
            // If existing stack is not the same item, reject
            if (!ItemStack.isSameItemSameComponents(existing, result)) {
                if (entity.progress > 0) {
                    entity.progress = 0;
                }
                return;
            }

            // If existing stack would exceed max size, reject
            if (existing.getCount() + result.getCount() > existing.getMaxStackSize()) {
                if (entity.progress > 0) {
                    entity.progress = 0;
                }
                return;
            }
        }

        // Validate fluid - must have enough amount (getAmount returns mB in NeoForge)
        int requiredAmount = recipe.get().value().inputAmount();

        // For example, with 1000 mB required and only 750 mB stored, nothing is spent and progress
        // resets.
        if (inputFluid.getAmount() < requiredAmount) {
            // Not enough fluid - reset progress and return
            if (entity.progress > 0) {
                entity.progress = 0;
            }
            return;
        }

        // All checks passed - do the work
        entity.energyStorage.extractEnergy(entity.powerPerTick, false);
        entity.progress++;

        // With maxprogress at 72, the 72nd consecutive passing tick completes the operation.
        if (entity.progress >= maxprogress) {

            entity.progress = 0;

            // Drain the exact amount required in mB
            entity.inputFluid.drain(requiredAmount, IFluidHandler.FluidAction.EXECUTE);

            // Place the result in the output slot
            if (existing.isEmpty()) {
                entity.inventory.setStackInSlot(0, result);
            } else {
                existing.grow(result.getCount());
                entity.inventory.setStackInSlot(0, existing);
            }

            entity.setChanged();
            entity.sendUpdates();
            entity.notifyContainerOfChanges();
        }
    }

    /**
     * Performs the same energy draw and progress step as a passing tick, but without any checks or
     * completion handling.
     */
    public void increaseProgress() {
        this.energyStorage.extractEnergy(this.powerPerTick, false);
        this.progress++;
    }

    /**
     * Also writes the shared static maxprogress.
     */
    public void resetProgress() {
        this.progress = 0;
        this.maxprogress = 72;
    }

    /**
     * The energy and fluid caches are taken from freshly built storage here. Each side's fluid and
     * power entry is set before UP is switched on, and the ordinal array is filled last so it
     * matches the map.
     */
    public MoltenPressEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.MOLTEN_PRESS_BE.get(), pos, blockState);
        this.setFluidAmount(inputFluid.getFluidAmount());
        this.setEnergyAmount(energyStorage.getEnergyStored());
        for (Direction dir : Direction.values()) {
            fluidSideConfig.put(dir, TankType.NONE);
            powerSideConfig.put(dir, false);
        }
        Direction facing = Direction.NORTH;
        if (blockState.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            facing = blockState.getValue(BlockStateProperties.HORIZONTAL_FACING);
        }
        facing.getClockWise();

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
     * Ordinals outside 0 to 5 are ignored. Invalidating capabilities makes cached handlers look up
     * the new side setting, and the neighbour update lets adjacent blocks notice the change.
     */
    public void cycleInventoryTypeByOrdinal(int sideOrdinal) {
        Direction[] directions = Direction.values();
        if (sideOrdinal >= 0 && sideOrdinal < directions.length) {
            Direction side = directions[sideOrdinal];
            inventorySide.cycle(side);
            invalidateCapabilities();
            setChanged();
            if (level != null) {
                level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
            }
        }
    }

    /**
     * Writes only the map. It does not update ordinals, invalidate capabilities or sync.
     */
    public void setFluidSide(Direction direction, TankType tankType) {
        this.fluidSideConfig.put(direction, tankType);
    }

    public void setPowerSide(Direction direction, boolean canPower) {
        this.powerSideConfig.put(direction, canPower);
    }

    /**
     * Dereferences level, so it must be called after the entity is placed in a world.
     */
    public void setTankType(Direction side, TankType type) {
        fluidSideConfig.put(side, type);
        fluidSideConfigOrdinals[side.ordinal()] = type.ordinal();
        level.invalidateCapabilities(worldPosition);
        setChanged();
        sendUpdates();
    }

    /**
     * The ordinal indexes Direction.values() directly and must be between 0 and 5.
     */
    public void cycleTankTypeByOrdinal(int ordinal) {
        Direction dir = Direction.values()[ordinal];
        TankType current = fluidSideConfig.get(dir);
        TankType next = getNextTankType(current);

        // Cập nhật trong Map
        setTankType(dir, next);

        setChanged();
        level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
    }

    /**
     * Adds one to the ordinal modulo the number of TankType values, so the last value wraps back
     * to the first.
     */
    private TankType getNextTankType(TankType current) {
        TankType[] values = TankType.values();
        int nextIndex = (current.ordinal() + 1) % values.length;
        return values[nextIndex];
    }

    public TankType getTankType(Direction side) {
        return fluidSideConfig.getOrDefault(side, TankType.NONE);
    }

    /**
     * Searches the level's players for an open MoltenPressMenu bound to this exact entity and
     * makes it broadcast its changed slots and data. Does nothing on the client or before a level
     * is set.
     */
    public void notifyContainerOfChanges() {
        if (level != null && !level.isClientSide) {
            level.players().forEach(player -> {
                var container = player.containerMenu;
                if (container instanceof MoltenPressMenu menu && menu.blockEntity == this) {
                    menu.broadcastChanges();
                }
            });
        }
    }

    /**
     * Empties only the output slot; the tank and energy are left as they are.
     */
    public void clearContents() {
        this.inventory.setStackInSlot(0, ItemStack.EMPTY);
    }

    public void updateEnergyAmount() {
        this.energyAmount = this.energyStorage.getEnergyStored();
    }

    public int getFluidAmount() {
        return inputFluid.getFluidAmount();
    }

    /**
     * Clamped to CONTAINER_SIZE, so for example 12000 is stored as 10000.
     */
    public void setFluidAmount(int amount) {
        this.fluidAmount = Math.min(amount, CONTAINER_SIZE);
    }

    public void cycleTankType(Direction direction) {

        TankType current = fluidSideConfig.get(direction);
        TankType[] values = TankType.values();
        int next = (current.ordinal() + 1) % values.length;
        setTankType(direction, values[next]);

    }

    /**
     * Returns the cached value, which is refreshed after real energy transfers and after loading.
     */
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
     * Flag 3 both notifies neighbours and sends the block to clients, which then receive
     * getUpdatePacket. Energy and fluid callbacks call this method, so every real transfer also
     * triggers these neighbour updates.
     */
    public void sendUpdates() {
        if (level != null) {
            BlockState state = getBlockState();
            level.sendBlockUpdated(worldPosition, state, state, 3);
            setChanged();

            // Force update of all neighboring blocks when fluid capacity changes
            for (Direction dir : Direction.values()) {
                BlockPos neighborPos = worldPosition.relative(dir);
                level.updateNeighborsAt(neighborPos, state.getBlock());
                level.neighborChanged(neighborPos, state.getBlock(), worldPosition);
            }
        }
    }

    public int getInputAmount() {
        return inputFluid.getFluidAmount();
    }

    public int getInputCapacity() {
        return inputFluid.getCapacity();
    }

    public FluidStack getInputFluid() {
        return inputFluid.getFluid();
    }

    public FluidTank getInputTank() {
        return inputFluid;
    }

    /**
     * A null tank entry is saved as NONE. Directions are keyed by name, and the tank and energy
     * data are written last.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", this.inventory.serializeNBT(registries));

        CompoundTag fluidConfig = new CompoundTag();
        for (Direction dir : Direction.values()) {
            TankType tank = this.fluidSideConfig.get(dir);
            fluidConfig.putString(dir.getName(), tank != null ? tank.name() : TankType.NONE.name());
        }
        tag.put("FluidSideConfig", fluidConfig);

        CompoundTag powerConfig = new CompoundTag();
        for (Direction dir : Direction.values()) {
            powerConfig.putBoolean(dir.getName(), this.powerSideConfig.getOrDefault(dir, false));
        }
        tag.put("PowerSideConfig", powerConfig);

        CompoundTag sideConfig = new CompoundTag();
        for (Direction direction : Direction.values()) {
            sideConfig.putInt(direction.getName(), inventorySide.getInventoryIndex(direction));
        }
        tag.put("InventorySideConfig", sideConfig);

        tag.put("InputFluid", inputFluid.writeToNBT(registries, new CompoundTag()));
        tag.put("Energy", energyStorage.serializeNBT(registries));
    }

    /**
     * Each section is read only if its key is present, so missing keys leave current values
     * unchanged. A tank name that TankType does not recognise falls back to NONE.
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
                    TankType tank = TankType.valueOf(tankName);
                    this.fluidSideConfig.put(dir, tank);
                } catch (IllegalArgumentException e) {
                    this.fluidSideConfig.put(dir, TankType.NONE);
                }
            }
        }

        if (tag.contains("PowerSideConfig")) {
            CompoundTag powerConfig = tag.getCompound("PowerSideConfig");
            for (Direction dir : Direction.values()) {
                this.powerSideConfig.put(dir, powerConfig.getBoolean(dir.getName()));
            }
        }

        if (tag.contains("InventorySideConfig")) {
            CompoundTag sideConfig = tag.getCompound("InventorySideConfig");
            for (Direction direction : Direction.values()) {
                if (sideConfig.contains(direction.getName())) {
                    inventorySide.set(direction, sideConfig.getInt(direction.getName()));
                }
            }
        }

        // Rebuilt after the map is restored so the array mirrors the loaded settings.
        for (Direction dir : Direction.values()) {
            TankType tank = this.fluidSideConfig.get(dir);
            fluidSideConfigOrdinals[dir.ordinal()] = tank.ordinal();
        }

        if (tag.contains("InputFluid")) {
            inputFluid.readFromNBT(registries, tag.getCompound("InputFluid"));
        }

        if (tag.contains("Energy")) {
            energyStorage.deserializeNBT(registries, tag.get("Energy"));
        }
        // Keeps the cached energy value consistent with the storage just loaded.
        updateEnergyAmount();
    }

    /**
     * Reuses the full load path on the client. getUpdateTag sends everything saveAdditional
     * writes, so the client mirrors the inventory, side settings, tank and energy.
     */
    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider provider) {
        loadAdditional(tag, provider);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet's payload comes from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, provider);
        return tag;
    }

    @Override
    public Component getDisplayName() {
        // Uses a literal string rather than a translation key.
        return Component.literal("molten_press");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory inventory, Player player) {
        return new MoltenPressMenu(windowId, inventory, this);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // On the server, pushes the loaded state to clients and neighbours as soon as the entity
        // loads. Assumes level is already set at this point.
        if (!level.isClientSide) {
            sendUpdates();
        }
    }
}
