package net.solrobex.testmod2.entity;

import javax.annotation.Nullable;

import net.solrobex.testmod2.block.custom.multiblock.IndustrialDippingVat.IndustrialDippingVatStructure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Block entity for the Industrial Dipping Vat item port.
 * Delegates all item operations to the controller's inventory (INPUT 0, OUTPUT 1).
 */
public class IndustrialDippingVatItemInputBlockEntity extends BlockEntity {

    @Nullable
    private BlockPos controllerPos;

    public IndustrialDippingVatItemInputBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.INDUSTRIAL_DIPPING_VAT_ITEM_INPUT_BE.get(), pos, state);
    }

    /**
     * On the server, capabilities are invalidated because getInventory depends on whether a
     * controller exists. Neighbours must query again to see the port connect or disconnect. Flag 3
     * both notifies neighbours and syncs clients.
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

    // Helper method to find and get the controller directly
    @Nullable
    public IndustrialDippingVatBlockEntity getController() {
        if (this.level == null) return null;

        if (this.controllerPos != null) {
            BlockEntity be = this.level.getBlockEntity(this.controllerPos);
            if (be instanceof IndustrialDippingVatBlockEntity controller) {
                return controller;
            }
            this.controllerPos = null;
        }

        BlockPos foundController = IndustrialDippingVatStructure.findController(this.level, this.worldPosition);
        if (foundController == null) return null;

        this.controllerPos = foundController;
        BlockEntity be = this.level.getBlockEntity(foundController);
        if (be instanceof IndustrialDippingVatBlockEntity controller) {
            return controller;
        }

        return null;
    }

    @Nullable
    public IItemHandler getInventory() {
        // If no controller, disconnect item port
        IndustrialDippingVatBlockEntity controller = getController();
        if (controller == null) {
            return null;
        }
        return controller.getInventory();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (this.controllerPos != null) {
            // Stored as a packed long. With no controller the key is left out, and loading then
            // reads it as null.
            tag.putLong("ControllerPos", this.controllerPos.asLong());
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("ControllerPos")) {
            this.controllerPos = BlockPos.of(tag.getLong("ControllerPos"));
        } else {
            this.controllerPos = null;
        }
    }

    public void clearController() {
        this.setControllerPos(null);
    }
}
