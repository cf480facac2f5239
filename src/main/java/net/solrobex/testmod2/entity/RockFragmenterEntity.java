/*
 * Runs a powered machine that turns the item in slot 0 into a recipe's output in slot 1. On each
 * server tick, tick() finds a matching recipe, checks that the output slot can take the result and
 * that 10 energy is stored, then spends 10 energy to advance progress by one step. At 72 steps it
 * consumes one input and resets. The fluid tank, energy storage and item handler each mark the
 * entity changed and push a block update when their contents change. A per-direction side config
 * maps the input and output wrappers to faces, and it is saved by direction name with the rest of
 * the state.
 */
package net.solrobex.testmod2.entity;

import java.util.List;
import java.util.Optional;

import net.solrobex.testmod2.inventory.InventorySide;
import net.solrobex.testmod2.recipe.ModRecipes;
import net.solrobex.testmod2.recipe.RockFragmenterRecipe;
import net.solrobex.testmod2.recipe.RockFragmenterRecipeInput;
import net.solrobex.testmod2.screen.custom.RockFragmenterMenu;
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
import net.minecraft.world.item.crafting.RecipeType;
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

public class RockFragmenterEntity extends BlockEntity implements MenuProvider {

    private final RockFragmenterVariant variant;

    /**
     * Tank capacity, which is also the upper bound that setFluidAmount clamps the cached fluid
     * amount to.
     */
    private static final int CONTAINER_SIZE = 5000;
    private static final int ENERGY_SIZE = 10000;

    /**
     * Cached copies of the tank and energy contents, refreshed by the storage callbacks and after
     * loading, and exposed through the getters.
     */
    private int fluidAmount = 0;
    private int energyAmount = 0;
    /**
     * The constructor and every tank change overwrite these from configureRatesForFluid, so these
     * initial values never survive construction.
     */
    public int liquidPerTick = 1; // default liquid/tick
    public int powerPerTick = 100; // default power/tick
    public boolean canPower = false; // can this even consume fuel?

    /**
     * Counts ticks of work on the current item and drops back to 0 whenever the recipe or power
     * check fails.
     */
    public int progress = 0;

    /**
     * Static, so all instances share one value; resetProgress writes 72 back into it.
     */
    public static int maxprogress = 72;

    public int getprog(){
        return progress;
    }

    public void setProgress(int progress){
        this.progress = progress;
    }

    public int getMaxprogress(){
        return maxprogress;
    }

    /**
     * Each change refreshes the cached amount and the fluid-dependent rates before marking dirty
     * and syncing, so clients see the new fluid.
     */
    private final FluidTank fluidTank = new FluidTank(CONTAINER_SIZE) {
        @Override
        protected void onContentsChanged() {
            setFluidAmount(this.getFluidAmount());
            configureRatesForFluid(this.getFluid().getFluid());
            setChanged();
            sendUpdates();
        }
    };

    /**
     * Slot 0 holds the input and slot 1 the output; on the server each change sends a block update
     * so clients receive the new contents through getUpdateTag.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(2){
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            if(!level.isClientSide()) {
                level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), 3);
            }
        }
    };

    private final IItemHandler inputInventory = new RangedWrapper(inventory, 0, 1); // slots [0, 1) == input
    private final IItemHandler outputInventory = new RangedWrapper(inventory, 1, 2); // slots [1, 2) == output

    /**
     * The order of this list gives the indexes stored per direction: 0 is input and 1 is output.
     */
    private final InventorySide inventorySide = new InventorySide(List.of(
            inputInventory,
            outputInventory
    ));

    public IFluidHandler getFluidStorage() {
        return fluidTank;
    }

    public RockFragmenterVariant getVariant() {
        return variant;
    }

