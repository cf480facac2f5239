/*
 * Runs a powered sorting machine block. Each server tick it looks up a sorter recipe for the input
 * slot, spends 10 energy and advances progress. At 72 progress it consumes one input item and
 * places the recipe result in an output slot; a quality recipe sends it to the high slot on a 10%
 * roll and to the low slot otherwise. A fluid tank, an energy store and a four-slot item handler
 * hold its state, and their change callbacks mark the block dirty and push a block update so
 * clients receive the full saved tag. A per-side configuration picks which ranged view of the
 * inventory each face exposes, and it is saved, loaded and cycled along with the contents.
 */
package net.solrobex.testmod2.entity;

import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import net.solrobex.testmod2.MekanismCapabilityRegistrar;
import net.solrobex.testmod2.inventory.InventorySide;
import net.solrobex.testmod2.item.ModItems;
import net.solrobex.testmod2.recipe.MechanicalSorterRecipe;
import net.solrobex.testmod2.recipe.MechanicalSorterRecipeInput;
import net.solrobex.testmod2.recipe.ModRecipes;
import net.solrobex.testmod2.screen.custom.MechanicalSorterMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * Block entity that also acts as the menu provider, handing itself to MechanicalSorterMenu when a
 * menu is opened.
 */
public class MechanicalSorterEntity extends BlockEntity implements MenuProvider {

    /* ===========================
           VARIANT
       =========================== */
    private final MechanicalSorterVariant variant;

    /* ===========================
           CONSTANTS
       =========================== */
    private static final int CONTAINER_SIZE = 5000;
    /**
     * Capacity of the energy store; CONTAINER_SIZE above is both the tank capacity and the ceiling
     * that setFluidAmount clamps to.
     */
    private static final int ENERGY_SIZE = 10000;

    /* ===========================
       AMOUNTS (sync)
       =========================== */
    private int fluidAmount = 0;
    /**
     * Cached copies of the energy and fluid levels, refreshed by the storage callbacks, by the
     * constructor and by loadAdditional.
     */
    private int energyAmount = 0;

    /**
     * Rates chosen by configureRatesForFluid from the tank's fluid id, and recomputed whenever the
     * tank contents change or a tag is loaded.
     */
    public int liquidPerTick = 1;
    public int powerPerTick = 1;
    public boolean canPower = false;


    /* ===========================
           PROGRESS
       =========================== */
    public int progress = 0;
    /**
     * Static, so every sorter shares one value, and resetProgress writes 72 back into it. At 1
     * progress a tick a craft takes 72 ticks; with a lens at 4 a tick it takes 18 ticks.
     */
    public static int maxprogress = 72;

    public int getprog() {
        return this.progress;
    }

    public void setProgress(int value) {
        this.progress = value;
    }

    public int getMaxprogress() {
        return maxprogress;
    }

    /* ===========================
            INVENTORY
       =========================== */

    private final int INPUT_SLOT = 0;
    /**
     * Slot indices inside the four-slot handler: 0 input, 1 high output, 2 low output, 3 lens.
     */
    private final int HIGH_OUTPUT_SLOT = 1;
    private final int LOW_OUTPUT_SLOT = 2;
    private final int LENS_SLOT = 3;

