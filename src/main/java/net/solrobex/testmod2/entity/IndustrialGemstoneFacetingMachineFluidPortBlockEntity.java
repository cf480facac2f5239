/*
 * Links the fluid port to a faceting machine controller and hands out one of its tanks. The
 * controller position is cached in controllerPos. getController checks that cache first and falls
 * back to a structure search through findControllerPos when the cache is empty or stale.
 * getFluidHandler then picks the tank from the block's WASTE property. The link survives saves as
 * a packed long, and setControllerPos or clearController change it from outside.
 */
package net.solrobex.testmod2.entity;

import javax.annotation.Nullable;

import net.solrobex.testmod2.block.custom.multiblock.IndustrialGemstoneFacetingMachine.IndustrialGemstoneFacetingMachineFluidPortBlock;
import net.solrobex.testmod2.block.custom.multiblock.IndustrialGemstoneFacetingMachine.IndustrialGemstoneFacetingMachineStructure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Fluid port block of the faceting machine multiblock. It exposes the controller's lubricant tank,
 * or its waste lubricant tank when the block's WASTE is true, and stores no fluid itself.
 */
public class IndustrialGemstoneFacetingMachineFluidPortBlockEntity extends BlockEntity {

    /**
     * Cached link to the controller, where null means unlinked or not yet found. getController can
     * replace it without going through setControllerPos, so capabilities are not invalidated on
     * that path.
     */
    @Nullable
    private BlockPos controllerPos;

    public IndustrialGemstoneFacetingMachineFluidPortBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_FLUID_PORT_BE.get(), pos, state);
    }

    /**
     * Capabilities are invalidated so neighbours drop any handler they cached from the old
     * controller. null unlinks the port.
     */
    public void setControllerPos(@Nullable BlockPos controllerPos) {
        this.controllerPos = controllerPos;
        this.setChanged();

        if (this.level != null && !this.level.isClientSide) {
            this.level.invalidateCapabilities(this.worldPosition);
            this.level.sendBlockUpdated(
                    this.worldPosition,
                    this.getBlockState(),
                    this.getBlockState(),
                    3
            );
        }
    }

    @Nullable
    public BlockPos getControllerPos() {
        return this.controllerPos;
    }

    /**
     * Searches around this port and caches any hit. It marks the entity dirty only when the found
     * position differs from the cached one, so repeated lookups with the same result do not dirty
     * it. A failed search leaves the cache as it was.
     */
    @Nullable
    private BlockPos findControllerPos() {
        if (this.level == null) {
            return null;
        }

        BlockPos foundController = IndustrialGemstoneFacetingMachineStructure.findController(this.level, this.worldPosition);
        if (foundController != null) {
            if (this.controllerPos == null || !this.controllerPos.equals(foundController)) {
                this.controllerPos = foundController;
                this.setChanged();
            }
            return foundController;
        }

        return null;
    }

    /**
     * Returns a controller only while its multiblock is formed.
     */
    @Nullable
    public IndustrialGemstoneFacetingMachineBlockEntity getController() {
        if (this.level == null) {
            return null;
        }

        if (this.controllerPos != null) {
            BlockEntity blockEntity = this.level.getBlockEntity(this.controllerPos);
            if (blockEntity instanceof IndustrialGemstoneFacetingMachineBlockEntity controller) {
                if (controller.isMultiblockFormed()) {
                    return controller;
                }
                // A cached controller that exists but is not formed yields null at once, with no
                // search for another controller, and the cached position is kept.
                return null;
            } else {
                // The cached position no longer holds a faceting controller, so the link is
                // dropped and saved as empty before searching again.
                this.controllerPos = null;
                this.setChanged();
            }
        }

        BlockPos foundController = this.findControllerPos();
        if (foundController == null) {
            return null;
        }

        BlockEntity blockEntity = this.level.getBlockEntity(foundController);
        // A controller found by the search must also report a formed multiblock. If it does not,
        // the result is null even though the position is now cached.
        if (blockEntity instanceof IndustrialGemstoneFacetingMachineBlockEntity controller && controller.isMultiblockFormed()) {
            return controller;
        }

        return null;
    }

    /**
     * The controller's lubricant or waste lubricant tank, or null while no formed controller can be
     * reached.
     */
    @Nullable
    public IFluidHandler getFluidHandler() {
        IndustrialGemstoneFacetingMachineBlockEntity controller = this.getController();
        if (controller == null) {
            return null;
        }
        return this.getBlockState().getValue(IndustrialGemstoneFacetingMachineFluidPortBlock.WASTE)
                ? controller.getWasteLubricantTank() : controller.getLubricantTank();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);

        // Stored as a packed long. An absent key on load means no controller.
        if (this.controllerPos != null) {
            tag.putLong("ControllerPos", this.controllerPos.asLong());
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);

        // A missing key resets the field to null, so a reload never keeps an earlier position.
        if (tag.contains("ControllerPos")) {
            this.controllerPos = BlockPos.of(tag.getLong("ControllerPos"));
        } else {
            this.controllerPos = null;
        }
    }

    /**
     * Going through setControllerPos invalidates capabilities and syncs clients, so neighbours
     * also see the disconnect.
     */
    public void clearController() {
        this.setControllerPos(null);
    }
}
