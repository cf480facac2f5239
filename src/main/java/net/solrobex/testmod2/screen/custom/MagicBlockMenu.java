package net.solrobex.testmod2.screen.custom;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.entity.MagicBlockEntity;
import net.solrobex.testmod2.screen.ModMenuTypes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Container menu for the magic block and the advanced magic block. The screen reads the fluid and
 * energy amounts from the client-side block entity, so the data slots below write into it.
 */
public class MagicBlockMenu extends AbstractContainerMenu {
    public final MagicBlockEntity blockEntity;
    public final Level level;

    public MagicBlockMenu(int containerId, Inventory inv, BlockEntity blockEntity) {
        super(ModMenuTypes.MAGIC_BLOCK_MENU.get(), containerId);
        this.blockEntity = (MagicBlockEntity) blockEntity;
        this.level = inv.player.level();

        // Server and client pair data slots by the order they are added. get() reads the real tank
        // and energy storage on the server; set() fills the cached amounts on the client.
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return MagicBlockMenu.this.blockEntity.getFluidStorage().getFluidInTank(0).getAmount();
            }

            @Override
            public void set(int value) {
                MagicBlockMenu.this.blockEntity.setFluidAmount(value);
            }
        });
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return MagicBlockMenu.this.blockEntity.getEnergyStorage().getEnergyStored();
            }

            @Override
            public void set(int value) {
                MagicBlockMenu.this.blockEntity.setEnergyAmount(value);
            }
        });

        // Adding the player slots first places the machine slot at menu index 36.
        addPlayerInventory(inv);
        addPlayerHotbar(inv);
        addSlot(new SlotItemHandler(this.blockEntity.inventory, 0, 80, 35));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // Ferme le menu si le joueur est trop loin
        if (player.distanceToSqr(blockEntity.getBlockPos().getX() + 0.5,
                blockEntity.getBlockPos().getY() + 0.5,
                blockEntity.getBlockPos().getZ() + 0.5) > 64) {
            return false;
        }
        // Both magic blocks share this block entity and menu.
        Block block = level.getBlockState(blockEntity.getBlockPos()).getBlock();
        return block == ModBlocks.MAGIC_BLOCK.get() || block == ModBlocks.ADVANCED_MAGIC_BLOCK.get();
    }

    /**
     * Uses main inventory indices 9–35 on an 18 px grid from (8, 84).
     */
    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
    }

    /**
     * Hotbar indices 0–8 occupy one row at y 142.
     */
    private void addPlayerHotbar(Inventory playerInventory) {
        for (int col = 0; col < 9; ++col) {
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }
}