    /* ===========================
       LIQUID TANK
       =========================== */
    private final FluidTank fluidTank = new FluidTank(CONTAINER_SIZE) {
        // Rates are recomputed before the cached amount is stored and the update is sent, so the
        // tag sent to clients already carries the new fluid's values.
        @Override
        protected void onContentsChanged() {
            configureRatesForFluid(this.getFluid().getFluid());
            setFluidAmount(this.getFluidAmount());
            setChanged();
            sendUpdates();

        }
    };
    /**
     * Backing handler for every slot; the ranged views below and the saved "inventory" tag all
     * read this one instance.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(4) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // The input accepts any item; whether it sorts is decided later by the recipe lookup.
            if (slot == INPUT_SLOT) return true;          // input anything
            if (slot == LENS_SLOT) return stack.is(ModItems.MECHANICAL_SORTING_LENS.get());
            // Output slots refuse outside insertion, while the machine fills them itself through
            // setStackInSlot and grow in insertOutput.
            return false; // outputs
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Flag 3 is the same as Block.UPDATE_ALL, which sendUpdates uses.
            setChanged();
            if (level != null && !level.isClientSide()) {
                level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), 3);
            }
        }
    };

    /**
     * RangedWrapper end indices are exclusive, so the combined view spans slots 1 and 2; the lens
     * slot gets no view in the side list.
     */
    private final net.neoforged.neoforge.items.IItemHandler inputInventory = new net.neoforged.neoforge.items.wrapper.RangedWrapper(inventory, 0, 1);
    private final net.neoforged.neoforge.items.IItemHandler highOutputInventory = new net.neoforged.neoforge.items.wrapper.RangedWrapper(inventory, HIGH_OUTPUT_SLOT, HIGH_OUTPUT_SLOT + 1);
    private final net.neoforged.neoforge.items.IItemHandler lowOutputInventory = new net.neoforged.neoforge.items.wrapper.RangedWrapper(inventory, LOW_OUTPUT_SLOT, LOW_OUTPUT_SLOT + 1);
    private final net.neoforged.neoforge.items.IItemHandler combinedOutputInventory = new net.neoforged.neoforge.items.wrapper.RangedWrapper(inventory, HIGH_OUTPUT_SLOT, LENS_SLOT);
    /**
     * The list order is input, high output, low output, then both outputs together.
     */
    private final InventorySide inventorySide = new InventorySide(List.of(inputInventory, highOutputInventory, lowOutputInventory, combinedOutputInventory));

    public InventorySide getInventorySide() {
        return inventorySide;
    }

    /**
     * Returns the same value as getSideInventoryType below.
     */
    public int getInventoryType(Direction side) {
        return inventorySide.getInventoryIndex(side);
    }

    public IFluidHandler getFluidStorage() {
        return this.fluidTank;
    }

    public MechanicalSorterVariant getVariant() {
        return variant;
    }

