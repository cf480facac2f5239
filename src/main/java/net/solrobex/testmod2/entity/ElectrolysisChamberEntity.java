/*
 * Runs an electrolysis block that turns stored water and energy into hydrogen on each server tick,
 * and lets each of the six sides be set to none, water or hydrogen. The static tick first pushes
 * hydrogen out through hydrogen sides, then, if the hydrogen tank has room, drains water and
 * energy in proportion to the hydrogen it adds. Side settings live in an enum map and a parallel
 * ordinal array, which setTankType and loadAdditional keep in step. Changes to the water tank, the
 * energy store, production and side settings go through setChanged and sendUpdates, and the update
 * tag reuses the save format so clients see the same state.
 */
package net.solrobex.testmod2.entity;

import java.util.EnumMap;
import java.util.Map;

import net.solrobex.testmod2.chemical.MyChemicalCapabilities;
import net.solrobex.testmod2.chemical.MyChemicalHandler;
import net.solrobex.testmod2.chemical.MyChemicalOutput;
import net.solrobex.testmod2.chemical.MyChemicalStack;
import net.solrobex.testmod2.chemical.MyChemicalTank;
import net.solrobex.testmod2.chemical.MyChemicals;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

public class ElectrolysisChamberEntity extends BlockEntity {
    private static final int WATER_CAPACITY = 5000;
    private static final int HYDROGEN_CAPACITY = 8000;
    private static final int ENERGY_CAPACITY = 10000;

    /**
     * Rates for a full production step of 500 hydrogen; when the tank has less room, tick scales
     * water and energy down from these.
     */
    private static final int WATER_PER_TICK = 100;
    private static final long HYDROGEN_PER_TICK = 500;
    private static final int ENERGY_PER_TICK = 100;

    /**
     * Order matters: cycleTankType steps by ordinal and the saved side config stores ordinals, so
     * reordering or inserting values changes both the cycle order and how saved sides load.
     */
    public enum TankType {
        NONE, WATER, HYDROGEN
    }

    // Mirrors fluidSideConfig as ordinals, indexed by Direction ordinal
    public final int[] fluidSideConfigOrdinals = new int[Direction.values().length];

    /**
     * getTankType reads from this map. It must change together with fluidSideConfigOrdinals,
     * because that array is what gets saved.
     */
    public final Map<Direction, TankType> fluidSideConfig = new EnumMap<>(Direction.class);
    /**
     * Accepts only water, and each content change marks the block dirty and pushes the new level
     * to clients.
     */
    private final FluidTank waterInput = new FluidTank(WATER_CAPACITY) {
        @Override
        public boolean isFluidValid(FluidStack stack) {
            return stack.getFluid() == Fluids.WATER;
        }

        @Override
        protected void onContentsChanged() {
            setChanged();
            sendUpdates();
        }
    };

    private void pushChemical(MyChemicalTank source, Direction direction) {
        if (level == null) {
            return;
        }
        if (source == null || source.isEmpty()) {
            return;
        }
        BlockPos targetPos = worldPosition.relative(direction);
        MyChemicalHandler target = level.getCapability(MyChemicalCapabilities.BLOCK, targetPos,
                direction.getOpposite());
        if (target == null) {
            return;
        }
        MyChemicalStack stack = source.getStack();
        MyChemicalStack remainder = target.insertChemical(stack, true);
        long inserted = stack.getAmount() - remainder.getAmount();
        if (inserted <= 0) {
            return;
        }
        source.extract(inserted, true);
    }

