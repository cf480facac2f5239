/*
 * Exposes a multiblock power port as an energy handler that forwards every call to the dipping vat
 * controller. It does not store any energy itself. The controller position is cached in
 * controllerPos. Each lookup first checks that a vat block entity still sits at the cached
 * position. If not, it clears the cache and searches again from this block's position using
 * IndustrialDippingVatStructure.findController. When no controller resolves, getEnergyStorage
 * returns null, and the inner handler reports zero or false for every query. setControllerPos is
 * the path that persists a new link and pushes it to capabilities and clients.
 */
package net.solrobex.testmod2.entity;

import javax.annotation.Nullable;

import net.solrobex.testmod2.block.custom.multiblock.IndustrialDippingVat.IndustrialDippingVatStructure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * Block entity for the Industrial Dipping Vat power port.
 * Delegates all power operations to the controller.
 */
public class IndustrialDippingVatPowerPortBlockEntity extends BlockEntity {

    /**
     * Cached controller position, saved as a packed long. Both lookup paths drop it when no vat
     * entity is found there, then refill it from a fresh structure search.
     */
    @Nullable
    private BlockPos controllerPos;

    /**
     * Forwarding adapter that resolves the controller anew on every call, so its answers follow
     * the structure's current state rather than a snapshot.
     */
    @Nullable
    private IEnergyStorage energyStorage = new IEnergyStorage() {
        // Same lookup as getController. A found position is cached even if its block entity is not
        // a vat, so the next call clears it and searches again.
        @Nullable
        private IndustrialDippingVatBlockEntity getControllerInternal() {
            if (level == null) return null;
            
            if (controllerPos != null) {
                BlockEntity be = level.getBlockEntity(controllerPos);
                if (be instanceof IndustrialDippingVatBlockEntity vat) {
                    return vat;
                }
                controllerPos = null;
            }
            
            BlockPos foundController = IndustrialDippingVatStructure.findController(level, worldPosition);
            if (foundController == null) return null;
            
            controllerPos = foundController;
            BlockEntity be = level.getBlockEntity(foundController);
            if (be instanceof IndustrialDippingVatBlockEntity vat) {
                return vat;
            }
            return null;
        }
        
        // Returns null when no controller resolves; every override below turns that into 0 or
        // false.
        @Nullable
        private IEnergyStorage getControllerEnergyStorage() {
            IndustrialDippingVatBlockEntity controller = getControllerInternal();
            if (controller == null) return null;
            return controller.getEnergyStorage();
        }
        
        @Override
        public int getEnergyStored() {
            IEnergyStorage storage = getControllerEnergyStorage();
            return storage != null ? storage.getEnergyStored() : 0;
        }
        
        @Override
        public int getMaxEnergyStored() {
            IEnergyStorage storage = getControllerEnergyStorage();
            return storage != null ? storage.getMaxEnergyStored() : 0;
        }
        
        @Override
        public boolean canExtract() {
            IEnergyStorage storage = getControllerEnergyStorage();
            return storage != null && storage.canExtract();
        }
        
        @Override
        public boolean canReceive() {
            IEnergyStorage storage = getControllerEnergyStorage();
            return storage != null && storage.canReceive();
        }
        
        // With no controller this accepts nothing, so a caller offering 500 gets 0 back and keeps
        // its energy.
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            IEnergyStorage storage = getControllerEnergyStorage();
            return storage != null ? storage.receiveEnergy(maxReceive, simulate) : 0;
        }
        
        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            IEnergyStorage storage = getControllerEnergyStorage();
            return storage != null ? storage.extractEnergy(maxExtract, simulate) : 0;
        }
    };

    public IndustrialDippingVatPowerPortBlockEntity(BlockPos pPos, BlockState pBlockState) {
        super(ModBlockEntities.INDUSTRIAL_DIPPING_VAT_POWER_PORT_BE.get(), pPos, pBlockState);
    }

    /**
     * On the server, invalidating capabilities makes neighbours re-query getEnergyStorage against
     * the new link. Flag 3 both notifies neighbours and sends the block to clients.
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

    // Helper method to find and get the controller directly
    @Nullable
    public IndustrialDippingVatBlockEntity getController() {
        // Validates the cached position before trusting it, then falls back to a structure search;
        // a failed search leaves controllerPos null.
        if (this.level == null) return null;
        
        if (this.controllerPos != null) {
            BlockEntity be = this.level.getBlockEntity(this.controllerPos);
            if (be instanceof IndustrialDippingVatBlockEntity controller) {
                return controller;
            }
            this.controllerPos = null;
        }
        
        BlockPos foundController = IndustrialDippingVatStructure.findController(this.level, this.worldPosition);
        if (foundController == null) return null;
        
        this.controllerPos = foundController;
        BlockEntity be = this.level.getBlockEntity(foundController);
        if (be instanceof IndustrialDippingVatBlockEntity controller) {
            return controller;
        }
        
        return null;
    }

    /**
     * Returns null rather than a zero-capacity handler, so callers see no energy handler at all
     * while the structure is incomplete.
     */
    @Nullable
    public IEnergyStorage getEnergyStorage() {
        // If no controller, disconnect power port
        if (getController() == null) {
            return null;
        }
        return energyStorage;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Written only when linked; a missing key on load means unlinked.
        if (this.controllerPos != null) {
            tag.putLong("ControllerPos", this.controllerPos.asLong());
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Explicitly resets to null when the key is absent, so no previous link survives a load of
        // unlinked data.
        if (tag.contains("ControllerPos")) {
            this.controllerPos = BlockPos.of(tag.getLong("ControllerPos"));
        } else {
            this.controllerPos = null;
        }
    }

    /**
     * Goes through setControllerPos so that unlinking also invalidates capabilities and syncs
     * clients.
     */
    public void clearController() {
        this.setControllerPos(null);
    }
}
