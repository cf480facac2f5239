/*
 * Connects a port block to a Pressure Generator controller through one cached position,
 * controllerPos, and lends out that controller's fluid handler. getFluidHandler asks
 * getController, which first checks the cached position and otherwise calls findControllerPos.
 * That method searches the structure through PressureGeneratorStructure.findController, and it
 * caches and marks dirty any newly found position. setControllerPos and clearController write the
 * position directly and, on the server, refresh capabilities and sync clients. The position is
 * saved and loaded under the "ControllerPos" long key.
 */
package net.solrobex.testmod2.entity;

import javax.annotation.Nullable;

import net.solrobex.testmod2.block.custom.multiblock.pressuregenerator.PressureGeneratorStructure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Fluid port of the Pressure Generator multiblock. It stores no fluid and exposes the controller's
 * fuel tank while the multiblock is formed.
 */
public class PressureGeneratorFluidPortBlockEntity extends BlockEntity {
    @Nullable
    private BlockPos controllerPos;

    public PressureGeneratorFluidPortBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PRESSURE_GENERATOR_FLUID_PORT_BE.get(), pos, state);
    }

    /**
     * On the client only the field changes. On the server, invalidating capabilities here makes
     * neighbours query getFluidHandler again, and flag 3 notifies neighbours and sends the update
     * to clients.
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
    private BlockPos findControllerPos() {
        if (this.level == null) {
            return null;
        }

        BlockPos foundController = PressureGeneratorStructure.findController(this.level, this.worldPosition);
        if (foundController != null) {
            // The field is written and marked dirty only when the found position differs, so
            // repeat lookups of the same controller do not dirty the entity. A failed search
            // returns null but leaves the cached field as it was.
            if (this.controllerPos == null || !this.controllerPos.equals(foundController)) {
                this.controllerPos = foundController;
                this.setChanged();
            }
            return foundController;
        }

        return null;
    }

    /**
     * Returns a controller only while its multiblock is formed. A position that no longer holds a
     * controller is dropped and the structure is searched again.
     */
    @Nullable
    public PressureGeneratorBlockEntity getController() {
        if (this.level == null) {
            return null;
        }
        if (this.controllerPos != null) {
            BlockEntity blockEntity = this.level.getBlockEntity(this.controllerPos);
            if (blockEntity instanceof PressureGeneratorBlockEntity controller) {
                // A controller that exists but is not formed yields null without a new search, and
                // its position stays cached for when the structure forms again.
                if (controller.isMultiblockFormed()) {
                    return controller;
                }
                return null;
            }
            // Marked dirty so that the cleared position is written on the next save.
            this.controllerPos = null;
            this.setChanged();
        }

        BlockPos foundController = findControllerPos();
        if (foundController == null) {
            return null;
        }

        BlockEntity blockEntity = this.level.getBlockEntity(foundController);
        if (blockEntity instanceof PressureGeneratorBlockEntity controller && controller.isMultiblockFormed()) {
            return controller;
        }

        return null;
    }

    /**
     * The controller's fuel tank, or null while no formed controller can be reached.
     */
    @Nullable
    public IFluidHandler getFluidHandler() {
        PressureGeneratorBlockEntity controller = this.getController();
        if (controller == null) {
            return null;
        }
        return controller.getFluidHandler();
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
        // Without the key the field is reset to null, so no position from an earlier load
        // survives.
        if (tag.contains("ControllerPos")) {
            this.controllerPos = BlockPos.of(tag.getLong("ControllerPos"));
        } else {
            this.controllerPos = null;
        }
    }

    public void clearController() {
        this.setControllerPos(null);
    }
}
