package net.solrobex.testmod2.screen.custom;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.entity.BiomassPelletCombustorEntity;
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
 * Container menu for the biomass pellet combustor. The screen reads getFluidAmount, which reads
 * the tank itself (synced through the block update), so only the energy amount travels through a
 * data slot into the client-side block entity.
 */
public class BiomassPelletCombustorMenu extends AbstractContainerMenu {
    public final BiomassPelletCombustorEntity blockEntity;
    public final Level level;

    public BiomassPelletCombustorMenu(int containerId, Inventory inv, BlockEntity blockEntity) {
        super(ModMenuTypes.BIOMASS_PELLET_COMBUSTOR_MENU.get(), containerId);
        this.blockEntity = (BiomassPelletCombustorEntity) blockEntity;
        this.level = inv.player.level();

        // get() reads the real storage on the server; set() fills the cached amount on the client.
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return BiomassPelletCombustorMenu.this.blockEntity.getEnergyStorage().getEnergyStored();
            }

            @Override
            public void set(int value) {
                BiomassPelletCombustorMenu.this.blockEntity.setEnergyAmount(value);
            }
        });

        // Adding the player slots first places the fuel slot at menu index 36.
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
        Block block = level.getBlockState(blockEntity.getBlockPos()).getBlock();
        return block == ModBlocks.BIOMASS_PELLET_COMBUSTOR.get();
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