    public EnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    /**
     * Only real, non-simulated transfers refresh the cache and sync; simulated queries leave all
     * state untouched.
     */
    private final EnergyStorage energyStorage = new EnergyStorage(ENERGY_SIZE) {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int energy = super.receiveEnergy(maxReceive, simulate);
            if (!simulate) {
                updateEnergyAmount();
                setChanged();
                sendUpdates();
            }
            return energy;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            int energy = super.extractEnergy(maxExtract, simulate);
            if (!simulate) {
                updateEnergyAmount();
                setChanged();
                sendUpdates();
            }
            return energy;
        }
    };

    public static void tick(Level lev, BlockPos pos, BlockState state, RockFragmenterEntity ent){
        if(lev.isClientSide) return;

        ItemStack handstack = ent.inventory.getStackInSlot(0);
        // The 10 checked here is the same amount increaseprogress extracts, so every counted tick
        // is fully paid; a full craft costs 72 × 10 = 720 energy.
        if(ent.hasRecipe() && ent.haspower(10)) {

            ent.increaseprogress();
            setChanged(lev,pos,state);

            if(ent.hasCraftingFinished()) {
                ent.craftItem();
                ent.resetProgress();
            }
        }else {
            // Taking out the input, filling the output or running dry restarts the count from zero
            // rather than pausing it.
            ent.resetProgress();
        }
    }

    private boolean haspower(int i) {
        if(this.energyStorage.getEnergyStored() >= i) return true;
        else return false;
    }

    private boolean hasCraftingFinished(){
        return progress >= maxprogress;
    }

    /**
     * A recipe is usable only if one matches slot 0 and its whole output stack fits into slot 1.
     */
    private boolean hasRecipe(){
        Optional<RecipeHolder<RockFragmenterRecipe>> recipe = getCurrentRecipe();

        if (recipe.isEmpty()){
            return false;
        }
        ItemStack output = recipe.get().value().output();
        return caninsertItem(output) && caninsertAmount(output.getCount());
    }

    private Optional<RecipeHolder<RockFragmenterRecipe>> getCurrentRecipe(){
        return this.level.getRecipeManager()
                .getRecipeFor(ModRecipes.ROCK_FRAGMENTER_TYPE.get(),
                        new RockFragmenterRecipeInput(inventory.getStackInSlot(0)), level);
    }

    /**
     * An empty output slot is treated as holding up to 64. For example, 60 of a 64-stack item plus
     * an output of 4 gives 64 ≥ 64 and passes, while an output of 5 fails.
     */
    private boolean caninsertAmount(int num){
        int maxCount = inventory.getStackInSlot(1).isEmpty() ? 64 : inventory.getStackInSlot(1).getMaxStackSize();
        int currentCount = inventory.getStackInSlot(1).getCount();

        return maxCount >= currentCount + num;
    }

    /**
     * Only the item type is compared, not any other data on the stack.
     */
    private boolean caninsertItem(ItemStack output) {
        return inventory.getStackInSlot(1).isEmpty() ||
                inventory.getStackInSlot(1).getItem() == output.getItem();
    }

    public void increaseprogress(){
        this.energyStorage.extractEnergy(10, false);

        this.progress += 1;
    }

    public void resetProgress(){
        this.progress = 0;
        this.maxprogress = 72;
    }

    /**
     * Looks the recipe up again, so it depends on hasRecipe having passed earlier in the same
     * tick. The output slot is rebuilt as a fresh stack of the output item with the summed count,
     * for example 3 held plus 2 produced gives 5.
     */
    public void craftItem(){
        Optional<RecipeHolder<RockFragmenterRecipe>> recipe = getCurrentRecipe();
        ItemStack output = recipe.get().value().output();

        this.inventory.extractItem(0, 1, false);
        this.inventory.setStackInSlot(1, new ItemStack(output.getItem(), this.inventory.getStackInSlot(1).getCount() + output.getCount()));
    }

    public RockFragmenterEntity(BlockPos pos, BlockState blockState) {
        this(pos, blockState, RockFragmenterVariant.DEFAULT);
    }

    /**
     * At construction the tank and energy are empty, so the caches read 0, and the empty fluid's
     * id matches no listed case and takes the default rates.
     */
    public RockFragmenterEntity(BlockPos pos, BlockState blockState, RockFragmenterVariant rockFragmenterVariant) {
        super(ModBlockEntities.ROCK_FRAGMENTER_BE.get(), pos, blockState);
        variant = rockFragmenterVariant;
        setFluidAmount(fluidTank.getFluidAmount());
        setEnergyAmount(energyStorage.getEnergyStored());
        Fluid fluid = fluidTank.getFluid().getFluid();
        configureRatesForFluid(fluid);
    }

    /**
     * Empties only the input slot and leaves the output slot as it is.
     */
    public void clearContents() {
        inventory.setStackInSlot(0, ItemStack.EMPTY);
    }

    public void updateEnergyAmount() {
        energyAmount = energyStorage.getEnergyStored();
    }

    public int getFluidAmount(){
        return fluidAmount;
    }
    /**
     * Only the upper bound is clamped; values below zero are stored as given.
     */
    public void setFluidAmount(int value){
        if (value > CONTAINER_SIZE){
            value = CONTAINER_SIZE;
        }

        fluidAmount = value;
    }

    public int getEnergyAmount() {
        return energyAmount;
    }

    public void setEnergyAmount(int value) {
        energyAmount = value;
    }

    public int getEnergySize() {
        return this.energyStorage.getMaxEnergyStored();
    }

    public int getContainerSize() {
        return CONTAINER_SIZE;
    }

    /**
     * Flag 3 both notifies neighbours and sends the change to clients; nothing is sent on the
     * client side or before a level is attached.
     */
    public void sendUpdates(){
        if(level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    /**
     * Chooses rates by the fluid's registry id string; an unknown id is printed and gets 100
     * liquid and 100 power with canPower off.
     */
    private void configureRatesForFluid(Fluid fluid) {
        String id = BuiltInRegistries.FLUID.getKey(fluid).toString();

        switch (id) {
            case "minecraft:water" -> {
                liquidPerTick = 1;
                powerPerTick = 0;
                canPower = false;
            }
            case "minecraft:lava" -> {
                liquidPerTick = 1;
                powerPerTick = 5;
                canPower = true;
            }
            case "thermal:creosote" -> {
                liquidPerTick = 20;
                powerPerTick = 800;
                canPower = true;
            }
            case "mekanism:heavy_water" -> {
                liquidPerTick = 1;
                powerPerTick = 1;
                canPower = false;
            }
            case "pneumaticcraft:oil" -> {
                liquidPerTick = 10;
                powerPerTick = 100;
                canPower = true;
            }
            default -> {
                System.out.println("Defaulting liquid unknown: " + id);
                liquidPerTick = 100;
                powerPerTick = 100;
                canPower = false;
            }
        }
    }

    /**
     * The index is a Direction ordinal from 0 to 5; anything outside that range is ignored. After
     * cycling, neighbours and clients are notified and capabilities are invalidated, so cached
     * per-side handlers are fetched again with the new mapping.
     */
    public void cycleInventoryTypeByOrdinal(int index) {
        Direction[] directions = Direction.values();
        if (index < 0 || index >= directions.length) {
            return;
        }

        Direction dir = directions[index];
        inventorySide.cycle(dir);

        setChanged();
        if (level != null) {
            level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }

        invalidateCapabilities(); // refresh capability side filters
    }

    public InventorySide getInventorySide() {
        return inventorySide;
    }

    public int getInventoryType(Direction dir) {
        return inventorySide.getInventoryIndex(dir);
    }

    public IItemHandler getInputInventory() {
        return inputInventory;
    }

    public IItemHandler getOutputInventory() {
        return outputInventory;
    }


    /**
     * The side config is written as one int per direction, keyed by the lowercase direction name
     * such as "north".
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", inventory.serializeNBT(registries));
        tag.put("energy", energyStorage.serializeNBT(registries));
        tag.put("fluid", fluidTank.writeToNBT(registries, new CompoundTag()));

        CompoundTag sideTag = new CompoundTag();
        for (Direction dir : Direction.values()) {
            sideTag.putInt(dir.getName(), inventorySide.getInventoryIndex(dir));
        }
        tag.put("InventorySideConfig", sideTag);
    }

    /**
     * Each section is optional. Reading a section sets contents directly without the overridden
     * callbacks, so the caches and fluid rates are recomputed here. A direction missing from the
     * side tag keeps its current setting.
     */
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("inventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        }
        if (tag.contains("energy")) {
            energyStorage.deserializeNBT(registries, tag.get("energy"));
            updateEnergyAmount();
        }
        if (tag.contains("fluid")) {
            fluidTank.readFromNBT(registries, tag.getCompound("fluid"));
            setFluidAmount(fluidTank.getFluidAmount());
            configureRatesForFluid(fluidTank.getFluid().getFluid());
        }

        if (tag.contains("InventorySideConfig")) {
            CompoundTag sideTag = tag.getCompound("InventorySideConfig");
            for (Direction dir : Direction.values()) {
                if (sideTag.contains(dir.getName())) {
                    inventorySide.set(dir, sideTag.getInt(dir.getName()));
                }
            }
        }
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // Will get tag from #getUpdateTag
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * The update tag is the full saved data, so clients receive the inventory, energy, fluid and
     * side config through loadAdditional.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider pRegistries) {
        return saveWithoutMetadata(pRegistries);
    }

    @Override
    public Component getDisplayName() {
        // A literal string that is shown as-is and not translated.
        return Component.literal("rock_fragmenter");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int windowId, Inventory inventory, Player player) {
        // The menu is given this entity directly, so it reads the live slots and values.
        return new RockFragmenterMenu(windowId, inventory, this);
    }
}
