/*
 * Controls a sandblaster multiblock that turns an input item and an abrasive into a recipe result
 * and, optionally, a dirty abrasive, using energy and compressed air. Each server tick it counts
 * toward a structure check every 20th tick. Only while the structure is formed does it tick the
 * air handler and look up a recipe for input slot 0 and abrasive slot 0. While energy, pressure
 * and both result slots allow it, each tick spends the recipe's energy and 1000 air and advances
 * progress. At the recipe's processing time it consumes one of each input and delivers the
 * products.
 */
package net.solrobex.testmod2.entity;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.block.custom.multiblock.Sandblaster.SandblasterStructure;
import net.solrobex.testmod2.entity.air.MyAirHandler;
import net.solrobex.testmod2.recipe.ModRecipes;
import net.solrobex.testmod2.recipe.SandblasterRecipe;
import net.solrobex.testmod2.recipe.SandblasterRecipeInput;
import net.solrobex.testmod2.screen.custom.SandblasterMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.ItemStackHandler;

public class SandblasterBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Cached structure result, saved with the entity; while it is false, tick skips all
     * processing.
     */
    private boolean multiblockFormed = false;
    /**
     * Not saved, so after a load the first structure check comes 20 ticks later, and the saved
     * formed flag applies until then.
     */
    private int structureCheckTimer = 0;
    private static final int STRUCTURE_CHECK_INTERVAL = 20;
    private int progress = 0;
    /**
     * Only getMaxProgress returns this; the length of each craft comes from the recipe's
     * processing time.
     */
    private static final int MAX_PROGRESS = 72;

    /**
     * Capacity 10000; each receive call accepts at most 1000 and each extract call gives up to
     * 10000.
     */
    public final EnergyStorage energyStorage = new EnergyStorage(10000, 1000, 10000);

    public IEnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    /**
     * Slot 0 holds the item to blast and slot 1 collects the result.
     */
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
     * Slot 0 holds clean abrasive and slot 1 collects the recipe's dirty abrasive.
     */
    public final ItemStackHandler abrasiveInventory = new ItemStackHandler(2) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            if (level != null && !level.isClientSide) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        }
    };

    /**
     * The air handler gets getPressurePortPositions as a method reference so it can locate its
     * ports.
     */
    private final MyAirHandler airMachine = new MyAirHandler(this, 20000, 20.0F, this::getPressurePortPositions);

    public MyAirHandler getAirMachine() {
        return airMachine;
    }

    public SandblasterBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.SANDBLASTER_BE.get(), pos, blockState);
    }

    /**
     * Scans the 5 by 5 by 5 cube centred on the controller, skipping the controller itself, so 124
     * positions are checked on every call and each one holding a pressure port block is returned.
     * An entity without a level yields an empty list.
     */
    private List<BlockPos> getPressurePortPositions(BlockEntity blockEntity) {
        List<BlockPos> portPositions = new ArrayList<>();

        Level level = blockEntity.getLevel();
        if (level == null) return portPositions;

        BlockPos controllerPos = blockEntity.getBlockPos();

        for (int x = -2; x <= 2; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -2; z <= 2; z++) {
                    if (x == 0 && y == 0 && z == 0) continue;

                    BlockPos checkPos = controllerPos.offset(x, y, z);
                    if (level.getBlockState(checkPos).is(ModBlocks.SANDBLASTER_PRESSURE_PORT.get())) {
                        portPositions.add(checkPos);
                    }
                }
            }
        }

        return portPositions;
    }

    public boolean isMultiblockFormed() {
        return multiblockFormed;
    }

    /**
     * Only a real change marks the entity dirty and logs on the server; repeated checks that give
     * the same result do nothing.
     */
    public void setMultiblockFormed(boolean formed) {
        if (multiblockFormed != formed) {
            multiblockFormed = formed;
            setChanged();

            if (level != null && !level.isClientSide) {
                System.out.println("[Sandblaster] Multiblock " + (formed ? "formed" : "broken") + " at " + worldPosition);
            }
        }
    }

    public static void tick(Level level, BlockPos pos, BlockState state, SandblasterBlockEntity blockEntity) {
        if (level.isClientSide) {
            return;
        }

        blockEntity.structureCheckTimer++;
        // The timer resets to 0 on reaching 20, so the structure is validated on every 20th server
        // tick.
        if (blockEntity.structureCheckTimer >= STRUCTURE_CHECK_INTERVAL) {
            blockEntity.structureCheckTimer = 0;
            boolean valid = SandblasterStructure.isValid(level, pos);
            blockEntity.setMultiblockFormed(valid);
        }

        // While unformed, nothing below runs, not even the air handler's tick, and progress keeps
        // its value.
        if (!blockEntity.multiblockFormed) {
            return;
        }

        blockEntity.airMachine.tick();

        SandblasterRecipeInput recipeInput = new SandblasterRecipeInput(
                blockEntity.inventory.getStackInSlot(0),
                blockEntity.abrasiveInventory.getStackInSlot(0)
        );

        RecipeHolder<SandblasterRecipe> recipe = level.getRecipeManager()
                .getRecipeFor(ModRecipes.SANDBLASTER_TYPE.get(), recipeInput, level)
                .orElse(null);

        // A missing recipe is the only case that clears progress; a lack of energy, pressure or
        // output room below just pauses it.
        if (recipe == null) {
            blockEntity.progress = 0;
            return;
        }

        SandblasterRecipe sandblasterRecipe = recipe.value();
        int energyRequired = sandblasterRecipe.getEnergyRequired();
        float pressureRequired = sandblasterRecipe.getPressureRequired();
        int processingTime = sandblasterRecipe.getProcessingTime();

        // The energy is checked and drawn on every step, so a craft costs energyRequired times
        // processingTime. Example: 20 per step over 100 steps is 2000 energy.
        if (blockEntity.energyStorage.getEnergyStored() < energyRequired) {
            return;
        }

        if (blockEntity.airMachine.getPressure() < pressureRequired) {
            return;
        }

        ItemStack output = sandblasterRecipe.getResultItem(level.registryAccess());
        ItemStack dirtyAbrasive = sandblasterRecipe.getDirtyAbrasive();

        ItemStack outputSlot = blockEntity.inventory.getStackInSlot(1);
        ItemStack dirtyAbrasiveSlot = blockEntity.abrasiveInventory.getStackInSlot(1);

        // An occupied result slot must hold the same item with the same components and have room
        // for the full output count.
        if (!outputSlot.isEmpty()) {
            if (!ItemStack.isSameItemSameComponents(outputSlot, output) ||
                    outputSlot.getCount() + output.getCount() > outputSlot.getMaxStackSize()) {
                return;
            }
        }

        // Checked only when the recipe yields dirty abrasive and the slot already holds something;
        // an empty slot accepts it.
        if (!dirtyAbrasive.isEmpty() && !dirtyAbrasiveSlot.isEmpty()) {
            if (!ItemStack.isSameItemSameComponents(dirtyAbrasiveSlot, dirtyAbrasive) ||
                    dirtyAbrasiveSlot.getCount() + dirtyAbrasive.getCount() > dirtyAbrasiveSlot.getMaxStackSize()) {
                return;
            }
        }

        blockEntity.energyStorage.extractEnergy(energyRequired, false);
        // A fixed air cost per step, independent of the recipe; a 100-step craft calls
        // addAir(-1000) 100 times.
        int airperop = 1000;
        blockEntity.airMachine.addAir(-airperop);  // negative to reduce air
        blockEntity.progress++;

        // On completion, one input and one clean abrasive are consumed, whatever the result's
        // count.
        if (blockEntity.progress >= processingTime) {
            blockEntity.progress = 0;
            blockEntity.inventory.extractItem(0, 1, false);
            blockEntity.abrasiveInventory.extractItem(0, 1, false);

            // Empty slots receive a copy, so the recipe's own result stack never enters the
            // inventory. Occupied slots are grown in place on the held stack, which does not fire
            // onContentsChanged.
            if (outputSlot.isEmpty()) {
                blockEntity.inventory.setStackInSlot(1, output.copy());
            } else {
                outputSlot.grow(output.getCount());
            }

            if (!dirtyAbrasive.isEmpty()) {
                if (dirtyAbrasiveSlot.isEmpty()) {
                    blockEntity.abrasiveInventory.setStackInSlot(1, dirtyAbrasive.copy());
                } else {
                    dirtyAbrasiveSlot.grow(dirtyAbrasive.getCount());
                }
            }

            // Marks the entity dirty after the in-place grow calls, which bypass the handlers'
            // callbacks; it sends no block update itself.
            blockEntity.setChanged();
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Unlike the check timer, the formed flag and progress are saved, so a craft resumes where
        // it stopped.
        tag.putBoolean("MultiblockFormed", multiblockFormed);
        tag.putInt("Progress", progress);
        tag.put("Energy", energyStorage.serializeNBT(registries));
        tag.put("Inventory", inventory.serializeNBT(registries));
        tag.put("AbrasiveInventory", abrasiveInventory.serializeNBT(registries));
        tag.put("AirMachine", airMachine.serializeNBT());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Absent keys read as false and 0; the stores below keep their current contents when their
        // key is missing.
        multiblockFormed = tag.getBoolean("MultiblockFormed");
        progress = tag.getInt("Progress");
        if (tag.contains("Energy")) {
            energyStorage.deserializeNBT(registries, tag.get("Energy"));
        }
        if (tag.contains("Inventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("Inventory"));
        }
        if (tag.contains("AbrasiveInventory")) {
            abrasiveInventory.deserializeNBT(registries, tag.getCompound("AbrasiveInventory"));
        }
        if (tag.contains("AirMachine")) {
            airMachine.deserializeNBT(tag.getCompound("AirMachine"));
        }
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    public ItemStackHandler getAbrasiveInventory() {
        return abrasiveInventory;
    }

    public int getProgress() {
        return progress;
    }

    public int getMaxProgress() {
        return MAX_PROGRESS;
    }

    @Override
    public Component getDisplayName() {
        return Component.literal("Sandblaster");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new SandblasterMenu(containerId, playerInventory, this);
    }
}
