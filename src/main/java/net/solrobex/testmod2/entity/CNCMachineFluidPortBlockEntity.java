/*
 * Block entity for a CNC multiblock fluid port that links to its controller and exposes one of the
 * controller's tanks. getController tries the cached controller position first and falls back to a
 * structure search. It returns a controller only when that controller reports the multiblock as
 * formed. getFluidHandler picks the lubricant or waste lubricant tank from the block state's WASTE
 * property. The cached position is saved under "ControllerPos", and setControllerPos invalidates
 * capabilities so lookups query the port again.
 */
package net.solrobex.testmod2.entity;

import javax.annotation.Nullable;

import net.solrobex.testmod2.block.custom.multiblock.CNCMachine.CNCMachineFluidPortBlock;
import net.solrobex.testmod2.block.custom.multiblock.CNCMachine.CNCMachineStructure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class CNCMachineFluidPortBlockEntity extends BlockEntity {
    /**
     * Cached controller position; null means unknown or cleared, and getController then searches
     * for it.
     */
    @Nullable
    private BlockPos controllerPos;

    public CNCMachineFluidPortBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CNC_MACHINE_FLUID_PORT_BE.get(), pos, state);
    }

    /**
     * On the server, invalidating capabilities forces cached capability lookups at this port to
     * refetch, and flag 3 in sendBlockUpdated both notifies neighbours and sends the change to
     * clients.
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
     * Searches the structure and stores the result only if it differs from the cache, so
     * setChanged runs only on a real change; a failed search leaves the cache as it was.
     */
    @Nullable
    private BlockPos findControllerPos() {
        if (this.level == null) {
            return null;
        }

        BlockPos foundController = CNCMachineStructure.findController(this.level, this.worldPosition);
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
     * If the cached position still holds a controller that is not formed, this returns null
     * without searching again; only a position whose block entity is no longer a controller clears
     * the cache and falls back to the search.
     */
    @Nullable
    public CNCMachineBlockEntity getController() {
        if (this.level == null) {
            return null;
        }
        if (this.controllerPos != null) {
            BlockEntity blockEntity = this.level.getBlockEntity(this.controllerPos);
            if (blockEntity instanceof CNCMachineBlockEntity controller) {
                if (controller.isMultiblockFormed()) {
                    return controller;
                }
                return null;
            }
            this.controllerPos = null;
            this.setChanged();
        }

        BlockPos foundController = findControllerPos();
        if (foundController == null) {
            return null;
        }

        BlockEntity blockEntity = this.level.getBlockEntity(foundController);
        if (blockEntity instanceof CNCMachineBlockEntity controller && controller.isMultiblockFormed()) {
            return controller;
        }

        return null;
    }

    /**
     * Returns null when no formed controller is found; a port whose WASTE property is true exposes
     * the waste lubricant tank, otherwise the lubricant tank, and the log line reads tank slot 0.
     */
    @Nullable
    public IFluidHandler getFluidHandler() {
        CNCMachineBlockEntity controller = this.getController();
        if (controller == null) {
            System.out.println("[CNC FLUID PORT] No controller at " + this.worldPosition);
            return null;
        }
        boolean waste = this.getBlockState().getValue(CNCMachineFluidPortBlock.WASTE);
        IFluidHandler handler = waste ? controller.getWasteLubricantTank() : controller.getLubricantTank();
        System.out.println("[CNC FLUID PORT] " + this.worldPosition + " mode=" + (waste ? "WASTE" : "LUBRICANT") + " handler=" + handler + " fluid=" + handler.getFluidInTank(0).getFluid() + " amount=" + handler.getFluidInTank(0).getAmount() + " capacity=" + handler.getTankCapacity(0));
        return handler;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // With no controller the key is left out, so loading reads the position back as null.
        if (this.controllerPos != null) {
            tag.putLong("ControllerPos", this.controllerPos.asLong());
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key resets the field, so a reload never keeps a position from before.
        if (tag.contains("ControllerPos")) {
            this.controllerPos = BlockPos.of(tag.getLong("ControllerPos"));
        } else {
            this.controllerPos = null;
        }
    }

    /**
     * Clearing goes through setControllerPos, so it also marks the block dirty and invalidates
     * capabilities.
     */
    public void clearController() {
        this.setControllerPos(null);
    }
}
