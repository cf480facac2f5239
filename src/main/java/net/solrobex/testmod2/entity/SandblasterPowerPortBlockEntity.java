/*
 * Exposes an energy-storage proxy for a Sandblaster multiblock port that forwards every energy
 * call to the Sandblaster controller block entity. The controller is found either from the cached
 * controllerPos or, when that is unset or stale, by a search through
 * SandblasterStructure.findController from this port's position, and the result is cached again.
 * When no controller resolves, the proxy reports empty storage and refuses transfers. The
 * controller position persists as a packed long under "ControllerPos". Changing it on the server
 * invalidates this block's capabilities and pushes a block update.
 */
package net.solrobex.testmod2.entity;

import javax.annotation.Nullable;

import net.solrobex.testmod2.block.custom.multiblock.Sandblaster.SandblasterStructure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * Machine-wide energy access block for the Sandblaster multiblock.
 */
public class SandblasterPowerPortBlockEntity extends BlockEntity {

    /**
     * Cached controller position; null means unknown and triggers a fresh search on the next
     * lookup.
     */
    @Nullable
    private BlockPos controllerPos;

    /**
     * Holds no energy of its own; every call resolves the controller again, so it follows a
     * controller that was removed or rebuilt.
     */
    @Nullable
    private IEnergyStorage energyStorage = new IEnergyStorage() {
        // Uses the cached position only while it still holds a SandblasterBlockEntity. A found
        // position is cached even if the block entity there turns out not to be a Sandblaster, in
        // which case null is returned.
        @Nullable
        private SandblasterBlockEntity getController() {
            if (level == null) {
                return null;
            }

            if (controllerPos != null) {
                BlockEntity blockEntity = level.getBlockEntity(controllerPos);
                if (blockEntity instanceof SandblasterBlockEntity controller) {
                    return controller;
                }
                // Dropping the stale position makes the structure search below run instead.
                controllerPos = null;
            }

            BlockPos foundController = SandblasterStructure.findController(level, worldPosition);
            if (foundController == null) {
                return null;
            }

            controllerPos = foundController;
            BlockEntity blockEntity = level.getBlockEntity(foundController);
            if (blockEntity instanceof SandblasterBlockEntity controller) {
                return controller;
            }
            return null;
        }

        @Nullable
        private IEnergyStorage getControllerEnergyStorage() {
            SandblasterBlockEntity controller = getController();
            if (controller == null) {
                return null;
            }
            return controller.getEnergyStorage();
        }

        // An unlinked port reads as 0 of 0, so callers see an empty, zero-capacity store rather
        // than an error.
        @Override
        public int getEnergyStored() {
            IEnergyStorage controllerEnergy = getControllerEnergyStorage();
            if (controllerEnergy == null) {
                return 0;
            }
            return controllerEnergy.getEnergyStored();
        }

        @Override
        public int getMaxEnergyStored() {
            IEnergyStorage controllerEnergy = getControllerEnergyStorage();
            if (controllerEnergy == null) {
                return 0;
            }
            return controllerEnergy.getMaxEnergyStored();
        }

        @Override
        public boolean canExtract() {
            IEnergyStorage controllerEnergy = getControllerEnergyStorage();
            if (controllerEnergy == null) {
                return false;
            }
            return controllerEnergy.canExtract();
        }

        @Override
        public boolean canReceive() {
            IEnergyStorage controllerEnergy = getControllerEnergyStorage();
            if (controllerEnergy == null) {
                return false;
            }
            return controllerEnergy.canReceive();
        }

        // Returns the amount the controller accepted, or 0 when unlinked; simulate is passed
        // through, so a 500-unit simulated offer gets the controller's answer without changing its
        // stored energy.
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            IEnergyStorage controllerEnergy = getControllerEnergyStorage();
            if (controllerEnergy == null) {
                return 0;
            }
            return controllerEnergy.receiveEnergy(maxReceive, simulate);
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            IEnergyStorage controllerEnergy = getControllerEnergyStorage();
            if (controllerEnergy == null) {
                return 0;
            }
            return controllerEnergy.extractEnergy(maxExtract, simulate);
        }
    };

    public SandblasterPowerPortBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SANDBLASTER_POWER_PORT_BE.get(), pos, state);
    }

    /**
     * On the server, invalidating capabilities makes cached lookups query getEnergyStorage again,
     * and sendBlockUpdated syncs the change to clients; on a client or before a level is set, only
     * the field and dirty flag change.
     */
    public void setControllerPos(@Nullable BlockPos controllerPos) {
        this.controllerPos = controllerPos;
        setChanged();
        if (level != null && !level.isClientSide) {
            level.invalidateCapabilities(worldPosition);
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Nullable
    public BlockPos getControllerPos() {
        return controllerPos;
    }

    /**
     * Same resolution as the proxy's private lookup: cached position first, then a structure
     * search whose result is cached.
     */
    @Nullable
    public SandblasterBlockEntity getController() {
        if (level == null) {
            return null;
        }

        if (controllerPos != null) {
            BlockEntity blockEntity = level.getBlockEntity(controllerPos);
            if (blockEntity instanceof SandblasterBlockEntity controller) {
                return controller;
            }
            controllerPos = null;
        }

        BlockPos foundController = SandblasterStructure.findController(level, worldPosition);
        if (foundController == null) {
            return null;
        }

        controllerPos = foundController;
        BlockEntity blockEntity = level.getBlockEntity(foundController);
        if (blockEntity instanceof SandblasterBlockEntity controller) {
            return controller;
        }
        return null;
    }

    /**
     * Returning null while no controller resolves means the port offers no energy capability at
     * all; otherwise the shared proxy is returned.
     */
    @Nullable
    public IEnergyStorage getEnergyStorage() {
        if (getController() == null) {
            return null;
        }
        return energyStorage;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Nothing is written when unlinked, which loadAdditional reads back as null.
        if (controllerPos != null) {
            tag.putLong("ControllerPos", controllerPos.asLong());
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key clears the field, so a position held before loading does not survive.
        if (tag.contains("ControllerPos")) {
            controllerPos = BlockPos.of(tag.getLong("ControllerPos"));
        } else {
            controllerPos = null;
        }
    }

    /**
     * Goes through setControllerPos so capability invalidation and client sync still happen.
     */
    public void clearController() {
        setControllerPos(null);
    }
}
