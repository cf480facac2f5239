/*
 * Backs a fluid port block of the dipping vat multiblock by exposing the controller's tanks. It
 * caches the controller position, and when the cached position no longer holds a vat controller it
 * searches the structure again. It hands out a controller only while that controller reports a
 * formed multiblock, and picks the alloy or waste alloy tank from the port's WASTE block state
 * property. The cached position is saved as a packed long.
 */
package net.solrobex.testmod2.entity;

import javax.annotation.Nullable;

import net.solrobex.testmod2.block.custom.multiblock.IndustrialDippingVat.IndustrialDippingVatFluidPortBlock;
import net.solrobex.testmod2.block.custom.multiblock.IndustrialDippingVat.IndustrialDippingVatStructure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class IndustrialDippingVatFluidPortBlockEntity extends BlockEntity {

    /**
     * Null means no controller is known yet. getController refills it through a structure search.
     */
    @Nullable
    private BlockPos controllerPos;

    public IndustrialDippingVatFluidPortBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.INDUSTRIAL_DIPPING_VAT_FLUID_PORT_BE.get(), pos, state);
    }

    public void setControllerPos(@Nullable BlockPos controllerPos) {
        this.controllerPos = controllerPos;
        this.setChanged();

        // Invalidating capabilities on the server makes neighbours fetch the fluid handler again
        // against the new controller.
        if (this.level != null && !this.level.isClientSide) {
            this.level.invalidateCapabilities(this.worldPosition);
            this.level.sendBlockUpdated(
                    this.worldPosition,
                    this.getBlockState(),
                    this.getBlockState(),
                    3
            );
        }
    }

    @Nullable
    public BlockPos getControllerPos() {
        return this.controllerPos;
    }

    @Nullable
    private BlockPos findControllerPos() {
        if (this.level == null) {
            return null;
        }

        // The cache is only overwritten when a different position is found. A failed search
        // returns null without touching it.
        BlockPos foundController = IndustrialDippingVatStructure.findController(this.level, this.worldPosition);
        if (foundController != null) {
            if (this.controllerPos == null || !this.controllerPos.equals(foundController)) {
                this.controllerPos = foundController;
                this.setChanged();
            }
            return foundController;
        }

        return null;
    }

    @Nullable
    public IndustrialDippingVatBlockEntity getController() {
        if (this.level == null) {
            return null;
        }

        // A cached position that still holds a vat controller short-circuits the search. If that
        // controller is unformed the result is null without searching again. Any other block
        // entity there clears the cache before the search.
        if (this.controllerPos != null) {
            BlockEntity blockEntity = this.level.getBlockEntity(this.controllerPos);
            if (blockEntity instanceof IndustrialDippingVatBlockEntity controller) {
                if (controller.isMultiblockFormed()) {
                    return controller;
                }
                return null;
            } else {
                this.controllerPos = null;
                this.setChanged();
            }
        }

        BlockPos foundController = this.findControllerPos();
        if (foundController == null) {
            return null;
        }

        BlockEntity blockEntity = this.level.getBlockEntity(foundController);
        // A freshly found controller must also report formed before it is returned.
        if (blockEntity instanceof IndustrialDippingVatBlockEntity controller && controller.isMultiblockFormed()) {
            return controller;
        }

        return null;
    }

    @Nullable
    public IFluidHandler getFluidHandler() {
        // Returns null whenever no formed controller can be resolved. It writes a diagnostic line
        // to standard output on every call.
        IndustrialDippingVatBlockEntity controller = this.getController();
        if (controller == null) {
            System.out.println("[INDUSTRIAL DIPPING VAT FLUID PORT] No controller at " + this.worldPosition);
            return null;
        }

        // The WASTE property of the port's own block state decides which of the controller's two
        // tanks this port exposes.
        boolean waste = this.getBlockState().getValue(IndustrialDippingVatFluidPortBlock.WASTE);
        IFluidHandler handler = waste ? controller.getWasteAlloyTank() : controller.getAlloyTank();

        System.out.println("[INDUSTRIAL DIPPING VAT FLUID PORT] "
                + this.worldPosition
                + " mode=" + (waste ? "WASTE ALLOY" : "MOLTEN ALLOY")
                + " handler=" + handler
                + " fluid=" + handler.getFluidInTank(0).getFluid()
                + " amount=" + handler.getFluidInTank(0).getAmount()
                + " capacity=" + handler.getTankCapacity(0));

        return handler;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);

        // The key is only written when a controller is known. On load a missing key resets the
        // cache to null.
        if (this.controllerPos != null) {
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
        // Goes through setControllerPos so that clearing also invalidates capabilities and syncs
        // the block.
        this.setControllerPos(null);
    }
}
