/*
 * Runs a powered machine that turns one input item plus fluid from its single tank into a recipe
 * output over a fixed number of ticks. The static tick hook acts only on the server and calls
 * processPolishing, which checks the input slot, the tank, the first matching recipe, the room in
 * the output slot and the stored energy. When every check passes it draws energy and advances
 * progress; when any fails, progress goes back to zero. The item handler, tank and energy storage
 * each mark the entity changed and push a block update when their contents really change. The tank
 * and item handler also rebroadcast any open PolishingMachineMenu. Per-side fluid and power
 * settings live in maps mirrored into an ordinal array, are saved to NBT, and go out again as the
 * client sync tag.
 */
package net.solrobex.testmod2.entity;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.solrobex.testmod2.recipe.ModRecipes;
import net.solrobex.testmod2.recipe.PolishingMachineRecipe;
import net.solrobex.testmod2.recipe.PolishingMachineRecipeInput;
import net.solrobex.testmod2.screen.custom.PolishingMachineMenu;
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

public class PolishingMachineEntity extends BlockEntity implements MenuProvider {
    // --- Fluid/Item/Energy Capacities ---
    private static final int CONTAINER_SIZE = 8000;
    private static final int ENERGY_SIZE = 10000;
    /**
     * Static, so one value is shared by every machine; a craft completes when progress reaches it,
     * which takes 72 ticks of powered work per item.
     */
    public static int maxprogress = 72;
    public int liquidPerTick = 10;
    /**
     * Used both as the minimum stored energy a tick needs and as the amount extracted on that
     * tick, so a full 10000 buffer covers 10 of the 72 ticks.
     */
    public int powerPerTick = 1000;
    private int fluidAmount = 0;
    /**
     * Cached copy of the stored energy, refreshed only after non-simulated receive or extract
     * calls; getEnergyAmount returns this copy rather than the live storage.
     */
    private int energyAmount = 0;
    public int progress = 0;

    /**
     * Indexed by Direction.ordinal, holding TankType.ordinal; it must be rewritten wherever
     * fluidSideConfig changes, as the setters, constructor and loadAdditional do.
     */
    public final int[] fluidSideConfigOrdinals = new int[6];

    // --- Tank/Item Types ---
    public enum TankType implements StringRepresentable {
        NONE,
        POLISH_INPUT;

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public final Map<Direction, TankType> fluidSideConfig = new EnumMap<>(Direction.class);
    public final Map<Direction, Boolean> powerSideConfig = new EnumMap<>(Direction.class);

    // 1 input tank
    private final FluidTank polishInput = new FluidTank(CONTAINER_SIZE) {
        @Override
        protected void onContentsChanged() {
            setChanged();
            sendUpdates();
            notifyContainerOfChanges();
        }
    };

    public IFluidHandler getFluidInputStorage() {
        return polishInput;
    }

