package net.solrobex.testmod2.entity;

import javax.annotation.Nullable;

import net.solrobex.testmod2.block.custom.multiblock.CNCMachine.CNCMachineItemInputBlock;
import net.solrobex.testmod2.block.custom.multiblock.CNCMachine.CNCMachineStructure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.RangedWrapper;

/**
 * Item port of the CNC multiblock. It holds no items and exposes a slice of the controller's
 * inventory, chosen by the block's OUTPUT property: the two input slots, or the two output slots.
 */
public class CNCMachineItemInputBlockEntity extends BlockEntity {
    @Nullable
    private BlockPos controllerPos;

    public CNCMachineItemInputBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CNC_MACHINE_ITEM_INPUT_BE.get(), pos, state);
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
    public CNCMachineBlockEntity getController() {
        if (this.level == null) {
            return null;
        }
        if (this.controllerPos != null) {
            BlockEntity blockEntity = this.level.getBlockEntity(this.controllerPos);
            if (blockEntity instanceof CNCMachineBlockEntity controller) {
                return controller;
            }
            this.controllerPos = null;
        }

        BlockPos foundController = CNCMachineStructure.findController(this.level, this.worldPosition);
        if (foundController == null) {
            return null;
        }

        this.controllerPos = foundController;
        BlockEntity blockEntity = this.level.getBlockEntity(foundController);
        if (blockEntity instanceof CNCMachineBlockEntity controller) {
            return controller;
        }

        return null;
    }

    /**
     * Null when no controller is found. With OUTPUT true the port exposes OUTPUT_1 and OUTPUT_2
     * (slots 2-3); otherwise INPUT_1 and INPUT_2 (slots 0-1). RangedWrapper ends are exclusive.
     */
    @Nullable
    public IItemHandler getInventory() {
        CNCMachineBlockEntity controller = this.getController();
        if (controller == null) {
            return null;
        }
        boolean output = this.getBlockState().getValue(CNCMachineItemInputBlock.OUTPUT);
        if (output) {
            return new RangedWrapper(controller.inventory, CNCMachineBlockEntity.OUTPUT_1, CNCMachineBlockEntity.OUTPUT_2 + 1);
        }
        return new RangedWrapper(controller.inventory, CNCMachineBlockEntity.INPUT_1, CNCMachineBlockEntity.INPUT_2 + 1);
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