    private final MyChemicalTank hydrogenOutput = new MyChemicalTank(HYDROGEN_CAPACITY);
    /**
     * Only real transfers mark the block changed and sync clients, so a simulated probe for
     * capacity causes no updates.
     */
    private final EnergyStorage energyStorage = new EnergyStorage(ENERGY_CAPACITY) {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int received = super.receiveEnergy(maxReceive, simulate);
            if (!simulate) {
                setChanged();
                sendUpdates();
            }

            return received;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            int extracted = super.extractEnergy(maxExtract, simulate);
            if (!simulate) {
                setChanged();
                sendUpdates();
            }
            return extracted;
        }
    };

    /**
     * Starts every side as NONE in both the map and the ordinal array, so neither holds a missing
     * or stale entry before any saved data is loaded.
     */
    public ElectrolysisChamberEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.ELECTROLYSIS_BE.get(), pos, blockState);
        for (Direction direction : Direction.values()) {
            fluidSideConfig.put(direction, TankType.NONE);
            fluidSideConfigOrdinals[direction.ordinal()] = TankType.NONE.ordinal();
        }
    }

    public TankType getTankType(Direction direction) {
        return fluidSideConfig.getOrDefault(direction, TankType.NONE);
    }

    /**
     * Updates both side stores, then invalidates capabilities so handlers looked up earlier for
     * this block are fetched again with the new type, and finally saves and syncs.
     */
    public void setTankType(Direction direction, TankType type) {
        fluidSideConfig.put(direction, type);
        fluidSideConfigOrdinals[direction.ordinal()] = type.ordinal();
        invalidateCapabilities();
        if (level != null) {
            level.invalidateCapabilities(worldPosition);
        }
        setChanged();
        sendUpdates();
    }

    /**
     * Steps NONE to WATER to HYDROGEN and wraps back to NONE, following the enum order.
     */
    public void cycleTankType(Direction direction) {
        TankType current = getTankType(direction);
        TankType[] values = TankType.values();
        int next = current.ordinal() + 1;
        if (next >= values.length) {
            next = 0;
        }
        setTankType(direction, values[next]);
    }

    /**
     * sideOrdinal must be a Direction ordinal from 0 to 5; any other value throws on the array
     * index.
     */
    public void cycleTankTypeByOrdinal(int sideOrdinal) {
        Direction side = Direction.values()[sideOrdinal];
        cycleTankType(side);
    }

    /**
     * Does nothing on the client, so production and output happen only on the server.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, ElectrolysisChamberEntity entity) {
        if (level.isClientSide)
            return;
        // Output comes before production, so hydrogen sent away this tick frees room for the
        // production step below.
        for (Direction direction : Direction.values()) {
            TankType tankType = entity.getTankType(direction);
            if (tankType == TankType.HYDROGEN) {
                MyChemicalOutput.outputToAdjacent(level, pos, direction, entity.hydrogenOutput);
            }
        }

        long hydrogenSpace = entity.hydrogenOutput.getCapacity() - entity.hydrogenOutput.getStored();
        // A full tank stops production before any water or energy is checked or used.
        if (hydrogenSpace <= 0)
            return;

        // Water and energy costs scale with the hydrogen actually produced this tick
        long hydrogenProduced = Math.min(HYDROGEN_PER_TICK, hydrogenSpace);
        // Example: with 200 space left, 200 hydrogen is made and needs ceil(200 / 500 * 100) = 40
        // water. With 3 space it needs ceil(0.6) = 1, and the max keeps the cost at least 1 for
        // any positive amount.
        int waterRequired = (int) Math.max(1, Math.ceil((hydrogenProduced / (double) HYDROGEN_PER_TICK)
                * WATER_PER_TICK));
        if (entity.waterInput.getFluidAmount() < waterRequired) {
            return;
        }

        // Uses the same scaling as water because both rates are 100 per full 500 hydrogen, so 200
        // hydrogen also costs 40 energy.
        int energyRequired = (int) Math.max(1, Math.ceil((hydrogenProduced / (double) HYDROGEN_PER_TICK)
                * ENERGY_PER_TICK));
        if (entity.energyStorage.getEnergyStored() < energyRequired) {
            return;
        }

        // Both checks pass before anything is taken, so a shortage of either input leaves both
        // untouched.
        entity.waterInput.drain(waterRequired, IFluidHandler.FluidAction.EXECUTE);
        entity.energyStorage.extractEnergy(energyRequired, false);
        MyChemicalStack hydrogen = new MyChemicalStack(MyChemicals.HYDROGEN, hydrogenProduced);
        entity.hydrogenOutput.insert(hydrogen, true);
        entity.setChanged();
        entity.sendUpdates();
    }

    public FluidTank getWaterTank() {
        return waterInput;
    }

    public IFluidHandler getWaterInputStorage() {
        return waterInput;
    }

    public MyChemicalTank getHydrogenTank() {
        return hydrogenOutput;
    }

    public MyChemicalTank getHydrogenOutputStorage() {
        return hydrogenOutput;
    }

    public EnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    public int getWaterAmount() {
        return waterInput.getFluidAmount();
    }

    public int getWaterCapacity() {
        return waterInput.getCapacity();
    }

    public long getHydrogenAmount() {
        return hydrogenOutput.getStored();
    }

    public long getHydrogenCapacity() {
        return hydrogenOutput.getCapacity();
    }

    public int getEnergyAmount() {
        return energyStorage.getEnergyStored();
    }

    public int getEnergyCapacity() {
        return energyStorage.getMaxEnergyStored();
    }

    /**
     * Flag 3 notifies neighbours and sends the block to clients, which then receive the data built
     * by getUpdatePacket.
     */
    public void sendUpdates() {
        if (level == null)
            return;
        BlockState state = getBlockState();
        level.sendBlockUpdated(worldPosition, state, state, 3);
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("WaterInput", waterInput.writeToNBT(registries, new CompoundTag()));
        tag.put("HydrogenOutput", hydrogenOutput.serializeNBT());
        tag.putInt("EnergyStored", energyStorage.getEnergyStored());
        // Side config is written from the ordinal array, keyed by each direction's name, so that
        // array must match the map for the save to be correct.
        CompoundTag fluidSideConfigTag = new CompoundTag();
        for (Direction direction : Direction.values()) {
            fluidSideConfigTag.putInt(direction.getName(), fluidSideConfigOrdinals[direction.ordinal()]);
        }
        tag.put("FluidSideConfig", fluidSideConfigTag);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Each part is read only if its key is present, so a missing key keeps the current value,
        // such as the NONE sides set by the constructor.
        if (tag.contains("WaterInput")) {
            waterInput.readFromNBT(registries, tag.getCompound("WaterInput"));
        }
        if (tag.contains("HydrogenOutput")) {
            hydrogenOutput.deserializeNBT(tag.getCompound("HydrogenOutput"));
        }
        if (tag.contains("EnergyStored")) {
            energyStorage.deserializeNBT(registries, IntTag.valueOf(tag.getInt("EnergyStored")));
        }
        if (tag.contains("FluidSideConfig")) {
            CompoundTag fluidSideConfigTag = tag.getCompound("FluidSideConfig");
            for (Direction direction : Direction.values()) {
                if (fluidSideConfigTag.contains(direction.getName())) {
                    int ordinal = fluidSideConfigTag.getInt(direction.getName());
                    // An out-of-range ordinal is skipped, and that side keeps its previous type.
                    if (ordinal >= 0 && ordinal < TankType.values().length) {
                        TankType type = TankType.values()[ordinal];
                        fluidSideConfig.put(direction, type);
                        fluidSideConfigOrdinals[direction.ordinal()] = ordinal;
                    }
                }
            }
        }
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the tag from getUpdateTag below.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        // Reuses the full save format, so clients receive tank levels, energy and side settings
        // together.
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, provider);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider provider) {
        // Applies the same loading rules on the client as a world load, including skipping missing
        // keys.
        loadAdditional(tag, provider);
    }
}
