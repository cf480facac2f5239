package net.solrobex.testmod2.entity;

import javax.annotation.Nullable;

import net.solrobex.testmod2.block.custom.multiblock.IndustrialGemstoneFacetingMachine.IndustrialGemstoneFacetingMachineStructure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Item port of the faceting machine. It holds no items and hands out the controller's inventory
 * (INPUT 0, OUTPUT 1, WASTE_OUTPUT 2, CUTTING_TOOL 3).
 */
public class IndustrialGemstoneFacetingMachineItemInputBlockEntity extends BlockEntity {
    @Nullable
    private BlockPos controllerPos;

    public IndustrialGemstoneFacetingMachineItemInputBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_ITEM_INPUT_BE.get(), pos, state);
    }

    public void setControllerPos(@Nullable BlockPos controllerPos) {
        this.controllerPos = controllerPos;
        setChanged();
        if (level != null && !level.isClientSide) {
            // Capability lookups cached by neighbours are invalidated so they query getInventory
            // again after the link changes. This runs on the server only.
            level.invalidateCapabilities(worldPosition);
            // Flag 3 both notifies neighbours and sends the change to clients.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    @Nullable
    public BlockPos getControllerPos() {
        return controllerPos;
    }

    @Nullable
    public IndustrialGemstoneFacetingMachineBlockEntity getController() {
        if (level == null) {
            return null;
        }

        if (controllerPos != null) {
            BlockEntity blockEntity = level.getBlockEntity(controllerPos);
            if (blockEntity instanceof IndustrialGemstoneFacetingMachineBlockEntity controller) {
                return controller;
            }
            // A cached position that no longer holds a controller is dropped, so the structure
            // search below runs instead.
            controllerPos = null;
        }

        BlockPos foundController = IndustrialGemstoneFacetingMachineStructure.findController(level, worldPosition);
        if (foundController == null) {
            return null;
        }

        controllerPos = foundController;
        BlockEntity blockEntity = level.getBlockEntity(foundController);
        return blockEntity instanceof IndustrialGemstoneFacetingMachineBlockEntity controller ? controller : null;
    }

    @Nullable
    public IItemHandler getInventory() {
        // Returns null while no controller is found, so capability queries see no inventory.
        IndustrialGemstoneFacetingMachineBlockEntity controller = getController();
        return controller == null ? null : controller.getInventory();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (controllerPos != null) {
            // A null controller is stored as an absent key, which loading turns back into null.
            tag.putLong("ControllerPos", controllerPos.asLong());
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        controllerPos = tag.contains("ControllerPos") ? BlockPos.of(tag.getLong("ControllerPos")) : null;
    }

    public void clearController() {
        // Goes through setControllerPos so capabilities are invalidated as well.
        setControllerPos(null);
    }
}