    /* ===========================
       ENERGY STORAGE
       =========================== */
    private final EnergyStorage energyStorage =
            new EnergyStorage(ENERGY_SIZE) {

                // Only real transfers refresh the cache and send updates; simulated ones just
                // report how much would move.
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
                    // increaseprogress calls this with simulate false, so a running machine sends
                    // a block update on every tick it works.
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


    /* ===========================
            SERVER TICK
       =========================== */
    public static void tick(Level level, BlockPos pos, BlockState state, MechanicalSorterEntity entity) {
        // All crafting and energy use happens only on the server.
        if (level == null || level.isClientSide()) return;


        ItemStack input = entity.inventory.getStackInSlot(entity.INPUT_SLOT);

        // Power is checked before increaseprogress removes 10. With exactly 10 stored, one tick
        // runs and drains to 0, and the next tick fails the check and resets progress.
        if (entity.hasRecipe() && entity.haspower(10)) {
            entity.increaseprogress();
            setChanged(level, pos, state);

            // The check comes after the increment, so progress jumping past 72 (for example 68 +
            // 4) still finishes the craft.
            if (entity.hasCraftingFinished()) {
                entity.craftItem();
                entity.resetProgress();
            }
        } else {
            // Losing the recipe, the output room or the power wipes all accumulated progress.
            entity.resetProgress();
        }
    }

    /* ===========================
            CRAFTING LOGIC
       =========================== */
    private boolean haspower(int req) {
        // Compares against the stored amount, not the cached energyAmount.
        return this.energyStorage.getEnergyStored() >= req;
    }

    private boolean hasCraftingFinished() {
        return this.progress >= maxprogress;
    }

    /**
     * A quality recipe needs room in both output slots even though each craft fills only one, so a
     * full low slot stalls it.
     */
    private boolean hasRecipe() {
        Optional<RecipeHolder<MechanicalSorterRecipe>> recipe = getCurrentRecipe();

        if (recipe.isEmpty()) return false;

        MechanicalSorterRecipe sorterRecipe = recipe.get().value();

        if (!sorterRecipe.hasQualityOutputs()) {
            ItemStack output = sorterRecipe.output();
            // A plain recipe always targets the high output slot.
            return canInsertIntoSlot(HIGH_OUTPUT_SLOT, output);
        }

        ItemStack high = sorterRecipe.highOutput().orElseThrow();
        ItemStack low = sorterRecipe.lowOutput().orElseThrow();

        return canInsertIntoSlot(HIGH_OUTPUT_SLOT, high) && canInsertIntoSlot(LOW_OUTPUT_SLOT, low);
    }

    /**
     * Draws 0 to 99; the ten values 0 to 9 pick the high output, so high comes 10% of the time.
     */
    private ItemStack getRandomOutput(MechanicalSorterRecipe recipe) {
        if (!recipe.hasQualityOutputs()) {
            return recipe.output();
        }
        Random rand = new Random();
        int roll = rand.nextInt(100);
        if (roll < 10) {
            return recipe.highOutput().orElseThrow();
        } else {
            return recipe.lowOutput().orElseThrow();
        }
    }

    /**
     * Uses this.level without a null check; its only callers, hasRecipe and craftItem, run from
     * tick after level has been checked.
     */
    private Optional<RecipeHolder<MechanicalSorterRecipe>> getCurrentRecipe() {
        return this.level.getRecipeManager()
                .getRecipeFor(ModRecipes.MECHANICAL_SORTER_TYPE.get(),
                        new MechanicalSorterRecipeInput(inventory.getStackInSlot(INPUT_SLOT)),
                        level);
    }

    /**
     * Each call spends 10 energy. A non-empty lens slot quadruples the step, whatever item sits
     * there.
     */
    public void increaseprogress() {
        energyStorage.extractEnergy(10, false);
        if (!inventory.getStackInSlot(LENS_SLOT).isEmpty()) {
            progress += 4;
        } else
            this.progress++;
    }

    /**
     * Also writes the shared static maxprogress back to 72.
     */
    public void resetProgress() {
        this.progress = 0;
        maxprogress = 72;
    }

    /**
     * Repeats the lookup and the room checks on the finishing tick, so nothing is consumed if the
     * input or outputs changed meanwhile.
     */
    private void craftItem() {
        Optional<RecipeHolder<MechanicalSorterRecipe>> recipe = getCurrentRecipe();
        if (recipe.isEmpty()) return;

        MechanicalSorterRecipe sorterRecipe = recipe.get().value();

        // Recipe without quality outputs: single output goes to the high output slot
        if (!sorterRecipe.hasQualityOutputs()) {
            ItemStack output = sorterRecipe.output();
            if (!canInsertIntoSlot(HIGH_OUTPUT_SLOT, output)) return;

            // Consumes one input item per craft; only this plain-recipe branch calls damageLens.
            inventory.extractItem(INPUT_SLOT, 1, false);
            damageLens();
            insertOutput(HIGH_OUTPUT_SLOT, output);
            return;
        }

        // Quality roll: 10% high, 90% low
        ItemStack high = sorterRecipe.highOutput().orElseThrow();
        ItemStack low = sorterRecipe.lowOutput().orElseThrow();

        if (!canInsertIntoSlot(HIGH_OUTPUT_SLOT, high) || !canInsertIntoSlot(LOW_OUTPUT_SLOT, low)) {
            return;
        }

        // nextInt(100) gives 0 to 99, and values below 10 give a 10% chance of the high output.
        boolean isHigh = (ThreadLocalRandom.current().nextInt(100) < 10);

        ItemStack output = isHigh ? high : low;

        int targetSlot = isHigh ? HIGH_OUTPUT_SLOT : LOW_OUTPUT_SLOT;

        inventory.extractItem(INPUT_SLOT, 1, false);
        insertOutput(targetSlot, output);
    }

    /**
     * Copies into an empty slot so the slot never holds the recipe's own stack instance.
     */
    private void insertOutput(int slot, ItemStack output) {
        ItemStack existing = inventory.getStackInSlot(slot);
        if (existing.isEmpty()) {
            inventory.setStackInSlot(slot, output.copy());
        } else {
            // Grows the stored stack in place; the room was confirmed by canInsertIntoSlot
            // beforehand.
            existing.grow(output.getCount());
        }
    }

    /**
     * Allows stacking only onto the same item with the same components, up to its max size. For
     * example, 60 + 4 = 64 fits a 64 stack, but 61 + 4 = 65 is refused.
     */
    private boolean canInsertIntoSlot(int slot, ItemStack stack) {
        ItemStack existing = inventory.getStackInSlot(slot);
        if (existing.isEmpty()) return stack.getCount() <= stack.getMaxStackSize();
        if (!ItemStack.isSameItemSameComponents(existing, stack)) return false;
        return existing.getCount() + stack.getCount() <= existing.getMaxStackSize();
    }




    /* ===========================
       CONSTRUCTOR
       =========================== */
    public MechanicalSorterEntity(BlockPos pos, BlockState state) {
        // The default variant is used when no variant is given.
        this(pos, state, MechanicalSorterVariant.DEFAULT);
    }

    public MechanicalSorterEntity(BlockPos pos, BlockState state, MechanicalSorterVariant variant) {
        super(ModBlockEntities.MECHANICAL_SORTER_BE.get(), pos, state);
        this.variant = variant;
        // Seeds the cached amounts and rates from the empty tank and energy store; an empty tank's
        // fluid id matches no case and takes the default rates.
        setFluidAmount(fluidTank.getFluidAmount());
        setEnergyAmount(energyStorage.getEnergyStored());
        Fluid initialFluid = fluidTank.getFluid().getFluid();
        configureRatesForFluid(initialFluid);
        System.out.println("[MechanicalSorterEntity] Constructed inventory size = " + inventory.getSlots());
    }

    /* ===========================
       STORAGE MANAGEMENT
       =========================== */
    public void clearContents() {
        // Clears only the input slot; outputs, lens, fluid and energy stay as they are.
        inventory.setStackInSlot(INPUT_SLOT, ItemStack.EMPTY);
    }

    /* ===========================
       AMOUNTS
       =========================== */
    public void updateEnergyAmount() {
        this.energyAmount = energyStorage.getEnergyStored();
    }

    public int getFluidAmount() {
        return fluidAmount;
    }

    public void setFluidAmount(int amount) {
        // Clamps to the tank capacity: 6000 becomes 5000.
        this.fluidAmount = Math.min(amount, CONTAINER_SIZE);
    }

    public int getEnergyAmount() {
        return energyAmount;
    }

    public void setEnergyAmount(int amount) {
        this.energyAmount = amount;
    }

    /* ===========================
       SIZES
       =========================== */
    public int getEnergySize() {
        return energyStorage.getMaxEnergyStored();
    }

    public int getContainerSize() {
        return CONTAINER_SIZE;
    }

    /* ===========================
       SYNC / UPDATES
       =========================== */
    public void sendUpdates() {
        // Does nothing on the client or before the block entity has a level.
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * Only a damageable lens wears. It loses one point per plain craft and is removed once the new
     * damage reaches its maximum: with a max of 100, damage 99 becomes 100, so the slot is
     * emptied.
     */
    private void damageLens() {
        ItemStack lens = inventory.getStackInSlot(LENS_SLOT);
        if (lens.isEmpty()) return;

        if (!lens.isDamageableItem()) return;

        int newDamage = lens.getDamageValue() + 1;
        if (newDamage >= lens.getMaxDamage()) {
            inventory.setStackInSlot(LENS_SLOT, ItemStack.EMPTY);
        } else {
            lens.setDamageValue(newDamage);
        }

        setChanged();
    }
    /**
     * Maps the registry id of the tank's fluid to liquid and power rates. Any id not listed, an
     * empty tank included, gets 1 and 1 with canPower false.
     */
    private void configureRatesForFluid(Fluid fluid) {
        String fluidId = BuiltInRegistries.FLUID.getKey(fluid).toString();

        switch (fluidId) {
            case "minecraft:water":
                this.liquidPerTick = 1;
                this.powerPerTick = 0;
                this.canPower = false;
                break;
            case "minecraft:lava":
                this.liquidPerTick = 1;
                this.powerPerTick = 5;
                this.canPower = true;
                break;
            case "thermal:creosote":
                this.liquidPerTick = 20;
                this.powerPerTick = 800;
                this.canPower = true;
                break;
            case "mekanism:heavy_water":
                this.liquidPerTick = 1;
                this.powerPerTick = 1;
                this.canPower = false;
                break;
            case "pneumaticcraft:oil":
                this.liquidPerTick = 10;
                this.powerPerTick = 100;
                this.canPower = true;
                break;
            default:
                System.out.println("Defaulting liquid unknown: " + fluidId);
                this.liquidPerTick = 1;
                this.powerPerTick = 1;
                this.canPower = false;
                break;
        }
    }
    public int getSideInventoryType(Direction side) {
        return inventorySide.getInventoryIndex(side);
    }

    /**
     * Returns six entries indexed by Direction ordinal, each holding that side's inventory index.
     */
    public int[] getInventorySideConfigOrdinals() {
        int[] out = new int[Direction.values().length];
        for (Direction direction : Direction.values()) out[direction.ordinal()] = inventorySide.getInventoryIndex(direction);
        return out;
    }
    /**
     * An ordinal outside 0 to 5 throws from the array access before anything changes.
     */
    public void cycleInventoryTypeByOrdinal(int ordinal) {
        Direction side = Direction.values()[ordinal];
        inventorySide.cycle(side);
        // Invalidating capabilities makes neighbours query again and see the handler the side now
        // exposes.
        invalidateCapabilities();
        setChanged();
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
            // The adjacent-transporter refresh runs only when the mod with that id is loaded.
            if (ModList.get().isLoaded("mekanism"))
                MekanismCapabilityRegistrar.refreshAdjacentTransporter(this, side);
        }
    }
    /* ===========================
       NBT SAVE/LOAD
       =========================== */

    @Override
    protected void saveAdditional(CompoundTag tag, net.minecraft.core.HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);

        tag.put("inventory", inventory.serializeNBT(registries));
        tag.put("energy", energyStorage.serializeNBT(registries));
        CompoundTag fluidTag = new CompoundTag();
        fluidTank.writeToNBT(registries, fluidTag);
        tag.put("fluid", fluidTag);

        // Side choices are keyed by direction name ("north", "up", and so on) rather than by
        // ordinal.
        CompoundTag sideConfig = new CompoundTag();
        for (Direction direction : Direction.values()) {
            sideConfig.putInt(direction.getName(), inventorySide.getInventoryIndex(direction));
        }
        tag.put("InventorySideConfig", sideConfig);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, net.minecraft.core.HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);

