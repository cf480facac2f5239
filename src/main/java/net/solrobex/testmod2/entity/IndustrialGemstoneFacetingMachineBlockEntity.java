/*
 * Runs a multiblock gemstone faceting machine on the server. Each tick it uses a cached structure
 * check, renewed every 20 ticks, then finds the first faceting recipe that matches the lubricant,
 * input gem and cutting tool. While powered it spends 150 energy per tick of work, and when
 * progress reaches 72 it drains lubricant, uses up the input, wears the tool, and puts the item
 * results and waste fluid into the output slots and the waste tank. Energy, four item slots and
 * two 8,000-unit tanks are reached through per-side item and fluid settings. All state is saved to
 * NBT, and the same full tag is sent to clients, with sendUpdates pushing block updates and
 * neighbor notices after changes.
 */
package net.solrobex.testmod2.entity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.solrobex.testmod2.block.custom.multiblock.IndustrialGemstoneFacetingMachine.IndustrialGemstoneFacetingMachineStructure;
import net.solrobex.testmod2.inventory.InventorySide;
import net.solrobex.testmod2.recipe.IndustrialGemstoneFacetingMachineRecipe;
import net.solrobex.testmod2.recipe.IndustrialGemstoneFacetingMachineRecipeInput;
import net.solrobex.testmod2.recipe.ModRecipes;
import net.solrobex.testmod2.screen.custom.IndustrialGemstoneFacetingMachineMenu;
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
 * Holds all of the machine's working state and provides the menu that opens on it.
 */
public class IndustrialGemstoneFacetingMachineBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Result of the last structure check. tick stops processing while it is false, and the value
     * is saved and synced.
     */
    private boolean multiblockFormed = false;
    /**
     * Counts server ticks since the last structure check. At 20 it resets to 0, so the structure
     * is checked once every 20 ticks.
     */
    private int structureCheckTimer = 0;
    private static final int STRUCTURE_CHECK_INTERVAL = 20;

    private int progress = 0;
    /**
     * Ticks of work per craft. With 150 energy taken on each tick, one craft costs 72 × 150 =
     * 10,800, which is more than ENERGY_CAPACITY, so energy must keep arriving during a run.
     */
    private static final int MAX_PROGRESS = 72;

    /**
     * Damage added to a damageable cutting tool for each finished craft. A tool with max damage
     * 100 that starts undamaged is removed after its fourth craft (4 × 25 = 100).
     */
    private static final int TOOL_DAMAGE_PER_RECIPE = 25;

    /**
     * Slot indices into inventory, which processFaceting reads and writes.
     */
    public static final int INPUT = 0;
    public static final int OUTPUT = 1;
    public static final int WASTE_OUTPUT = 2;
    public static final int CUTTING_TOOL = 3;

    private static final int ENERGY_CAPACITY = 10_000;
    private static final int ENERGY_RECEIVE = 1_000;
    /**
     * With an extraction limit of zero, outside handlers cannot pull energy, so processFaceting
     * lowers the stored amount itself by rewriting it.
     */
    private static final int ENERGY_EXTRACT = 0;

    public final EnergyStorage energyStorage = new EnergyStorage(
            ENERGY_CAPACITY,
            ENERGY_RECEIVE,
            ENERGY_EXTRACT) {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            // Only real, nonzero transfers mark the block dirty and push updates, so simulated
            // probes cause no block updates.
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
     * Four slots, addressed by INPUT, OUTPUT, WASTE_OUTPUT and CUTTING_TOOL. Any change marks the
     * block dirty and, on the server, resends the block with flag 3, which combines the neighbor
     * and client updates.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(4) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            if (level != null && !level.isClientSide) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        }
    };

    /**
     * Per-side item routing built over this single handler. Its per-direction index is saved under
     * InventorySideConfig and cycled by direction ordinal.
     */
    private final InventorySide inventorySide = new InventorySide(List.of(inventory));

    /**
     * Says which tank, if any, each face exposes. The constructor gives every direction an entry,
     * and getTankType still falls back to NONE.
     */
    public final Map<Direction, TankType> fluidSideConfig = new EnumMap<>(Direction.class);

    // Mirror of fluidSideConfig as ordinals, indexed by Direction ordinal
    public final int[] fluidSideConfigOrdinals = new int[6];

    private static final int LUBRICANT_CAPACITY = 8_000;

    /**
     * Input tank. Recipe matching reads it, and each completed craft drains inputFluidAmount from
     * it.
     */
    private final FluidTank lubricantTank = new FluidTank(LUBRICANT_CAPACITY) {
        @Override
        protected void onContentsChanged() {
            setChanged();
            if (level != null && !level.isClientSide) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        }
    };

    /**
     * Receives each recipe's output fluid. canAcceptWasteFluid must pass before any progress is
     * made, so a full tank or one holding a different fluid pauses the machine.
     */
    private final FluidTank wasteLubricantTank = new FluidTank(LUBRICANT_CAPACITY) {
        @Override
        protected void onContentsChanged() {
            setChanged();
            if (level != null && !level.isClientSide) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        }
    };

    public IndustrialGemstoneFacetingMachineBlockEntity(BlockPos pos, BlockState state) {
        super(
                ModBlockEntities.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_BE.get(),
                pos,
                state);

        // Every direction starts as NONE, so the map has no missing keys before the two defaults
        // are placed.
        for (Direction direction : Direction.values()) {
            fluidSideConfig.put(direction, TankType.NONE);
        }

        // Default: lubricant in on the left side, waste out on the right side
        Direction facing = Direction.NORTH;
        // Falls back to NORTH when the state has no horizontal facing. For NORTH, the lubricant
        // input goes on WEST and the waste output on EAST.
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        }
        fluidSideConfig.put(facing.getCounterClockWise(), TankType.LUBRICANT_INPUT);
        fluidSideConfig.put(facing.getClockWise(), TankType.WASTE_LUBRICANT_OUTPUT);

        // Builds the ordinal mirror from the finished map so the two views agree from
        // construction.
        for (Direction direction : Direction.values()) {
            fluidSideConfigOrdinals[direction.ordinal()] =
                    fluidSideConfig.getOrDefault(direction, TankType.NONE).ordinal();
        }
    }

    public static void tick(
            Level level,
            BlockPos pos,
            BlockState state,
            IndustrialGemstoneFacetingMachineBlockEntity machine
    ) {
        // Processing, structure checks and inventory changes run only on the server, and clients
        // just receive the synced state.
        if (level.isClientSide)
            return;

        machine.structureCheckTimer++;
        if (machine.structureCheckTimer >= STRUCTURE_CHECK_INTERVAL) {
            machine.structureCheckTimer = 0;

            // Between checks the cached flag is used, so a structure broken just after a check
            // keeps processing for up to 19 more ticks.
            boolean formed = IndustrialGemstoneFacetingMachineStructure
                    .isValid(level, pos);

            machine.setMultiblockFormed(formed);

            if (!formed) {
                machine.progress = 0;
            }
        }

        // Progress is cleared on every tick the structure is not formed, so partial work never
        // survives that state.
        if (!machine.multiblockFormed) {
            machine.progress = 0;
            return;
        }

        machine.processFaceting();
    }

    private void processFaceting() {
        // These are the handler's live stacks, so the later shrink and grow calls change slot
        // contents in place.
        ItemStack input1 = inventory.getStackInSlot(INPUT);
        ItemStack output1 = inventory.getStackInSlot(OUTPUT);
        ItemStack output2 = inventory.getStackInSlot(WASTE_OUTPUT);
        ItemStack tool = inventory.getStackInSlot(CUTTING_TOOL);

        // A missing input or tool cancels any partial progress instead of pausing it.
        if (input1.isEmpty() || tool.isEmpty()) {
            progress = 0;
            return;
        }

        IndustrialGemstoneFacetingMachineRecipeInput recipeInput =
                new IndustrialGemstoneFacetingMachineRecipeInput(
                        lubricantTank.getFluid(),
                        input1,
                        tool
                );

        // Scans every recipe of this type and takes the first whose matches accepts the current
        // lubricant, input and tool. If several match, stream order decides.
        Optional<RecipeHolder<IndustrialGemstoneFacetingMachineRecipe>> recipe =
                level.getRecipeManager()
                        .getAllRecipesFor(ModRecipes.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_TYPE.get())
                        .stream()
                        .filter(r -> r.value().matches(recipeInput, level))
                        .findFirst();

        if (recipe.isEmpty()) {
            progress = 0;
            return;
        }

        IndustrialGemstoneFacetingMachineRecipe facetingRecipe = recipe.get().value();

        ItemStack result1 = facetingRecipe.getResult1();
        ItemStack result2 = facetingRecipe.getResult2();
        FluidStack resultFluid = facetingRecipe.getOutputFluid();

        // Full or incompatible outputs pause the machine without resetting progress, so work
        // resumes where it stopped once the slots or the waste tank are cleared.
        if (!canAcceptOutput(output1, result1)) return;
        if (!canAcceptOutput(output2, result2)) return;
        if (!canAcceptWasteFluid(resultFluid)) return;
        // Lubricant is checked by fluid type and amount. Unlike blocked outputs, a shortage throws
        // away the progress built up so far.
        if (!hasRequiredLubricant(facetingRecipe)) {
            progress = 0;
            return;
        }

        // Too little energy also pauses the machine and keeps progress. The 150 is taken on each
        // tick of work, not once per craft.
        if (energyStorage.getEnergyStored() < 150) {
            return;
        }

        // The storage allows no extraction from outside, so the machine's own use is written directly.
        energyStorage.deserializeNBT(
                level.registryAccess(),
                IntTag.valueOf(energyStorage.getEnergyStored() - 150)
        );
        setChanged();
        sendUpdates();

        // The craft completes on the tick progress reaches MAX_PROGRESS, which is the 72nd powered
        // tick counting up from 0.
        progress++;

        if (progress >= MAX_PROGRESS) {

            lubricantTank.drain(
                    facetingRecipe.inputFluidAmount(),
                    IFluidHandler.FluidAction.EXECUTE
            );

            input1.shrink(facetingRecipe.inputItemAmount());

            // Tools that cannot be damaged are never worn or removed. A damageable tool is cleared
            // from its slot once its damage reaches or passes its max.
            if (tool.isDamageableItem()) {
                tool.setDamageValue(tool.getDamageValue() + TOOL_DAMAGE_PER_RECIPE);
                if (tool.getDamageValue() >= tool.getMaxDamage()) {
                    inventory.setStackInSlot(CUTTING_TOOL, ItemStack.EMPTY);
                }
            }

            // An empty slot receives a copy, so the recipe's own result stack is not placed in the
            // slot. Otherwise the count grows, which canAcceptOutput has kept within the stack's
            // max size.
            if (output1.isEmpty()) {
                inventory.setStackInSlot(OUTPUT, result1.copy());
            } else {
                output1.grow(result1.getCount());
            }

            if (output2.isEmpty()) {
                inventory.setStackInSlot(WASTE_OUTPUT, result2.copy());
            } else {
                output2.grow(result2.getCount());
            }

            // The tank is filled with a copy so the recipe's stack is left unchanged.
            // canAcceptWasteFluid already confirmed there is room.
            wasteLubricantTank.fill(
                    resultFluid.copy(),
                    IFluidHandler.FluidAction.EXECUTE
            );

            // Progress is reset for the next craft. The final update covers the in-place shrink
            // and grow, which do not go through the handler's change callback.
            progress = 0;
            setChanged();
            sendUpdates();
        }
    }

    public boolean isMultiblockFormed() {
        return multiblockFormed;
    }

    /**
     * Only a real change marks the block dirty and sends updates, so the recheck every 20 ticks
     * adds no updates while the state stays the same.
     */
    public void setMultiblockFormed(boolean formed) {
        if (this.multiblockFormed != formed) {
            this.multiblockFormed = formed;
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

    /**
     * Returns the index that inventorySide stores for this side.
     */
    public int getInventoryType(Direction side) {
        return inventorySide.getInventoryIndex(side);
    }

    /**
     * Takes a Direction ordinal from 0 to 5 and ignores anything else.
     */
    public void cycleInventoryTypeByOrdinal(int ordinal) {
        Direction[] directions = Direction.values();
        if (ordinal < 0 || ordinal >= directions.length) return;

        Direction side = directions[ordinal];
        inventorySide.cycle(side);

        // Capabilities are invalidated so neighbors query the item handler again for the new side
        // setting, and then neighbors are notified.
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

    public TankType getTankType(Direction side) {
        return fluidSideConfig.getOrDefault(
                side,
                TankType.NONE
        );
    }

    /**
     * Updates the map and the ordinal mirror together, then invalidates capabilities so neighbors
     * query this side's fluid handler again.
     */
    public void setTankType(Direction side, TankType tank) {
        fluidSideConfig.put(side, tank);

        fluidSideConfigOrdinals[side.ordinal()] = tank.ordinal();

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

    public void cycleTankType(Direction side) {
        TankType current = getTankType(side);
        TankType[] values = TankType.values();
        // Wraps around: with n types, ordinal n-1 goes back to 0.
        int nextOrdinal = (current.ordinal() + 1) % values.length;

        setTankType(side, values[nextOrdinal]);
    }

    public void cycleTankTypeByOrdinal(int ordinal) {
        Direction[] directions = Direction.values();
        if (ordinal < 0 || ordinal >= directions.length) return;

        cycleTankType(directions[ordinal]);
    }

    public FluidTank getLubricantTank() {
        return lubricantTank;
    }

    /**
     * Returns the same tank as getLubricantTank, typed as the IFluidHandler interface.
     */
    public IFluidHandler getLubricantStorage() {
        return lubricantTank;
    }

    public FluidTank getWasteLubricantTank() {
        return wasteLubricantTank;
    }

    public IFluidHandler getWasteLubricantStorage() {
        return wasteLubricantTank;
    }

    public int getLubricantAmount() {
        return lubricantTank.getFluidAmount();
    }

    public int getLubricantCapacity() {
        return lubricantTank.getCapacity();
    }

    public int getWasteLubricantAmount() {
        return wasteLubricantTank.getFluidAmount();
    }

    public int getWasteLubricantCapacity() {
        return wasteLubricantTank.getCapacity();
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
     * Clamped to the range 0 to 72, so 100 becomes 72 and -5 becomes 0. It only marks the block
     * dirty and sends no update.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, MAX_PROGRESS));
        setChanged();
    }

    public int getMaxProgress() {
        return MAX_PROGRESS;
    }

    public void resetProgress() {
        progress = 0;
        setChanged();
    }

    /**
     * Pushes the block to clients with flag 3, marks the block entity dirty and notifies
     * neighbors. It does nothing while level is null.
     */
    public void sendUpdates() {
        if (level == null) return;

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
     * On the server, finds each player whose open menu is this machine's menu and has that menu
     * broadcast its data changes.
     */
    public void notifyContainerOfChanges() {
        if (level == null || level.isClientSide) return;

        level.players().forEach(player -> {
            AbstractContainerMenu currentMenu = player.containerMenu;

            if (currentMenu instanceof IndustrialGemstoneFacetingMachineMenu menu &&
                    menu.blockEntity == this) {
                menu.broadcastChanges();
            }
        });
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);

        tag.putBoolean("MultiblockFormed", multiblockFormed);
        tag.putInt("Progress", progress);

        tag.put("Energy", energyStorage.serializeNBT(registries));

        tag.put("Inventory", inventory.serializeNBT(registries));

        tag.put(
                "Lubricant",
                lubricantTank.writeToNBT(registries, new CompoundTag())
        );

        tag.put(
                "WasteLubricant",
                wasteLubricantTank.writeToNBT(registries, new CompoundTag())
        );

        CompoundTag fluidConfig = new CompoundTag();
        for (Direction direction : Direction.values()) {
            fluidConfig.putString(
                    direction.getName(),
                    getTankType(direction).name()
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

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);

        // A missing key reads as false or 0 here.
        multiblockFormed = tag.getBoolean("MultiblockFormed");
        progress = tag.getInt("Progress");

        // Each section is read only when it is present, so a tag without one keeps the current
        // value.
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

        if (tag.contains("Lubricant")) {
            lubricantTank.readFromNBT(
                    registries,
                    tag.getCompound("Lubricant")
            );
        }

        if (tag.contains("WasteLubricant")) {
            wasteLubricantTank.readFromNBT(
                    registries,
                    tag.getCompound("WasteLubricant")
            );
        }

        if (tag.contains("FluidSideConfig")) {
            CompoundTag fluidConfig =
                    tag.getCompound("FluidSideConfig");

            // An unknown TankType name falls back to NONE, and a missing direction key leaves that
            // side unchanged.
            for (Direction direction : Direction.values()) {
                if (fluidConfig.contains(direction.getName())) {
                    try {
                        fluidSideConfig.put(
                                direction,
                                TankType.valueOf(
                                        fluidConfig.getString(direction.getName())
                                )
                        );
                    } catch (IllegalArgumentException ignored) {
                        fluidSideConfig.put(
                                direction,
                                TankType.NONE
                        );
                    }
                }
            }
        }

        if (tag.contains("InventorySideConfig")) {
            CompoundTag inventoryConfig =
                    tag.getCompound("InventorySideConfig");

            for (Direction direction : Direction.values()) {
                if (inventoryConfig.contains(direction.getName())) {
                    inventorySide.set(
                            direction,
                            inventoryConfig.getInt(direction.getName())
                    );
                }
            }
        }

        // The ordinal mirror is rebuilt after loading so it matches the loaded map, including on
        // clients that receive update tags.
        for (Direction direction : Direction.values()) {
            fluidSideConfigOrdinals[direction.ordinal()] =
                    fluidSideConfig.getOrDefault(
                            direction,
                            TankType.NONE
                    ).ordinal();
        }
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from getUpdateTag, which carries the full saved state.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        // Writes the full save data, so clients get energy, tanks, inventory, progress and side
        // settings.
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, provider);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider provider) {
        // Applies the tag through the same load path used for disk data.
        loadAdditional(tag, provider);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // After loading on the server, pushes state so clients and neighbors pick up the loaded
        // data.
        if (level != null && !level.isClientSide) {
            sendUpdates();
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.literal("Industrial Gemstone Faceting Machine");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(
            int containerId,
            Inventory playerInventory,
            Player player
    ) {
        // The menu receives this block entity itself, and notifyContainerOfChanges finds open
        // menus by comparing against that reference.
        return new IndustrialGemstoneFacetingMachineMenu(
                containerId,
                playerInventory,
                this
        );
    }

    /**
     * Compares only the Fluid type, not its components. A recipe needing 250 passes with 300 in
     * the tank and fails with 200.
     */
    private boolean hasRequiredLubricant(IndustrialGemstoneFacetingMachineRecipe recipe) {
        FluidStack fluid = lubricantTank.getFluid();

        if (fluid.isEmpty()) return false;
        if (fluid.getFluid() != recipe.inputFluid().getFluid()) return false;

        return fluid.getAmount() >= recipe.inputFluidAmount();
    }

    private boolean canAcceptWasteFluid(FluidStack result) {
        // An empty recipe fluid needs no room. With 7,500 held and a capacity of 8,000, a 600
        // output fails because 8,100 is over 8,000.
        if (result.isEmpty()) return true;

        FluidStack existing = wasteLubricantTank.getFluid();

        if (existing.isEmpty()) {
            return result.getAmount() <= wasteLubricantTank.getCapacity();
        }

        if (existing.getFluid() != result.getFluid()) {
            return false;
        }

        return existing.getAmount() + result.getAmount()
                <= wasteLubricantTank.getCapacity();
    }

    private boolean canAcceptOutput(ItemStack existing, ItemStack result) {
        // An empty result or an empty slot is accepted. Otherwise item and components must match
        // and the sum must fit the stack limit, so 60 + 8 against 64 fails.
        if (result.isEmpty()) return true;

        if (existing.isEmpty()) {
            return true;
        }

        if (!ItemStack.isSameItemSameComponents(existing, result)) {
            return false;
        }

        return existing.getCount() + result.getCount()
                <= existing.getMaxStackSize();
    }
}
