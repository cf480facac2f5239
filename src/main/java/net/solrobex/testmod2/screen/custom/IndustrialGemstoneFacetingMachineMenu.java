/*
 * Shared container for a faceting machine block entity, holding four of the machine's item-handler
 * slots plus the player's 27 inventory and 9 hotbar slots. Four integers (progress, energy,
 * lubricant, waste lubricant) are mirrored through data slots: each get reads the block entity and
 * each set writes into a public field that the screen reads. getScaledProgress turns the mirrored
 * progress into an arrow width. stillValid closes the menu when the player is too far away or the
 * multiblock is not formed.
 */
package net.solrobex.testmod2.screen.custom;

import net.solrobex.testmod2.entity.IndustrialGemstoneFacetingMachineBlockEntity;
import net.solrobex.testmod2.screen.ModMenuTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.SlotItemHandler;

public class IndustrialGemstoneFacetingMachineMenu extends AbstractContainerMenu {
    public final IndustrialGemstoneFacetingMachineBlockEntity blockEntity;
    public final Level level;
    /**
     * These copies are written only by the data slots' set methods below.
     */
    public int progress;
    public int energy;
    public int lubricant;
    public int wasteLubricant;

    public IndustrialGemstoneFacetingMachineMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        // Reads a block position from the buffer and looks it up in the player's own level; the
        // other constructor then casts whatever it finds to the machine's block entity.
        this(containerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
    }

    public IndustrialGemstoneFacetingMachineMenu(int containerId, Inventory inv, BlockEntity blockEntity) {
        super((MenuType) ModMenuTypes.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_MENU.get(), containerId);
        this.blockEntity = ((IndustrialGemstoneFacetingMachineBlockEntity) blockEntity);
        this.level = inv.player.level();

        // Machine slots take menu indices 0 to 3 in this order, so the player's slots start at
        // index 4; the last two arguments are the slot's pixel position.
        addSlot(new SlotItemHandler(this.blockEntity.inventory, 0, 48, 27));
        addSlot(new SlotItemHandler(this.blockEntity.inventory, 1, 118, 27));
        addSlot(new SlotItemHandler(this.blockEntity.inventory, 2, 118, 51));
        addSlot(new SlotItemHandler(this.blockEntity.inventory, 3, 83, 21));

        // Data slots are indexed in registration order: progress, energy, lubricant, waste
        // lubricant.
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return IndustrialGemstoneFacetingMachineMenu.this.blockEntity.getProgress();
            }

            @Override
            public void set(int value) {
                progress = value;
            }
        });

        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                // Reports zero when there is no energy storage, so the bar shows empty.
                if (IndustrialGemstoneFacetingMachineMenu.this.blockEntity.getEnergyStorage() == null) return 0;
                return IndustrialGemstoneFacetingMachineMenu.this.blockEntity.getEnergyStorage().getEnergyStored();
            }

            @Override
            public void set(int value) {
                energy = value;
            }
        });

        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return IndustrialGemstoneFacetingMachineMenu.this.blockEntity.getLubricantTank().getFluidAmount();
            }

            @Override
            public void set(int value) {
                lubricant = value;
            }
        });

        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return IndustrialGemstoneFacetingMachineMenu.this.blockEntity.getWasteLubricantTank().getFluidAmount();
            }

            @Override
            public void set(int value) {
                wasteLubricant = value;
            }
        });

        addPlayerInventory(inv);
        addPlayerHotbar(inv);
    }

    public boolean isCrafting() {
        return progress > 0;
    }

    /**
     * Arrow width in pixels, out of 24, from the synced progress and the block entity's maximum;
     * e.g. progress 30 of 60 gives 30 * 24 / 60 = 12. A zero maximum or zero progress returns 0
     * without dividing.
     */
    public int getScaledProgress() {
        int progress = this.progress;
        int maxProgress = this.blockEntity.getMaxProgress();
        int progressBarSize = 24;
        return maxProgress != 0 && progress != 0 ? progress * progressBarSize / maxProgress : 0;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64.0 is a squared distance, so the menu stays open only within 8 blocks of the block's
        // centre.
        if (player.distanceToSqr(
                blockEntity.getBlockPos().getX() + 0.5,
                blockEntity.getBlockPos().getY() + 0.5,
                blockEntity.getBlockPos().getZ() + 0.5) > 64.0) {
            return false;
        }
        return blockEntity.isMultiblockFormed();
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                // Inventory indices 9 to 35 fill the grid row by row; e.g. row 2, column 8 is
                // index 35, drawn at (152, 120).
                addSlot(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int i = 0; i < 9; ++i) {
            // Inventory indices 0 to 8 are the hotbar, one row at y 142 below the grid.
            addSlot(new Slot(playerInventory, i, 8 + i * 18, 142));
        }
    }
}
