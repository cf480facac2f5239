/*
 * Turns slurry fluid held in one tank into item stacks in an output slot, using stored energy, for
 * a NeoForge block. On each server tick, tick calls processSlurry, which looks up the fluid's
 * conversion, checks the fluid amount, output room and energy, and counts progress up. After
 * maxprogress ticks it drains one batch, takes the power and adds the items. Per-face maps record
 * which sides expose the tank and accept power, and changing them re-runs capability lookups and
 * notifies neighbours. Tank and energy changes mark the entity dirty and resync clients, with the
 * same saved tag used for disk and for client updates.
 */
package net.solrobex.testmod2.entity;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.solrobex.testmod2.fluids.CoalSlurryFluid;
import net.solrobex.testmod2.fluids.CopperSlurryFluid;
import net.solrobex.testmod2.fluids.DiamondSlurryFluid;
import net.solrobex.testmod2.fluids.GoldSlurryFluid;
import net.solrobex.testmod2.fluids.IronSlurryFluid;
import net.solrobex.testmod2.fluids.LapisSlurryFluid;
import net.solrobex.testmod2.fluids.RedstoneSlurryFluid;
import net.solrobex.testmod2.screen.custom.SlurrySmelterMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class SlurrySmelterEntity extends BlockEntity implements MenuProvider {
    /**
     * Tank capacity. For example, with iron at 700 per batch a full tank holds 11 batches (7700)
     * with 300 left over.
     */
    private static final int CONTAINER_SIZE = 8000;
    /**
     * This equals powerPerTick, so a batch can only run while the buffer is completely full.
     */
    private static final int ENERGY_SIZE = 10000;
    /**
     * Static, so it is shared by every smelter. At 20 ticks per second, 72 ticks is 3.6 seconds.
     */
    public static int maxprogress = 72; // Ticks
    public int liquidPerTick = 10;
    /**
     * processSlurry checks for this much every tick but extracts it only once per finished batch,
     * whereas increaseprogress extracts it on every call.
     */
    public int powerPerTick = 10000;

    /**
     * Cached copy clamped by setFluidAmount; getFluidAmount reads the tank directly instead of
     * this field.
     */
    private int fluidAmount = 0;
    /**
     * Mirrors energyStorage and is refreshed by updateEnergyAmount after every non-simulated
     * receive or extract, and on load.
     */
    private int energyAmount = 0;
    /**
     * Ticks counted toward the current batch. processSlurry drops it to 0 whenever any
     * precondition fails, so an interrupted batch restarts from zero.
     */
    public int progress = 0;

    /**
     * Indexed by Direction.ordinal() and holding a TankType ordinal per side. setFluidSide,
     * setTankType, the constructor and loadAdditional keep it in step with fluidSideConfig;
     * updateSideConfig alone writes only the map.
     */
    public final int[] fluidSideConfigOrdinals = new int[6];
    /**
     * Declaration order drives cycling (NONE, then SLURRY_INPUT, then back to NONE). The
     * serialized name is lower case, but NBT here stores name().
     */
    public enum TankType implements StringRepresentable {
        NONE,
        SLURRY_INPUT;

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
    /**
     * The constructor fills every direction, so lookups on a constructed entity never return null.
     */
    public final Map<Direction, TankType> fluidSideConfig = new EnumMap<>(Direction.class);
    public final Map<Direction, Boolean> powerSideConfig = new EnumMap<>(Direction.class);

    /**
     * Built with Map.of during class initialization, which calls each SOURCE.get() at that point
     * and rejects duplicate keys.
     */
    public static final Map<Fluid, Item> SLURRY_RESULTS = Map.of(
            IronSlurryFluid.SOURCE.get(), Items.IRON_INGOT,
            CopperSlurryFluid.SOURCE.get(), Items.COPPER_INGOT,
            GoldSlurryFluid.SOURCE.get(), Items.GOLD_INGOT,
            RedstoneSlurryFluid.SOURCE.get(), Items.REDSTONE,
            LapisSlurryFluid.SOURCE.get(), Items.LAPIS_LAZULI,
            DiamondSlurryFluid.SOURCE.get(), Items.DIAMOND,
            CoalSlurryFluid.SOURCE.get(), Items.COAL
    );

    /**
     * inputAmount is the fluid drained per batch; outputAmount is the number of items produced.
     */
    private record SlurryConversion(int inputAmount, int outputAmount) {

    }

    /**
     * Example: redstone drains 350 for 15 items, so a full 8000 tank gives 22 batches (7700),
     * leaving 300 and yielding 330 redstone.
     */
    private static final Map<Fluid, SlurryConversion> SLURRY_CONVERSIONS = Map.of(
            IronSlurryFluid.SOURCE.get(), new SlurryConversion(700, 1),
            CopperSlurryFluid.SOURCE.get(), new SlurryConversion(700, 1),
            GoldSlurryFluid.SOURCE.get(), new SlurryConversion(700, 1),
            RedstoneSlurryFluid.SOURCE.get(), new SlurryConversion(350, 15),
            LapisSlurryFluid.SOURCE.get(), new SlurryConversion(350, 7),
            DiamondSlurryFluid.SOURCE.get(), new SlurryConversion(350, 8),
            CoalSlurryFluid.SOURCE.get(), new SlurryConversion(350, 7)
    );

    /**
     * onContentsChanged runs after each fill or drain that alters contents.
     */
    private final FluidTank slurryInput = new FluidTank(CONTAINER_SIZE) {
        @Override
        protected void onContentsChanged() {
            // Marks the entity dirty first, then syncs the block to clients, then re-broadcasts
            // any open menus on this entity.
            setChanged();
            sendUpdates();
            notifyContainerOfChanges();
        }
    };

    public IFluidHandler getFluidInputStorage() {
        return slurryInput;
    }

    /**
     * Two slots: processSlurry writes its output to slot 1, and clearContents empties only slot 0.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(2) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            // Only the server sends the update. Flag 3 both notifies neighbours and sends the
            // change to clients.
            if (level != null && !level.isClientSide) {
                level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), 3);
            }
        }
    };

    public IItemHandler getInventory() {
        return inventory;
    }

    /**
     * The cache refresh and sync run only for real transfers, so simulated calls from other blocks
     * cost nothing.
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

    public int getprog() {
        return progress;
    }

    public void setProgress(int value) {
        this.progress = value;
    }

    /**
     * Returns the static value, so it reflects any reset done by another instance.
     */
    public int getMaxprogress() {
        return maxprogress;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, SlurrySmelterEntity entity) {
        // Processing and all state changes happen only on the server; clients learn of results
        // through update packets.
        if (level.isClientSide) return;

        processSlurry(level, pos, state, entity);
    }

    /**
     * A chain of guards in which each failure resets progress and returns. Progress grows only on
     * a tick where every check passes.
     */
    private static void processSlurry(Level level, BlockPos pos, BlockState state, SlurrySmelterEntity entity) {
        FluidStack slurry = entity.slurryInput.getFluid();
        if (slurry.isEmpty()) {
            entity.progress = 0;
            return;
        }

        // A fluid with no entry, such as water, yields null and stops processing.
        SlurryConversion conversion = SLURRY_CONVERSIONS.get(slurry.getFluid());
        if (conversion == null) {
            entity.progress = 0;
            return;
        }

        int inputAmount = conversion.inputAmount();
        int outputAmount = conversion.outputAmount();
        // Both maps are keyed by the same fluids, so this is non-null whenever a conversion was
        // found.
        Item outputItem = SLURRY_RESULTS.get(slurry.getFluid());
        if (outputItem == null) {
            entity.progress = 0;
            return;
        }

        int availableSlurry = entity.slurryInput.getFluidAmount();
        // Example: 300 of iron slurry is below 700, so nothing runs.
        if (availableSlurry < inputAmount) {
            entity.progress = 0;
            return;
        }

        ItemStack currentOutput = entity.inventory.getStackInSlot(1);
        int availableOutputRoom;
        // For an empty slot the room is the item's default stack limit, for example 64 for iron
        // ingots.
        if (currentOutput.isEmpty()) {
            availableOutputRoom = outputItem.getDefaultMaxStackSize();
        } else if (!ItemStack.isSameItemSameComponents(currentOutput, new ItemStack(outputItem))) {
            entity.progress = 0;
            return;
        } else {
            // Example: 60 redstone in a 64 stack leaves room 4, which is below 15, so the batch
            // waits.
            availableOutputRoom = currentOutput.getMaxStackSize() - currentOutput.getCount();
        }

        if (availableOutputRoom < outputAmount) {
            entity.progress = 0;
            return;
        }

        // The full batch cost must be stored on every tick of the batch, not only at completion.
        boolean hasPower = entity.energyStorage.getEnergyStored() >= entity.powerPerTick;
        if (!hasPower) {
            entity.progress = 0;
            return;
        }

        entity.progress++;

        // Completion drains exactly inputAmount and takes powerPerTick before adding the items,
        // then starts the next batch at 0.
        if (entity.progress >= maxprogress) {
            entity.progress = 0;
            entity.slurryInput.drain(inputAmount, IFluidHandler.FluidAction.EXECUTE);
            entity.energyStorage.extractEnergy(entity.powerPerTick, false);

            if (currentOutput.isEmpty()) {
                entity.inventory.setStackInSlot(1, new ItemStack(outputItem, outputAmount));
            } else {
                currentOutput.grow(outputAmount);
                // Writing the stack back fires the inventory's onContentsChanged, which sends the
                // block update.
                entity.inventory.setStackInSlot(1, currentOutput);
            }

            entity.setChanged();
            entity.sendUpdates();
        }
    }

    /**
     * Same test as the tick guard, but with a caller-supplied requirement.
     */
    public boolean haspower(int req) {
        return energyStorage.getEnergyStored() >= req;
    }

    public boolean hasCraftingFinished() {
        return this.progress >= maxprogress;
    }

    /**
     * processSlurry does not call this; each call here spends powerPerTick, unlike the tick path.
     */
    public void increaseprogress() {
        energyStorage.extractEnergy(powerPerTick, false);
        progress++;
    }

    /**
     * Also writes the static maxprogress, which affects every smelter.
     */
    public void resetProgress() {
        this.progress = 0;
        maxprogress = 72;
    }

    /**
     * Updates only the map and ordinals: no capability invalidation, dirty marking or sync.
     */
    public void setFluidSide(Direction side, TankType tank) {
        fluidSideConfig.put(side, tank);
        fluidSideConfigOrdinals[side.ordinal()] = tank.ordinal();
    }

    public void setPowerSide(Direction side, boolean enabled) {
        powerSideConfig.put(side, enabled);
    }

    /**
     * Invalidating capabilities forces neighbours to re-query the handlers for each face. Before a
     * level is attached, only the map changes.
     */
    public void updateSideConfig(Direction side, TankType newType) {
        fluidSideConfig.put(side, newType);
        if (level == null) return;
        level.invalidateCapabilities(worldPosition);
        setChanged();
        sendUpdates();

        // Update neighbors so they re-check capability
        level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
    }

    /**
     * Writes the map and ordinals, then updateSideConfig writes the map again and performs the
     * invalidation and sync.
     */
    public void setTankType(Direction side, TankType tank) {
        fluidSideConfig.put(side, tank);
        fluidSideConfigOrdinals[side.ordinal()] = tank.ordinal();
        updateSideConfig(side, tank);
    }

    /**
     * The ordinal indexes Direction.values() in the order DOWN, UP, NORTH, SOUTH, WEST, EAST, so 2
     * selects NORTH. Out-of-range values throw.
     */
    public void cycleTankTypeByOrdinal(int ordinal) {
        Direction dir = Direction.values()[ordinal];
        TankType current = fluidSideConfig.getOrDefault(dir, TankType.NONE);
        TankType next = getNextTankType(current);
        setTankType(dir, next);
        setChanged();
        if (level != null) {
            level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
        }
    }

    private TankType getNextTankType(TankType current) {
        TankType[] values = TankType.values();
        // Wraps around: SLURRY_INPUT has ordinal 1, and (1+1) % 2 = 0 gives NONE.
        int nextIndex = (current.ordinal() + 1) % values.length;
        return values[nextIndex];
    }

    public void cycleTankType(Direction dir) {
        TankType current = getTankType(dir);
        int nextOrdinal = (current.ordinal() + 1) % TankType.values().length;
        TankType next = TankType.values()[nextOrdinal];
        setTankType(dir, next);
    }

    public TankType getTankType(Direction side) {
        return fluidSideConfig.getOrDefault(side, TankType.NONE);
    }

    public int getFluidAmount() {
        return slurryInput.getFluidAmount();
    }

    public void setFluidAmount(int amount) {
        // Example: 9000 is stored as 8000.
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

    public void updateEnergyAmount() {
        this.energyAmount = energyStorage.getEnergyStored();
    }

    /**
     * The water and slurry accessors below all return the single slurry tank. The sludge accessors
     * report an empty fluid, zero amounts and a null tank, so callers must handle null from
     * getSludgeTank.
     */
    public FluidStack getWaterFluid() {
        return slurryInput.getFluid();
    }

    public FluidTank getWaterTank() {
        return slurryInput;
    }

    public FluidTank getSlurryTank() {
        return slurryInput;
    }
    public FluidStack getSlurryFluid() {
        return slurryInput.getFluid();
    }
    public FluidStack getSludgeFluid() {
        return FluidStack.EMPTY;
    }
    public FluidTank getSludgeTank() {
        return null; // No sludge tank
    }

    public int getWaterInputAmount() { return slurryInput.getFluidAmount(); }
    public int getWaterInputCapacity() { return slurryInput.getCapacity(); }
    public int getSlurryAmount() { return slurryInput.getFluidAmount(); }
    public int getSlurryCapacity() { return slurryInput.getCapacity(); }
    public int getSludgeAmount() { return 0; }
    public int getSludgeCapacity() { return 0; }

    /**
     * Scans every player in the level and re-sends data only for menus whose blockEntity is this
     * exact instance. Server only.
     */
    public void notifyContainerOfChanges() {
        if (level != null && !level.isClientSide) {
            level.players().forEach(player -> {
                var currentMenu = player.containerMenu;
                if (currentMenu instanceof SlurrySmelterMenu menu && menu.blockEntity == this) {
                    menu.broadcastChanges();
                }
            });
        }
    }

    public void clearContents() {
        this.inventory.setStackInSlot(0, ItemStack.EMPTY);
    }

    /**
     * Sends the block update that makes clients request getUpdatePacket, then marks the entity
     * dirty. For each face, updateNeighborsAt notifies the blocks around that neighbour and
     * neighborChanged notifies the neighbour itself, giving 42 notifications per call.
     */
    public void sendUpdates() {
        if (level == null) return;
        BlockState state = getBlockState();
        level.sendBlockUpdated(worldPosition, state, state, 3);
        setChanged();

        for (Direction dir : Direction.values()) {
            BlockPos neighborPos = worldPosition.relative(dir);
            level.updateNeighborsAt(neighborPos, state.getBlock());
            level.neighborChanged(neighborPos, state.getBlock(), worldPosition);
        }
    }

    public SlurrySmelterEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SLURRY_SMELTER_BE.get(), pos, state);
        // Every side defaults to no tank and no power before the defaults below are applied.
        for (Direction dir : Direction.values()) {
            fluidSideConfig.put(dir, TankType.NONE);
            powerSideConfig.put(dir, false);
        }

        // Falls back to NORTH when the block state has no horizontal facing.
        Direction facing = Direction.NORTH;
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        }
        // Example: facing NORTH puts the slurry input on WEST.
        Direction left = facing.getCounterClockWise();
        fluidSideConfig.put(left, TankType.SLURRY_INPUT);

        powerSideConfig.put(Direction.UP, true);
        for (Direction dir : Direction.values()) {
            TankType tank = fluidSideConfig.get(dir);
            fluidSideConfigOrdinals[dir.ordinal()] = tank.ordinal();
        }
        // The tank and storage are new here, so both cached values start at 0.
        setFluidAmount(slurryInput.getFluidAmount());
        setEnergyAmount(energyStorage.getEnergyStored());
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);

        tag.put("inventory", inventory.serializeNBT(registries));
        tag.put("SlurryInput", slurryInput.writeToNBT(registries, new CompoundTag()));

        CompoundTag fluidConfig = new CompoundTag();
        for (Direction dir : Direction.values()) {
            TankType tank = fluidSideConfig.get(dir);
            fluidConfig.putString(dir.getName(), tank != null ? tank.name() : TankType.NONE.name());
        }
        tag.put("FluidSideConfig", fluidConfig);

        CompoundTag powerConfig = new CompoundTag();
        for (Direction dir : Direction.values()) {
            Boolean powered = powerSideConfig.get(dir);
            powerConfig.putBoolean(dir.getName(), powered != null && powered);
        }
        tag.put("PowerSideConfig", powerConfig);
        tag.putInt("EnergyStored", energyStorage.getEnergyStored());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("inventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        }

        if (tag.contains("SlurryInput")) {
            slurryInput.readFromNBT(registries, tag.getCompound("SlurryInput"));
        }

        if (tag.contains("FluidSideConfig")) {
            CompoundTag fluidConfig = tag.getCompound("FluidSideConfig");
            for (Direction dir : Direction.values()) {
                String tankName = fluidConfig.getString(dir.getName());
                // An unknown or missing name makes valueOf throw, and that side falls back to
                // NONE.
                try {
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
                // A missing key reads as false.
                powerSideConfig.put(dir, powerConfig.getBoolean(dir.getName()));
            }
        }

        if (tag.contains("EnergyStored")) {
            // Setting energy through deserializeNBT bypasses the receiveEnergy override, so the
            // cache is refreshed explicitly.
            energyStorage.deserializeNBT(registries, IntTag.valueOf(tag.getInt("EnergyStored")));
            updateEnergyAmount();
        }

        // Rebuilds the ordinals from the possibly reloaded map; the constructor guarantees every
        // direction has an entry.
        for (Direction dir : Direction.values()) {
            TankType tank = fluidSideConfig.get(dir);
            fluidSideConfigOrdinals[dir.ordinal()] = tank.ordinal();
        }
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider provider) {
        loadAdditional(tag, provider);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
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
        // An untranslated literal shown as the menu title.
        return Component.literal("slurry_smelter");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory inventory, Player player) {
        // The menu keeps this entity, which is how notifyContainerOfChanges finds it.
        return new SlurrySmelterMenu(windowId, inventory, this);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Once loaded, the server pushes the current state to clients and neighbours.
        if (level != null && !level.isClientSide) {
            sendUpdates();
        }
    }
}
