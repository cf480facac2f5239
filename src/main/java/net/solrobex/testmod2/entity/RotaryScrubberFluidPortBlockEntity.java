/*
 * Links one fluid port of the scrubber multiblock to its controller and exposes either the
 * controller's water tank or its slurry tank, chosen by the port block's OUTPUT state property.
 * The controller position is cached and saved. When the cached position no longer holds a scrubber
 * entity, the position is rediscovered through RotaryScrubberStructure.findController. A handler
 * is returned only while the controller reports a formed multiblock.
 */
package net.solrobex.testmod2.entity;

import javax.annotation.Nullable;

import net.solrobex.testmod2.block.custom.multiblock.RotaryScrubberMachine.RotaryScrubberFluidPortBlock;
import net.solrobex.testmod2.block.custom.multiblock.RotaryScrubberMachine.RotaryScrubberStructure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class RotaryScrubberFluidPortBlockEntity extends BlockEntity {
    @Nullable
    private BlockPos controllerPos;

    public RotaryScrubberFluidPortBlockEntity(BlockPos position, BlockState blockState) {
        super(
                ModBlockEntities.ROTARY_SCRUBBER_FLUID_PORT_BE.get(),
                position,
                blockState
        );
    }

    /**
     * Invalidates capabilities on the server so handlers fetched before now are re-queried against
     * the new controller.
     */
    public void setControllerPos(@Nullable BlockPos controllerPos) {
        this.controllerPos = controllerPos;
        setChanged();

        if (level != null && !level.isClientSide()) {
            level.invalidateCapabilities(worldPosition);

            level.sendBlockUpdated(
                    worldPosition,
                    getBlockState(),
                    getBlockState(),
                    3
            );
        }
    }

    @Nullable
    public BlockPos getControllerPos() {
        return controllerPos;
    }

    /**
     * Updates the cache and dirty flag only when the found position differs, so repeated lookups
     * do not re-mark the entity.
     */
    @Nullable
    private BlockPos findControllerPos() {
        if (level == null) {
            return null;
        }

        BlockPos foundController = RotaryScrubberStructure.findController(level, worldPosition);

        if (foundController != null) {
            if (controllerPos == null || !controllerPos.equals(foundController)) {
                controllerPos = foundController;
                setChanged();
            }

            return foundController;
        }

        return null;
    }

    /**
     * A cached position that still holds a scrubber entity is trusted even when unformed, and
     * yields null without searching. Only a position holding something else is dropped and
     * re-searched.
     */
    @Nullable
    public RotaryScrubberBlockEntity getController() {
        if (level == null) {
            return null;
        }

        if (controllerPos != null) {
            BlockEntity blockEntity = level.getBlockEntity(controllerPos);

            if (blockEntity instanceof RotaryScrubberBlockEntity controller) {
                if (controller.isMultiblockFormed()) {
                    return controller;
                }

                return null;
            }

            controllerPos = null;
            setChanged();
        }

        BlockPos foundController = findControllerPos();

        if (foundController == null) {
            return null;
        }

        BlockEntity blockEntity = level.getBlockEntity(foundController);

        if (blockEntity instanceof RotaryScrubberBlockEntity controller
                && controller.isMultiblockFormed()) {
            return controller;
        }

        return null;
    }

    /**
     * Picks the slurry tank when OUTPUT is true and the water tank otherwise, and returns null
     * whenever no formed controller is found.
     */
    @Nullable
    public IFluidHandler getFluidHandler() {
        RotaryScrubberBlockEntity controller = getController();

        if (controller == null) {
            System.out.println("[ROTARY SCRUBBER FLUID PORT] No controller at " + worldPosition);
            return null;
        }

        boolean output = getBlockState().getValue(RotaryScrubberFluidPortBlock.OUTPUT);

        IFluidHandler handler = output
                ? controller.getMineralSlurryTank()
                : controller.getWaterTank();

        System.out.println("[ROTARY SCRUBBER FLUID PORT] "
                + worldPosition
                + " mode=" + (output ? "MINERAL SLURRY OUTPUT" : "WATER INPUT")
                + " handler=" + handler
                + " fluid=" + handler.getFluidInTank(0).getFluid()
                + " amount=" + handler.getFluidInTank(0).getAmount()
                + " capacity=" + handler.getTankCapacity(0)
        );

        return handler;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        super.saveAdditional(tag, lookupProvider);

        // The position is stored as a packed long and omitted when unset.
        if (controllerPos != null) {
            tag.putLong("ControllerPos", controllerPos.asLong());
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        super.loadAdditional(tag, lookupProvider);

        // A missing key clears the cache so a reload never keeps a stale controller.
        if (tag.contains("ControllerPos")) {
            controllerPos = BlockPos.of(
                    tag.getLong("ControllerPos")
            );
        } else {
            controllerPos = null;
        }
    }

    public void clearController() {
        setControllerPos(null);
    }
}
