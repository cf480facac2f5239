/*
 * Builds the dipping vat's container identically on server and client: two machine slots, then
 * four data slots, then the player's 36 slots. On the server, the data slots read progress, stored
 * energy and the alloy and waste alloy amounts through the block entity's getters. On the client,
 * each value lands in the public int field of the same name. The menu stays open while the player
 * is within 8 blocks of the vat and the multiblock is formed.
 */
package net.solrobex.testmod2.screen.custom;

import net.solrobex.testmod2.entity.IndustrialDippingVatBlockEntity;
import net.solrobex.testmod2.screen.ModMenuTypes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Container for the dipping vat. Menu slot order is fixed: indexes 0-1 are the machine's inventory
 * (INPUT, OUTPUT), 2-28 the player's main inventory and 29-37 the hotbar. blockEntity is public
 * because the block entity finds its open menus by comparing it.
 */
public class IndustrialDippingVatMenu extends AbstractContainerMenu {
    public final IndustrialDippingVatBlockEntity blockEntity;
    public final Level level;
    /**
     * Filled on the client by the data slots' set(); they read 0 until the first sync.
     */
    public int progress;
    public int energy;
    public int alloy;
    public int wasteAlloy;

    public IndustrialDippingVatMenu(int containerId, Inventory inv, BlockEntity blockEntity) {
        super(ModMenuTypes.INDUSTRIAL_DIPPING_VAT_MENU.get(), containerId);
        this.blockEntity = (IndustrialDippingVatBlockEntity) blockEntity;
        this.level = inv.player.level();

        // These must be added before the player slots so they keep menu indexes 0-1.
        addSlot(new SlotItemHandler(this.blockEntity.inventory, IndustrialDippingVatBlockEntity.INPUT, 48, 27));
        addSlot(new SlotItemHandler(this.blockEntity.inventory, IndustrialDippingVatBlockEntity.OUTPUT, 118, 27));

        // Data slots match up across server and client by insertion order: progress, energy,
        // alloy, then waste alloy.
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return IndustrialDippingVatMenu.this.blockEntity.getProgress();
            }

            @Override
            public void set(int value) {
                progress = value;
            }
        });

        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                // A null energy storage is sent as 0 stored energy.
                if (IndustrialDippingVatMenu.this.blockEntity.getEnergyStorage() == null) return 0;
                return IndustrialDippingVatMenu.this.blockEntity.getEnergyStorage().getEnergyStored();
            }

            @Override
            public void set(int value) {
                energy = value;
            }
        });

        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return IndustrialDippingVatMenu.this.blockEntity.getAlloyAmount();
            }

            @Override
            public void set(int value) {
                alloy = value;
            }
        });

        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return IndustrialDippingVatMenu.this.blockEntity.getWasteAlloyAmount();
            }

            @Override
            public void set(int value) {
                wasteAlloy = value;
            }
        });

        addPlayerInventory(inv);
        addPlayerHotbar(inv);
    }

    /**
     * Shift-click transfer is disabled: EMPTY tells the caller nothing moved.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // Squared distance from the vat's centre: 64 is a radius of 8 blocks, so at 9 blocks (81)
        // the menu closes.
        if (player.distanceToSqr(
                blockEntity.getBlockPos().getX() + 0.5,
                blockEntity.getBlockPos().getY() + 0.5,
                blockEntity.getBlockPos().getZ() + 0.5) > 64.0) {
            return false;
        }
        // Once the multiblock stops being formed, the menu closes.
        return blockEntity.isMultiblockFormed();
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                // Slot index column + row * 9 + 9 skips the hotbar; row 2, column 8 gives index
                // 35, the last, at (152, 120).
                addSlot(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        // Hotbar slots 0-8 sit 18 px apart on the bottom row at y 142.
        for (int i = 0; i < 9; ++i) {
            addSlot(new Slot(playerInventory, i, 8 + i * 18, 142));
        }
    }
}
