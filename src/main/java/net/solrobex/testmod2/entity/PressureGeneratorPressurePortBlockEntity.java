package net.solrobex.testmod2.entity;

import java.util.List;

import javax.annotation.Nullable;

import net.solrobex.testmod2.block.custom.multiblock.pressuregenerator.PressureGeneratorStructure;
import net.solrobex.testmod2.entity.air.MyAirHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Pressure port of the Pressure Generator multiblock. It holds no air of its own while a controller
 * can be found: getAirMachine hands out the controller's handler, so the air integration cached on
 * it is the one the controller ticks.
 */
public class PressureGeneratorPressurePortBlockEntity extends BlockEntity {

    @Nullable
    private BlockPos controllerPos;

    /**
     * Used only while no controller can be found, so callers always get a handler. Its only
     * connection position is this port. It is not saved.
     */
    private final MyAirHandler fallbackAirMachine =
            new MyAirHandler(this, 5000, 20.0f, blockEntity -> List.of(blockEntity.getBlockPos()));

    public PressureGeneratorPressurePortBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PRESSURE_GENERATOR_PRESSURE_PORT_BE.get(), pos, state);
    }

    public void setControllerPos(@Nullable BlockPos controllerPos) {
        this.controllerPos = controllerPos;
        setChanged();
        // Only the server does this. Invalidating the capability makes neighbours that cached this
        // port's air handler query it again, and the block update sends the change to clients.
        if (level != null && !level.isClientSide) {
            level.invalidateCapabilities(worldPosition);
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Nullable
    public BlockPos getControllerPos() {
        return controllerPos;
    }

    @Nullable
    public PressureGeneratorBlockEntity getController() {
        if (level == null) {
            return null;
        }

        if (controllerPos != null) {
            BlockEntity blockEntity = level.getBlockEntity(controllerPos);
            if (blockEntity instanceof PressureGeneratorBlockEntity controller) {
                return controller;
            }
            // The cached position no longer holds a controller, so drop it and search the
            // structure from this port instead.
            controllerPos = null;
        }

        BlockPos foundController = PressureGeneratorStructure.findController(level, worldPosition);
        if (foundController == null) {
            return null;
        }

        controllerPos = foundController;
        BlockEntity blockEntity = level.getBlockEntity(foundController);
        if (blockEntity instanceof PressureGeneratorBlockEntity controller) {
            return controller;
        }
        return null;
    }

    /**
     * Never null: the controller's air handler when a controller is found, otherwise this port's
     * own fallback handler.
     */
    public MyAirHandler getAirMachine() {
        PressureGeneratorBlockEntity controller = getController();
        if (controller == null) {
            return fallbackAirMachine;
        }
        return controller.getAirMachine();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Stored as a packed long, and left out entirely when there is no controller.
        if (controllerPos != null) {
            tag.putLong("ControllerPos", controllerPos.asLong());
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("ControllerPos")) {
            controllerPos = BlockPos.of(tag.getLong("ControllerPos"));
        } else {
            controllerPos = null;
        }
    }

    public void clearController() {
        setControllerPos(null);
    }
}