    // Inventory: input slot, output slot
    public final ItemStackHandler inventory = new ItemStackHandler(2) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            if (level != null && !level.isClientSide()) {
                level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), 3);
            }
            notifyContainerOfChanges();
        }
    };

    public IItemHandler getInventory() {
        return inventory;
    }

    // Energy storage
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

    // --- Progress logic ---
    public int getprog() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getMaxprogress() {
        return maxprogress;
    }

    // --- Ticking ---
    public static void tick(Level level, BlockPos pos, BlockState state, PolishingMachineEntity entity) {
        if (level.isClientSide) return;
        processPolishing(level, pos, state, entity);
    }

    /**
     * Runs the checks in order: input item, tank fluid, recipe, output room, energy. Any failing
     * check resets progress to zero, so interrupted work starts over from the beginning.
     */
    private static void processPolishing(Level level, BlockPos pos, BlockState state, PolishingMachineEntity entity) {
        ItemStack input = entity.inventory.getStackInSlot(0);
        if (input.isEmpty()) {
            entity.progress = 0;
            return;
        }
        FluidStack fluid = entity.polishInput.getFluid();
        if (fluid.isEmpty()) {
            entity.progress = 0;
            return;
        }

        // Use RecipeHolder for recipe lookup
        PolishingMachineRecipeInput recipeInput = new PolishingMachineRecipeInput(input, fluid);
        // Takes the first recipe of this type whose matches accepts the current item and fluid;
        // with none, the machine idles.
        PolishingMachineRecipe recipe = level.getRecipeManager()
                .getAllRecipesFor(ModRecipes.POLISHING_MACHINE_TYPE.get())
                .stream()
                .map(holder -> (PolishingMachineRecipe) holder.value())
                .filter(r -> r.matches(recipeInput, level))
                .findFirst()
                .orElse(null);

        if (recipe == null) {
            entity.progress = 0;
            return;
        }

        ItemStack output = recipe.output();
        ItemStack currentOutput = entity.inventory.getStackInSlot(1);
        int outputAmount = output.getCount();
        // Example: for an output of 2 items, an empty slot gives room of the output's max stack
        // size, and a matching slot holding 63 of 64 gives room 1, which fails the check below.
        int availableOutputRoom = 0;

        if (currentOutput.isEmpty()) {
            availableOutputRoom = output.getMaxStackSize();
        } else if (ItemStack.isSameItemSameComponents(currentOutput, output)) {
            availableOutputRoom = currentOutput.getMaxStackSize() - currentOutput.getCount();
        } else {
            entity.progress = 0;
            return;
        }

        if (availableOutputRoom < outputAmount) {
            entity.progress = 0;
            return;
        }

        // This is checked before increaseprogress, so the per-tick extraction never runs on a
        // buffer below powerPerTick.
        if (entity.energyStorage.getEnergyStored() < entity.powerPerTick) {
            entity.progress = 0;
            return;
        }

        // Use maxprogress as a constant for crafting time (e.g., 72 ticks)
        // Power is drawn every tick as progress advances.
        entity.increaseprogress();
        if (entity.progress >= maxprogress) {
            entity.progress = 0;
            // The stack from getStackInSlot is the handler's live stack, so shrink changes it
            // directly; setting it back fires onContentsChanged so the change is saved and synced.
            input.shrink(1);
            entity.inventory.setStackInSlot(0, input);
            // Drains the amount the recipe names from the tank on the same tick the item is
            // consumed.
            entity.polishInput.drain(recipe.inputFluidAmount(), IFluidHandler.FluidAction.EXECUTE);

            if (currentOutput.isEmpty()) {
                // Copied so the output slot never holds the recipe's own stack instance.
                entity.inventory.setStackInSlot(1, output.copy());
            } else {
                currentOutput.grow(outputAmount);
                entity.inventory.setStackInSlot(1, currentOutput);
            }
            entity.setChanged();
            entity.sendUpdates();
        }
    }

    // --- Helper stubs for lens validation/output ---
    private static boolean isValidLens(ItemStack stack) {
        // Replace with your real logic
        return getPolishedLens(stack) != null;
    }
    private static Item getPolishedLens(ItemStack stack) {
        // Replace with your real logic
        return null;
    }

    // --- Progress and energy logic ---
    public boolean haspower(int p) {
        return this.energyStorage.getEnergyStored() >= p;
    }
    /**
     * The same completion test processPolishing applies after each increment.
     */
    public boolean hasCraftingFinished() {
        return this.progress >= this.maxprogress;
    }
    public void increaseprogress() {
        this.energyStorage.extractEnergy(this.powerPerTick, false);
        this.progress++;
    }
    public void resetProgress() {
        // Writes the static field, so the assignment reaches every machine; it restores the same
        // 72 the field starts with.
        this.progress = 0;
        this.maxprogress = 72;
    }
    public void updateEnergyAmount() {
        this.energyAmount = energyStorage.getEnergyStored();
    }

    // --- Accessors ---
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
        return this.CONTAINER_SIZE;
    }
    public FluidStack getPolishFluid() {
        return polishInput.getFluid();
    }
    public FluidTank getPolishTank() {
        return polishInput;
    }
    public int getPolishAmount() {
        return polishInput.getFluidAmount();
    }
    public int getPolishCapacity() {
        return polishInput.getCapacity();
    }

    /**
     * Unlike setTankType, this updates only the map and ordinal array, without invalidating
     * capabilities or syncing.
     */
    public void setFluidSide(Direction dir, TankType type) {
        fluidSideConfig.put(dir, type);
        fluidSideConfigOrdinals[dir.ordinal()] = type.ordinal();
    }

    public void setPowerSide(Direction dir, boolean enabled) {
        powerSideConfig.put(dir, enabled);
    }

    public TankType getTankType(Direction side) {
        return fluidSideConfig.getOrDefault(side, TankType.NONE);
    }

    /**
     * Capabilities are invalidated so side-dependent fluid handlers are looked up again with the
     * new setting before the change is saved and synced.
     */
    public void setTankType(Direction side, TankType config) {
        fluidSideConfig.put(side, config);
        fluidSideConfigOrdinals[side.ordinal()] = config.ordinal();
        if (level != null) {
            level.invalidateCapabilities(worldPosition);
        }
        setChanged();
        sendUpdates();
    }

    public void cycleTankType(Direction dir) {
        TankType current = getTankType(dir);
        // With two constants the ordinal wraps modulo 2, so NONE goes to POLISH_INPUT and
        // POLISH_INPUT goes back to NONE.
        int nextOrdinal = (current.ordinal() + 1) % TankType.values().length;
        TankType next = TankType.values()[nextOrdinal];
        setTankType(dir, next);
    }

    public void notifyContainerOfChanges() {
        if (this.level != null && !this.level.isClientSide) {
            // Every player in the level is checked, and only menus bound to this exact entity are
            // rebroadcast.
            level.players().forEach(player -> {
                if (player.containerMenu instanceof PolishingMachineMenu menu && menu.blockEntity == this) {
                    menu.broadcastChanges();
                }
            });
        }
    }

    /**
     * Each setStackInSlot fires the inventory's change callback, so clearing also saves and syncs.
     */
    public void clearContents() {
        inventory.setStackInSlot(0, ItemStack.EMPTY);
        inventory.setStackInSlot(1, ItemStack.EMPTY);
    }

    public void sendUpdates() {
        // Nothing can be sent before the entity is placed in a level.
        if (level == null) return;
        BlockState state = getBlockState();
        level.sendBlockUpdated(worldPosition, state, state, 3);
        setChanged();
    }

    // --- Constructor ---
    public PolishingMachineEntity(BlockPos pos, BlockState blockState) {
        // Each side starts as NONE with no power; then the side to the left of the facing gets the
        // input tank and the top gets power.
        super(ModBlockEntities.POLISHING_MACHINE_BE.get(), pos, blockState);

        // Initialize all sides as NONE/false
        for (Direction dir : Direction.values()) {
            fluidSideConfig.put(dir, TankType.NONE);
            powerSideConfig.put(dir, false);
        }

        // Get the facing direction of the block
        Direction facing = Direction.NORTH;
        if (blockState.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            facing = blockState.getValue(BlockStateProperties.HORIZONTAL_FACING);
        }

        // Polish input is on the left when facing (block left)
        Direction left = facing.getCounterClockWise();
        fluidSideConfig.put(left, TankType.POLISH_INPUT);

        // Power is on the top
        powerSideConfig.put(Direction.UP, true);

        // Sync ordinal array with side config
        for (Direction dir : Direction.values()) {
            TankType type = fluidSideConfig.get(dir);
            fluidSideConfigOrdinals[dir.ordinal()] = type.ordinal();
        }

        // The tank and storage are freshly made here, so both cached amounts start at 0.
        setFluidAmount(polishInput.getFluidAmount());
        setEnergyAmount(energyStorage.getEnergyStored());
    }

    public int getFluidAmount() {
        return this.polishInput.getFluidAmount();
    }
    public void setFluidAmount(int fluidAmount) {
        this.fluidAmount = Math.min(fluidAmount, CONTAINER_SIZE);
    }

    // --- NBT Save/Load ---
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        // Writes the inventory, tank, energy and both side maps; progress is not part of the tag.
        super.saveAdditional(tag, provider);
        // --- Inventory ---
        tag.put("inventory", inventory.serializeNBT(provider));
        // --- Fluid Tank ---
        tag.put("PolishInput", polishInput.writeToNBT(provider, new CompoundTag()));
        // --- Energy ---
        tag.putInt("EnergyStored", energyStorage.getEnergyStored());
        // --- Side Configs ---
        CompoundTag fluidConfig = new CompoundTag();
        for (Direction dir : Direction.values()) {
            TankType type = fluidSideConfig.get(dir);
            // Uses the upper-case enum name, which loadAdditional parses back with
            // TankType.valueOf.
            fluidConfig.putString(dir.getName(), type != null ? type.name() : TankType.NONE.name());
        }
        tag.put("FluidSideConfig", fluidConfig);

        CompoundTag powerConfig = new CompoundTag();
        for (Direction dir : Direction.values()) {
            Boolean enabled = powerSideConfig.get(dir);
            powerConfig.putBoolean(dir.getName(), enabled != null && enabled);
        }
        tag.put("PowerSideConfig", powerConfig);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // --- Inventory ---
        if (tag.contains("inventory")) {
            inventory.deserializeNBT(provider, tag.getCompound("inventory"));
        }
        // --- Fluid Tank ---
        if (tag.contains("PolishInput")) {
            polishInput.readFromNBT(provider, tag.getCompound("PolishInput"));
        }
        // --- Energy ---
        if (tag.contains("EnergyStored")) {
            // The stored int is wrapped in an IntTag so the energy storage's own deserializer sets
            // the amount.
            energyStorage.deserializeNBT(provider, IntTag.valueOf(tag.getInt("EnergyStored")));
        }
        // --- Side Configs ---
        if (tag.contains("FluidSideConfig")) {
            CompoundTag fluidConfig = tag.getCompound("FluidSideConfig");
            for (Direction dir : Direction.values()) {
                // A missing key yields an empty string, and an unknown name makes valueOf throw,
                // so both cases fall back to NONE.
                String typeName = fluidConfig.getString(dir.getName());
                try {
                    TankType type = TankType.valueOf(typeName);
                    fluidSideConfig.put(dir, type);
                } catch (IllegalArgumentException e) {
                    fluidSideConfig.put(dir, TankType.NONE);
                }
            }
        }
        if (tag.contains("PowerSideConfig")) {
            CompoundTag powerConfig = tag.getCompound("PowerSideConfig");
            for (Direction dir : Direction.values()) {
                // A side missing from the tag reads as false.
                powerSideConfig.put(dir, powerConfig.getBoolean(dir.getName()));
            }
        }
        // Rebuilds the ordinal array from the loaded map so the two never disagree after a load or
        // a client sync.
        for (Direction dir : Direction.values()) {
            TankType type = fluidSideConfig.get(dir);
            fluidSideConfigOrdinals[dir.ordinal()] = type.ordinal();
        }
    }

    public void cycleTankTypeByOrdinal(int ordinal) {
        Direction[] dirs = Direction.values();
        // Out-of-range ordinals are ignored rather than indexing past the six directions.
        if (ordinal < 0 || ordinal >= dirs.length) return;
        cycleTankType(dirs[ordinal]);
    }

    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider provider) {
        // The client applies the same fields the server saved, because getUpdateTag produces full
        // save data.
        this.loadAdditional(tag, provider);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the tag built by getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        // Reuses the full save format, so the client receives the inventory, tank, energy and side
        // settings.
        this.saveAdditional(tag, provider);
        return tag;
    }

    @Override
    public Component getDisplayName() {
        return Component.literal("polishing_machine");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowID, Inventory playerInventory, Player player) {
        return new PolishingMachineMenu(windowID, playerInventory, this);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Pushes the loaded state to clients once the entity is in a server level.
        if (this.level != null && !this.level.isClientSide) {
            sendUpdates();
        }
    }
}