        // Each section is optional; a missing key leaves that part of the state unchanged.
        if (tag.contains("inventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        }

        if (tag.contains("energy")) {
            energyStorage.deserializeNBT(registries, tag.get("energy"));
            // Refreshes the cache because deserializing bypasses the overridden receive and
            // extract callbacks.
            updateEnergyAmount();
        }

        if (tag.contains("fluid")) {
            fluidTank.readFromNBT(registries, tag.getCompound("fluid"));
            setFluidAmount(fluidTank.getFluidAmount());
            // Restores the rates for the loaded fluid, since the tank callback does not run on
            // load.
            configureRatesForFluid(fluidTank.getFluid().getFluid());
        }

        if (tag.contains("InventorySideConfig")) {
            CompoundTag sideConfig = tag.getCompound("InventorySideConfig");
            for (Direction direction : Direction.values()) {
                // Sides missing from the tag keep their current setting.
                if (sideConfig.contains(direction.getName())) {
                    inventorySide.set(direction, sideConfig.getInt(direction.getName()));
                }
            }
        }
    }
    /* ===========================
       CLIENT SYNC PACKETS
       =========================== */
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries getUpdateTag, which is sent whenever sendBlockUpdated is called on
        // the server.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(net.minecraft.core.HolderLookup.Provider registries) {
        // Sends the whole saved state (inventory, energy, fluid, side config) to clients.
        return this.saveWithoutMetadata(registries);
    }





    /* ===========================
            MENU
       =========================== */
    @Override
    public net.minecraft.network.chat.Component getDisplayName() {
        // Literal, untranslated title text.
        return net.minecraft.network.chat.Component.literal("mechanical_sorter");
    }

    @Nullable
    @Override
    public net.minecraft.world.inventory.AbstractContainerMenu createMenu(int id, net.minecraft.world.entity.player.Inventory inv, net.minecraft.world.entity.player.Player player) {
        // Passes this block entity so the menu can reach its inventory and storage directly.
        return new MechanicalSorterMenu(id, inv, this);
    }

}
