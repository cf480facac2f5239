/*
 * Runs the controller of a multiblock machine on the server. Every 20 ticks it re-checks the
 * structure and scans a 5x5x5 cube for mode blocks. On other ticks it runs either precision
 * grinding or milling against a five-slot item handler, a lubricant tank, a waste tank and an
 * energy buffer. A matched recipe gains one progress step per tick while outputs, waste room,
 * lubricant and 150 energy all allow. At 72 steps it consumes inputs, wears the tool and delivers
 * results. Each change is saved and pushed to clients through a block update, and the full saved
 * tag doubles as the client sync data.
 */
package net.solrobex.testmod2.entity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.block.custom.multiblock.CNCMachine.CNCMachineStructure;
import net.solrobex.testmod2.inventory.InventorySide;
import net.solrobex.testmod2.recipe.CNCMillingRecipe;
import net.solrobex.testmod2.recipe.CNCMillingRecipeInput;
import net.solrobex.testmod2.recipe.CNCPrecisionGrindingRecipe;
import net.solrobex.testmod2.recipe.CNCPrecisionGrindingRecipeInput;
import net.solrobex.testmod2.recipe.ModRecipes;
import net.solrobex.testmod2.screen.custom.CNCMachineMenu;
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class CNCMachineBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Cached result of the last structure check. tick reads it on every tick, so between checks
     * this flag alone decides whether work runs.
     */
    private boolean multiblockFormed = false;
    /**
     * Counts ticks since the last structure check. It is not saved, so after a load the first
     * check happens within 20 ticks.
     */
    private int structureCheckTimer = 0;
    private static final int STRUCTURE_CHECK_INTERVAL = 20;

    /**
     * Stored by enum name in the saved tag. Changing it through setMode also resets progress.
     */
    private CNCMachineMode mode = CNCMachineMode.NONE;
    private int progress = 0;
    /**
     * Ticks per craft. At 150 energy per tick a full craft costs 72 * 150 = 10800, which is more
     * than the 10000 buffer. A craft therefore needs energy to keep arriving while it runs.
     */
    private static final int MAX_PROGRESS = 72;

    /**
     * Slot indices into inventory. The crafting ticks read INPUT_1, OUTPUT_1, OUTPUT_2 and TOOL.
     */
    public static final int INPUT_1 = 0;
    public static final int INPUT_2 = 1;
    public static final int OUTPUT_1 = 2;
    public static final int OUTPUT_2 = 3;
    public static final int TOOL = 4;

    private static final int ENERGY_CAPACITY = 10000;
    private static final int ENERGY_RECEIVE = 1000;
    /**
     * An extract rate of zero means neighbours calling extractEnergy get nothing. The machine
     * spends energy through consumeEnergy instead.
     */
    private static final int ENERGY_EXTRACT = 0;

    /**
     * Wraps the stock storage so every real transfer marks the entity dirty and pushes a block
     * update to clients.
     */
    public final EnergyStorage energyStorage = new EnergyStorage(ENERGY_CAPACITY, ENERGY_RECEIVE, ENERGY_EXTRACT) {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int received = super.receiveEnergy(maxReceive, simulate);
            // Simulated probes and zero-size transfers change nothing, so they skip the save and
            // sync work.
            if (!simulate && received > 0) {
                setChanged();
                CNCMachineBlockEntity.this.sendUpdates();
            }
            return received;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            int extracted = super.extractEnergy(maxExtract, simulate);
            if (!simulate && extracted > 0) {
                setChanged();
                CNCMachineBlockEntity.this.sendUpdates();
            }
            return extracted;
        }
    };

    /**
     * Five slots, indexed by the constants above. getStackInSlot hands out the live stacks, which
     * the crafting ticks change in place.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(5) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();

            // setChanged still runs on the client copy, but only the server sends the block update
            // that carries the new contents out.
            if (CNCMachineBlockEntity.this.level == null || CNCMachineBlockEntity.this.level.isClientSide) {
                return;
            }

            CNCMachineBlockEntity.this.level.sendBlockUpdated(CNCMachineBlockEntity.this.worldPosition,
                    CNCMachineBlockEntity.this.getBlockState(),
                    CNCMachineBlockEntity.this.getBlockState(),
                    Block.UPDATE_ALL);
        }
    };

    /**
     * Maps each side of the block to an index into this one-element handler list. Side cycling and
     * saving go through it.
     */
    private final InventorySide inventorySide = new InventorySide(List.of(inventory));

    /**
     * Holds the fluid role of each side. Every write to it is mirrored into
     * fluidSideConfigOrdinals.
     */
    public final Map<Direction, TankType> fluidSideConfig = new EnumMap<>(Direction.class);

    /**
     * An int copy of fluidSideConfig, indexed by Direction ordinal, holding TankType ordinals. The
     * constructor, setTankType and loadAdditional each rewrite it after changing the map.
     */
    public final int[] fluidSideConfigOrdinals = new int[6];

    private static final int LUBRICANT_CAPACITY = 8000;

    /**
     * The crafting ticks match recipes against this tank's contents and drain a recipe's
     * inputFluidAmount from it when a craft completes.
     */
    private final FluidTank lubricantTank = new FluidTank(LUBRICANT_CAPACITY) {
        @Override
        protected void onContentsChanged() {
            setChanged();

            if (CNCMachineBlockEntity.this.level == null || CNCMachineBlockEntity.this.level.isClientSide) {
                return;
            }

            CNCMachineBlockEntity.this.level.sendBlockUpdated(CNCMachineBlockEntity.this.worldPosition,
                    CNCMachineBlockEntity.this.getBlockState(),
                    CNCMachineBlockEntity.this.getBlockState(),
                    Block.UPDATE_ALL);
        }
    };

    /**
     * Each completed craft fills this tank with the recipe's output fluid. canAcceptWasteFluid
     * checks beforehand that the fluid fits.
     */
    private final FluidTank wasteLubricantTank = new FluidTank(LUBRICANT_CAPACITY) {
        @Override
        protected void onContentsChanged() {
            setChanged();

            if (CNCMachineBlockEntity.this.level == null || CNCMachineBlockEntity.this.level.isClientSide) {
                return;
            }

            CNCMachineBlockEntity.this.level.sendBlockUpdated(CNCMachineBlockEntity.this.worldPosition,
                    CNCMachineBlockEntity.this.getBlockState(),
                    CNCMachineBlockEntity.this.getBlockState(),
                    Block.UPDATE_ALL);
        }
    };

    /**
     * Starts with every side set to NONE, then makes the side left of the facing a lubricant input
     * and the side right of it a waste output. For example, facing NORTH gives WEST as the input
     * and EAST as the output.
     */
    public CNCMachineBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CNC_MACHINE_BE.get(), pos, state);

        for (Direction direction : Direction.values()) {
            fluidSideConfig.put(direction, TankType.NONE);
        }

        // Falls back to NORTH when the block state has no horizontal facing property.
        Direction facing = Direction.NORTH;

        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        }

        Direction left = facing.getCounterClockWise();
        Direction right = facing.getClockWise();

        fluidSideConfig.put(left, TankType.LUBRICANT_INPUT);
        fluidSideConfig.put(right, TankType.WASTE_LUBRICANT_OUTPUT);

        // Brings the ordinal array into line with the map built above.
        for (Direction direction : Direction.values()) {
            TankType tank = fluidSideConfig.getOrDefault(direction, TankType.NONE);
            fluidSideConfigOrdinals[direction.ordinal()] = tank.ordinal();
        }
    }

    /**
     * Runs the machine's per-tick logic; on the client it does nothing. The order is: a periodic
     * structure and mode check, then the formed and mode gates (both of which reset progress),
     * then the recipe tick for the active mode.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, CNCMachineBlockEntity machine) {
        if (level.isClientSide) {
            return;
        }

        machine.structureCheckTimer++;

        if (machine.structureCheckTimer >= STRUCTURE_CHECK_INTERVAL) {
            machine.structureCheckTimer = 0;

            // The mode scan runs even when the structure is invalid, but its result is only
            // applied while the structure is formed.
            boolean formed = CNCMachineStructure.isValid(level, pos);
            CNCMachineMode detectedMode = machine.detectMode();

            // setMultiblockFormed and setMode only save and sync when the value actually changes,
            // so an unchanged check every 20 ticks costs no updates.
            machine.setMultiblockFormed(formed);

            if (formed) {
                machine.setMode(detectedMode);
            } else {
                machine.setMode(CNCMachineMode.NONE);
                machine.progress = 0;
            }
        }

        if (!machine.multiblockFormed) {
            machine.progress = 0;
            return;
        }

        if (machine.mode == CNCMachineMode.NONE) {
            machine.progress = 0;
            return;
        }

        // Each mode's tick keeps its own progress. Switching modes goes through setMode, which
        // already resets progress to zero.
        switch (machine.mode) {
            case PRECISION_GRINDING -> machine.tickPrecisionGrinding();
            case MILLING -> machine.tickMilling();

            case NONE -> machine.progress = 0;
        }
    }

    // The mode is set by exactly one mode block within two blocks of the controller
    private CNCMachineMode detectMode() {
        // Without a level there is nothing to scan.
        if (level == null) {
            return CNCMachineMode.NONE;
        }

        BlockPos controllerPos = getBlockPos();
        CNCMachineMode detectedMode = CNCMachineMode.NONE;
        int modeBlockCount = 0;

        // Visits the 124 positions within two blocks on each axis. The controller's own position
        // is skipped.
        for (int x = -2; x <= 2; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -2; z <= 2; z++) {
                    if (x == 0 && y == 0 && z == 0) {
                        continue;
                    }

                    BlockPos checkPos = controllerPos.offset(x, y, z);
                    BlockState blockState = level.getBlockState(checkPos);

                    // Both checks run on every position, and each match counts toward the total.
                    if (blockState.is(ModBlocks.CNC_MACHINE_PRECISION_GRINDING.get())) {
                        detectedMode = CNCMachineMode.PRECISION_GRINDING;
                        modeBlockCount++;
                    }

                    if (blockState.is(ModBlocks.CNC_MACHINE_MILLING.get())) {
                        detectedMode = CNCMachineMode.MILLING;
                        modeBlockCount++;
                    }

                    // Stops as soon as a second mode block appears. Two blocks of either type, or
                    // one of each, give NONE.
                    if (modeBlockCount > 1) {
                        return CNCMachineMode.NONE;
                    }
                }
            }
        }

        // No mode block at all also gives NONE.
        return modeBlockCount == 1 ? detectedMode : CNCMachineMode.NONE;
    }

    /**
     * Advances a precision grinding craft by one tick. Missing inputs, no matching recipe or
     * missing lubricant reset progress. Blocked outputs, a full waste tank or too little energy
     * only pause it, keeping the progress already made.
     */
    private void tickPrecisionGrinding() {
        ItemStack input1 = inventory.getStackInSlot(INPUT_1);
        ItemStack output1 = inventory.getStackInSlot(OUTPUT_1);
        ItemStack output2 = inventory.getStackInSlot(OUTPUT_2);
        ItemStack tool = inventory.getStackInSlot(TOOL);

        if (input1.isEmpty() || tool.isEmpty()) {
            progress = 0;
            return;
        }

        // The recipe is matched on the lubricant fluid, the input stack and the tool together.
        CNCPrecisionGrindingRecipeInput recipeInput =
                new CNCPrecisionGrindingRecipeInput(lubricantTank.getFluid(), input1, tool);

        // Takes the first matching recipe in the order the recipe manager lists them.
        Optional<RecipeHolder<CNCPrecisionGrindingRecipe>> recipe = level.getRecipeManager()
                .getAllRecipesFor(ModRecipes.CNC_PRECISION_GRINDING_TYPE.get())
                .stream()
                .filter(r -> r.value().matches(recipeInput, level))
                .findFirst();

        if (recipe.isEmpty()) {
            progress = 0;
            return;
        }

        CNCPrecisionGrindingRecipe grindingRecipe = recipe.get().value();

        ItemStack result1 = grindingRecipe.getResult1();
        ItemStack result2 = grindingRecipe.getResult2();
        FluidStack resultFluid = grindingRecipe.getOutputFluid();

        // Returning here without resetting progress holds the craft until the output slot has
        // room.
        if (!canAcceptOutput(output1, result1)) {
            return;
        }

        if (!canAcceptOutput(output2, result2)) {
            return;
        }

        if (!canAcceptWasteFluid(resultFluid)) {
            return;
        }

        // Unlike the output checks, a lubricant shortfall drops the progress already made.
        if (!hasRequiredLubricant(grindingRecipe)) {
            progress = 0;
            return;
        }

        // With fewer than 150 stored, the craft waits at its current progress.
        if (energyStorage.getEnergyStored() < 150) {
            return;
        }

        // Energy is charged on every tick that advances progress, not only on the tick that
        // completes the craft.
        consumeEnergy(150);

        progress++;

        // Completes the craft once progress reaches 72. Every resource was checked above on this
        // same tick, so the drain, shrink and fill below all fit.
        if (progress >= MAX_PROGRESS) {
            lubricantTank.drain(grindingRecipe.inputFluidAmount(), IFluidHandler.FluidAction.EXECUTE);

            // Changes the handler's stack in place, which does not fire onContentsChanged. The
            // setChanged and sendUpdates at the end cover saving and sync.
            input1.shrink(grindingRecipe.inputItemAmount());

            // Each craft adds one point of damage to the tool. The tool is removed once damage
            // reaches its maximum; for example, a tool with a maximum of 100 at damage 99 goes to
            // 100 and the slot is cleared.
            if (tool.isDamageableItem()) {
                tool.setDamageValue(tool.getDamageValue() + 1);

                if (tool.getDamageValue() >= tool.getMaxDamage()) {
                    inventory.setStackInSlot(TOOL, ItemStack.EMPTY);
                }
            }

            // An empty slot gets a copy, so the recipe's own result stack is never placed in the
            // inventory.
            if (output1.isEmpty()) {
                inventory.setStackInSlot(OUTPUT_1, result1.copy());
            } else {
                output1.grow(result1.getCount());
            }

            if (output2.isEmpty()) {
                inventory.setStackInSlot(OUTPUT_2, result2.copy());
            } else {
                output2.grow(result2.getCount());
            }

            wasteLubricantTank.fill(resultFluid.copy(), IFluidHandler.FluidAction.EXECUTE);

            progress = 0;
            setChanged();
            sendUpdates();
        }
    }

    /**
     * Same flow as tickPrecisionGrinding, but using the milling recipe type and its input record.
     * The same rules decide which failures reset progress and which only pause it.
     */
    private void tickMilling() {
        ItemStack input1 = inventory.getStackInSlot(INPUT_1);
        ItemStack output1 = inventory.getStackInSlot(OUTPUT_1);
        ItemStack output2 = inventory.getStackInSlot(OUTPUT_2);
        ItemStack tool = inventory.getStackInSlot(TOOL);

        if (input1.isEmpty() || tool.isEmpty()) {
            progress = 0;
            return;
        }

        CNCMillingRecipeInput recipeInput =
                new CNCMillingRecipeInput(lubricantTank.getFluid(), input1, tool);

        Optional<RecipeHolder<CNCMillingRecipe>> recipe = level.getRecipeManager()
                .getAllRecipesFor(ModRecipes.CNC_MILLING_TYPE.get())
                .stream()
                .filter(r -> r.value().matches(recipeInput, level))
                .findFirst();

        if (recipe.isEmpty()) {
            progress = 0;
            return;
        }

        CNCMillingRecipe millingRecipe = recipe.get().value();

        ItemStack result1 = millingRecipe.getResult1();
        ItemStack result2 = millingRecipe.getResult2();
        FluidStack resultFluid = millingRecipe.getOutputFluid();

        // Output and waste checks only pause the craft; the progress made so far is kept.
        if (!canAcceptOutput(output1, result1)) {
            return;
        }

        if (!canAcceptOutput(output2, result2)) {
            return;
        }

        if (!canAcceptWasteFluid(resultFluid)) {
            return;
        }

        // Lubricant shortfall resets progress, as in grinding.
        if (!hasRequiredLubricant(millingRecipe)) {
            progress = 0;
            return;
        }

        if (energyStorage.getEnergyStored() < 150) {
            return;
        }

        consumeEnergy(150);

        progress++;

        // Completion mirrors grinding: drain lubricant, shrink the input, wear the tool, deliver
        // both outputs, then fill the waste tank.
        if (progress >= MAX_PROGRESS) {
            lubricantTank.drain(millingRecipe.inputFluidAmount(), IFluidHandler.FluidAction.EXECUTE);

            input1.shrink(millingRecipe.inputItemAmount());

            if (tool.isDamageableItem()) {
                tool.setDamageValue(tool.getDamageValue() + 1);

                if (tool.getDamageValue() >= tool.getMaxDamage()) {
                    inventory.setStackInSlot(TOOL, ItemStack.EMPTY);
                }
            }

            if (output1.isEmpty()) {
                inventory.setStackInSlot(OUTPUT_1, result1.copy());
            } else {
                output1.grow(result1.getCount());
            }

            if (output2.isEmpty()) {
                inventory.setStackInSlot(OUTPUT_2, result2.copy());
            } else {
                output2.grow(result2.getCount());
            }

            wasteLubricantTank.fill(resultFluid.copy(), IFluidHandler.FluidAction.EXECUTE);

            progress = 0;
            setChanged();
            sendUpdates();
        }
    }

    // Internal use bypasses the external extract limit, which stays closed to neighbours.
    private void consumeEnergy(int amount) {
        // Clamps at zero and writes the new amount back through deserializeNBT with an IntTag. For
        // example, 1000 stored minus 150 gives 850. This path skips the overridden extractEnergy,
        // so saving and sync are done here instead.
        int remaining = Math.max(0, energyStorage.getEnergyStored() - amount);
        energyStorage.deserializeNBT(level.registryAccess(), IntTag.valueOf(remaining));
        setChanged();
        sendUpdates();
    }

    /**
     * Checks that the lubricant tank holds the recipe's fluid, compared by fluid type only and not
     * by components, in at least the recipe's input amount.
     */
    private boolean hasRequiredLubricant(CNCPrecisionGrindingRecipe recipe) {
        FluidStack fluid = lubricantTank.getFluid();

        if (fluid.isEmpty()) {
            return false;
        }

        if (fluid.getFluid() != recipe.inputFluid().getFluid()) {
            return false;
        }

        return fluid.getAmount() >= recipe.inputFluidAmount();
    }

    /**
     * Milling counterpart of the check above, with the same type and amount rules.
     */
    private boolean hasRequiredLubricant(CNCMillingRecipe recipe) {
        FluidStack fluid = lubricantTank.getFluid();

        if (fluid.isEmpty()) {
            return false;
        }

        if (fluid.getFluid() != recipe.inputFluid().getFluid()) {
            return false;
        }

        return fluid.getAmount() >= recipe.inputFluidAmount();
    }

    /**
     * Checks whether the waste tank can take the whole result. An empty result always fits. An
     * empty tank only needs enough capacity. A different fluid is refused, and the same fluid must
     * fit in the remaining space; for example, 7500 held plus 600 incoming is 8100, over the 8000
     * capacity, so the check fails.
     */
    private boolean canAcceptWasteFluid(FluidStack result) {
        if (result.isEmpty()) {
            return true;
        }

        FluidStack existing = wasteLubricantTank.getFluid();

        if (existing.isEmpty()) {
            return result.getAmount() <= wasteLubricantTank.getCapacity();
        }

        if (existing.getFluid() != result.getFluid()) {
            return false;
        }

        return existing.getAmount() + result.getAmount() <= wasteLubricantTank.getCapacity();
    }

    /**
     * Checks whether an output slot can take the whole result. An empty result or an empty slot
     * passes. Otherwise the item and components must match, and the sum must fit the stack limit;
     * for example, 60 held plus 8 incoming is 68, over 64, so the check fails.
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
     * Saves and syncs only on a real change.
     */
    public void setMultiblockFormed(boolean formed) {
        if (multiblockFormed != formed) {
            multiblockFormed = formed;
            setChanged();
            sendUpdates();
        }
    }

    public CNCMachineMode getMode() {
        return mode;
    }

    /**
     * A null mode is treated as NONE. A real change also resets progress, so a craft never carries
     * over into a different mode.
     */
    public void setMode(CNCMachineMode mode) {
        if (mode == null) {
            mode = CNCMachineMode.NONE;
        }

        if (this.mode != mode) {
            this.mode = mode;
            this.progress = 0;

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
     * Returns the inventory index InventorySide assigns to that side.
     */
    public int getInventoryType(Direction side) {
        return inventorySide.getInventoryIndex(side);
    }

    /**
     * Takes a raw Direction ordinal and ignores any value outside 0 to 5. Capabilities are
     * invalidated and neighbours updated so adjacent blocks re-query the changed side.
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

        sendUpdates();
    }

    public TankType getTankType(Direction side) {
        return fluidSideConfig.getOrDefault(side, TankType.NONE);
    }

    /**
     * Writes both the map and the ordinal array, then invalidates the capabilities at this
     * position and notifies neighbours so pipes pick up the new side role.
     */
    public void setTankType(Direction side, TankType tank) {
        fluidSideConfig.put(side, tank);
        fluidSideConfigOrdinals[side.ordinal()] = tank.ordinal();

        setChanged();

        if (level != null) {
            level.invalidateCapabilities(worldPosition);
            level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
        }

        sendUpdates();
    }

    public void cycleTankType(Direction side) {
        TankType current = getTankType(side);
        TankType[] values = TankType.values();

        // Wraps from the last TankType back to the first.
        int nextOrdinal = (current.ordinal() + 1) % values.length;

        setTankType(side, values[nextOrdinal]);
    }

    /**
     * Ignores ordinals outside the six directions, then cycles that side.
     */
    public void cycleTankTypeByOrdinal(int ordinal) {
        Direction[] directions = Direction.values();

        if (ordinal < 0 || ordinal >= directions.length) {
            return;
        }

        Direction side = directions[ordinal];

        cycleTankType(side);
    }

    public FluidTank getLubricantTank() {
        return lubricantTank;
    }

    /**
     * Returns the same tank object as getLubricantTank, typed as the handler interface.
     */
    public IFluidHandler getLubricantStorage() {
        return lubricantTank;
    }

    public FluidTank getWasteLubricantTank() {
        return wasteLubricantTank;
    }

    /**
     * Returns the same object as getWasteLubricantTank, typed as a fluid handler.
     */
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
     * Clamps to the range 0 to 72; for example, -5 becomes 0 and 100 becomes 72. It saves but does
     * not push a sync.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, MAX_PROGRESS));
        setChanged();
    }

    public int getMaxProgress() {
        return MAX_PROGRESS;
    }

    /**
     * Saves without pushing a sync.
     */
    public void resetProgress() {
        this.progress = 0;
        setChanged();
    }

    /**
     * Sends the block update that carries the update tag to clients, marks the entity dirty and
     * notifies neighbours. With no level it does nothing.
     */
    public void sendUpdates() {
        if (level == null) {
            return;
        }

        BlockState state = getBlockState();

        level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_ALL);
        setChanged();
        level.updateNeighborsAt(worldPosition, state.getBlock());
    }

    /**
     * Pushes menu data only to players whose open menu belongs to this exact block entity.
     */
    public void notifyContainerOfChanges() {
        if (level == null || level.isClientSide) {
            return;
        }

        level.players().forEach(player -> {
            AbstractContainerMenu containerMenu = player.containerMenu;

            if (containerMenu instanceof CNCMachineMenu menu) {
                if (menu.blockEntity == this) {
                    menu.broadcastChanges();
                }
            }
        });
    }

    /**
     * Writes the flags, progress, energy, items, both tanks and both side configurations. Side
     * entries are keyed by direction name, and enums are stored by name.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);

        tag.putBoolean("MultiblockFormed", multiblockFormed);
        tag.putString("Mode", mode.name());
        tag.putInt("Progress", progress);

        tag.put("Energy", energyStorage.serializeNBT(registries));
        tag.put("Inventory", inventory.serializeNBT(registries));
        tag.put("Lubricant", lubricantTank.writeToNBT(registries, new CompoundTag()));
        tag.put("WasteLubricant", wasteLubricantTank.writeToNBT(registries, new CompoundTag()));

        CompoundTag fluidConfig = new CompoundTag();

        for (Direction direction : Direction.values()) {
            TankType tank = fluidSideConfig.getOrDefault(direction, TankType.NONE);
            fluidConfig.putString(direction.getName(), tank.name());
        }

        tag.put("FluidSideConfig", fluidConfig);

        CompoundTag inventoryConfig = new CompoundTag();

        for (Direction direction : Direction.values()) {
            inventoryConfig.putInt(direction.getName(), inventorySide.getInventoryIndex(direction));
        }

        tag.put("InventorySideConfig", inventoryConfig);
    }

    /**
     * Keys missing from the tag leave the current values in place. An unknown mode or tank name
     * falls back to NONE. The ordinal array is rebuilt at the end from the loaded map.
     */
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);

        multiblockFormed = tag.getBoolean("MultiblockFormed");

        if (tag.contains("Mode")) {
            try {
                mode = CNCMachineMode.valueOf(tag.getString("Mode"));
            } catch (IllegalArgumentException ignored) {
                mode = CNCMachineMode.NONE;
            }
        }

        progress = tag.getInt("Progress");

        if (tag.contains("Energy")) {
            energyStorage.deserializeNBT(registries, tag.get("Energy"));
        }

        if (tag.contains("Inventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("Inventory"));
        }

        if (tag.contains("Lubricant")) {
            lubricantTank.readFromNBT(registries, tag.getCompound("Lubricant"));
        }

        if (tag.contains("WasteLubricant")) {
            wasteLubricantTank.readFromNBT(registries, tag.getCompound("WasteLubricant"));
        }

        if (tag.contains("FluidSideConfig")) {
            CompoundTag fluidConfig = tag.getCompound("FluidSideConfig");

            for (Direction direction : Direction.values()) {
                if (fluidConfig.contains(direction.getName())) {
                    String name = fluidConfig.getString(direction.getName());

                    try {
                        TankType tank = TankType.valueOf(name);
                        fluidSideConfig.put(direction, tank);
                    } catch (IllegalArgumentException ignored) {
                        fluidSideConfig.put(direction, TankType.NONE);
                    }
                }
            }
        }

        if (tag.contains("InventorySideConfig")) {
            CompoundTag inventoryConfig = tag.getCompound("InventorySideConfig");

            for (Direction direction : Direction.values()) {
                if (inventoryConfig.contains(direction.getName())) {
                    inventorySide.set(direction, inventoryConfig.getInt(direction.getName()));
                }
            }
        }

        for (Direction direction : Direction.values()) {
            TankType tank = fluidSideConfig.getOrDefault(direction, TankType.NONE);
            fluidSideConfigOrdinals[direction.ordinal()] = tank.ordinal();
        }
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * Reuses the full save, so clients also receive the inventory, tanks and energy that the menu
     * and any rendering can read.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();

        saveAdditional(tag, provider);

        return tag;
    }

    /**
     * Loads the sync tag through the same path as saved data.
     */
    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider provider) {
        loadAdditional(tag, provider);
    }

    /**
     * Pushes the loaded state to clients once the entity is in a server level.
     */
    @Override
    public void onLoad() {
        super.onLoad();

        if (level != null && !level.isClientSide) {
            sendUpdates();
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.literal("CNC Machine");
    }

    /**
     * The menu receives this entity directly. notifyContainerOfChanges relies on that link to find
     * the open menus.
     */
    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new CNCMachineMenu(containerId, playerInventory, this);
    }
}
