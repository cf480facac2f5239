/*
 * Declares what a side-configuration menu exposes: the type for each face, button clicks, the
 * inventory count, the block position and the side settings as ordinals.
 */
package net.solrobex.testmod2.inventory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;

public interface IInventorySideConfigMenu {
    int getSideInventoryType(Direction direction);
    boolean clickInventoryMenuButton(Player player, int id);
    int getInventoryCount();
    BlockPos getBlockPos();
    int[] getInventorySideConfigOrdinals();
    void clickedInventoryMenuButton(int id);

}
