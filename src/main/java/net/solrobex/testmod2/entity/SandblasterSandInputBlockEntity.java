package net.solrobex.testmod2.entity;

import javax.annotation.Nullable;

import net.solrobex.testmod2.block.custom.multiblock.Sandblaster.SandblasterStructure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Abrasive access block for the Sandblaster multiblock. It holds no items and hands out the
 * controller's abrasive inventory (slot 0 clean abrasive, slot 1 dirty abrasive).
 */
public class SandblasterSandInputBlockEntity extends BlockEntity {

    @Nullable
    private BlockPos controllerPos;

    public SandblasterSandInputBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SANDBLASTER_SAND_INPUT_BE.get(), pos, state);
    }

    public void setControllerPos(@Nullable BlockPos controllerPos) {
        this.controllerPos = controllerPos;
        setChanged();
        // Only the server does this. Invalidating the capability makes neighbours that cached this
        // port's item lookup query it again, and the block update sends the change to clients.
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
            // The cached position no longer holds a controller, so drop it and search the
            // structure from this port instead.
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
     * Returns null while no controller can be found, so neighbours see no item capability.
     */
    @Nullable
    public IItemHandler getInventory() {
        SandblasterBlockEntity controller = getController();
        if (controller == null) {
            return null;
        }
        return controller.abrasiveInventory;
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
