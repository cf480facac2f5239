/*
 * Runs the controller of a multiblock scrubbing machine on the server side. Every 20 ticks it
 * rechecks the structure. Each tick it matches the input slot and water tank against rotary
 * scrubber recipes and spends energy, and after 72 powered ticks it consumes the inputs and
 * produces an item and mineral slurry. The energy buffer, the three-slot inventory and both tanks
 * mark the entity dirty and push block updates when they change. Clients receive that state
 * through getUpdateTag and handleUpdateTag, which reuse saveAdditional and loadAdditional.
 * Per-side fluid and item routing live in fluidSideConfig (mirrored into an ordinal array) and
 * InventorySide, and changing either invalidates capabilities and notifies neighbours.
 */
package net.solrobex.testmod2.entity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.solrobex.testmod2.block.custom.multiblock.RotaryScrubberMachine.RotaryScrubberStructure;
import net.solrobex.testmod2.inventory.InventorySide;
import net.solrobex.testmod2.recipe.ModRecipes;
import net.solrobex.testmod2.recipe.RotaryScrubberRecipe;
import net.solrobex.testmod2.recipe.RotaryScrubberRecipeInput;
import net.solrobex.testmod2.screen.custom.RotaryScrubberMenu;
import net.solrobex.testmod2.util.TankType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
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
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * Also acts as the MenuProvider that opens a RotaryScrubberMenu bound to this exact instance.
 */
