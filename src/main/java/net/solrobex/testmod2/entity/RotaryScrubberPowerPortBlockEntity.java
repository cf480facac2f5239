/*
 * Exposes a rotary scrubber controller's energy through a port block by handing neighbours a
 * forwarding IEnergyStorage. getEnergyStorage returns that wrapper only if getController finds a
 * controller at that moment, otherwise null. Both getController and the wrapper's own
 * getControllerInternal resolve the controller the same way. They use the cached controllerPos if
 * a RotaryScrubberBlockEntity still sits there; otherwise they clear it, search with
 * RotaryScrubberStructure.findController and cache any found position. The wrapper resolves again
 * on every call, so each energy operation reaches whichever controller is current. The position is
 * saved under the "ControllerPos" long key.
 */
package net.solrobex.testmod2.entity;

import javax.annotation.Nullable;

import net.solrobex.testmod2.block.custom.multiblock.RotaryScrubberMachine.RotaryScrubberStructure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * Port block of the rotary scrubber multiblock that hands out a storage forwarding to the
 * controller's energy. Unlike the fluid port, it never checks whether the multiblock is formed.
 */
public class RotaryScrubberPowerPortBlockEntity extends BlockEntity {
    /**
     * Shared by getController and the wrapper. Their lookups change it without setChanged, so such
     * changes reach disk only when something else marks the entity changed.
     */
    @Nullable
    private BlockPos controllerPos;

    // Forwards every energy call to the controller's storage, resolving the controller on each access
    @Nullable
    private IEnergyStorage energyStorage = new IEnergyStorage() {
        // Same lookup as the outer getController, reading and writing the outer instance's
        // controllerPos.
        @Nullable
        private RotaryScrubberBlockEntity getControllerInternal() {
            if (RotaryScrubberPowerPortBlockEntity.this.level == null) {
                return null;
            }
            if (RotaryScrubberPowerPortBlockEntity.this.controllerPos != null) {
                BlockEntity blockEntity = RotaryScrubberPowerPortBlockEntity.this.level.getBlockEntity(RotaryScrubberPowerPortBlockEntity.this.controllerPos);
                if (blockEntity instanceof RotaryScrubberBlockEntity controller) {
                    return controller;
                }
                RotaryScrubberPowerPortBlockEntity.this.controllerPos = null;
            }
            BlockPos foundController = RotaryScrubberStructure.findController(RotaryScrubberPowerPortBlockEntity.this.level, RotaryScrubberPowerPortBlockEntity.this.worldPosition);
            if (foundController == null) {
                return null;
            }
            RotaryScrubberPowerPortBlockEntity.this.controllerPos = foundController;
            // If the found position holds no RotaryScrubberBlockEntity, null is returned but the
            // position stays cached. The next call finds the mismatch at the cached check, clears
            // it and searches again.
            BlockEntity blockEntity = RotaryScrubberPowerPortBlockEntity.this.level.getBlockEntity(foundController);
            if (blockEntity instanceof RotaryScrubberBlockEntity controller) {
                return controller;
            }
            return null;
        }

        @Nullable
        private IEnergyStorage getControllerEnergyStorage() {
            RotaryScrubberBlockEntity controller = getControllerInternal();
            if (controller == null) {
                return null;
            }
            return controller.getEnergyStorage();
        }

        // With no controller the storage reads as empty with capacity 0, and canExtract and
        // canReceive below report false.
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

        // Returns the amount the controller accepted, with simulate passed through unchanged. With
        // no controller, for example, receiveEnergy(100, false) returns 0 and no energy moves;
        // extractEnergy below follows the same rule.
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

    public RotaryScrubberPowerPortBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ROTARY_SCRUBBER_POWER_PORT_BE.get(), pos, state);
    }

    /**
     * Only the server invalidates capabilities here, so neighbours query getEnergyStorage again
     * and get either null or the wrapper. Flag 3 also syncs clients.
     */
    public void setControllerPos(@Nullable BlockPos controllerPos) {
        this.controllerPos = controllerPos;
        this.setChanged();
        if (this.level != null && !this.level.isClientSide) {
            this.level.invalidateCapabilities(this.worldPosition);
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), 3);
        }
    }

    @Nullable
    public BlockPos getControllerPos() {
        return this.controllerPos;
    }

    @Nullable
    public RotaryScrubberBlockEntity getController() {
        if (this.level == null) {
            return null;
        }
        if (this.controllerPos != null) {
            BlockEntity blockEntity = this.level.getBlockEntity(this.controllerPos);
            if (blockEntity instanceof RotaryScrubberBlockEntity controller) {
                return controller;
            }
            this.controllerPos = null;
        }

        BlockPos foundController = RotaryScrubberStructure.findController(this.level, this.worldPosition);
        if (foundController == null) {
            return null;
        }

        this.controllerPos = foundController;
        BlockEntity blockEntity = this.level.getBlockEntity(foundController);
        if (blockEntity instanceof RotaryScrubberBlockEntity controller) {
            return controller;
        }

        return null;
    }

    /**
     * The controller is checked only at the time of this call. A caller that keeps the returned
     * wrapper goes on using it after the controller is gone, and then reads zeros and false
     * instead of failing.
     */
    @Nullable
    public IEnergyStorage getEnergyStorage() {
        if (this.getController() == null) {
            return null;
        }
        return this.energyStorage;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (this.controllerPos != null) {
            tag.putLong("ControllerPos", this.controllerPos.asLong());
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A tag without the key resets the field to null rather than keeping an older position.
        if (tag.contains("ControllerPos")) {
            this.controllerPos = BlockPos.of(tag.getLong("ControllerPos"));
        } else {
            this.controllerPos = null;
        }
    }

    /**
     * Goes through setControllerPos, so clearing also refreshes capabilities and syncs clients.
     */
    public void clearController() {
        this.setControllerPos(null);
    }
}
