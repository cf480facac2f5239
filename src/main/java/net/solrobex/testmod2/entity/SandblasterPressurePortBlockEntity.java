package net.solrobex.testmod2.entity;

import java.util.List;

import javax.annotation.Nullable;

import net.solrobex.testmod2.block.custom.multiblock.Sandblaster.SandblasterStructure;
import net.solrobex.testmod2.entity.air.MyAirHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Pressure port of the Sandblaster multiblock. Air goes to and from the controller's handler; the
 * port only keeps a handler of its own for the time no controller can be found.
 */
public class SandblasterPressurePortBlockEntity extends BlockEntity {

    @Nullable
    private BlockPos controllerPos;

    /**
     * Handed out while no controller is found, so getAirMachine never returns null. Same volume and
     * pressure as the controller's handler, connected only through this port. It is not saved.
     */
    private final MyAirHandler fallbackAirMachine =
            new MyAirHandler(this, 20000, 20.0F, blockEntity -> List.of(blockEntity.getBlockPos()));

    public SandblasterPressurePortBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SANDBLASTER_PRESSURE_PORT_BE.get(), pos, state);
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
     * Never null: the controller's air handler when a controller is found, otherwise this port's
     * own fallback handler.
     */
    public MyAirHandler getAirMachine() {
        SandblasterBlockEntity controller = getController();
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
