package net.solrobex.testmod2.screen.custom;

import net.solrobex.testmod2.entity.PressureGeneratorBlockEntity;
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
 * Menu for the pressure generator multiblock. Like the sandblaster's, its synced values land in the
 * public fields below rather than in the block entity.
 */
public class PressureGeneratorMenu extends AbstractContainerMenu {
    public final PressureGeneratorBlockEntity blockEntity;
    public final Level level;

    /**
     * Filled on the client by the data slots' set(). The fuel tank holds at most 16000, which fits
     * the 16-bit value a data slot carries.
     */
    public int waterAmount;
    public int waterCapacity;

    public PressureGeneratorMenu(int containerId, Inventory inv, BlockEntity blockEntity) {
        super(ModMenuTypes.PRESSURE_GENERATOR_MENU.get(), containerId);
        this.blockEntity = (PressureGeneratorBlockEntity) blockEntity;
        this.level = inv.player.level();

        // The machine slot is added before the player slots, so it takes menu index 0 and the
        // player slots follow at 1–36.
        this.addSlot(new SlotItemHandler(this.blockEntity.inventory, 0, 80, 35));

        // Slots are paired by order on both sides: amount, then capacity.
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return PressureGeneratorMenu.this.blockEntity.waterTank.getFluidAmount();
            }

            @Override
            public void set(int value) {
                waterAmount = value;
            }
        });
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return PressureGeneratorMenu.this.blockEntity.waterTank.getCapacity();
            }

            @Override
            public void set(int value) {
                waterCapacity = value;
            }
        });

        addPlayerInventory(inv);
        addPlayerHotbar(inv);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    /**
     * 64 is a squared distance, so the menu closes beyond 8 blocks from the controller's centre,
     * or once the multiblock is no longer formed.
     */
    @Override
    public boolean stillValid(Player player) {
        if (player.distanceToSqr(blockEntity.getBlockPos().getX() + 0.5,
                blockEntity.getBlockPos().getY() + 0.5,
                blockEntity.getBlockPos().getZ() + 0.5) > 64) {
            return false;
        }

        return blockEntity.isMultiblockFormed();
    }

    private void addPlayerInventory(Inventory playerInventory) {
        // Main inventory indices 9–35 on an 18 px grid starting at (8, 84).
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                this.addSlot(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
    }

    /**
     * Hotbar indices 0–8 on one row at y 142.
     */
    private void addPlayerHotbar(Inventory playerInventory) {
        for (int column = 0; column < 9; ++column) {
            this.addSlot(new Slot(playerInventory, column, 8 + column * 18, 142));
        }
    }
}
