/*
 * Runs a pulverizing machine that turns the stack in slot 0 into recipe output in slot 1 while it
 * holds energy. The server-side tick looks up a matching recipe on every tick and spends 10 energy
 * per step of progress. After maxprogress steps it removes the recipe's input count and adds its
 * output. Losing the recipe, the power or the output room resets progress to 0. The item, fluid
 * and energy stores each push a block update when they change, and getUpdateTag ships the full
 * saved data so clients mirror it. A per-direction side config picks one of two single-slot
 * wrappers, and cycling it invalidates capabilities.
 */
package net.solrobex.testmod2.entity;

import java.util.List;
import java.util.Optional;

import net.solrobex.testmod2.inventory.InventorySide;
import net.solrobex.testmod2.recipe.ModRecipes;
import net.solrobex.testmod2.recipe.RockPulverizerRecipe;
import net.solrobex.testmod2.recipe.RockPulverizerRecipeInput;
import net.solrobex.testmod2.screen.custom.RockPulverizerMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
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
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.wrapper.RangedWrapper;

import org.jetbrains.annotations.Nullable;

public class RockPulverizerEntity extends BlockEntity implements MenuProvider {
    private final RockPulverizerVariant variant;
    /**
     * Tank capacity; setFluidAmount also clamps the cached amount to it.
     */
    private static final int CONTAINER_SIZE = 5000;
    /**
     * Single-argument EnergyStorage constructor, so the receive and extract limits per call equal
     * this capacity.
     */
    private static final int ENERGY_SIZE = 10000;

    /**
     * Cached copy of the tank amount, refreshed by the tank callback, the constructor and
     * loadAdditional; read through getFluidAmount.
     */
    private int fluidAmount = 0;
    /**
     * Cached copy of stored energy, refreshed by updateEnergyAmount after every non-simulated
     * receive or extract and after loading.
     */
    private int energyAmount = 0;
    /**
     * These three hold their initial values only until the constructor calls
     * configureRatesForFluid, which overwrites them from the tank's fluid.
     */
    public int liquidPerTick = 1;
    public int powerPerTick = 100;
    public boolean canPower = false;

    /**
     * Steps toward the current craft; saveAdditional does not write it, so it starts again at 0
     * after a reload.
     */
    public int progress = 0;
    /**
     * Static, so one value is shared by every pulverizer instance; resetProgress writes 72 back
     * into it.
     */
    public static int maxprogress = 72;

    /**
     * Runs after each fill or drain that changes contents: it refreshes the cached amount and the
     * fluid-specific rates, marks the entity dirty and pushes a block update so the client copy
     * follows.
     */
    private final FluidTank fluidTank = new FluidTank(CONTAINER_SIZE) {
        @Override
        protected void onContentsChanged() {
            setFluidAmount(getFluid().getAmount());
            configureRatesForFluid(getFluid().getFluid());
            setChanged();
            sendUpdates();
        }
    };

    public int getprog() {
        return progress;
    }
    public void setProgress(int value) {
        this.progress = value;
    }
    public int getMaxprogress() {
        return maxprogress;
    }

    /**
     * Two slots: 0 is the input, 1 the output. Each change marks the entity dirty and, on the
     * server, sends a block update with flag 3 so clients receive the new contents through
     * getUpdateTag.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(2) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            if(!level.isClientSide()) {
                level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), 3);
            }
        }
    };

    /**
     * Each view covers one slot (the end index is exclusive): input exposes only slot 0 and output
     * only slot 1, so a handler given one view cannot reach the other slot.
     */
    private final IItemHandler inputInventory = new RangedWrapper(inventory, 0, 1);
    private final IItemHandler outputInventory = new RangedWrapper(inventory, 1, 2);
    /**
     * Maps each direction to an index into this list, input first and output second;
     * saveAdditional stores that index per side.
     */
    private final InventorySide inventorySide = new InventorySide(List.of(inputInventory, outputInventory));

