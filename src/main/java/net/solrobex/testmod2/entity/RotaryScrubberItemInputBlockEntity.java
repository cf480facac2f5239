package net.solrobex.testmod2.entity;

import javax.annotation.Nullable;

import net.solrobex.testmod2.block.custom.multiblock.RotaryScrubberMachine.RotaryScrubberStructure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Item port of the rotary scrubber multiblock. It holds no items and hands out the controller's
 * inventory (INPUT 0, OUTPUT 1, CONTROLLER_MODULE 2).
 */
public class RotaryScrubberItemInputBlockEntity extends BlockEntity {
    @Nullable
    private BlockPos controllerPos;

    public RotaryScrubberItemInputBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ROTARY_SCRUBBER_ITEM_INPUT_BE.get(), pos, state);
    }

    /**
     * On the server, capabilities here are invalidated so item lookups resolve again. Flag 3
     * notifies neighbours and syncs to clients.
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

    /**
     * A position found by a new search is cached without marking the entity dirty.
     */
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
     * Null when no controller is found, so neighbours see no item capability.
     */
    @Nullable
    public IItemHandler getInventory() {
        RotaryScrubberBlockEntity controller = this.getController();
        if (controller == null) {
            return null;
        }
        return controller.getInventory();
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
        // A missing key resets the field to null, so a reload never keeps an earlier position.
        if (tag.contains("ControllerPos")) {
            this.controllerPos = BlockPos.of(tag.getLong("ControllerPos"));
        } else {
            this.controllerPos = null;
        }
    }

    /**
     * Goes through setControllerPos so capability caches and clients also see the disconnect.
     */
    public void clearController() {
        this.setControllerPos(null);
    }
}
