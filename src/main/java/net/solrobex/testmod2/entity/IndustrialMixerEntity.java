/*
 * Runs a machine that mixes two input fluids and an optional item into an output fluid, spending
 * energy, through the static tick called each server tick. tick builds a recipe input from the
 * water tank, the slurry tank and the single item slot, and takes the first matching mixer recipe.
 * It pays powerPerTick energy every tick and, once progress reaches maxprogress, drains the inputs
 * and fills the output tank. The tanks, item slot and energy store mark the entity changed and
 * send block updates whenever their contents change. Per-side fluid and power roles sit in
 * EnumMaps, and these are saved to NBT with contents and energy; the same NBT serves as the client
 * sync tag.
 */
package net.solrobex.testmod2.entity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.solrobex.testmod2.recipe.IndustrialMixerRecipe;
import net.solrobex.testmod2.recipe.IndustrialMixerRecipeInput;
import net.solrobex.testmod2.recipe.ModRecipes;
import net.solrobex.testmod2.screen.custom.IndustrialMixerMenu;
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
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class IndustrialMixerEntity extends BlockEntity implements MenuProvider {

    /**
     * Mirror of fluidSideConfig, indexed by Direction.ordinal() and holding TankType ordinals; it
     * is rebuilt by the constructor, setTankType and loadAdditional, while setFluidSide writes
     * only the map.
     */
    public final int[] fluidSideConfigOrdinals = new int[6]; // 6 sides


    /**
     * Capacity in fluid units of each of the three tanks; setFluidAmount also clamps to it.
     */
    private static final int CONTAINER_SIZE = 5000;
    private static final int ENERGY_SIZE = 10000;

    private int fluidAmount = 0;
    private int energyAmount = 0;

    public int progress = 0;
    /**
     * Static, so every mixer shares it; with powerPerTick at 1, one craft takes 72 paid ticks and
     * 72 energy.
     */
    public static int maxprogress = 72;

    public int liquidPerTick = 1;
    /**
     * Energy extracted on each tick a recipe runs; when stored energy is below this, tick resets
     * progress instead.
     */
    public int powerPerTick = 1;

    public boolean canPower = false;

    /**
     * Every direction gets an entry in the constructor and again in loadAdditional when saved
     * config is present.
     */
    public final Map<Direction, TankType> fluidSideConfig = new EnumMap<>(Direction.class);

    public final Map<Direction, Boolean> powerSideConfig = new EnumMap<>(Direction.class);







    /**
     * Water tank read as the recipe's first fluid; each content change marks the entity dirty,
     * resyncs the block and refreshes open menus.
     */
    private final FluidTank waterInput = new FluidTank(CONTAINER_SIZE) {
        @Override
        protected void onContentsChanged() {
            setChanged();
            sendUpdates();
            notifyContainerOfChanges();
        }
    };
    public IFluidHandler getFluidInputStorage() {
        return waterInput;
    }

    /**
     * Slurry tank read as the recipe's second fluid; the getter below returns this same tank.
     */
    private final FluidTank slurryInput = new FluidTank(CONTAINER_SIZE) {
        @Override
        protected void onContentsChanged() {
            setChanged();
            sendUpdates();
            notifyContainerOfChanges();
        }
    };
    public IFluidHandler getFluidWasteOutputStorage() {
        return slurryInput;
    }

    /**
     * Receives recipe results; tick refuses to run while it holds a different fluid or lacks room
     * for a full result.
     */
    private final FluidTank OutputFluid = new FluidTank(CONTAINER_SIZE) {
        @Override
        protected void onContentsChanged() {
            setChanged();
            sendUpdates();
            notifyContainerOfChanges();
        }
    };
    public IFluidHandler getFluidOutputStorage() {
        return OutputFluid;
    }





    /**
     * Single slot holding the recipe's item input; on change, server-side only, it sends a block
     * update with flag 3 so neighbours and clients are notified, then refreshes open menus.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();

            if (IndustrialMixerEntity.this.level != null && !IndustrialMixerEntity.this.level.isClientSide()) {
                IndustrialMixerEntity.this.level.sendBlockUpdated(
                        IndustrialMixerEntity.this.getBlockPos(),
                        IndustrialMixerEntity.this.getBlockState(),
                        IndustrialMixerEntity.this.getBlockState(),
                        3
                );
            }

            notifyContainerOfChanges();
        }
    };

    public IItemHandler getInventory() {
        return inventory;
    }











    /**
     * Only real (non-simulated) receive and extract calls refresh the cached energyAmount and
     * resync; simulated calls leave all state untouched.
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
     * Server-side crafting step. Each tick it matches a recipe, then checks fluid amounts, output
     * compatibility, output room and energy; any failed check sets progress back to 0, so an
     * interrupted craft restarts from the beginning rather than resuming.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, IndustrialMixerEntity entity) {
        if (level.isClientSide) return;

        FluidStack fluid1 = entity.waterInput.getFluid();
        FluidStack fluid2 = entity.slurryInput.getFluid();
        ItemStack item = entity.inventory.getStackInSlot(0);

        IndustrialMixerRecipeInput recipeInput = new IndustrialMixerRecipeInput(item, fluid1, fluid2);

        List<RecipeHolder<IndustrialMixerRecipe>> mixerRecipes = level.getRecipeManager()
                .getAllRecipesFor(ModRecipes.INDUSTRIAL_MIXER_TYPE.get());

        for (RecipeHolder<IndustrialMixerRecipe> holder : mixerRecipes) {
            IndustrialMixerRecipe recipe = holder.value();
        }

        // The first matching recipe in recipe-manager order wins; matches looks at the item and
        // both fluids together.
        Optional<RecipeHolder<IndustrialMixerRecipe>> recipe = level.getRecipeManager()
                .getAllRecipesFor(ModRecipes.INDUSTRIAL_MIXER_TYPE.get())
                .stream()
                .filter(holder -> holder.value().matches(recipeInput, level))
                .findFirst();

        // No recipe: clear progress, marking the entity dirty only when the value actually
        // changes.
        if (recipe.isEmpty()) {
            if (entity.progress != 0) {
                entity.progress = 0;
                entity.setChanged();
            }
            return;
        }

        IndustrialMixerRecipe mixerRecipe = recipe.get().value();

        FluidStack result = mixerRecipe.output().copy();
        int required1 = mixerRecipe.input1Amount();
        int required2 = mixerRecipe.input2Amount();
        int outputAmount = result.getAmount();

        // Amounts are checked every tick as well as drained at the end; e.g. a recipe needing 250
        // water with 200 stored resets progress each tick until the tank is topped up.
        int available1 = fluid1.getAmount();
        int available2 = fluid2.getAmount();

        if (available1 < required1) {
            entity.progress = 0;
            return;
        }
        if (available2 < required2) {
            entity.progress = 0;
            return;
        }


        FluidStack existingOutput = entity.OutputFluid.getFluid();
        // The output must be empty or hold the same fluid; getFluid() compares fluid type only,
        // not amount.
        if (!existingOutput.isEmpty() && existingOutput.getFluid() != result.getFluid()) {
            entity.progress = 0;
            return;
        }

        // Room is checked for the whole result, e.g. 4900 stored plus a 200 output exceeds 5000
        // and blocks crafting.
        if (entity.OutputFluid.getFluidAmount() + outputAmount > entity.OutputFluid.getCapacity()) {
            entity.progress = 0;
            return;
        }

        int powerCost = entity.powerPerTick;

        if (entity.energyStorage.getEnergyStored() < powerCost) {
            entity.progress = 0;
            return;
        }
        // Energy is spent before progress advances, so the tick that makes progress reach
        // maxprogress is itself paid for and completes the craft.
        entity.energyStorage.extractEnergy(powerCost, false);
        entity.progress++;

        if (entity.progress >= maxprogress) {
            int drained1 = 0;
            int drained2 = 0;


            // An empty recipe fluid skips that input; a short drain aborts with progress reset,
            // and a drain already made from the first tank in this completion stays taken.
            if (!mixerRecipe.inputFluid1().isEmpty()) {
                drained1 = entity.waterInput.drain(required1, IFluidHandler.FluidAction.EXECUTE).getAmount();
                if (drained1 != required1) {
                    entity.progress = 0;
                    return;
                }
            }

            if (!mixerRecipe.inputFluid2().isEmpty()) {
                drained2 = entity.slurryInput.drain(required2, IFluidHandler.FluidAction.EXECUTE).getAmount();
                if (drained2 != required2) {
                    entity.progress = 0;
                    return;
                }
            }

            // Exactly one item is consumed, and only when the recipe names an item input.
            if (!mixerRecipe.itemInput().isEmpty()) {
                entity.inventory.extractItem(0, 1, false);
            }

            // Room and fluid type were checked above, so the full copied result fits.
            entity.OutputFluid.fill(result, IFluidHandler.FluidAction.EXECUTE);

            // Reset for the next craft and push the new tank contents to clients and open menus.
            entity.progress = 0;
            entity.setChanged();
            entity.sendUpdates();
            entity.notifyContainerOfChanges();
        }
    }

    public int getprog() {
        return progress;
    }

    public void setProgress(int value) {
        this.progress = value;
    }

    /**
     * Returns the shared static value, the same for every mixer.
     */
    public int getMaxprogress() {
        return maxprogress;
    }







    /**
     * Block states without HORIZONTAL_FACING are treated as facing north. The side left of facing
     * becomes WATER_INPUT and the right SLUDGE_OUTPUT, all others NONE; power enters only from
     * above. E.g. facing NORTH: left (counter-clockwise) is WEST, right is EAST.
     */
    public IndustrialMixerEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.INDUSTRIAL_MIXER_BE.get(), pos, state);


        // The tanks and energy store are still empty here, so both cached values start at 0.
        this.setFluidAmount(this.waterInput.getFluidAmount());

        this.setEnergyAmount(this.energyStorage.getEnergyStored());

        for (Direction dir : Direction.values()) {
            fluidSideConfig.put(dir, TankType.NONE);

            powerSideConfig.put(dir, false);
        }

        Direction facing = Direction.NORTH;
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        }

        Direction left = facing.getCounterClockWise();
        Direction right = facing.getClockWise();

        fluidSideConfig.put(left, TankType.WATER_INPUT);
        fluidSideConfig.put(right, TankType.SLUDGE_OUTPUT);

        powerSideConfig.put(Direction.UP, true);

        for (Direction dir : Direction.values()) {
            TankType tank = fluidSideConfig.get(dir);

            fluidSideConfigOrdinals[dir.ordinal()] = tank.ordinal();
        }
    }

    /**
     * Writes the map only; unlike setTankType it does not update the ordinal array, invalidate
     * capabilities or sync.
     */
    public void setFluidSide(Direction side, TankType tank) {
        fluidSideConfig.put(side, tank);
    }

    public void setPowerSide(Direction side, boolean enabled) {
        powerSideConfig.put(side, enabled);
    }

    public TankType getTankType(Direction side) {
        return fluidSideConfig.getOrDefault(side, TankType.NONE);
    }

    /**
     * Updates map and ordinal array, invalidates capabilities at this position so neighbours
     * re-query the per-side handler, then saves and syncs; level is dereferenced, so it must
     * already be set.
     */
    public void setTankType(Direction side, TankType type) {
        fluidSideConfig.put(side, type);
        this.fluidSideConfigOrdinals[side.ordinal()] = type.ordinal();
        level.invalidateCapabilities(worldPosition);
        setChanged();
        sendUpdates();
    }

    public void cycleTankType(Direction dir) {
        TankType current = getTankType(dir);
        // Next constant is (ordinal + 1) modulo the constant count, so the last one wraps to the
        // first.
        int nextOrdinal = (current.ordinal() + 1) % TankType.values().length;
        TankType next = TankType.values()[nextOrdinal];
        setTankType(dir, next);
    }

    /**
     * Out-of-range ordinals are ignored; indices follow Direction.values() order: DOWN, UP, NORTH,
     * SOUTH, WEST, EAST.
     */
    public void cycleTankTypeByOrdinal(int dirOrdinal) {
        Direction[] dirs = Direction.values();
        if (dirOrdinal < 0 || dirOrdinal >= dirs.length) return;
        Direction dir = dirs[dirOrdinal];
        cycleTankType(dir);
    }

    public int getWaterInputAmount() {
        return waterInput.getFluidAmount();
    }

    public int getWaterInputCapacity() {
        return waterInput.getCapacity();
    }

    public int getSlurryAmount() {
        return slurryInput.getFluidAmount();
    }

    public int getSlurryCapacity() {
        return slurryInput.getCapacity();
    }

    public int getSludgeAmount() {
        return OutputFluid.getFluidAmount();
    }

    public int getSludgeCapacity() {
        return OutputFluid.getCapacity();
    }

    public FluidTank getWaterTank() {
        return waterInput;
    }

    public FluidTank getSlurryTank() {
        return slurryInput;
    }

    public FluidTank getSludgeTank() {
        return OutputFluid;
    }

    public FluidStack getWaterFluid() {
        return waterInput.getFluid();
    }

    public FluidStack getSlurryFluid() {
        return slurryInput.getFluid();
    }

    public FluidStack getSludgeFluid() {
        return OutputFluid.getFluid();
    }




    /**
     * Cached copy of stored energy, refreshed after real transfers and on load.
     */
    public void updateEnergyAmount() {
        this.energyAmount = energyStorage.getEnergyStored();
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

    public int getFluidAmount() {
        return this.fluidAmount;
    }

    public void setFluidAmount(int amount) {
        // Clamped to tank capacity, e.g. 6000 is stored as 5000.
        this.fluidAmount = Math.min(amount, CONTAINER_SIZE);
    }

    public int getContainerSize() {
        return CONTAINER_SIZE;
    }

    /**
     * Server only: pushes changed menu data to every player whose open IndustrialMixerMenu is
     * bound to this exact block entity.
     */
    public void notifyContainerOfChanges() {
        if (level == null || level.isClientSide) {
            return;
        }

        level.players().forEach(player -> {
            if (player.containerMenu instanceof IndustrialMixerMenu menu) {
                if (menu.blockEntity == this) {
                    menu.broadcastChanges();
                }
            }
        });
    }

    /**
     * Flag 3 notifies neighbours and sends the update packet to clients; then each of the six
     * adjacent positions is told about the change so neighbouring blocks can react.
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




    /**
     * Side roles are stored by direction name, with null entries written as NONE or false; tanks,
     * item slot and energy go under their own keys, while the ordinal array is rebuilt on load
     * rather than saved.
     */
    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider provider) {
        super.saveAdditional(nbt, provider);

        CompoundTag fluidCfg = new CompoundTag();
        for (Direction dir : Direction.values()) {
            TankType tank = fluidSideConfig.get(dir);
            fluidCfg.putString(dir.getName(), tank != null ? tank.name() : TankType.NONE.name());
        }
        nbt.put("FluidSideConfig", fluidCfg);

        CompoundTag powerCfg = new CompoundTag();
        for (Direction dir : Direction.values()) {
            Boolean enabled = powerSideConfig.get(dir);
            powerCfg.putBoolean(dir.getName(), enabled != null && enabled);
        }
        nbt.put("PowerSideConfig", powerCfg);

        nbt.put("Inventory", inventory.serializeNBT(provider));

        nbt.put("WaterInput", waterInput.writeToNBT(provider, new CompoundTag()));
        nbt.put("SlurryInput", slurryInput.writeToNBT(provider, new CompoundTag()));
        nbt.put("OutputFluid", OutputFluid.writeToNBT(provider, new CompoundTag()));
        nbt.put("Energy", energyStorage.serializeNBT(provider));
    }

    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider provider) {
        super.loadAdditional(nbt, provider);

        if (nbt.contains("FluidSideConfig")) {
            CompoundTag fluidCfg = nbt.getCompound("FluidSideConfig");
            for (Direction dir : Direction.values()) {
                // A missing or unrecognised name makes valueOf throw, which is caught and stored
                // as NONE.
                String name = fluidCfg.getString(dir.getName());
                try {
                    fluidSideConfig.put(dir, TankType.valueOf(name));
                } catch (IllegalArgumentException e) {
                    fluidSideConfig.put(dir, TankType.NONE);
                }
            }
        }

        if (nbt.contains("Inventory")) {
            inventory.deserializeNBT(provider, nbt.getCompound("Inventory"));
        }

        if (nbt.contains("PowerSideConfig")) {
            CompoundTag powerCfg = nbt.getCompound("PowerSideConfig");
            for (Direction dir : Direction.values()) {
                // Missing keys read back as false.
                powerSideConfig.put(dir, powerCfg.getBoolean(dir.getName()));
            }
        }

        if (nbt.contains("WaterInput")) {
            waterInput.readFromNBT(provider, nbt.getCompound("WaterInput"));
        }
        if (nbt.contains("SlurryInput")) {
            slurryInput.readFromNBT(provider, nbt.getCompound("SlurryInput"));
        }
        if (nbt.contains("OutputFluid")) {
            OutputFluid.readFromNBT(provider, nbt.getCompound("OutputFluid"));
        }
        if (nbt.contains("Energy")) {
            energyStorage.deserializeNBT(provider, nbt.get("Energy"));
            // Refresh the cache, since deserializing bypasses the overridden receive and extract
            // methods.
            updateEnergyAmount();
        }

        // Rebuild the ordinal mirror; without saved FluidSideConfig the constructor's defaults
        // remain.
        for (Direction dir : Direction.values()) {
            TankType tank = fluidSideConfig.get(dir);
            fluidSideConfigOrdinals[dir.ordinal()] = tank.ordinal();
        }
    }

    @Override
    public void handleUpdateTag(CompoundTag nbt, HolderLookup.Provider provider) {
        // The client applies the sync tag through the same load path the save file uses.
        this.loadAdditional(nbt, provider);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the tag from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * The sync tag is the complete save data, so clients receive tanks, energy, slot contents and
     * side roles.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        this.saveAdditional(tag, provider);
        return tag;
    }




    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory playerInventory, Player player) {
        return new IndustrialMixerMenu(windowId, playerInventory, this);
    }


    public Component getDisplayName() {
        // Literal text, shown as written rather than translated.
        return Component.literal("industrial_mixer");
    }




    @Override
    public void onLoad() {
        super.onLoad();
        // Once placed or loaded on the server, push an initial sync and neighbour notification.
        if (!level.isClientSide) {
            sendUpdates();
        }
    }
}