    public IFluidHandler getFluidStorage() {
        return fluidTank;
    }
    public RockPulverizerVariant getVariant() {
        return variant;
    }
    /**
     * The overrides act only on real transfers: a non-simulated receive or extract refreshes
     * energyAmount, marks the entity dirty and syncs. Simulated calls leave state and clients
     * untouched.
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
     * Runs only on the server. Example: with maxprogress 72, a craft needs 72 consecutive
     * qualifying ticks and 720 energy, and the item is made on the tick progress reaches 72.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, RockPulverizerEntity entity) {
        if(level.isClientSide)
            return;

        boolean hasRecipe = entity.hasRecipe();
        boolean hasPower = entity.haspower(10);

        if(hasRecipe && hasPower){
            entity.increaseprogress();
            if(entity.hasCraftingFinished()){
                entity.craftItem();
                entity.resetProgress();
            }
        } else {
            // Any tick without a craftable recipe or without 10 energy throws away the accumulated
            // progress.
            entity.resetProgress();
        }
    }
    /**
     * Tick passes 10, which matches the amount increaseprogress extracts, so a passing check
     * always covers the step's cost.
     */
    private boolean haspower(int req){
        return energyStorage.getEnergyStored() >= req;
    }
    private boolean hasCraftingFinished() {
        return progress >= maxprogress;
    }
    /**
     * Passes only if a recipe matches slot 0, slot 0 holds at least the recipe's inputCount, and
     * slot 1 is empty or holds the same item with room for the full output count.
     */
    private boolean hasRecipe(){
        var recipe = getCurrentRecipe();
        if(recipe.isEmpty()){
            return false;
        }
        RockPulverizerRecipe currentRecipe = recipe.get().value();

        ItemStack input = inventory.getStackInSlot(0);
        ItemStack output = currentRecipe.output();
        int required = currentRecipe.inputCount();

        boolean enoughInput = input.getCount() >= required;
        boolean correctOutput = caninsertItem(output);
        boolean enoughOutputSpace = caninsertAmount(output.getCount());

        return enoughInput && correctOutput && enoughOutputSpace;
    }
    /**
     * Asks the recipe manager for a pulverizer recipe matching the current slot 0 stack. Both
     * hasRecipe and craftItem call it, so they agree while slot 0 is unchanged.
     */
    private Optional<RecipeHolder<RockPulverizerRecipe>> getCurrentRecipe(){
        ItemStack input = inventory.getStackInSlot(0);
        Optional<RecipeHolder<RockPulverizerRecipe>> recipe = level.getRecipeManager().getRecipeFor(ModRecipes.ROCK_PULVERIZER_TYPE.get(), new RockPulverizerRecipeInput(input), level);
        return recipe;
    }
    /**
     * An empty slot 1 is treated as holding at most 64; otherwise the held item's max stack size
     * applies. Example: 60 held with a max of 64 accepts an output of 4 (64 >= 64) but not 5.
     */
    private boolean caninsertAmount(int num){
        int maxCount = inventory.getStackInSlot(1).isEmpty() ? 64 : inventory.getStackInSlot(1).getMaxStackSize();
        int currentCount = inventory.getStackInSlot(1).getCount();
        return maxCount >= currentCount + num;
    }
    /**
     * Compares item types only, not components; an empty slot accepts any output.
     */
    private boolean caninsertItem(ItemStack output){
        return inventory.getStackInSlot(1).isEmpty() || inventory.getStackInSlot(1).getItem() == output.getItem();
    }
    /**
     * The energy is taken through the overridden extractEnergy, so each step also refreshes the
     * cached amount and sends a block update.
     */
    public void increaseprogress(){
        energyStorage.extractEnergy(10, false);
        progress++;
    }
    public void resetProgress(){
        progress = 0;
        maxprogress = 72;
    }
    /**
     * Looks the recipe up again rather than reusing the one from hasRecipe; tick only calls this
     * after hasRecipe passed on the same tick, with slot 0 untouched in between.
     */
    public void craftItem(){
        Optional<RecipeHolder<RockPulverizerRecipe>> recipe = getCurrentRecipe();
        if(recipe.isEmpty()){
            return;
        }
        RockPulverizerRecipe currentRecipe = recipe.get().value();

        ItemStack output = currentRecipe.output();
        int inputCount = currentRecipe.inputCount();

        // Removes exactly inputCount; hasRecipe has already ensured that many are present.
        inventory.extractItem(0, inputCount, false);
        // Rebuilds slot 1 as a new stack of the output item holding old count plus output count.
        // setStackInSlot fires the inventory's change callback. Example: 10 held plus an output of
        // 2 gives a stack of 12.
        inventory.setStackInSlot(1, new ItemStack(output.getItem(), inventory.getStackInSlot(1).getCount() + output.getCount()));
    }
    public RockPulverizerEntity(BlockPos pos, BlockState state) {
        this(pos, state, RockPulverizerVariant.DEFAULT);
    }
    /**
     * Field initializers have already built the tank and the buffer, so the cached amounts and
     * rates are seeded here from their contents.
     */
    public RockPulverizerEntity(BlockPos pos, BlockState state, RockPulverizerVariant variant) {
        super(ModBlockEntities.ROCK_PULVERIZER_BE.get(), pos, state);
        this.variant = variant;

        setFluidAmount(fluidTank.getFluidAmount());
        setEnergyAmount(energyStorage.getEnergyStored());

        Fluid initialFluid = fluidTank.getFluid().getFluid();
        configureRatesForFluid(initialFluid);
    }
    /**
     * Clears only the input slot; the output slot, fluid and energy stay.
     */
    public void clearContents(){
        inventory.setStackInSlot(0, ItemStack.EMPTY);
    }
    public void updateEnergyAmount(){
        energyAmount = energyStorage.getEnergyStored();
    }
    public int getFluidAmount(){
        return fluidAmount;
    }
    /**
     * Only the upper bound is clamped; a value above 5000 is stored as 5000.
     */
    public void setFluidAmount(int amount){
        this.fluidAmount = Math.min(amount, CONTAINER_SIZE);
    }
    public int getEnergyAmount(){
        return energyAmount;
    }
    public void setEnergyAmount(int amount){
        this.energyAmount = amount;
    }
    public int getEnergySize(){
        return energyStorage.getMaxEnergyStored();
    }
    public int getContainerSize(){
        return CONTAINER_SIZE;
    }
    /**
     * The null check lets this run before the entity is attached to a level; on the client it does
     * nothing.
     */
    public void sendUpdates(){
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }
    /**
     * Turns the fluid into its registry id string and sets the three rate fields from a fixed
     * table of ids. Any id not listed, including the empty fluid of an empty tank, takes the
     * default branch, which also prints the id to standard output.
     */
    private void configureRatesForFluid(Fluid fluid) {
        String fluidId = BuiltInRegistries.FLUID.getKey(fluid).toString();

        switch (fluidId) {
            case "minecraft:water":
                liquidPerTick = 1;
                powerPerTick = 0;
                canPower = false;
                break;
            case "minecraft:lava":
                liquidPerTick = 1;
                powerPerTick = 5;
                canPower = true;
                break;
            case "thermal:creosote":
                liquidPerTick = 20;
                powerPerTick = 800;
                canPower = true;
                break;
            case "mekanism:heavy_water":
                liquidPerTick = 1;
                powerPerTick = 1;
                canPower = false;
                break;
            case "pneumaticcraft:oil":
                liquidPerTick = 10;
                powerPerTick = 100;
                canPower = true;
                break;
            default:
                System.out.println("Defaulting liquid unknown: " + fluidId);
                liquidPerTick = 1;
                powerPerTick = 1;
                canPower = false;
        }
    }
    /**
     * The ordinal indexes Direction.values(), so 0 to 5 are valid and anything else is ignored.
     * After cycling, the method notifies neighbours, syncs clients and invalidates capabilities,
     * so cached handlers for this block are fetched again with the new mapping.
     */
    public void cycleInventoryTypeByOrdinal(int ordinal) {
        Direction[] directions = Direction.values();

        if (ordinal < 0 || ordinal >= directions.length) {
            return;
        }

        Direction side = directions[ordinal];
        this.inventorySide.cycle(side);

        setChanged();

        if (this.level != null) {
            this.level.updateNeighborsAt(this.worldPosition, getBlockState().getBlock());
            this.level.sendBlockUpdated(this.worldPosition, getBlockState(), getBlockState(), 3);
        }

        this.invalidateCapabilities();
    }
    public InventorySide getInventorySide(){
        return inventorySide;
    }
    /**
     * Returns the same index that saveAdditional writes under the direction's name.
     */
    public int getInventoryType(Direction side){
        return inventorySide.getInventoryIndex(side);
    }
    public IItemHandler getInputInventory(){
        return inputInventory;
    }
    public IItemHandler getOutputInventory(){
        return outputInventory;
    }
    /**
     * The item inventory, fluid tank, energy buffer and per-direction side config are written.
     * Progress is not saved here.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);

        tag.put("inventory", inventory.serializeNBT(registries));
        tag.put("fluid", fluidTank.writeToNBT(registries, new CompoundTag()));
        tag.put("energy", energyStorage.serializeNBT(registries));

        // Keys are lowercase direction names such as north, each holding that side's inventory
        // index.
        CompoundTag sideConfig = new CompoundTag();
        for (Direction direction : Direction.values()) {
            sideConfig.putInt(direction.getName(), inventorySide.getInventoryIndex(direction));
        }
        tag.put("InventorySideConfig", sideConfig);
    }
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);

        // Each section is optional; when a key is absent, that store keeps its current contents.
        if (tag.contains("inventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        }
        if (tag.contains("fluid")) {
            fluidTank.readFromNBT(registries, tag.getCompound("fluid"));
            // The cached amount and the fluid-specific rates are recomputed from the loaded tank
            // so they match its contents.
            setFluidAmount(fluidTank.getFluidAmount());
            configureRatesForFluid(fluidTank.getFluid().getFluid());
        }
        if (tag.contains("energy")) {
            energyStorage.deserializeNBT(registries, tag.get("energy"));
            // Deserializing does not go through receiveEnergy or extractEnergy, so the cached
            // amount is refreshed here.
            updateEnergyAmount();
        }

        if (tag.contains("InventorySideConfig")) {
            CompoundTag sideConfig = tag.getCompound("InventorySideConfig");
            for (Direction direction : Direction.values()) {
                // Directions missing from the saved config keep their current mapping.
                if (sideConfig.contains(direction.getName())) {
                    inventorySide.set(direction, sideConfig.getInt(direction.getName()));
                }
            }
        }
    }
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // Carries getUpdateTag's result to clients; the sendBlockUpdated calls in this class are
        // what trigger it.
        return ClientboundBlockEntityDataPacket.create(this);

    }
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        // Holds everything saveAdditional writes (inventory, fluid, energy, side config) but not
        // progress.
        return saveWithoutMetadata(provider);
    }
    public Component getDisplayName() {
        return Component.literal("rock_pulverizer");
    }
    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int i, Inventory inventory, Player player) {
        return new RockPulverizerMenu(i, inventory, this);
    }
}
