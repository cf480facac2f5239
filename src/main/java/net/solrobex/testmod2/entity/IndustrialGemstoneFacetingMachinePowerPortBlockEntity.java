/*
 * Links one port block of a gemstone faceting multiblock to that machine's controller and exposes
 * the controller's energy storage through this block. The controller position is cached in
 * controllerPos, persisted to NBT, and re-found through the structure's findController search
 * whenever it is unset or stale. Both getController and the anonymous storage's own lookup read
 * and rewrite that same field. setControllerPos is the path that also marks the entity dirty and
 * refreshes capabilities and clients.
 */
package net.solrobex.testmod2.entity;

import javax.annotation.Nullable;

import net.solrobex.testmod2.block.custom.multiblock.IndustrialGemstoneFacetingMachine.IndustrialGemstoneFacetingMachineStructure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;

public class IndustrialGemstoneFacetingMachinePowerPortBlockEntity extends BlockEntity {
    /**
     * Cached controller position; null means no link is known yet, so the next lookup searches the
     * structure.
     */
    @Nullable
    private BlockPos controllerPos;

    // Forwards every energy operation to the controller's storage; acts as empty when no controller is found
    @Nullable
    private IEnergyStorage energyStorage = new IEnergyStorage() {
        // Repeats getController's resolution against the outer entity's fields, so a lookup from
        // either path updates the shared cache.
        @Nullable
        private IndustrialGemstoneFacetingMachineBlockEntity getControllerInternal() {
            if (level == null) {
                return null;
            }

            if (controllerPos != null) {
                BlockEntity blockEntity = level.getBlockEntity(controllerPos);
                if (blockEntity instanceof IndustrialGemstoneFacetingMachineBlockEntity controller) {
                    return controller;
                }
                // The cached position no longer holds a controller, for example after it was
                // broken, so the cache is dropped and a fresh search follows.
                controllerPos = null;
            }

            BlockPos foundController = IndustrialGemstoneFacetingMachineStructure.findController(level, worldPosition);
            if (foundController == null) {
                return null;
            }

            // Updated directly rather than through setControllerPos, so this neither marks the
            // entity dirty nor invalidates capabilities.
            controllerPos = foundController;
            BlockEntity blockEntity = level.getBlockEntity(foundController);
            // If the found position lacks a controller entity, null is returned but the position
            // stays cached until the next call clears it.
            return blockEntity instanceof IndustrialGemstoneFacetingMachineBlockEntity controller ? controller : null;
        }

        @Nullable
        private IEnergyStorage getControllerEnergyStorage() {
            IndustrialGemstoneFacetingMachineBlockEntity controller = getControllerInternal();
            return controller == null ? null : controller.getEnergyStorage();
        }

        @Override
        public int getEnergyStored() {
            IEnergyStorage controllerEnergy = getControllerEnergyStorage();
            // With no controller every query reports zero or false, so pipes see an empty, closed
            // buffer instead of an error.
            return controllerEnergy == null ? 0 : controllerEnergy.getEnergyStored();
        }

        @Override
        public int getMaxEnergyStored() {
            IEnergyStorage controllerEnergy = getControllerEnergyStorage();
            return controllerEnergy == null ? 0 : controllerEnergy.getMaxEnergyStored();
        }

        @Override
        public boolean canExtract() {
            IEnergyStorage controllerEnergy = getControllerEnergyStorage();
            return controllerEnergy != null && controllerEnergy.canExtract();
        }

        @Override
        public boolean canReceive() {
            IEnergyStorage controllerEnergy = getControllerEnergyStorage();
            return controllerEnergy != null && controllerEnergy.canReceive();
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            IEnergyStorage controllerEnergy = getControllerEnergyStorage();
            // The simulate flag is passed straight through, so a simulated insert changes nothing
            // on the controller either.
            return controllerEnergy == null ? 0 : controllerEnergy.receiveEnergy(maxReceive, simulate);
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            IEnergyStorage controllerEnergy = getControllerEnergyStorage();
            return controllerEnergy == null ? 0 : controllerEnergy.extractEnergy(maxExtract, simulate);
        }
    };

    public IndustrialGemstoneFacetingMachinePowerPortBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_POWER_PORT_BE.get(), pos, state);
    }

    /**
     * Marks the entity dirty, then on the server only invalidates this position's capability so
     * neighbours query getEnergyStorage again, and sends a block update with flags 3, which notify
     * neighbours and clients.
     */
    public void setControllerPos(@Nullable BlockPos controllerPos) {
        this.controllerPos = controllerPos;
        setChanged();
        if (level != null && !level.isClientSide) {
            level.invalidateCapabilities(worldPosition);
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    @Nullable
    public BlockPos getControllerPos() {
        return controllerPos;
    }

    @Nullable
    public IndustrialGemstoneFacetingMachineBlockEntity getController() {
        if (level == null) {
            return null;
        }

        if (controllerPos != null) {
            BlockEntity blockEntity = level.getBlockEntity(controllerPos);
            if (blockEntity instanceof IndustrialGemstoneFacetingMachineBlockEntity controller) {
                return controller;
            }
            controllerPos = null;
        }

        BlockPos foundController = IndustrialGemstoneFacetingMachineStructure.findController(level, worldPosition);
        if (foundController == null) {
            return null;
        }

        controllerPos = foundController;
        BlockEntity blockEntity = level.getBlockEntity(foundController);
        return blockEntity instanceof IndustrialGemstoneFacetingMachineBlockEntity controller ? controller : null;
    }

    @Nullable
    public IEnergyStorage getEnergyStorage() {
        // Returns null when no controller resolves, so neighbours see no energy capability at all
        // rather than an empty one.
        return getController() == null ? null : energyStorage;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Written only when linked; the position is packed into a single long, and a missing key
        // loads back as null.
        if (controllerPos != null) {
            tag.putLong("ControllerPos", controllerPos.asLong());
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        controllerPos = tag.contains("ControllerPos") ? BlockPos.of(tag.getLong("ControllerPos")) : null;
    }

    /**
     * Goes through setControllerPos so unlinking also marks dirty and refreshes capabilities.
     */
    public void clearController() {
        setControllerPos(null);
    }
}
