/*
 * Runs the controller of a multiblock dipping vat: on the server, each tick advances a timer and
 * re-checks the structure every 20 ticks, and while it is formed it matches the input item and
 * alloy tank fluid against dipping recipes, spends 150 energy per tick, and after 72 paid ticks
 * drains the alloy, shrinks the input and adds the result to the output slot. It holds an energy
 * buffer, a two-slot item handler, an alloy tank, a waste alloy tank and per-side fluid and
 * inventory settings. All of them are written to NBT, and the same NBT is sent to clients as the
 * update tag. State changes go through setChanged plus sendUpdates (or a direct block update) so
 * that saves, client sync and neighbour notification follow each change.
 */
package net.solrobex.testmod2.entity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.solrobex.testmod2.block.custom.multiblock.IndustrialDippingVat.IndustrialDippingVatStructure;
import net.solrobex.testmod2.inventory.InventorySide;
import net.solrobex.testmod2.recipe.IndustrialDippingVatRecipe;
import net.solrobex.testmod2.recipe.IndustrialDippingVatRecipeInput;
import net.solrobex.testmod2.recipe.ModRecipes;
import net.solrobex.testmod2.screen.custom.IndustrialDippingVatMenu;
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
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class IndustrialDippingVatBlockEntity extends BlockEntity implements MenuProvider {
    // multiblock structure state
    private boolean multiblockFormed = false;

    // how often to check if the structure is still intact (ticks)
    private int structureCheckTimer = 0;
    private static final int STRUCTURE_CHECK_INTERVAL = 20; // check every second

    /**
     * Counts only ticks for which energy was actually paid. It is reset when the input, alloy,
     * recipe or alloy amount is missing. It is held, not reset, when the output is blocked or
     * energy runs short, so the cycle resumes where it stopped.
     */
    private int progress = 0;

    /**
     * A full cycle costs 72 × 150 = 10,800 energy, which is more than the 10,000 buffer, so a
     * cycle can only finish if energy keeps arriving while it runs.
     */
    private static final int MAX_PROGRESS = 72;

    /**
     * Slot indexes into the two-slot inventory handler.
     */
    public static final int INPUT = 0;
    public static final int OUTPUT = 1;

    private static final int ENERGY_CAPACITY = 10_000;

    /**
     * Per-call receive limit, so filling an empty buffer to 10,000 takes at least 10 accepted
     * calls.
     */
    private static final int ENERGY_RECEIVE = 1_000;
    /**
     * With a limit of 0 the base extractEnergy gives back nothing, so outside callers cannot drain
     * the buffer. Only the internalExtraction path takes energy out.
     */
    private static final int ENERGY_EXTRACT = 0; // internal machine only

    // Set only while the vat draws its own running cost, which bypasses the extract limit.
    private boolean internalExtraction = false;

    /**
     * Overrides both transfer methods so that real (non-simulated) changes mark the block dirty
     * and push a client update. Simulated calls leave everything untouched.
     */
    public final EnergyStorage energyStorage = new EnergyStorage(ENERGY_CAPACITY, ENERGY_RECEIVE, ENERGY_EXTRACT) {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int received = super.receiveEnergy(maxReceive, simulate);
            if (!simulate && received > 0) {
                // Energy changed, mark dirty so it saves & syncs to clients
                setChanged();
                sendUpdates();
            }
            return received;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            // The internal path skips super and its zero extract limit. It caps the request at the
            // stored energy and clamps negative requests to 0, so energy 100 with a request of 150
            // takes out 100.
            int extracted = internalExtraction
                    ? Math.min(energy, Math.max(0, maxExtract))
                    : super.extractEnergy(maxExtract, simulate);
            // The energy has to be subtracted by hand here, because the internal path never called
            // super, which is what would normally reduce it.
            if (internalExtraction && !simulate) {
                energy -= extracted;
            }
            // Both paths share this notify step, and it only fires when something was really
            // removed.
            if (!simulate && extracted > 0) {
                setChanged();
                sendUpdates();
            }
            return extracted;
        }
    };
    // INPUT = 0, OUTPUT = 1
    public final ItemStackHandler inventory = new ItemStackHandler(2) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            if (level != null && !level.isClientSide) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        }
    };

    /**
     * Holds the per-side inventory mapping over the single item handler. The side values are read
     * through getInventoryIndex and are saved and loaded as plain ints.
     */
    private final InventorySide inventorySide = new InventorySide(List.of(inventory));

    // IO Options for fluids
    public final Map<Direction, TankType> fluidSideConfig = new EnumMap<>(Direction.class);
    /**
     * Mirrors fluidSideConfig as plain ints: the index is Direction.ordinal() and the value is
     * TankType.ordinal(). The constructor, setTankType and loadAdditional each rebuild it so it
     * stays equal to the map.
     */
    public final int[] fluidSideConfigOrdinals = new int[6];

    /**
     * Shared capacity of both tanks, in the fluid units FluidTank uses.
     */
    private static final int ALLOY_CAPACITY = 8000;

    /**
     * Source fluid for recipes. Fills and drains through the tank, including the drain on recipe
     * completion, save the block and sync it to clients from the server.
     */
    private final FluidTank alloyTank = new FluidTank(ALLOY_CAPACITY) {
        @Override
        protected void onContentsChanged() {
            setChanged();
            if (level != null && !level.isClientSide) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        }
    };

    /**
     * Same save-and-sync behaviour as the alloy tank, reached through getWasteAlloyTank and
     * getWasteAlloyStorage.
     */
    private final FluidTank wasteAlloyTank = new FluidTank(ALLOY_CAPACITY) {
        @Override
        protected void onContentsChanged() {
            setChanged();
            if (level != null && !level.isClientSide) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        }
    };

    /**
     * Sets default fluid sides relative to the block's facing, or NORTH if the state has no
     * horizontal facing. Facing north, for example, the counter-clockwise side WEST gets
     * LUBRICANT_INPUT, the clockwise side EAST gets WASTE_LUBRICANT_OUTPUT, and the other four
     * stay NONE.
     */
    public IndustrialDippingVatBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.INDUSTRIAL_DIPPING_VAT_BE.get(), pos, state);
        // Initialize all sides to NONE
        for (Direction direction : Direction.values()) {
            fluidSideConfig.put(direction, TankType.NONE);
        }
        Direction facing = Direction.NORTH;
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        }
        Direction left = facing.getCounterClockWise();
        Direction right = facing.getClockWise();
        fluidSideConfig.put(left, TankType.LUBRICANT_INPUT);
        fluidSideConfig.put(right, TankType.WASTE_LUBRICANT_OUTPUT);
        // Copies the final map into the ordinal array so both start out the same.
        for (Direction direction : Direction.values()) {
            TankType tank = fluidSideConfig.getOrDefault(direction, TankType.NONE);
            fluidSideConfigOrdinals[direction.ordinal()] = tank.ordinal();
        }
    }

    /**
     * Static ticker that does nothing on the client. The structure check costs a full validation,
     * so it runs once per interval, while the formed flag is read on every tick.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, IndustrialDippingVatBlockEntity machine) {
        if (level.isClientSide) {
            return;
        }
        // periodic structure validation
        machine.structureCheckTimer++;

        if (machine.structureCheckTimer >= STRUCTURE_CHECK_INTERVAL) {
            machine.structureCheckTimer = 0;
            boolean formed = IndustrialDippingVatStructure.isValid(level, pos);
            machine.setMultiblockFormed(formed);

            // A broken structure also throws away a partly finished cycle, so rebuilding it starts
            // again from 0.
            if (!formed) {
                machine.progress = 0;
            }
        }

        // No processing while the multiblock is broken
        if (!machine.multiblockFormed) {
            // Keeps progress pinned at 0 for as long as the vat stays unformed, including the
            // ticks between checks.
            machine.progress = 0;
            return;
        }
        machine.tickProcessing();
    }

    private void tickProcessing() {
        tickDipping();
    }

    //RECIPE - Processing
    private void tickDipping() {
        // These are the live stacks inside the handler, so shrink and grow below change the slots
        // directly.
        ItemStack input = inventory.getStackInSlot(INPUT);
        ItemStack output = inventory.getStackInSlot(OUTPUT);

        // Cheap exit before the recipe search. Nothing can match without both an item and some
        // alloy.
        if (input.isEmpty() || alloyTank.getFluid().isEmpty()) {
            progress = 0;
            return;
        }

        IndustrialDippingVatRecipeInput recipeInput =
                new IndustrialDippingVatRecipeInput(alloyTank.getFluid(), input);

        // Find the first matching recipe in the recipe manager
        Optional<RecipeHolder<IndustrialDippingVatRecipe>> recipe =
                level.getRecipeManager()
                        .getAllRecipesFor(ModRecipes.INDUSTRIAL_DIPPING_VAT_TYPE.get())
                        .stream()
                        .filter(r -> r.value().matches(recipeInput, level))
                        .findFirst();

        // With no matching recipe the progress is dropped, so swapping the input item restarts the
        // cycle. The search scans every dipping recipe each tick, and the first match in the
        // manager's order wins.
        if (recipe.isEmpty()) {
            progress = 0;
            return;
        }

        IndustrialDippingVatRecipe dippingRecipe = recipe.get().value();
        // This stack is copied before it goes into an empty output slot, so the slot gets its own
        // stack rather than the one getResult returned.
        ItemStack result = dippingRecipe.getResult();
        // A full or mismatched output pauses without resetting, so progress resumes once the
        // output slot is cleared.
        if (!canAcceptOutput(output, result)) {
            return;
        }
        // Checks fluid type and amount against the recipe. Too little alloy resets the cycle.
        if (!hasRequiredAlloy(dippingRecipe)) {
            progress = 0;
            return;
        }

        int energyCostPerTick = 150;
        // Not enough energy pauses the cycle but keeps progress. Since at least 150 is stored
        // here, the internal extraction below always takes the full 150.
        if (this.energyStorage.getEnergyStored() < energyCostPerTick) {
            return; // not enough energy to progress this tick
        }
        // The flag is raised only around this call so the override uses the internal path, then
        // lowered right away so outside callers see the zero extract limit again.
        internalExtraction = true;
        this.energyStorage.extractEnergy(energyCostPerTick, false);
        internalExtraction = false;
        progress++;

        // On completion the recipe's fluid amount and item count are taken out. For example, an
        // output holding 60 with a result count of 4 passes canAcceptOutput (64 ≤ 64) and ends at
        // 64.
        if (progress >= MAX_PROGRESS) {
            // Consume alloy
            alloyTank.drain(dippingRecipe.inputFluidAmount(), IFluidHandler.FluidAction.EXECUTE);
            // Consume input item
            input.shrink(dippingRecipe.inputItemAmount());
            if (output.isEmpty()) {
                inventory.setStackInSlot(OUTPUT, result.copy());
            } else {
                output.grow(result.getCount());
            }
            progress = 0;
            // Needed because shrink and grow changed the slot stacks directly, without going
            // through the handler's onContentsChanged.
            setChanged();
            sendUpdates();
        }
    }

    private boolean hasRequiredAlloy(IndustrialDippingVatRecipe recipe) {
        FluidStack fluid = alloyTank.getFluid();
        if (fluid.isEmpty()) {
            return false;
        }
        // Compares only the Fluid type, not the fluid's components. For example, 500 in the tank
        // against a recipe needing 1000 gives false.
        if (fluid.getFluid() != recipe.inputFluid().getFluid()) return false;
        return fluid.getAmount() >= recipe.inputFluidAmount();
    }

    /**
     * An empty result or an empty slot always fits. Otherwise the item and its components must
     * match and the sum must fit the existing stack's max size, so 60 + 8 against a limit of 64 is
     * refused.
     */
    private boolean canAcceptOutput(ItemStack existing, ItemStack result) {
        if (result.isEmpty()) {
            return true;
        }
        if (existing.isEmpty()) {
            return true;
        }
        if (!ItemStack.isSameItemSameComponents(existing, result)) {
            return false;
        }
        return existing.getCount() + result.getCount() <= existing.getMaxStackSize();
    }

    public boolean isMultiblockFormed() {
        return multiblockFormed;
    }

    /**
     * Only acts when the value actually flips, so the check every 20 ticks does not send an update
     * while the state stays the same.
     */
    public void setMultiblockFormed(boolean formed) {
        if (this.multiblockFormed != formed) {
            this.multiblockFormed = formed;
            this.setChanged();
            this.sendUpdates();
        }
    }

    public ItemStackHandler getInventory() {
        return this.inventory;
    }

    public InventorySide getInventorySide() {
        return this.inventorySide;
    }

    /**
     * Returns the int index that InventorySide holds for the given side.
     */
    public int getInventoryType(Direction side) {
        return this.inventorySide.getInventoryIndex(side);
    }

    /**
     * Cycle the inventory config of the side with the given ordinal.
     */
    public void cycleInventoryTypeByOrdinal(int ordinal) {
        // Out-of-range ordinals are ignored. After cycling, the capabilities are invalidated so
        // neighbours re-query the side's handler, and then the neighbours are notified.
        Direction[] directions = Direction.values();
        if (ordinal < 0 || ordinal >= directions.length) {
            return;
        }
        Direction side = directions[ordinal];
        this.inventorySide.cycle(side);

        this.invalidateCapabilities();
        this.setChanged();
        if (this.level != null) {
            this.level.updateNeighborsAt(this.worldPosition, this.getBlockState().getBlock());
        }
        this.sendUpdates();
    }

    public TankType getTankType(Direction side) {
        return this.fluidSideConfig.getOrDefault(side, TankType.NONE);
    }

    /**
     * Updates the map and the ordinal array together, then invalidates capabilities at this
     * position so pipes see the new side role.
     */
    public void setTankType(Direction side, TankType tank) {
        this.fluidSideConfig.put(side, tank);
        this.fluidSideConfigOrdinals[side.ordinal()] = tank.ordinal();

        this.setChanged();
        if (this.level != null) {
            this.level.invalidateCapabilities(this.worldPosition);
            this.level.updateNeighborsAt(this.worldPosition, this.getBlockState().getBlock());
        }
        this.sendUpdates();
    }

    public void cycleTankType(Direction side) {
        TankType current = this.getTankType(side);
        TankType[] values = TankType.values();
        // Wraps around, so the last TankType constant cycles back to the first.
        int nextOrdinal = (current.ordinal() + 1) % values.length;
        this.setTankType(side, values[nextOrdinal]);
    }

    public void cycleTankTypeByOrdinal(int ordinal) {
        Direction[] directions = Direction.values();
        // Ignores ordinals outside the six directions.
        if (ordinal < 0 || ordinal >= directions.length) {
            return;
        }
        Direction side = directions[ordinal];
        this.cycleTankType(side);
    }

    public FluidTank getAlloyTank() {
        return this.alloyTank;
    }
    /**
     * The same tank object as getAlloyTank, typed as the capability interface.
     */
    public IFluidHandler getAlloyStorage() {
        return this.alloyTank;
    }

    public FluidTank getWasteAlloyTank() {
        return this.wasteAlloyTank;
    }
    public IFluidHandler getWasteAlloyStorage() {
        return this.wasteAlloyTank;
    }
    public int getAlloyAmount() {
        return this.alloyTank.getFluidAmount();
    }

    public int getAlloyCapacity() {
        return this.alloyTank.getCapacity();
    }

    public int getWasteAlloyAmount() {
        return this.wasteAlloyTank.getFluidAmount();
    }

    public int getWasteAlloyCapacity() {
        return this.wasteAlloyTank.getCapacity();
    }

    public EnergyStorage getEnergyStorage() {
        return this.energyStorage;
    }

    public int getEnergyAmount() {
        return this.energyStorage.getEnergyStored();
    }

    public int getEnergyCapacity() {
        return this.energyStorage.getMaxEnergyStored();
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        // Clamps to the range 0 to 72, so 100 becomes 72 and -5 becomes 0. It marks the block
        // dirty but sends no client update.
        this.progress = Math.max(0, Math.min(progress, MAX_PROGRESS));
        this.setChanged();
    }

    public int getMaxProgress() {
        return MAX_PROGRESS;
    }

    public void resetProgress() {
        this.progress = 0;
        this.setChanged();
    }

    /**
     * Checks whether a fluid stack would fit in the waste tank. An empty tank only checks the
     * amount, a different fluid is refused, and a matching one needs the sum within 8000, so 7500
     * + 600 = 8100 is refused.
     */
    private boolean canAcceptWasteFluid(FluidStack result) {
        if (result.isEmpty()) {
            return true;
        }
        FluidStack existing = this.wasteAlloyTank.getFluid();
        if (existing.isEmpty()) {
            return result.getAmount() <= this.wasteAlloyTank.getCapacity();
        }
        if (existing.getFluid() != result.getFluid()) {
            return false;
        }
        return existing.getAmount() + result.getAmount() <= this.wasteAlloyTank.getCapacity();
    }

    /**
     * Sends a block update with flag 3 so the server pushes the update packet to clients. It then
     * marks the block dirty and notifies neighbours.
     */
    public void sendUpdates() {
        if (level == null) {
            return;
        }
        BlockState state = getBlockState();
        level.sendBlockUpdated(worldPosition, state, state, 3);
        setChanged();
        level.updateNeighborsAt(worldPosition, state.getBlock());
    }

    /**
     * Only menus opened on this exact instance are refreshed, because the check compares
     * references, not positions.
     */
    public void notifyContainerOfChanges() {
        if (level != null && !level.isClientSide) {
            level.players().forEach(player -> {
                if (player.containerMenu instanceof IndustrialDippingVatMenu menu
                        && menu.blockEntity == this) {
                    menu.broadcastChanges();
                }
            });
        }
    }

    /**
     * Fluid sides are stored by TankType name and inventory sides by int index. getUpdateTag
     * reuses this method, so clients receive the full state.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putBoolean("MultiblockFormed", this.multiblockFormed);
        tag.putInt("Progress", this.progress);
        tag.put("Energy", this.energyStorage.serializeNBT(registries));
        tag.put("Inventory", this.inventory.serializeNBT(registries));
        tag.put("Alloy", this.alloyTank.writeToNBT(registries, new CompoundTag()));
        tag.put("WasteAlloy", this.wasteAlloyTank.writeToNBT(registries, new CompoundTag()));
        CompoundTag fluidConfig = new CompoundTag();
        for (Direction direction : Direction.values()) {
            TankType tank = this.fluidSideConfig.getOrDefault(direction, TankType.NONE);
            fluidConfig.putString(direction.getName(), tank.name());
        }
        tag.put("FluidSideConfig", fluidConfig);
        CompoundTag inventoryConfig = new CompoundTag();
        for (Direction direction : Direction.values()) {
            inventoryConfig.putInt(direction.getName(), this.inventorySide.getInventoryIndex(direction));
        }
        tag.put("InventorySideConfig", inventoryConfig);
    }

    /**
     * MultiblockFormed and Progress fall back to false and 0 when their keys are missing. Other
     * missing keys leave the current values in place, and unknown tank names load as NONE.
     */
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.multiblockFormed = tag.getBoolean("MultiblockFormed");
        this.progress = tag.getInt("Progress");
        if (tag.contains("Energy")) {
            this.energyStorage.deserializeNBT(registries, tag.get("Energy"));
        }
        if (tag.contains("Inventory")) {
            this.inventory.deserializeNBT(registries, tag.getCompound("Inventory"));
        }
        if (tag.contains("Alloy")) {
            this.alloyTank.readFromNBT(registries, tag.getCompound("Alloy"));
        }
        if (tag.contains("WasteAlloy")) {
            this.wasteAlloyTank.readFromNBT(registries, tag.getCompound("WasteAlloy"));
        }
        if (tag.contains("FluidSideConfig")) {
            CompoundTag fluidConfig = tag.getCompound("FluidSideConfig");
            for (Direction direction : Direction.values()) {
                if (fluidConfig.contains(direction.getName())) {
                    String name = fluidConfig.getString(direction.getName());
                    try {
                        TankType tank = TankType.valueOf(name);
                        this.fluidSideConfig.put(direction, tank);
                    } catch (IllegalArgumentException ignored) {
                        this.fluidSideConfig.put(direction, TankType.NONE);
                    }
                }
            }
        }
        if (tag.contains("InventorySideConfig")) {
            CompoundTag inventoryConfig = tag.getCompound("InventorySideConfig");
            for (Direction direction : Direction.values()) {
                if (inventoryConfig.contains(direction.getName())) {
                    this.inventorySide.set(direction, inventoryConfig.getInt(direction.getName()));
                }
            }
        }
        // Rebuilds the ordinal array from the map, so it matches even when FluidSideConfig was
        // missing or only partly present.
        for (Direction direction : Direction.values()) {
            TankType tank = this.fluidSideConfig.getOrDefault(direction, TankType.NONE);
            this.fluidSideConfigOrdinals[direction.ordinal()] = tank.ordinal();
        }
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries getUpdateTag, which here is the full saved state.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        this.saveAdditional(tag, provider);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider provider) {
        // The client applies the update with the same loader used for disk data.
        this.loadAdditional(tag, provider);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Pushes the loaded state to clients and neighbours once the entity joins a server level.
        if (level != null && !level.isClientSide) {
            this.sendUpdates();
        }
    }

    //MENU
    @Override
    public Component getDisplayName() {
        // A literal name, not a translatable key.
        return Component.literal("Industrial Dipping Vat");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // The menu is bound to this instance, which is what notifyContainerOfChanges compares
        // against.
        return new IndustrialDippingVatMenu(containerId, playerInventory, this);
    }
}