public class RotaryScrubberBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Cached result of the last structure check; it is saved, synced, and read by fluid ports
     * before they expose a tank.
     */
    private boolean multiblockFormed = false;

    /**
     * Counts server ticks since the last structure check, so a broken structure is noticed up to
     * 20 ticks late rather than at once.
     */
    private int structureCheckTimer = 0;
    private static final int STRUCTURE_CHECK_INTERVAL = 20;

    private int progress = 0;
    /**
     * One craft needs 72 powered ticks at 10 energy each, which is 720 energy in total.
     */
    private static final int MAX_PROGRESS = 72;
    private static final int ENERGY_PER_TICK = 10;

    /**
     * Slot indices into the three-slot inventory handler below.
     */
    public static final int INPUT = 0;
    public static final int OUTPUT = 1;
    public static final int CONTROLLER_MODULE = 2;

    /**
     * With an extract limit of 0, the stock extractEnergy returns 0 for any request, so the tick
     * draws energy down by another route.
     */
    private static final int ENERGY_CAPACITY = 10000;
    private static final int ENERGY_RECEIVE = 1000;
    private static final int ENERGY_EXTRACT = 0;

    /**
     * The overrides sync only on real transfers: simulated calls and zero-amount results skip
     * setChanged and sendUpdates, so probing the buffer sends no block updates.
     */
    public final EnergyStorage energyStorage = new EnergyStorage(
            ENERGY_CAPACITY,
            ENERGY_RECEIVE,
            ENERGY_EXTRACT
    ) {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int received = super.receiveEnergy(maxReceive, simulate);
            if (!simulate && received > 0) {
                setChanged();
                sendUpdates();
            }
            return received;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            int extracted = super.extractEnergy(maxExtract, simulate);
            if (!simulate && extracted > 0) {
                setChanged();
                sendUpdates();
            }
            return extracted;
        }
    };

    /**
     * Marks the entity dirty and, on the server only, sends a block update with flag 3 so clients
     * rebuild their copy from the update tag.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(3) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();

            if (RotaryScrubberBlockEntity.this.level != null && !RotaryScrubberBlockEntity.this.level.isClientSide()) {
                RotaryScrubberBlockEntity.this.level.sendBlockUpdated(
                        RotaryScrubberBlockEntity.this.worldPosition,
                        RotaryScrubberBlockEntity.this.getBlockState(),
                        RotaryScrubberBlockEntity.this.getBlockState(),
                        3
                );
            }
        }
    };

    /**
     * Wraps the single item handler. The per-direction index it keeps is cycled by
     * cycleInventoryTypeByOrdinal and saved under InventorySideConfig.
     */
    private final InventorySide inventorySide =
            new InventorySide(List.of(inventory));

    /**
     * Maps each direction to a tank role. The constructor fills all six entries, and lookups
     * elsewhere still fall back to NONE.
     */
    public final Map<Direction, TankType> fluidSideConfig =
            new EnumMap<>(Direction.class);

    /**
     * Int mirror of fluidSideConfig indexed by Direction.ordinal(). It is rewritten in the
     * constructor, setTankType and loadAdditional to stay in step. For example, a WEST water input
     * puts WATER_INPUT.ordinal() at index 4.
     */
    public final int[] fluidSideConfigOrdinals = new int[6];

    private static final int WATER_CAPACITY = 8000;
    /**
     * Recipes read and drain this 8000-unit tank; a fluid port not in OUTPUT mode exposes it.
     */
    private final FluidTank waterTank = new FluidTank(WATER_CAPACITY) {
        @Override
        protected void onContentsChanged() {
            setChanged();

            if (RotaryScrubberBlockEntity.this.level != null
                    && !RotaryScrubberBlockEntity.this.level.isClientSide()) {

                RotaryScrubberBlockEntity.this.level.sendBlockUpdated(
                        RotaryScrubberBlockEntity.this.worldPosition,
                        RotaryScrubberBlockEntity.this.getBlockState(),
                        RotaryScrubberBlockEntity.this.getBlockState(),
                        3
                );
            }
        }
    };

    private static final int MINERAL_SLURRY_CAPACITY = 8000;
    /**
     * Receives recipe fluid output; tick only advances while a simulated fill accepts the whole
     * output amount.
     */
    private final FluidTank mineralSlurryTank = new FluidTank(MINERAL_SLURRY_CAPACITY) {
        @Override
        protected void onContentsChanged() {
            setChanged();

            if (RotaryScrubberBlockEntity.this.level != null
                    && !RotaryScrubberBlockEntity.this.level.isClientSide()) {

                RotaryScrubberBlockEntity.this.level.sendBlockUpdated(
                        RotaryScrubberBlockEntity.this.worldPosition,
                        RotaryScrubberBlockEntity.this.getBlockState(),
                        RotaryScrubberBlockEntity.this.getBlockState(),
                        3
                );
            }
        }
    };

    /**
     * Sets every side to NONE, then makes the side left of the front a water input, and finally
     * copies the result into the ordinal array.
     */
    public RotaryScrubberBlockEntity(BlockPos position, BlockState blockState) {
        super(ModBlockEntities.ROTARY_SCRUBBER_BE.get(), position, blockState);

        for (Direction direction : Direction.values()) {
            fluidSideConfig.put(direction, TankType.NONE);
        }

        Direction front = Direction.NORTH;

        // Falls back to NORTH when the block state has no horizontal facing.
        if (blockState.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            front = blockState.getValue(BlockStateProperties.HORIZONTAL_FACING);
        }

        Direction left = front.getCounterClockWise();
        Direction right = front.getClockWise();

        // For example, a front of NORTH turns counter-clockwise to WEST, so WEST becomes
        // WATER_INPUT.
        fluidSideConfig.put(left, TankType.WATER_INPUT);

        for (Direction direction : Direction.values()) {
            TankType type = fluidSideConfig.getOrDefault(direction, TankType.NONE);
            fluidSideConfigOrdinals[direction.ordinal()] = type.ordinal();
        }
    }

    /**
     * Checks run in a fixed order. Missing inputs, no matching recipe, or too little water reset
     * progress to 0. A full output slot, a full slurry tank or too little energy return early but
     * keep the progress already made, so the craft resumes once the block clears.
     */
    public static void tick(Level level, BlockPos position, BlockState blockState, RotaryScrubberBlockEntity scrubber) {
        if (level.isClientSide()) {
            return;
        }

        scrubber.structureCheckTimer++;

        if (scrubber.structureCheckTimer >= STRUCTURE_CHECK_INTERVAL) {
            scrubber.structureCheckTimer = 0;

            // A failed check also zeroes progress so a half-done craft restarts after the
            // structure is repaired.
            boolean formed = RotaryScrubberStructure.isValid(level, position);
            scrubber.setMultiblockFormed(formed);

            if (!formed) {
                scrubber.progress = 0;
            }
        }

        // While unformed, progress is cleared on every tick, not just on check ticks.
        if (!scrubber.multiblockFormed) {
            scrubber.progress = 0;
            return;
        }

        ItemStack inputItem = scrubber.inventory.getStackInSlot(INPUT);
        // A copy is used for logging and the amount check, while the recipe input gets the live
        // tank stack.
        FluidStack inputFluid = scrubber.waterTank.getFluid().copy();

        // Removing either input mid-craft drops progress back to 0.
        if (inputItem.isEmpty() || inputFluid.isEmpty()) {
            scrubber.resetProgress();
            return;
        }

        RotaryScrubberRecipeInput recipeInput =
                new RotaryScrubberRecipeInput(scrubber.waterTank.getFluid(), inputItem);

        // Prints each recipe's match details to standard output on every tick that has both inputs
        // present.
        var recipes = level.getRecipeManager().getAllRecipesFor(ModRecipes.ROTARY_SCRUBBER_TYPE.get());

        System.out.println("[RotaryScrubber] Loaded recipes: " + recipes.size());
        System.out.println("[RotaryScrubber] Input item: " + inputItem);
        System.out.println("[RotaryScrubber] Input fluid: " + inputFluid);

        for (RecipeHolder<RotaryScrubberRecipe> holder : recipes) {
            RotaryScrubberRecipe recipe = holder.value();

            System.out.println("[RotaryScrubber] Recipe " + holder.id()
                    + " | Item match: " + (recipe.inputItem().getItem() == inputItem.getItem())
                    + " | Fluid match: " + (recipe.inputFluid().getFluid() == inputFluid.getFluid())
                    + " | Item count: " + inputItem.getCount() + "/" + recipe.inputItemAmount()
                    + " | Fluid amount: " + inputFluid.getAmount() + "/" + recipe.inputFluidAmount()
                    + " | Matches: " + recipe.matches(recipeInput, level));
        }

        // Takes the first recipe of this type whose matches accepts the input, or null when none
        // does.
        RecipeHolder<RotaryScrubberRecipe> recipe =
                level.getRecipeManager()
                        .getRecipeFor(
                                ModRecipes.ROTARY_SCRUBBER_TYPE.get(),
                                recipeInput,
                                level
                        )
                        .orElse(null);

        if (recipe == null) {
            scrubber.resetProgress();
            return;
        }

        RotaryScrubberRecipe scrubberRecipe = recipe.value();

        System.out.println("[RotaryScrubber] Reached water check");

        // Rechecked each tick, so if water is pulled out below the recipe amount mid-craft,
        // progress resets.
        if (inputFluid.getAmount() < scrubberRecipe.inputFluidAmount()) {
            scrubber.resetProgress();
            return;
        }

        System.out.println("[RotaryScrubber] Reached result check");

        ItemStack output = scrubberRecipe.getResult1();
        FluidStack outputFluid = scrubberRecipe.getOutputFluid();

        System.out.println("[RotaryScrubber] Reached free space check");

        // Simulated insert of the full result. For example, 63 of a 64-stack item already in
        // OUTPUT plus a result of 2 leaves a remainder of 1, so the machine waits.
        if (!output.isEmpty()) {
            ItemStack remainder =
                    scrubber.inventory.insertItem(
                            OUTPUT,
                            output.copy(),
                            true
                    );

            if (!remainder.isEmpty()) {
                return;
            }
        }

        System.out.println("[RotaryScrubber] Reached slurry space check");

        // For example, 7500 of 8000 units of slurry and an output of 1000 gives a simulated fill
        // of 500, which is less than 1000, so the machine waits.
        if (!outputFluid.isEmpty()) {
            int simulatedFill =
                    scrubber.mineralSlurryTank.fill(
                            outputFluid.copy(),
                            IFluidHandler.FluidAction.SIMULATE
                    );

            if (simulatedFill < outputFluid.getAmount()) {
                return;
            }
        }

        System.out.println("[RotaryScrubber] Reached energy check");

        System.out.println("[RotaryScrubber] Energy stored: " + scrubber.energyStorage.getEnergyStored()
                + " | Required: " + ENERGY_PER_TICK
                + " | Extractable: " + scrubber.energyStorage.extractEnergy(ENERGY_PER_TICK, true));

        // Without enough stored energy for this tick, progress is held until power arrives.
        if (scrubber.energyStorage.getEnergyStored() < ENERGY_PER_TICK) {
            return;
        }

        // The external extract limit is zero, so the buffer is drawn down directly.
        scrubber.energyStorage.deserializeNBT(
                level.registryAccess(),
                IntTag.valueOf(scrubber.energyStorage.getEnergyStored() - ENERGY_PER_TICK)
        );
        // Writing the value through deserializeNBT bypasses the overridden extractEnergy, so this
        // path sends no block update per tick and only marks the entity dirty.
        scrubber.setChanged();

        System.out.println("[RotaryScrubber] Reached progress check");

        // setProgress clamps to 0..72; going from 71 to 72 lets this tick fall through and finish
        // the craft.
        scrubber.setProgress(scrubber.progress + 1);

        if (scrubber.progress < MAX_PROGRESS) {
            return;
        }

        // Inputs are consumed only on the finishing tick. The outputs that follow were simulated
        // earlier in the same tick.
        scrubber.inventory.extractItem(
                INPUT,
                scrubberRecipe.inputItemAmount(),
                false
        );

        scrubber.waterTank.drain(
                scrubberRecipe.inputFluidAmount(),
                IFluidHandler.FluidAction.EXECUTE
        );

        if (!output.isEmpty()) {
            scrubber.inventory.insertItem(
                    OUTPUT,
                    output.copy(),
                    false
            );
        }

        if (!outputFluid.isEmpty()) {
            scrubber.mineralSlurryTank.fill(
                    outputFluid.copy(),
                    IFluidHandler.FluidAction.EXECUTE
            );
        }

        // Resets for the next craft, syncs clients and neighbours, and pushes the new slot and
        // tank values to any open menu on this entity.
        scrubber.resetProgress();
        scrubber.sendUpdates();
        scrubber.notifyContainerOfChanges();
    }

    public boolean isMultiblockFormed() {
        return multiblockFormed;
    }

    /**
     * Acts only on an actual change, so the check every 20 ticks does not trigger updates while
     * the state stays the same.
     */
    public void setMultiblockFormed(boolean multiblockFormed) {
        if (this.multiblockFormed != multiblockFormed) {
            this.multiblockFormed = multiblockFormed;

            setChanged();
            sendUpdates();
        }
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    public InventorySide getInventorySide() {
        return inventorySide;
    }

    public int getInventoryType(Direction direction) {
        return inventorySide.getInventoryIndex(direction);
    }

    /**
     * Accepts a Direction ordinal from 0 to 5 and ignores anything else. Invalidating capabilities
     * makes neighbours re-query the handler for the new side mapping.
     */
    public void cycleInventoryTypeByOrdinal(int directionOrdinal) {
        Direction[] directions = Direction.values();

        if (directionOrdinal < 0 || directionOrdinal >= directions.length) {
            return;
        }

        Direction direction = directions[directionOrdinal];

        inventorySide.cycle(direction);
        invalidateCapabilities();

        setChanged();

        if (level != null) {
            level.updateNeighborsAt(
                    worldPosition,
                    getBlockState().getBlock()
            );
        }

        sendUpdates();
    }

    public TankType getTankType(Direction direction) {
        return fluidSideConfig.getOrDefault(direction, TankType.NONE);
    }

    /**
     * Keeps the ordinal mirror in step, then invalidates capabilities at this position and updates
     * neighbours so pipes see the new role.
     */
    public void setTankType(Direction direction, TankType type) {
        fluidSideConfig.put(direction, type);

        fluidSideConfigOrdinals[direction.ordinal()] = type.ordinal();

        setChanged();

        if (level != null) {
            level.invalidateCapabilities(worldPosition);

            level.updateNeighborsAt(
                    worldPosition,
                    getBlockState().getBlock()
            );
        }

        sendUpdates();
    }

    /**
     * Advances to the next TankType and wraps from the last constant back to the first.
     */
    public void cycleTankType(Direction direction) {
        TankType current = getTankType(direction);
        TankType[] values = TankType.values();

        int next = (current.ordinal() + 1) % values.length;

        setTankType(direction, values[next]);
    }

    /**
     * Same 0..5 bounds check as the inventory variant; out-of-range ordinals do nothing.
     */
    public void cycleTankTypeByOrdinal(int directionOrdinal) {
        Direction[] directions = Direction.values();

        if (directionOrdinal < 0 || directionOrdinal >= directions.length) {
            return;
        }

        Direction direction = directions[directionOrdinal];

        cycleTankType(direction);
    }

    public FluidTank getWaterTank() {
        return waterTank;
    }

    /**
     * Returns the same tank object as getWaterTank, typed as the generic fluid handler.
     */
    public IFluidHandler getWaterStorage() {
        return waterTank;
    }

    public FluidTank getMineralSlurryTank() {
        return mineralSlurryTank;
    }

    public IFluidHandler getMineralSlurryStorage() {
        return mineralSlurryTank;
    }

    public int getWaterAmount() {
        return waterTank.getFluidAmount();
    }

    public int getWaterCapacity() {
        return waterTank.getCapacity();
    }

    public int getMineralSlurryAmount() {
        return mineralSlurryTank.getFluidAmount();
    }

    public int getMineralSlurryCapacity() {
        return mineralSlurryTank.getCapacity();
    }

    public EnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    public int getEnergyAmount() {
        return energyStorage.getEnergyStored();
    }

    public int getEnergyCapacity() {
        return energyStorage.getMaxEnergyStored();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Clamps to 0..MAX_PROGRESS; for example, 80 stores 72 and -5 stores 0.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, MAX_PROGRESS));
        setChanged();
    }

    public int getMaxProgress() {
        return MAX_PROGRESS;
    }

    public void resetProgress() {
        this.progress = 0;
        setChanged();
    }

    /**
     * Flag 3 both re-sends the block entity data to clients and causes a block update; the
     * neighbour update then lets adjacent blocks react. Does nothing before the entity has a
     * level.
     */
    public void sendUpdates() {
        if (level == null) {
            return;
        }

        BlockState state = getBlockState();

        level.sendBlockUpdated(
                worldPosition,
                state,
                state,
                3
        );

        setChanged();

        level.updateNeighborsAt(
                worldPosition,
                state.getBlock()
        );
    }

    /**
     * Scans the level's players and broadcasts only for menus whose blockEntity is this instance,
     * so other scrubbers' menus are left alone.
     */
    public void notifyContainerOfChanges() {
        if (level == null || level.isClientSide()) {
            return;
        }

        level.players().forEach(player -> {
            if (!(player.containerMenu instanceof RotaryScrubberMenu menu)) {
                return;
            }

            if (menu.blockEntity != this) {
                return;
            }

            menu.broadcastChanges();
        });
    }

    /**
     * Fluid side roles are stored by enum name and inventory sides by index, each keyed by
     * direction name. getUpdateTag also uses this method, so clients receive every field.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);

        tag.putBoolean("MultiblockFormed", multiblockFormed);
        tag.putInt("Progress", progress);

        tag.put("Energy", energyStorage.serializeNBT(registries));
        tag.put("Inventory", inventory.serializeNBT(registries));

        tag.put(
                "Water",
                waterTank.writeToNBT(
                        registries,
                        new CompoundTag()
                )
        );

        tag.put(
                "MineralSlurry",
                mineralSlurryTank.writeToNBT(
                        registries,
                        new CompoundTag()
                )
        );

        CompoundTag fluidConfig = new CompoundTag();

        for (Direction direction : Direction.values()) {
            TankType type = fluidSideConfig.getOrDefault(direction, TankType.NONE);

            fluidConfig.putString(
                    direction.getName(),
                    type.name()
            );
        }

        tag.put("FluidSideConfig", fluidConfig);

        CompoundTag inventoryConfig = new CompoundTag();

        for (Direction direction : Direction.values()) {
            inventoryConfig.putInt(
                    direction.getName(),
                    inventorySide.getInventoryIndex(direction)
            );
        }

        tag.put("InventorySideConfig", inventoryConfig);
    }

    /**
     * Fields whose keys are absent keep their current values. Progress and the formed flag read as
     * 0 and false when missing.
     */
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);

        multiblockFormed = tag.getBoolean("MultiblockFormed");
        progress = tag.getInt("Progress");

        if (tag.contains("Energy")) {
            energyStorage.deserializeNBT(
                    registries,
                    tag.get("Energy")
            );
        }

        if (tag.contains("Inventory")) {
            inventory.deserializeNBT(
                    registries,
                    tag.getCompound("Inventory")
            );
        }

        if (tag.contains("Water")) {
            waterTank.readFromNBT(
                    registries,
                    tag.getCompound("Water")
            );
        }

        if (tag.contains("MineralSlurry")) {
            mineralSlurryTank.readFromNBT(
                    registries,
                    tag.getCompound("MineralSlurry")
            );
        }

        if (tag.contains("FluidSideConfig")) {
            CompoundTag fluidConfig = tag.getCompound("FluidSideConfig");

            for (Direction direction : Direction.values()) {
                if (!fluidConfig.contains(direction.getName())) {
                    continue;
                }

                String name = fluidConfig.getString(direction.getName());

                // An unknown TankType name, for example from a renamed constant, falls back to
                // NONE instead of failing the load.
                try {
                    TankType type = TankType.valueOf(name);

                    fluidSideConfig.put(direction, type);
                } catch (IllegalArgumentException ignored) {
                    fluidSideConfig.put(direction, TankType.NONE);
                }
            }
        }

        if (tag.contains("InventorySideConfig")) {
            CompoundTag inventoryConfig = tag.getCompound("InventorySideConfig");

            for (Direction direction : Direction.values()) {
                if (!inventoryConfig.contains(direction.getName())) {
                    continue;
                }

                inventorySide.set(
                        direction,
                        inventoryConfig.getInt(direction.getName())
                );
            }
        }

        // Rebuilds the ordinal mirror from the loaded map so both always agree.
        for (Direction direction : Direction.values()) {
            TankType type = fluidSideConfig.getOrDefault(direction, TankType.NONE);

            fluidSideConfigOrdinals[direction.ordinal()] = type.ordinal();
        }
    }

    /**
     * The packet carries getUpdateTag, which is the full save data.
     */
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

    /**
     * Reuses loadAdditional so the client copy matches what the server saved.
     */
    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider provider) {
        loadAdditional(tag, provider);
    }

    /**
     * Pushes the loaded state to clients and neighbours once the entity joins a server level.
     */
    @Override
    public void onLoad() {
        super.onLoad();

        if (level != null && !level.isClientSide()) {
            sendUpdates();
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.literal("Rotary Scrubber");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(
            int containerId,
            Inventory playerInventory,
            Player player
    ) {
        return new RotaryScrubberMenu(
                containerId,
                playerInventory,
                this
        );
    }
}
