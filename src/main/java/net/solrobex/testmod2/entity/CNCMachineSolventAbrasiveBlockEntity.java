package net.solrobex.testmod2.entity;

import javax.annotation.Nullable;

import net.solrobex.testmod2.block.custom.multiblock.CNCMachine.CNCMachineStructure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.RangedWrapper;

/**
 * Solvent/abrasive port of the CNC multiblock. It holds no items and exposes the controller's TOOL
 * slot, the worked tool or abrasive each recipe needs and wears down. The block's OUTPUT property
 * does not change the slot: the same slot is filled and emptied through this port.
 */
public class CNCMachineSolventAbrasiveBlockEntity extends BlockEntity {
    @Nullable
    private BlockPos controllerPos;

    public CNCMachineSolventAbrasiveBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CNC_MACHINE_SOLVENT_ABRASIVE_BE.get(), pos, state);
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
     * Null when no controller is found; otherwise the TOOL slot (4) alone.
     */
    @Nullable
    public IItemHandler getInventory() {
        CNCMachineBlockEntity controller = this.getController();
        if (controller == null) {
            return null;
        }
        return new RangedWrapper(controller.inventory, CNCMachineBlockEntity.TOOL, CNCMachineBlockEntity.TOOL + 1);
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
